package com.ralvevex.app13828.model.tool

import android.view.Menu
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.productdetails.component.Component
import com.ralvevex.app13828.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import timber.log.Timber

/**
 * The cart, kept in memory while the app runs; MenuPresenter saves and restores it through Realm.
 * An entry is a copy of the product with its picked dimension and components, and
 * quantityInCart pieces of it.
 */
class ProductCartManager {

    private val cart = ArrayList<ProductModel>()

    /**
     * The live list: screens holding it see entries added and removed.
     */
    fun cart(): ArrayList<ProductModel> = cart

    fun setCart(products: List<ProductModel>) {
        cart.clear()
        cart.addAll(products)
    }

    fun clear() {
        cart.clear()
    }

    /**
     * Adds one piece: to the entry with the same dimension and components, or as a new entry.
     * The product itself counts the piece too, so its stock checks see it.
     */
    fun addProduct(product: ProductModel) {
        Timber.d("addProduct ${product.id}")
        val entry = cart.firstOrNull { isSameEntry(it, product) }
        if (entry != null) {
            entry.quantityInCart++
        } else {
            cart.add(ProductModel(product).apply { quantityInCart = 1 })
        }
        product.quantityInCart++
    }

    fun incrementProductQuantity(product: ProductModel) {
        product.quantityInCart++
    }

    /**
     * The entry leaves the cart with its last piece.
     */
    fun decrementProductQuantity(product: ProductModel) {
        product.quantityInCart--
        if (product.quantityInCart <= 0) {
            cart.remove(product)
        }
    }

    fun removeProduct(product: ProductModel) {
        cart.remove(product)
    }

    fun removeComponent(product: ProductModel, component: Component) {
        product.pickedComponents.remove(component)
    }

    /**
     * Copies into a product just loaded how many of it, and of each of its dimensions, the cart
     * holds.
     */
    fun synchronizeProductWithCart(product: ProductModel) {
        val entries = cart.filter { it.id == product.id }
        product.quantityInCart = entries.sumBy { it.quantityInCart }
        product.dimensions?.forEach { dimension ->
            dimension.quantityInCart = entries.filter { it.pickedDimension?.id == dimension.id }
                    .sumBy { it.quantityInCart }
        }
    }

    /**
     * Shows the number of pieces in the cart on the cart menu item, which opens the cart.
     */
    fun updateCounter(menu: Menu, menuController: MenuController) {
        val cartItem = menu.findItem(R.id.menu_item_cart) ?: return
        val count = cart.sumBy { it.quantityInCart }
        val title = menuController.activity.getString(R.string.MY_CART)
        cartItem.title = if (count > 0) "$title ($count)" else title
        cartItem.setOnMenuItemClickListener {
            menuController.navigationController.goMyCart()
            true
        }
    }

    private fun isSameEntry(entry: ProductModel, product: ProductModel): Boolean =
            entry.id == product.id
                    && entry.pickedDimension?.id == product.pickedDimension?.id
                    && entry.pickedComponents.map { it.id to it.totalQuantity() } ==
                    product.pickedComponents.map { it.id to it.totalQuantity() }
}
