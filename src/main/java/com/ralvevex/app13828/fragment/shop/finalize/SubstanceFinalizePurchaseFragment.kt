/*
 * Substance-styled checkout screen that supplies the layout, colors and progress hooks the shared
 * finalize-purchase base calls into. Button and checkbox drawables come from the menu controller's
 * brand gradient and brand color. Selecting a button swaps a filled background for a stroked one.
 * The confirm area is a view flipper stepped forward when a purchase starts and back when it ends.
 */
package com.ralvevex.app13828.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ViewFlipper
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13828.util.stylefactory.rectangleCheckbox
import com.ralvevex.app13828.view.coupon.SubstanceCouponView
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

class SubstanceFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Resolved on first use, so menuController must be ready before any button styling runs; every
     * gradient drawable below shares this one value.
     */
    private val brandGradientColor: BrandGradient by lazy { menuController.brandGradient }
    override val termsAndPrivacyTextColor: Int by lazy { brandColor }

    companion object {
        @JvmStatic
        fun newInstance(cart: List<ProductModel>): SubstanceFinalizePurchaseFragment {
            return SubstanceFinalizePurchaseFragment().apply {
                // The cart is passed to the bundle builder as given, without the copy the violet
                // variant makes.
                arguments = getArgumentsBundle(cart)
            }
        }
    }

    override val layoutId: Int get() = R.layout.fragment_finalize_purchase_substance

    // region Init UI
    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    /**
     * Selected means filled gradient with white text, and unSelectButton means stroked outline
     * with black text, so toggling between them fully restores either look.
     */
    override fun selectButton(button: Button) {
        button.apply {
            background = substanceButtonBg(resources, brandGradientColor)
            setTextColor(Color.WHITE)
        }
    }

    override fun unSelectButton(button: Button) {
        button.apply {
            background = substanceButtonStrokeBg(resources, brandGradientColor)
            setTextColor(Color.BLACK)
        }
    }

    override fun initButtonsBackground() {
        logInBtn.background = substanceButtonStrokeBg(resources, brandGradientColor)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradientColor)
        agreeWithTermsCb.buttonDrawable = rectangleCheckbox(context!!, brandColor)
        createAccountCb.buttonDrawable = rectangleCheckbox(context!!, brandColor)
        confirmPurchaseBtn.background = substanceButtonBg(resources, brandGradientColor)
    }
    // endregion

    // region Progress
    override fun setProgressStart() {
        // Shows the flipper's next child as the in-progress state. Error and success both step
        // back one child, so each start needs exactly one matching end call, or the flipper drifts
        // out of step.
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
        initSubstanceToolbar(menuController,
                requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar), toolbar)
    }
}
