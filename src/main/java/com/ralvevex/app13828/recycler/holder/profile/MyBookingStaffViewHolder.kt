/*
 * Holder for the staff member on a booked appointment. bindModel passes the circular image view to
 * the menu controller's image downloader along with the staff image name, then writes the name and
 * comment text.
 */
package com.ralvevex.app13828.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.appointment.AppointmentStaff

import de.hdodenhof.circleimageview.CircleImageView

class MyBookingStaffViewHolder(root: View,
                               private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val staffImage = root.findViewById<CircleImageView>(R.id.staff_image)
    private val staffUserName = root.findViewById<TextView>(R.id.staff_user_name)
    private val staffComment = root.findViewById<TextView>(R.id.staff_comment)

    fun bindModel(model: AppointmentStaff) {
        val imageDownloader = menuController.imageDownloader
        // The placeholder argument is the fixed R.drawable.image_placeholder resource, not one
        // taken from the main template.
        imageDownloader.downloadArtyGeekImage(staffImage, model.imageName, R.drawable.image_placeholder)
        staffUserName.text = model.name
        // Both text fields are overwritten on every bind, replacing whatever a recycled holder
        // showed before.
        staffComment.text = model.comment
    }
}
