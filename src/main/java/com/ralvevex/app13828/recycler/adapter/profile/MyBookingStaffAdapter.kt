/*
 * Shows the staff of one appointment. setModelList replaces the held staff list and redraws every
 * row. Each row is inflated from the staff layout that the current main template names, and its
 * holder also receives the menu controller.
 */
package com.ralvevex.app13828.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.appointment.AppointmentStaff
import com.ralvevex.app13828.recycler.holder.profile.MyBookingStaffViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class MyBookingStaffAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyBookingStaffViewHolder>() {

    /**
     * Filled only through setModelList, which copies the given elements into it.
     */
    private val staffs = mutableListOf<AppointmentStaff>()

    /**
     * A null list shows nothing.
     */
    fun setModelList(staffs: List<AppointmentStaff>?) {
        this.staffs.clear()
        staffs?.let { this.staffs.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * The layout id comes from mainTemplate each time a row is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingStaffViewHolder =
            MyBookingStaffViewHolder(parent.inflate(menuController.mainTemplate.myAppointmentInfoStaffItemLayoutId), menuController)

    override fun onBindViewHolder(holder: MyBookingStaffViewHolder, position: Int) {
        holder.bindModel(staffs[position])
    }

    override fun getItemCount(): Int = staffs.size
}
