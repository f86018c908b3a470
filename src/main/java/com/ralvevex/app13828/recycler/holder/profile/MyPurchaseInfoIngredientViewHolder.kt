/*
 * Holder for one product line in a purchase's details. bindModel asks the menu controller's
 * downloader for the product image, using the current main template's placeholder, then writes the
 * name, the formatted price and a quantity label. The menu controller supplies both the downloader
 * and the template, so both must be available before binding.
 */
package com.ralvevex.app13828.recycler.holder.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.PurchaseAppProduct
import com.ralvevex.app13828.util.formatPrice

class MyPurchaseInfoIngredientViewHolder(root: View,
                                          private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val ingredientImage = root.findViewById<ImageView>(R.id.ingredient_image)
    private val ingredientTitle = root.findViewById<TextView>(R.id.ingredient_title)
    private val ingredientPrice = root.findViewById<TextView>(R.id.ingredient_price)
    private val ingredientsAmount = root.findViewById<TextView>(R.id.ingredients_amount)

    fun bindModel(model: PurchaseAppProduct) {
        val imageDownloader = menuController.imageDownloader
        // The placeholder is read from menuController.mainTemplate at bind time, so it follows
        // whichever template is current.
        imageDownloader.downloadArtyGeekImage(ingredientImage, model.imageName, menuController.mainTemplate.placeholderImage)
        ingredientTitle.text = model.name
        ingredientPrice.text = formatPrice(model.currency, model.price)
        // Q_TY_WITH_NUMBER is a format string that receives model.amount as its single argument.
        // For example, an amount of 3 fills its placeholder with 3.
        ingredientsAmount.text = ingredientsAmount.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
    }

}
