/*
 * Violet-styled checkout screen that supplies the layout, colors and progress hooks the shared
 * finalize-purchase base calls into. Selected and unselected states come from fixed violet-green
 * and grey resource colors. The login and confirm buttons use the brand color. The confirm area is
 * a view flipper stepped forward when a purchase starts and back when it ends. The payment type
 * list also gets a violet line divider.
 */
package com.ralvevex.app13828.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13828.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13828.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app13828.util.stylefactory.rectangleCheckbox

class VioletFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * These lazy colors read context!! on first use, so they must first be touched while the
     * fragment is attached; after that the cached ints no longer need a context.
     */
    private val selectedColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }
    private val unselectedColor by lazy { ContextCompat.getColor(context!!, R.color.battleship_grey_text) }
    override val termsAndPrivacyTextColor: Int by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    companion object {
        @JvmStatic
        fun newInstance(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
            return VioletFinalizePurchaseFragment().apply {
                // The cart is copied into a new ArrayList here, so changes the caller makes to its
                // list after this call don't reach the copy.
                arguments = getArgumentsBundle(ArrayList(cart))
            }
        }
    }

    override val layoutId: Int get() = R.layout.fragment_finalize_purchase_violet

    // region Init UI
    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        // Selected and unselected pass the green, grey and white colors in swapped roles, so
        // toggling between the two calls fully restores either look.
        button.colorizeButtonComponentsBg(selectedColor, selectedColor, Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.colorizeButtonComponentsBg(Color.WHITE, unselectedColor, unselectedColor)
    }

    override fun initButtonsBackground() {
        // The login and confirm buttons follow brandColor while the checkboxes use the fixed
        // violet green, so the two can differ.
        logInBtn.colorizeBackgroundStroke(brandColor)
        confirmPurchaseBtn.colorizeBackgroundShape(brandColor)
        agreeWithTermsCb.buttonDrawable = rectangleCheckbox(context!!, selectedColor)
        createAccountCb.buttonDrawable = rectangleCheckbox(context!!, selectedColor)
    }
    // endregion

    // region Progress
    override fun setProgressStart() {
        // Shows the flipper's next child as the in-progress state; error and success each step
        // back one child, so every start needs exactly one matching end call.
        requireView().findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showNext()
    }

    override fun setProgressError() {
        requireView().findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun setProgressSuccess() {
        requireView().findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }
    // endregion

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // The violet styling colors both the toolbar and the layout's separate statusBar view.
        initVioletToolbarAndStatusBar(menuController, toolbar,
                requireView().findViewById<View>(R.id.statusBar))
    }

    override fun initPaymentProviderRecycler() {
        // The base setup runs first so rvPaymentTypes is configured before the violet divider is
        // added between payment method rows.
        super.initPaymentProviderRecycler()
        rvPaymentTypes.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!,
                R.drawable.recycler_payment_methods_divider_violet)))
    }
}
