/*
 * Shows DailySchedule rows in a RecyclerView. addAll swaps in a new list and redraws every row.
 * Rows use the schedule layout from the menu controller's main template, and each bind hands the
 * row the time formatter from app config storage.
 */
package com.ralvevex.app13828.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.about.DailySchedule
import com.ralvevex.app13828.recycler.holder.about.ItemScheduleRowViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class ScheduleRecyclerAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<ItemScheduleRowViewHolder>() {

    private val dailyScheduleList = mutableListOf<DailySchedule>()

    fun addAll(dailyScheduleList: List<DailySchedule>) {
        this.dailyScheduleList.clear()
        this.dailyScheduleList.addAll(dailyScheduleList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemScheduleRowViewHolder =
        ItemScheduleRowViewHolder(parent.inflate(menuController.mainTemplate.scheduleLayoutId))

    override fun onBindViewHolder(holder: ItemScheduleRowViewHolder, position: Int) {
        // The formatter is read from config storage on every bind, so a changed time format
        // appears on rows bound afterwards.
        holder.bind(dailyScheduleList[position], menuController.appConfigStorage.timeFormat.formatter)
    }

    override fun getItemCount() =
        dailyScheduleList.size

}
