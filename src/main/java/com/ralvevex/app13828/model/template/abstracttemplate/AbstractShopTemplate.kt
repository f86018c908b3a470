package com.ralvevex.app13828.model.template.abstracttemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13828.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13828.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13828.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13828.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13828.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13828.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13828.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13828.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.model.shop.productdetails.Description
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13828.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13828.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13828.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13828.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13828.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

abstract class AbstractShopTemplate {
    /**
     * onUpdateListener is a no-argument callback handed to the holder; it passes no data back, so
     * the receiver must re-read any state it needs.
     */
    abstract fun createCartViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        onUpdateListener: () -> Unit
    ): BaseCartViewHolder

    abstract fun createCartFragment(): BaseCartFragment
    abstract fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment
    abstract fun createShoppingDialogFragment(): BaseShoppingDialogFragment
    abstract fun createLoginDialogFragment(): BaseLoginDialogFragment
    abstract fun createShopCategoriesViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        isInternalCategory: Boolean
    ): BaseShopCategoryViewHolder

    abstract fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment
    /**
     * These two overloads differ only by the optional category argument; overload resolution picks
     * the no-argument form when no category is passed.
     */
    abstract fun createCategoriesFragment(): BaseShopCategoriesFragment
    abstract fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment
    abstract fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment
    /**
     * The star projection means callers can read from the adapter but cannot pass in items of a
     * specific type without a cast.
     */
    abstract fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*>
    abstract fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment
    abstract fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder
    abstract fun createPaymentTypeViewHolder(
        inflater: LayoutInflater, parent: ViewGroup,
        menuController: MenuController
    ): BasePaymentTypeViewHolder

    abstract fun createProposeProductViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup, menuController: MenuController
    ): BaseProposeProductViewHolder

    /**
     * The cart is passed as a read-only List of ProductModel when the checkout fragment is
     * created.
     */
    abstract fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment

    /**
     * Both methods return a ColorStateList, so a product option can show different text and
     * background colours depending on its view state, for example when it is checked.
     */
    abstract fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList
    abstract fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList
    abstract fun createFullscreenImageGalleryIntent(
        context: Context, files: List<GeekFile>,
        position: Int
    ): Intent

    abstract fun getProposeProductViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup, menuController: MenuController
    ): BaseProposeProductViewHolder

    /**
     * These return a plain RecyclerView.ViewHolder rather than a Base* holder, so callers get no
     * template-specific API from them; the layout manager is built from a Context for the same
     * dimensions list.
     */
    abstract fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager

    abstract fun getShopCategoriesViewHolder(
        inflater: LayoutInflater, parent: ViewGroup,
        menuController: MenuController, internalCategory: Boolean
    ): BaseShopCategoryViewHolder

    abstract fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder

    @get:LayoutRes
    abstract val discountedProductItemLayoutId: Int

    @get:LayoutRes
    abstract val productIngredientsItemLayoutId: Int

    @get:LayoutRes
    abstract val aboutProductItemLayoutId: Int

    @get:LayoutRes
    abstract val ingredientCartItemLayoutId: Int

    @get:DimenRes
    abstract val optionTitleMarginTopDp: Int

    /**
     * Both font properties are font resource ids checked by lint, not Typeface objects.
     */
    @get:FontRes
    abstract val textOptionFont: Int

    @get:FontRes
    abstract val optionTitleFont: Int

    /**
     * These methods configure buttons in place; the first two also receive the Activity, while the
     * confirm-pick button receives Resources instead.
     */
    abstract fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController)
    abstract fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController)
    abstract fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources)
}
