/*
 * Adds a preview image to the category row: bind sets the title through the parent, then asks the
 * image downloader to load the category's image with the subclass's placeholder drawable.
 */
package com.ralvevex.app13828.recycler.holder.shop.category

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.ShopCategoryModel

abstract class BaseShopImageCategoryViewHolder(itemView: View, menuController: MenuController)
    : BaseShopCategoryViewHolder(itemView, menuController) {

    private val categoryPreviewImage: ImageView = itemView.findViewById(R.id.category_image_iv)

    /**
     * Drawable resource id chosen by each subclass and used as the placeholder.
     */
    abstract val placeholderDrawable: Int

    override fun bind(category: ShopCategoryModel) {
        super.bind(category)
        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                category.imageName,
                placeholderDrawable,
                categoryPreviewImage)
    }
}
