/*
 * Backs a RecyclerView of appointments held in a private list that only this adapter changes. The
 * menu controller's main template creates the view holders, and each holder is bound to one model
 * and its position. Callers either replace the list or append a page to it, and can mark one entry
 * cancelled in place without removing it.
 */
package com.ralvevex.app13828.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app13828.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder

class MyAppointmentListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyAppointmentListViewHolder>() {

    private val appointments = arrayListOf<AppointmentModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyAppointmentListViewHolder {
        return menuController.mainTemplate.createMyAppointmentListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyAppointmentListViewHolder, position: Int) {
        holder.bind(appointments[position], position)
    }

    override fun getItemCount() = appointments.size

    /**
     * Marks the appointment cancelled in place and redraws only that row. A position outside 0
     * until size, such as -1 or a stale index after a reload, is ignored rather than throwing.
     */
    fun declineAppointment(appointmentPosition: Int) {
        val size = appointments.size
        if (appointmentPosition >= 0 && size > appointmentPosition) {
            val appointment = appointments[appointmentPosition]
            appointment.setStatusCancelled()
            notifyItemChanged(appointmentPosition)
        }
    }

    /**
     * Without pagination the list is replaced and fully redrawn. With pagination the page is
     * appended and only the new range is announced.
     */
    fun updateAppointments(modelList: List<AppointmentModel>, isPagination: Boolean) {
        if (!isPagination) {
            appointments.clear()
            appointments.addAll(modelList)
            notifyDataSetChanged()
        } else {
            appointments.addAll(modelList)
            // The new rows start at the old size. For example, 10 rows plus a page of 5 gives a
            // size of 15, so the range starts at 10 with a count of 5.
            notifyItemRangeInserted(appointments.size - modelList.size, modelList.size)
        }
    }
}
