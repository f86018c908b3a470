/*
 * Supplies the blueberry-styled version of each shop building block that AbstractShopTemplate
 * declares: fragments, RecyclerView holders inflated from blueberry layouts, the product list
 * adapter, layout and font ids, and color state lists. Code that holds an AbstractShopTemplate
 * gets these objects through the overrides, and the template instance alone decides which style
 * appears. Colors tied to branding are read from MenuController.brandColor on each call, so a
 * result reflects the brand color at the moment it is built. The class holds no fields, so its
 * methods can be called in any order and as often as needed.
 */
package com.ralvevex.app13828.model.template.blueberry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13828.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13828.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13828.fragment.shop.category.BlueberryShopCategoriesFragment
import com.ralvevex.app13828.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13828.fragment.shop.finalize.BlueberryFinalizePurchaseFragment
import com.ralvevex.app13828.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13828.fragment.shop.mycart.BlueberryCartFragment
import com.ralvevex.app13828.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app13828.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13828.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app13828.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13828.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13828.fragment.shop.productlist.BlueberryProductListFragment
import com.ralvevex.app13828.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13828.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app13828.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13828.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.model.shop.productdetails.Description
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13828.recycler.adapter.shop.BlueberryProductAdapter
import com.ralvevex.app13828.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13828.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13828.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app13828.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13828.recycler.holder.shop.cart.BlueberryCartViewHolder
import com.ralvevex.app13828.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13828.recycler.holder.shop.category.BlueberryShopImageCategoryViewHolder
import com.ralvevex.app13828.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app13828.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app13828.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13828.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13828.recycler.holder.shop.productpropose.BlueberryProposeProductViewHolder
import com.ralvevex.app13828.util.colorizeButtons
import com.ralvevex.app13828.util.stylefactory.filledRoundedButtonBg

