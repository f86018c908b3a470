/*
 * Shows a list of MyNotificationModel rows. setNotification copies the given items into the
 * adapter's list, each row is inflated from item_my_notification, and a
 * ProfileNotificationViewHolder binds it with access to the MenuController.
 */
package com.ralvevex.app13828.recycler.adapter.notification

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13828.recycler.holder.notification.ProfileNotificationViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class ProfileNotificationAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<ProfileNotificationViewHolder>() {

    /**
     * The adapter owns this list, and getItemCount and onBindViewHolder read only it. Adding or
     * removing items in the caller's list after setNotification therefore doesn't reach the view.
     */
    private val notifications = mutableListOf<MyNotificationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileNotificationViewHolder {
        return ProfileNotificationViewHolder(parent.inflate(R.layout.item_my_notification), menuController)
    }

    override fun onBindViewHolder(holder: ProfileNotificationViewHolder, position: Int) {
        holder.bind(notifications[position])
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    /**
     * An empty list clears the view, and every call triggers a full rebind.
     */
    fun setNotification(modelList: List<MyNotificationModel>) {
        notifications.clear()
        notifications.addAll(modelList)
        notifyDataSetChanged()
    }
}
