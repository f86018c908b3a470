/*
 * Supplies the substance look of the shop: the shared AbstractShopTemplate code calls these
 * overrides for layouts, fonts, colors, list adapters, view holders, fragments and the gallery
 * intent. Most view-holder factories pair one substance layout resource with the matching holder
 * class and inflate it against the given parent. The class keeps no state of its own, so each call
 * builds a new view, holder, fragment or color list. Brand styling is read from the MenuController
 * argument at call time, so a changed brand color or gradient shows up in whatever is created
 * afterwards.
 */
package com.ralvevex.app13828.model.template.substance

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13828.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app13828.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13828.fragment.shop.category.SubstanceShopCategoriesFragment
import com.ralvevex.app13828.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13828.fragment.shop.finalize.SubstanceFinalizePurchaseFragment
import com.ralvevex.app13828.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13828.fragment.shop.mycart.SubstanceCartFragment
import com.ralvevex.app13828.fragment.shop.productdetails.SubstanceProductDetailsFragment
import com.ralvevex.app13828.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13828.fragment.shop.productdetails.aboutproduct.SubstanceAboutProductFragment
import com.ralvevex.app13828.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13828.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13828.fragment.shop.productlist.SubstanceProductListFragment
import com.ralvevex.app13828.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13828.fragment.shop.shoppingdialog.SubstanceShoppingDialogFragment
import com.ralvevex.app13828.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13828.fragment.shop.subproduct.SubstanceIngredientsListFragment
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.model.shop.productdetails.Description
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13828.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13828.recycler.adapter.shop.SubstanceProductAdapter
import com.ralvevex.app13828.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13828.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app13828.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13828.recycler.holder.shop.cart.SubstanceCartViewHolder
import com.ralvevex.app13828.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13828.recycler.holder.shop.category.SubstanceShopImageCategoryViewHolder
import com.ralvevex.app13828.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder
import com.ralvevex.app13828.recycler.holder.shop.dimensionpicker.SubstanceDimensionColorViewHolder
import com.ralvevex.app13828.recycler.holder.shop.dimensionpicker.SubstanceDimensionTextViewHolder
import com.ralvevex.app13828.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13828.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13828.recycler.holder.shop.productpropose.SubstanceProposeProductViewHolder
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg

import kotlin.Unit

class SubstanceShopTemplate : AbstractShopTemplate() {

    /**
     * Dimension values are laid out three per row, so a product with seven sizes fills rows of 3,
     * 3 and 1.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    /**
     * ColorStateList pairs each state set with the color at the same index, so the two arrays must
     * stay the same length and order. A checked option takes the brand color and an unchecked one
     * takes the grey background, for example the selected size tile shows brandColor while the
     * others stay grey.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(menuController.brandColor, ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, colors)
    }

    /**
     * Text color follows the enabled state instead of the checked state: enabled options use the
     * primary substance text color and disabled ones the secondary, so an option can be checked
     * yet drawn in secondary text if it is also disabled.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled))
        val colors = intArrayOf(ContextCompat.getColor(context, R.color.text_color_primary_substance),
                ContextCompat.getColor(context, R.color.text_color_secondary_substance))
        return ColorStateList(states, colors)
    }

/**
 * The row is inflated with attachToRoot false because the RecyclerView attaches it itself. The
 * update callback is handed to the holder unchanged.
 */
override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder {
        val itemView = inflater.inflate(R.layout.item_cart_substance, parent, false)
        return SubstanceCartViewHolder(itemView, menuController, onUpdateListener)
    }

    /**
     * Font resource id the shared option code applies to option titles.
     */
    override val optionTitleFont: Int get() {
        return R.font.avenir_black
    }

    /**
     * Option titles get no extra top margin in this variant.
     */
    override val optionTitleMarginTopDp get() = 0

    /**
     * Font resource id for the text of individual options.
     */
    override val textOptionFont: Int get() {
        return R.font.avenir_roman
    }

    /**
     * The layout ids below are returned as resource ids only, and the shared code inflates them.
     */
    override val productIngredientsItemLayoutId: Int get() {
        return R.layout.item_ingredient_substance
    }

    override val discountedProductItemLayoutId: Int get() {
        return R.layout.item_substance_discounted_product
    }

