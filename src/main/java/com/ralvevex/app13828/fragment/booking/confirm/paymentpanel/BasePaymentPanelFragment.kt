/*
 * Shows a bottom sheet where the user picks between paying the full total price and paying a
 * deposit, then confirms. Subclasses supply the layout and styling through the abstract methods;
 * the base fills the views from the arguments, selects the total price first, and wires the
 * confirm button. The host activity must act as a MenuController, and subclasses read their brand
 * colours and currency from it. The choice is held in isFull and passed to the listener on
 * confirm.
 */
package com.ralvevex.app13828.fragment.booking.confirm.paymentpanel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.annotation.LayoutRes

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import timber.log.Timber

abstract class BasePaymentPanelFragment : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = BasePaymentPanelFragment::class.java.simpleName

        const val EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE"
        const val EXTRA_DEPOSIT = "EXTRA_DEPOSIT"
    }

    /**
     * Receives true when the full total price is chosen and false when the deposit is chosen.
     */
    interface OnConfirmButtonClickListener {
        fun onConfirmButtonClicked(isFull: Boolean)
    }

    protected val btnConfirm by view<Button>(R.id.btnConfirm)
    protected val containerAttention by view<LinearLayout>(R.id.containerAttention)

    protected lateinit var menuController: MenuController
    private lateinit var onConfirmButtonClickListener: OnConfirmButtonClickListener
    /**
     * Starts as true to match the total price being selected in onViewCreated.
     */
    private var isFull = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        // Set here, before any view exists, because subclasses read menuController while building
        // and styling their views.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, initViews is skipped and the price views keep their layout defaults.
        // A missing key reads as 0.0.
        arguments?.apply {
            var totalPrice = getDouble(EXTRA_TOTAL_PRICE)
            var deposit = getDouble(EXTRA_DEPOSIT)
            initViews(totalPrice, deposit)
        }

        // Runs after initViews, so that the views it styles already hold their prices and
        // listeners.
        selectTotalPrice()

        btnConfirm.apply {
            isEnabled = true
            setOnClickListener {
                Timber.d("onConfirmButtonClicked")
                // Disabling the button before notifying stops a second tap from sending another
                // confirm. Only a new view re-enables it, through the line above.
                isEnabled = false
                // setOnConfirmButtonClickListener must be called before the first tap. Otherwise
                // reading the lateinit listener throws.
                onConfirmButtonClickListener.onConfirmButtonClicked(isFull)
            }
        }
    }

    abstract fun initViews(totalPrice: Double, deposit: Double)
    abstract fun selectTotalPrice(): Unit
    abstract fun selectDeposit(): Unit
    @LayoutRes abstract fun getLayoutRes(): Int

    /**
     * Subclass click handlers call these two methods. Each one changes the styling, the attention
     * notice and isFull together, so the highlighted option always matches what confirm reports.
     */
    protected fun onTotalPriceClicked() {
        Timber.d("onTotalPriceClicked")

        selectTotalPrice()
        containerAttention.gone()
        isFull = true
    }

    protected fun onDepositClicked() {
        Timber.d("onDepositClicked")

        selectDeposit()
        containerAttention.visible()
        isFull = false
    }

    fun setOnConfirmButtonClickListener(onConfirmButtonClickListener: OnConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = onConfirmButtonClickListener
    }
}
