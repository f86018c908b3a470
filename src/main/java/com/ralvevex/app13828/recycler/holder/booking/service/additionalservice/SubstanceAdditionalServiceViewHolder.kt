/*
 * Binds an additional-service tile that shows either a downloaded image or a placeholder, along
 * with the name, an optional price, the duration and a check mark whose visibility follows
 * selection. The check mark's background is tinted once with the brand color at construction,
 * because that color comes from the controller rather than from the bound item.
 */
package com.ralvevex.app13828.recycler.holder.booking.service.additionalservice

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.AdditionalService
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.isVisible
import com.ralvevex.app13828.util.extension.android.visibleIf

class SubstanceAdditionalServiceViewHolder(root: View, menuController: MenuController) :
        BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView: ImageView = root.findViewById(R.id.additional_service_image) as ImageView
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder) as ImageView
    private val checkBox: ImageView = root.findViewById(R.id.checked_img) as ImageView
    private val titleView: TextView = root.findViewById(R.id.title) as TextView
    private val priceView: TextView = root.findViewById(R.id.price) as TextView
    private val durationView: TextView = root.findViewById(R.id.duration) as TextView

    init {
        checkBox.background.colorizeDrawable(menuController.brandColor)
    }

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // Null and empty image values both count as no image. In that case only the placeholder is
        // made visible and no download is started.
        val hasImage = additionalService.image.isNullOrEmpty().not()
        placeholderView.visibleIf(hasImage.not())
        imageView.visibleIf(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }
        titleView.text = additionalService.name
        priceView.apply {
            visibleIf(additionalService.prices.isNotEmpty())
            // Visibility was just set from prices.isNotEmpty(), so this formats only non-empty
            // price lists.
            if (isVisible()) {
                text = getFormattedPrice(additionalService.prices)
            }
        }
        durationView.text = getFormattedDuration(additionalService.duration)
        checkBox.visibleIf(isSelected)
    }
}
