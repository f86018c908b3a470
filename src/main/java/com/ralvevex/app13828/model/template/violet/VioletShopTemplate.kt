/*
 * Supplies the violet look of the shop as a factory that shop screens call through
 * AbstractShopTemplate, so they get view holders, fragments, an adapter, a gallery intent, layout
 * ids, fonts and color state lists without naming violet classes. Most methods inflate one violet
 * layout and wrap it in its matching holder, or forward to a fragment's newInstance. Several
 * pieces come from the blueberry set instead: the login and shopping dialogs, the about-product
 * fragment and the dimension pickers. The class declares no fields, and brand color is read from
 * the MenuController passed into each call, so results follow whatever that controller holds at
 * that moment.
 */
package com.ralvevex.app13828.model.template.violet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13828.fragment.shop.category.violetshopcategories.VioletFullScreenShopCategoryFragment
import com.ralvevex.app13828.fragment.shop.category.violetshopcategories.VioletShopCategoriesFragment
import com.ralvevex.app13828.fragment.shop.finalize.VioletFinalizePurchaseFragment
import com.ralvevex.app13828.fragment.shop.mycart.VioletCartFragment
import com.ralvevex.app13828.fragment.shop.productdetails.VioletProductDetailsFragment
import com.ralvevex.app13828.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app13828.fragment.shop.productlist.VioletProductListFragment
import com.ralvevex.app13828.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app13828.fragment.shop.subproduct.VioletIngredientsListFragment
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.model.shop.productdetails.Description
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13828.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13828.recycler.adapter.shop.VioletProductAdapter
import com.ralvevex.app13828.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app13828.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13828.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.app13828.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13828.recycler.holder.shop.category.VioletShopImageCategoryViewHolder
import com.ralvevex.app13828.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app13828.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app13828.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13828.recycler.holder.shop.finalize.VioletDeliveryProviderViewHolder
import com.ralvevex.app13828.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13828.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.inflate

class VioletShopTemplate : AbstractShopTemplate() {

    /**
     * isInternalCategory picks both the layout and the holder. True gives the text-only category
     * name row with the plain BaseShopCategoryViewHolder, and false gives the image category card
     * with VioletShopImageCategoryViewHolder. The two checks must stay in agreement, or a holder
     * would be bound to a layout that lacks the views it expects.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, isInternalCategory : Boolean) : BaseShopCategoryViewHolder {
        val view = if(isInternalCategory) {
            parent.inflate(R.layout.item_violet_category_name)
        }
        else {
            parent.inflate(R.layout.item_category_violet)
        }
        return if(isInternalCategory) {
            BaseShopCategoryViewHolder(view, menuController)
        }
        else {
            VioletShopImageCategoryViewHolder(view, menuController)
        }
    }

    /**
     * Builds the same layout and holder pairs as createShopCategoriesViewHolder in one expression,
     * so a change to either layout or holder has to be made in both methods.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        return if (internalCategory) {
            BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        } else {
            VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
        }
    }

    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): VioletProposeProductViewHolder {
        val view = parent.inflate(R.layout.item_product_propose_violet)
        return VioletProposeProductViewHolder(view, menuController)
    }

    /**
     * Gives the same holder and layout as createProposeProductViewHolder, typed as the base holder
     * for callers that only need that type.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)
    }

    /**
     * onUpdateListener is handed straight to the cart holder, which decides when to call it.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder {
        val view = parent.inflate(R.layout.item_cart_violet)
        return VioletCartViewHolder(view, menuController, onUpdateListener)
    }

    override fun createCategoriesFragment(): VioletShopCategoriesFragment {
        return VioletShopCategoriesFragment.newInstance()
    }

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        // Inflates with attachToRoot false, so the parent's layout params apply but the view is
        // not added to the parent; the RecyclerView adds the row itself when it binds the holder.
        val view = inflater.inflate(R.layout.item_payment_type_violet, parent, false)
        return VioletPaymentTypeViewHolder(view, menuController)
    }

    /**
     * This overload takes a category and opens it full screen, while the overload with no
     * arguments gives the root categories list.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): VioletFullScreenShopCategoryFragment {
        return VioletFullScreenShopCategoryFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): VioletProductListFragment {
        return VioletProductListFragment.newInstance(category)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): VioletIngredientsListFragment {
        return VioletIngredientsListFragment.newInstance(productModel)
    }

    override fun createProductDetailsFragment(productId: Int): VioletProductDetailsFragment {
        return VioletProductDetailsFragment.newInstance(productId)
    }

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BlueberryAboutProductFragment {
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    override fun createCartFragment(): VioletCartFragment {
        // Built with its constructor rather than a newInstance factory, so the fragment receives
        // no arguments.
        return VioletCartFragment()
    }

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
        return VioletFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BlueberryShoppingDialogFragment {
        return BlueberryShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BlueberryLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    /**
     * files and position are passed unchanged to the activity's createIntent, which puts them into
     * the returned intent.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        return VioletFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * The star projection lets callers hold the adapter as the filterable base type without
     * knowing its item type.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return VioletProductAdapter(menuController)
    }

    override val productIngredientsItemLayoutId: Int get() {
        return R.layout.item_ingredient_violet
    }

    override val discountedProductItemLayoutId: Int get() {
        return R.layout.item_discounted_product_violet
    }

    override val ingredientCartItemLayoutId: Int get() {
        return R.layout.item_cart_ingredients_violet
    }

    /**
     * Has the same body as createDeliveryProviderViewHolder, so both must change together to keep
     * delivery rows looking the same.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        return VioletDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_violet, parent, false))
    }

    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        return VioletDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_violet, parent, false))
    }

    override val aboutProductItemLayoutId: Int get() {
        return R.layout.item_violet_about_product_details
    }

    /**
     * Dimension pickers reuse blueberry layouts and holders, typed only as a plain
     * RecyclerView.ViewHolder.
     */
    override fun getDimensionColorViewHolder (inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsColorViewHolder(parent.inflate(R.layout.item_blueberry_dimension_color))
    }