    override val aboutProductItemLayoutId: Int get() {
        return R.layout.item_substance_about_product_details
    }

    override val ingredientCartItemLayoutId: Int get() {
        return R.layout.item_cart_ingredients_substance
    }

    /**
     * The adapter receives the MenuController so its rows can use the brand styling.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return SubstanceProductAdapter(menuController)
    }

    /**
     * isInternalCategory is not read, so internal and other categories get the same image holder
     * and layout.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater,
                                                parent: ViewGroup,
                                                menuController: MenuController,
                                                isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        // The layout id comes from shopCategoryLayoutItemId so this factory and
        // getShopCategoriesViewHolder cannot drift apart.
        val view = inflater.inflate(shopCategoryLayoutItemId(), parent, false)
        return SubstanceShopImageCategoryViewHolder(view, menuController)
    }

    /**
     * getProposeProductViewHolder builds the same holder from the same layout, so a change here
     * should be made there as well.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        val view = inflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(view, menuController)
    }

    /**
     * Only the layout is variant-specific; the holder is the plain base class, and
     * getDeliveryProviderViewHolder repeats this exact pairing.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        return BaseDeliveryProviderViewHolder(view)
    }

    /**
     * This overload creates the categories screen without a category argument, and the overload
     * below passes the chosen category on to newInstance.
     */
    override fun createCategoriesFragment(): BaseShopCategoriesFragment {
        return SubstanceShopCategoriesFragment.newInstance()
    }

    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment {
        return SubstanceShopCategoriesFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment {
        return SubstanceProductListFragment.newInstance(category)
    }

    /**
     * Only the product id is passed, so the details fragment receives an id rather than a
     * ProductModel.
     */
    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment {
        return SubstanceProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment {
        return SubstanceIngredientsListFragment.newInstance(productModel)
    }

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment {
        return SubstanceAboutProductFragment.newInstance(aboutProductModels)
    }

    /**
     * Unlike the other fragments, the cart is built with its constructor and takes no arguments.
     */
    override fun createCartFragment(): BaseCartFragment {
        return SubstanceCartFragment()
    }

    /**
     * The cart list is handed to newInstance as given.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment {
        return SubstanceFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment {
        return SubstanceShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BaseLoginDialogFragment {
        return SubstanceLoginDialogFragment.newInstance()
    }

    /**
     * The background is drawn from the shared substance button style using the brand gradient, so
     * it follows the current brand.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        confirmPickBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        val view = inflater.inflate(R.layout.item_substance_dimension_text, parent, false)
        return SubstanceDimensionTextViewHolder(view)
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        val view = inflater.inflate(R.layout.item_substance_dimension_color, parent, false)
        return SubstanceDimensionColorViewHolder(view)
    }

    /**
     * Text is forced to white because the background is the brand gradient rather than a theme
     * color.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        checkoutBtn.background = substanceButtonBg(activity.resources, menuController.brandGradient)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    /**
     * The continue-shopping button reuses the checkout styling, so any change to
     * initCartCheckoutButton also restyles the empty-cart screen.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    /**
     * The payment row holder gets the MenuController along with the inflated substance row.
     */
    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder {
        val view = inflater.inflate(R.layout.item_payment_type_substance, parent, false)
        return SubstancePaymentTypeViewHolder(view, menuController)
    }

    /**
     * Same result as createShopCategoriesViewHolder: internalCategory is ignored and the shared
     * layout id is used.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        val view = inflater.inflate(shopCategoryLayoutItemId(), parent, false)
        return SubstanceShopImageCategoryViewHolder(view, menuController)
    }

    /**
     * Same layout and holder as createProposeProductViewHolder.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        val view = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(view, menuController)
    }

    /**
     * The substance variant reuses the Essential gallery activity and passes the files and
     * position to its createIntent unchanged.
     */
    override fun createFullscreenImageGalleryIntent(context: Context,
                                                    files: List<GeekFile>,
                                                    position: Int): Intent {
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * Same layout and base holder as createDeliveryProviderViewHolder.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        return BaseDeliveryProviderViewHolder(view)
    }

    /**
     * Single source for the category row layout, read by both category view-holder factories.
     */
    private fun shopCategoryLayoutItemId() = R.layout.item_shop_category_substance
}
