/*
 * Shows one booking category with its title and, when the category has an image, downloads that
 * image through the menu controller. When there is no image, a placeholder is shown in its place.
 */
package com.ralvevex.app13828.recycler.holder.booking.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.BookingCategory
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf

class BookingCategoryViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    private val titleView by view<TextView>(R.id.booking_category_title)
    private val imageView by view<ImageView>(R.id.booking_category_image)
    private val placeholderView by view<ImageView>(R.id.placeholder)

    fun bind(bookingCategory: BookingCategory) {
        titleView.text = bookingCategory.title

        // Both null and "" count as no image, so either case shows the placeholder.
        val hasImage = !bookingCategory.image.isNullOrEmpty()
        placeholderView.visibleIf(hasImage.not())
        // The image and the placeholder are toggled as a pair, so exactly one of them is visible
        // after each bind.
        imageView.visibleIf(hasImage)
        // The download runs only when there is an image; with no image the image view is hidden,
        // so any earlier picture in a recycled view stays out of sight.
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, bookingCategory.image)
        }
    }
}
