/*
 * Staff row holder that shows one Staff's picture and name on top of the inherited selection
 * marker. bind(staff, isSelected) updates the marker first. It then uses a local placeholder when
 * the staff has no image, and otherwise hands the image and a loading placeholder to the
 * controller's image downloader.
 */
package com.ralvevex.app13828.recycler.holder.booking.staff

import android.view.View
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.Staff
import com.ralvevex.app13828.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

class BookingStaffDefaultViewHolder(root: View, private val menuController: MenuController) : BaseBookingStaffViewHolder(root) {

    private val imageView: CircleImageView by view(R.id.image)
    private val nameView: TextView by view(R.id.name)

    fun bind(staff: Staff, isSelected: Boolean) {
        super.bind(isSelected)

        staff.image.let {
            // A null image and an empty image both count as missing, so neither reaches the
            // downloader.
            if (it.isNullOrEmpty()) {
                imageView.setImageResource(R.drawable.placeholder_user_image)
            } else {
                menuController.imageDownloader.downloadArtyGeekImage(imageView, it, R.drawable.image_placeholder)
            }
        }

        nameView.text = staff.name
    }
}
