/*
 * Extends the address form with a delivery-company row that holds the chosen company name and a
 * click hook for picking it. After the base class has inflated the layout and built the
 * validators, the init block marks mandatory labels and adds a check that the company name text is
 * filled.
 */
package com.ralvevex.app13828.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.validation.EmptyTextViewValidator

abstract class BaseDeliveryAddressContainer @JvmOverloads constructor(context: Context,
                                                                      attrs: AttributeSet? = null,
                                                                      defStyleAttr: Int = 0) : BaseAddressContainer(context, attrs, defStyleAttr) {

    protected val deliveryContainer: ConstraintLayout by view(R.id.delivery_company_container)
    protected val deliveryCompanyNameTv: TextView by view(R.id.delivery_company_name)
    protected val deliveryCompanyLabel: TextView by view(R.id.delivery_company_label)

    init {
        // The subclass override runs during base construction, before the subclass's own
        // properties are initialized.
        setMandatoryViews()
        // Appends to the helper built in the base init(), so the company check runs last.
        validationHelper.add(EmptyTextViewValidator(deliveryCompanyNameTv,
                R.string.SELECT_YOUR_DELIVERY))
    }

    var delivery: String? = null
        set(value) {
            deliveryCompanyNameTv.setText(value)
            field = value
        }

    /**
     * Each call replaces the container's previous click listener.
     */
    fun setOnDeliveryClickListener(deliveryListener: () -> Unit) {
        deliveryContainer.setOnClickListener {
            deliveryListener()
        }
    }

    abstract fun setMandatoryViews()
}
