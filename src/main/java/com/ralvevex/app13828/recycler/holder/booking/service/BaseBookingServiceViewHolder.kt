/*
 * Base binding for a bookable service row. On bind it stores the service, sets the title, loads
 * the image only when one is given, and shows the discount label and struck-through old price only
 * for discounted services. The stored service feeds formattedDuration and formattedPrice, which
 * subclasses read after calling bind. Prices are formatted for the menu's current currency.
 */
package com.ralvevex.app13828.recycler.holder.booking.service

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.model.booking.bookingservice.calculateDiscountPercent
import com.ralvevex.app13828.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13828.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13828.util.getBookingServiceDuration
import com.ralvevex.app13828.util.getBookingServiceFormattedPrice
import com.ralvevex.app13828.util.extension.android.visibleIf

import java.math.RoundingMode
import java.text.DecimalFormat

abstract class BaseBookingServiceViewHolder(protected val root: View,
                                            protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    companion object {

        /**
         * Whole-number percent with half-up rounding, so 12.5 becomes "13" and the label reads
         * "-13%".
         */
        private val PERCENT_FORMAT = DecimalFormat("0").apply {
            roundingMode = RoundingMode.HALF_UP
        }
    }

    /**
     * Set by bind; reading formattedDuration or formattedPrice before the first bind throws,
     * because this is still uninitialized.
     */
    private lateinit var bookingService: BookingService

    protected val titleTv = root.findViewById<TextView>(R.id.booking_service_title)
    protected val imageIv = root.findViewById<ImageView>(R.id.booking_service_image)
    private val discountPercentTv = root.findViewById<TextView>(R.id.discountPercentLabel)
    /**
     * The strike-through flag makes the pre-discount price appear crossed out.
     */
    private val oldPriceTv = root.findViewById<TextView>(R.id.oldPriceTextView).apply {
        paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    open fun bind(bookingService: BookingService, isSelected: Boolean) {
        this.bookingService = bookingService
        titleTv.text = bookingService.title

        // Null and empty image strings both count as no image, which hides the view and skips the
        // download.
        val hasImage = bookingService.image.isNullOrEmpty().not()
        imageIv.visibleIf(hasImage)

        if (hasImage) {
            val imageDownloader = menuController.imageDownloader
            imageDownloader.downloadArtyGeekImage(imageIv, bookingService.image)
        }

        // Visibility is reset on every bind so a recycled holder does not show a previous
        // service's discount.
        discountPercentTv.visibleIf(bookingService.isDiscounted())
        oldPriceTv.visibleIf(bookingService.isDiscounted())

        if (bookingService.isDiscounted()) {
            // The discount percent is looked up by the current currency's id, and the old price
            // label shows the undiscounted prices.
            val discountPercent = bookingService.calculateDiscountPercent()[menuController.currency.id]
            discountPercentTv.text = "-" + PERCENT_FORMAT.format(discountPercent) + "%"
            oldPriceTv.text = getBookingServiceFormattedPrice(menuController.currency, bookingService.prices)
        }
    }

    protected val formattedDuration
        get() = root.context.getBookingServiceDuration(bookingService.duration)

    /**
     * Unlike the old price label, this formats the prices returned by calculateFinalPrices.
     */
    protected val formattedPrice
        get() = getBookingServiceFormattedPrice(menuController.currency, bookingService.calculateFinalPrices())
}
