/*
 * Blueberry-styled version of the purchase-finalization screen: it supplies its own layout and
 * fills in the styling and progress hooks declared by BaseFinalizePurchaseFragment. Selected
 * choice buttons are colored with brandColor and get white text. Unselected ones get a
 * brand-bordered background and unselectedColor text. The confirm button is a
 * CircularProgressButton looked up by id on every progress call, so those calls need the
 * fragment's view to exist. Instances should come from newInstance so the cart is carried in the
 * fragment arguments.
 */
package com.ralvevex.app13828.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.util.colorizeButtons
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.showTextViewsAsMandatoryRed
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13828.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13828.util.stylefactory.roundCheckbox
import com.ralvevex.app13828.view.coupon.BlueberryCouponView
import com.ralvevex.app13828.view.cpb.CircularProgressButton

class BlueberryFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Resolved on first access; context!! throws if this is first read while the fragment is
     * detached.
     */
    private val unselectedColor by lazy { ContextCompat.getColor(context!!, R.color.blueberry_black) }

    override val termsAndPrivacyTextColor: Int by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryRed(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        colorizeButtons(brandColor, button)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        // Assigns a new bordered background drawable instead of altering the one colorizeButtons
        // applied when the button was selected.
        button.background = blueberryBorderedButtonBg(button.resources, brandColor)
        button.setTextColor(unselectedColor)
    }

    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
        // Both checkboxes take menuController.brandColor, while the other controls here use
        // brandColor.
        agreeWithTermsCb.buttonDrawable = roundCheckbox(context!!, menuController.brandColor)
        createAccountCb.buttonDrawable = roundCheckbox(context!!, menuController.brandColor)
        // Switches the confirm button to indeterminate progress and the filled brand-colored
        // style; view!! throws if this runs before the view is created.
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.brandColor)
        }
    }

    override fun setProgressStart() {
        // Each progress-state call looks the button up again by id, so it throws if the view has
        // been destroyed.
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressStart()
    }

    override fun setProgressError() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressError()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressSuccess()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Runs after super.onViewCreated so the base setup happens first, then styles the toolbar
        // and the statusBar view from this layout.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, view!!.findViewById<View>(R.id.statusBar))
    }

    /**
     * The confirmPurchaseButton and statusBar ids looked up in this class must exist in this
     * layout.
     */
    override val layoutId get() = R.layout.fragment_finalize_purchase_blueberry

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): BlueberryFinalizePurchaseFragment {
            val self = BlueberryFinalizePurchaseFragment()
            // Builds the arguments from the cart with the base-class helper; arguments survive
            // fragment recreation, unlike constructor parameters.
            self.arguments = self.getArgumentsBundle(cart)
            return self
        }
    }
}
