/*
 * Binds a purchased product into a row: its image, name, formatted price and quantity label. When
 * the product has components, they are listed in a nested RecyclerView. Each holder builds that
 * nested list and its adapter once at construction. Every bind then only swaps the adapter's model
 * list or hides the section. Subclasses can extend initContent, which bindModel calls.
 */
package com.ralvevex.app13828.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.PurchaseAppProduct
import com.ralvevex.app13828.recycler.adapter.profile.MyPurchaseInfoIngredientAdapter
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.formatPrice

abstract class BaseMyPurchaseInfoProductViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val productIv: ImageView
    private val productTitleTv: TextView
    private val productPriceTv: TextView
    private val ingredientsTitleTv: TextView
    private val ingredientTv: RecyclerView
    private val productsAmountTv: TextView
    private lateinit var recyclerAdapter: MyPurchaseInfoIngredientAdapter

    init {
        this.productIv = root.findViewById(R.id.product_image)
        this.productTitleTv = root.findViewById(R.id.product_title)
        this.productPriceTv = root.findViewById(R.id.product_price)
        this.ingredientsTitleTv = root.findViewById(R.id.ingredients_title)
        this.ingredientTv = root.findViewById(R.id.ingredient_recycler)
        this.productsAmountTv = root.findViewById(R.id.products_amount)
        // Must run after ingredientTv is assigned above, and it also initialises the lateinit
        // recyclerAdapter that initContent relies on.
        initRecycler()
    }

    fun bindModel(model: PurchaseAppProduct) {
        initContent(model)
    }

    /**
     * Returns whatever the chosen branch's last call returns, which is setModelList's result or
     * gone's result. bindModel ignores this value.
     */
    protected open fun initContent(model: PurchaseAppProduct): Any {
        menuController.imageDownloader.downloadArtyGeekImage(productIv, model.imageName, menuController.mainTemplate.placeholderImage)
        productTitleTv.text = model.name
        productPriceTv.text = formatPrice(model.currency, model.price)
        // The amount is placed into the Q_TY_WITH_NUMBER string resource, so its wording and
        // format come from resources.
        productsAmountTv.text = productsAmountTv.context.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
        val productComponents = model.productComponents
        // A null or empty component list hides both the ingredients title and the nested list.
        // Three components show both views and hand the list to the adapter.
        return if (productComponents != null && productComponents.isNotEmpty()) {
            ingredientsTitleTv.visible()
            ingredientTv.visible()
            recyclerAdapter.setModelList(model.productComponents)
        } else {
            ingredientsTitleTv.gone()
            ingredientTv.gone()
        }
    }

    /**
     * There is one adapter per holder, and it is reused across binds. setHasFixedSize tells the
     * RecyclerView its size does not depend on the adapter's contents.
     */
    private fun initRecycler(): RecyclerView = ingredientTv.apply {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context)
        recyclerAdapter = MyPurchaseInfoIngredientAdapter(menuController)
        adapter = recyclerAdapter
    }
}
