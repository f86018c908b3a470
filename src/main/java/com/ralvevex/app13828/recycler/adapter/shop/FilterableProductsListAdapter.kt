/*
 * Base adapter that keeps a full product list and a filtered copy, and counts and binds rows only
 * from the filtered copy. setData and appendData both reapply the last filter text, so a filter
 * stays in effect when data is reloaded. Subclasses only create and bind holders, and they read
 * products through getItem.
 */
package com.ralvevex.app13828.recycler.adapter.shop

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel

abstract class FilterableProductsListAdapter<T: RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {
    private val productsList = mutableListOf<ProductModel>()
    /**
     * This starts as the same list object as productsList, so the two share contents until
     * filterList first runs.
     */
    private var filteredProducts = productsList

    var filterQueue: String = ""
        private set

    fun isEmpty(): Boolean = filteredProducts.isEmpty()

    /**
     * Reads the id of the last product in the full, unfiltered list; on an empty list the index is
     * -1 and the lookup throws.
     */
    fun getLastItemId(): Int = productsList[productsList.lastIndex].id

    fun setData(productModels: List<ProductModel>) {
        productsList.clear()
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    /**
     * Matches by id in the full list first, and only then looks in the filtered list.
     */
    fun updateProduct(productModel: ProductModel) {
        var i = 0
        var productIndex = -1
        val iterator = productsList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.id == productModel.id) {
                productIndex = i
                break
            }
            ++i
        }
        if (productIndex != -1) {
            productsList[productIndex] = productModel
            // The product may be hidden by the current filter; in that case only the full list is
            // updated and no row is redrawn.
            val filteredIndex = filteredProducts.indexOfFirst { it.id == productModel.id }
            if (filteredIndex != -1) {
                filteredProducts[filteredIndex] = productModel
                notifyItemChanged(filteredIndex)
            }
        }
    }

    fun appendData(productModels: List<ProductModel>) {
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    /**
     * An empty queue keeps every product; with "ber", the names "Blueberry" and "Cherry" leave
     * only the first.
     */
    fun filterList(queue: String) {
        filterQueue = queue
        val filteredList = productsList.filterTo(mutableListOf()) {
            // Product names are lowercased and trimmed; the query matches without regard to case.
            it.name.toLowerCase().trim().contains(queue, ignoreCase = true)
        }
        filteredProducts = filteredList
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ProductModel = filteredProducts[position]

    override fun getItemCount(): Int = filteredProducts.size
}
