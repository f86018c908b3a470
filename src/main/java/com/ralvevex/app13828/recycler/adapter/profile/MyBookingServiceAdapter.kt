/*
 * Shows the services of one appointment. setModelList copies the given services into the adapter's
 * list and redraws every row. Each row is inflated from the appointment-service layout that the
 * current main template names, then bound to its service.
 */
package com.ralvevex.app13828.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.appointment.AppointmentService
import com.ralvevex.app13828.recycler.holder.profile.MyBookingServiceViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class MyBookingServiceAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyBookingServiceViewHolder>() {

    /**
     * The adapter's own list; setModelList copies elements into it, so later changes to the
     * caller's list reach no rows.
     */
    private val services = mutableListOf<AppointmentService>()

    /**
     * A null list shows nothing.
     */
    fun setModelList(services: List<AppointmentService>?) {
        this.services.clear()
        services?.let { this.services.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * The layout id is read from mainTemplate every time a row is created, not just once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingServiceViewHolder =
            MyBookingServiceViewHolder(parent.inflate(menuController.mainTemplate.myAppointmentInfoServiceItemLayoutId))

    override fun onBindViewHolder(holder: MyBookingServiceViewHolder, position: Int) {
        holder.bindModel(services[position])
    }

    override fun getItemCount(): Int = services.size
}
