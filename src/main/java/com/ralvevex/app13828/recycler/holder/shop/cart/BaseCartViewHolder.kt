/*
 * Fills one cart row with a product's photo, title, prices, picked components and a quantity
 * counter, and turns the row's actions into cart changes. bind stores the product first and then
 * calls the subclass hook onViewBind, so subclasses can read product there. Counter steps and
 * removal go to the cart manager from MenuController, and then onUpdateListener runs so the owner
 * can refresh. Tapping the photo or the title opens the product details screen.
 */
package com.ralvevex.app13828.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.productdetails.product.availableQuantity
import com.ralvevex.app13828.model.shop.productdetails.product.productPicture
import com.ralvevex.app13828.recycler.adapter.shop.cart.CartSubProductAdapter
import com.ralvevex.app13828.recycler.util.getValidCurrency
import com.ralvevex.app13828.recycler.util.showListProductPrices
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.view.PositiveNumberPicker

abstract class BaseCartViewHolder(
    val root: View,
    protected val menuController: MenuController,
    private val onUpdateListener: () -> Unit
) : RecyclerView.ViewHolder(root) {

    /**
     * Set only by bind. Because it is lateinit, any read before the first bind throws, including a
     * photo tap or a removal on a row that was never bound.
     */
    protected lateinit var product: ProductModel
    private val productPhotoView: ImageView = root.findViewById(R.id.cart_product_photo)
    private val titleView: TextView = root.findViewById(R.id.cart_product_title)
    private val priceView: TextView = root.findViewById(R.id.cart_product_price)
    private val oldPriceView: TextView = root.findViewById(R.id.cart_product_old_price)
    private val subProductsRecycler: RecyclerView = root.findViewById(R.id.sub_products_recycler)
    private val cartIngredientsTitle: TextView = root.findViewById(R.id.cart_ingredients_title)
    private val placeholder: View = root.findViewById(R.id.placeholder)
    protected val counterHorizontalView: PositiveNumberPicker = root.findViewById(R.id.counter_view)
    private var productCartManager = menuController.productCartManager

    /**
     * The click listeners and the divider are added once per holder here, not on each bind, so
     * recycling a row does not stack them.
     */
    init {
        initClickListener()
        subProductsRecycler.addItemDecoration(DividerItemDecoration(subProductsRecycler.context, DividerItemDecoration.VERTICAL))
    }

    fun bind(model: ProductModel) = with(itemView) {
        this@BaseCartViewHolder.product = model
        onViewBind()

        productPicture(model).takeIfNotNullNorEmpty()
        menuController.imageDownloader.downloadArtyGeekImage(productPhotoView, productPicture(model))

        // The placeholder shows when the picture is null or empty, so a product with no picture
        // gets the placeholder view.
        placeholder.visibleIf(productPicture(model).isNullOrEmpty())

        // Caps the counter at the stock that availableQuantity reports, and gives the picker the
        // out-of-stock string as its overflow message.
        counterHorizontalView.maxNumber = availableQuantity(model)
        counterHorizontalView.overflowMessage = counterHorizontalView.context.getString(R.string.PRODUCT_IS_OUT_OF_STOCK)
        // A counter state of +1 or -1 maps to an increment or a decrement in the cart. Any other
        // state leaves the cart unchanged, but onUpdateListener still runs.
        counterHorizontalView.onCounterChange = { counterState ->
            val cartManager = menuController.productCartManager
            when (counterState) {
                INCREMENTED -> cartManager.incrementProductQuantity(this@BaseCartViewHolder.product)
                DECREMENTED -> cartManager.decrementProductQuantity(this@BaseCartViewHolder.product)
            }
            onUpdateListener.invoke()
        }
        counterHorizontalView.counter = model.quantityInCart

        titleView.text = model.name
        setupProductPrice()
        fillSubProductsList()
    }

    protected abstract fun onViewBind()

    private fun initClickListener() {
        productPhotoView.setOnClickListener { onProductClicked() }
        titleView.setOnClickListener { onProductClicked() }
    }

    /**
     * With no picked components, the list and its title are hidden and no adapter is built.
     * Otherwise, each bind sets a new layout manager and a new CartSubProductAdapter whose
     * removal-event builder already holds this product.
     */
    private fun fillSubProductsList() {
        val pickedComponents = product.pickedComponents
        val visibility = pickedComponents.isNotEmpty()
        subProductsRecycler.visibleIf(visibility)
        cartIngredientsTitle.visibleIf(visibility)
        if (!visibility) {
            return
        }

        with(subProductsRecycler) {
            layoutManager = LinearLayoutManager(context)
            adapter = CartSubProductAdapter(
                pickedComponents,
                menuController,
                CartComponentRemovedEvent.Builder().setProduct(product)
            )
        }
    }

    private fun setupProductPrice() {
        showListProductPrices(false, product, menuController.getValidCurrency(),
                null, priceView,
                oldPriceView)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(product.id)
    }

    /**
     * Subclasses call this from their own remove controls. It drops the product from the cart,
     * then notifies the owner.
     */
    protected fun onRemoveFromCartClicked() {
        productCartManager.removeProduct(product)
        onUpdateListener.invoke()
    }

    /**
     * The values onCounterChange reports for one step down or one step up.
     */
    companion object {
        private const val DECREMENTED = -1
        private const val INCREMENTED = 1
    }
}