    override fun getDimensionTextViewHolder (inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsTextViewHolder(parent.inflate(R.layout.item_blueberry_dimension_text))
    }

    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Horizontal and not reversed, so dimension options sit in one row that scrolls sideways
        // from the start edge.
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        // A single empty state set matches every view state, so the tint is brandColor whether the
        // button is pressed, focused or disabled. For example, states [[]] and colors [brandColor]
        // resolve to brandColor in any state.
        val colorStateList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(menuController.brandColor))
        ViewCompat.setBackgroundTintList(checkoutBtn, colorStateList)
    }

    /**
     * The empty body leaves the continue-shopping button exactly as its layout defines it.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
    }

    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController) : ColorStateList {
        // ColorStateList uses the first state set that matches. Because these two sets are
        // opposites, a checked option resolves to black and an unchecked option resolves to
        // grey_color_background.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(ContextCompat.getColor(context, android.R.color.black),
            ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, colors)
    }

    override fun createProductOptionTextColors(context: Context, menuController: MenuController) : ColorStateList {
        // Enabled options take the primary violet text color and disabled options take the
        // secondary one. The two state sets exclude each other, so every option maps to exactly
        // one color.
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled))
        val colors = intArrayOf(ContextCompat.getColor(context, R.color.text_color_primary_violet),
            ContextCompat.getColor(context, R.color.text_color_secondary_violet))
        return ColorStateList(states, colors)
    }

    /**
     * Returns a font resource id, not a typeface, so the caller has to load the font itself.
     */
    override val optionTitleFont: Int get() {
        return R.font.avenir_heavy
    }

    override val textOptionFont: Int get() {
        return R.font.avenir_medium
    }

    /**
     * Returned as a bare number with no conversion in this class.
     */
    override val optionTitleMarginTopDp: Int get() {
        return 24
    }

    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        // getDrawable can return null, so the colorize call is guarded. In that case the button
        // background is set to null.
        val confirmPickBtnDrawable = ContextCompat.getDrawable(confirmPickBtn.context, R.drawable.background_violet_add_to_cart)
        // colorizeDrawable is called with brandColor on the loaded drawable before it becomes the
        // background, so the tint follows the controller's current brand color.
        confirmPickBtnDrawable?.let { it.colorizeDrawable(menuController.brandColor) }
        confirmPickBtn.background = confirmPickBtnDrawable
        // White text is set here with no check against how dark or light the brand-colored
        // background is.
        confirmPickBtn.setTextColor(Color.WHITE)
        confirmPickBtn.text = confirmPickBtn.context.getString(R.string.APPLY)
        // Turning off all caps makes the button show the APPLY string with the casing it has in
        // resources.
        confirmPickBtn.isAllCaps = false
    }
}
