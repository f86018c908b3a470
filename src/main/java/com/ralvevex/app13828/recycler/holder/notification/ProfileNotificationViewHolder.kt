/*
 * Shows one notification row: the acting user's avatar and full name, the action text, and how
 * long ago the action happened. The four views are looked up once in the constructor, and bind
 * refills all of them each time the row is reused, so nothing from an earlier model stays visible.
 */
package com.ralvevex.app13828.recycler.holder.notification

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13828.model.account.mynotoficationmodel.fullName
import com.ralvevex.app13828.util.getRelativeTime
import de.hdodenhof.circleimageview.CircleImageView

class ProfileNotificationViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val userAvatarView: CircleImageView = root.findViewById(R.id.profile_user_avatar)
    private val userFullNameView: TextView = root.findViewById(R.id.profile_user_full_name)
    private val actionDescriptionView: TextView = root.findViewById(R.id.profile_action_description)
    private val actionTimeView: TextView = root.findViewById(R.id.profile_action_time)

    fun bind(model: MyNotificationModel) {
        val userAvatarName = model.userAvatarName
        // A null or empty avatar name sets the local user placeholder directly, so this row drops
        // any earlier user's picture. Otherwise the image downloader fetches the avatar and uses a
        // separate loading placeholder.
        if (!userAvatarName.isNullOrEmpty()) {
            menuController.imageDownloader
                    .downloadArtyGeekImage(userAvatarView, userAvatarName!!, R.drawable.image_placeholder)
        } else {
            userAvatarView.setImageResource(R.drawable.placeholder_user_image)
        }
        userFullNameView.text = model.fullName()
        actionDescriptionView.text = model.action
        actionTimeView.text = model.actionTime.getRelativeTime()
    }
}