class BlueberryShopTemplate : AbstractShopTemplate() {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches holder views itself and
     * throws if a view already has a parent; only the layout is blueberry-specific, the holder is
     * the base class.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        return BaseDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false))
    }

    /**
     * ColorStateList returns the color of the first state set that matches, so a checked option
     * gets menuController.brandColor and any unchecked one gets the grey background.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(menuController.brandColor, ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, colors)
    }

    /**
     * Order matters because the first match wins: checked and enabled gives the brand color,
     * unchecked and enabled gives the secondary text color, and anything disabled falls through to
     * the inactive color. For example, a checked but disabled option fails the first two entries,
     * which both require state_enabled, and is drawn inactive.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled))
        val colors = intArrayOf(menuController.brandColor, ContextCompat.getColor(context, R.color.text_secondary_essential),
                ContextCompat.getColor(context, R.color.text_secondary_essential_inactive))
        return ColorStateList(states, colors)
    }

    /**
     * Builds the categories screen with no starting category.
     */
    override fun createCategoriesFragment(): BaseShopCategoriesFragment {
        return BlueberryShopCategoriesFragment.newInstance()
    }

    /**
     * Overload that hands the chosen category to the fragment factory, so the categories screen
     * opens for that category.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment {
        return BlueberryShopCategoriesFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment {
        return BlueberryProductListFragment.newInstance(category)
    }

    /**
     * Only the product id is passed, so the details fragment works from the id rather than from a
     * ProductModel.
     */
    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment {
        return BlueberryProductDetailsFragment.newInstance(productId)
    }

    /**
     * Layout id that other shop code inflates for each ingredient row; the getter returns the same
     * resource on every read.
     */
    override val productIngredientsItemLayoutId: Int get() {
        return R.layout.item_ingredient_blueberry
    }

    /**
     * Unlike the details screen, the ingredients list receives the whole ProductModel.
     */
    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment {
        return BlueberryIngredientsListFragment.newInstance(productModel)
    }

    override val discountedProductItemLayoutId: Int get() {
        return R.layout.item_discounted_product_blueberry
    }

    override val aboutProductItemLayoutId: Int get() {
        return R.layout.item_blueberry_about_product_details
    }

    /**
     * Passes the list of Description entries on to the about-product fragment, which shows one
     * item per entry using aboutProductItemLayoutId.
     */
    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment {
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    /**
     * Text options and option titles use the same medium font in this template.
     */
    override val textOptionFont: Int get() {
        return R.font.montserrat_medium
    }

    override val optionTitleFont: Int get() {
        return R.font.montserrat_medium
    }

    /**
     * Option titles get no extra top margin; the value is in dp and zero here.
     */
    override val optionTitleMarginTopDp: Int get() {
        return 0
    }

    override val ingredientCartItemLayoutId: Int get() {
        return R.layout.item_cart_ingredients_blueberry
    }

    /**
     * Built with the constructor directly, while the other fragments come from newInstance
     * factories.
     */
    override fun createCartFragment(): BaseCartFragment {
        return BlueberryCartFragment()
    }

    /**
     * The cart list is handed to the finalize screen when the fragment is created.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment {
        return BlueberryFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment {
        return BlueberryShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BaseLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    /**
     * Passes menuController and onUpdateListener into the holder along with the blueberry cart row
     * layout, inflated without attaching to parent.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                      onUpdateListener: () -> Unit): BaseCartViewHolder {
        return BlueberryCartViewHolder(inflater.inflate(R.layout.item_cart_blueberry, parent, false), menuController, onUpdateListener)
    }

    /**
     * The star projection lets each template return an adapter of its own item type while callers
     * treat it as a filterable list adapter.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return BlueberryProductAdapter(menuController)
    }

    /**
     * Background is a filled rounded shape in the brand color built from the activity resources;
     * the text stays white whatever the brand color is.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        checkoutBtn.background = filledRoundedButtonBg(activity.resources, menuController.brandColor)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    /**
     * The continue-shopping button on the empty cart reuses the checkout styling, so both buttons
     * look the same.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    /**
     * Payment type rows get menuController so the holder has access to the brand color.
     */
    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BasePaymentTypeViewHolder {
        return BlueberryPaymentTypeViewHolder(inflater.inflate(R.layout.item_payment_type_blueberry, parent, false), menuController)
    }

    /**
     * Returns an image-style category holder inflated from the blueberry category layout.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        return BlueberryShopImageCategoryViewHolder(inflater.inflate(R.layout.item_shop_category_blueberry, parent, false), menuController)
    }

    /**
     * Builds the propose-product holder from the shared item_product_propose layout, not a
     * blueberry-specific one.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        val view = inflater.inflate(R.layout.item_product_propose, parent, false)
        return BlueberryProposeProductViewHolder(view, menuController)
    }

    /**
     * Delegates to the Essential gallery activity's intent builder, passing the files and the
     * index of the image to open first.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * Tints the confirm button with the brand color through colorizeButtons.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, confirmPickBtn)
    }

    /**
     * Gives the same holder type and layout as createProposeProductViewHolder, so both entry
     * points show identical items.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        val view = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return BlueberryProposeProductViewHolder(view, menuController)
    }

    /**
     * Gives the same holder type and layout as createShopCategoriesViewHolder.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                             internalCategory: Boolean): BaseShopCategoryViewHolder {
        val view = inflater.inflate(R.layout.item_shop_category_blueberry, parent, false)
        return BlueberryShopImageCategoryViewHolder(view, menuController)
    }

    /**
     * Holder for dimension values shown as text, such as a size label.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_blueberry_dimension_text, parent, false)
        return BlueberryDimensionsTextViewHolder(view)
    }

    /**
     * Holder for dimension values shown as color swatches.
     */
    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_blueberry_dimension_color, parent, false)
        return BlueberryDimensionsColorViewHolder(view)
    }

    /**
     * Horizontal and not reversed, so the dimension choices sit in one row that scrolls sideways,
     * first item at the start.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Produces the same result as createDeliveryProviderViewHolder: a base holder over the
     * blueberry delivery provider layout.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        return BaseDeliveryProviderViewHolder(view)
    }
}
