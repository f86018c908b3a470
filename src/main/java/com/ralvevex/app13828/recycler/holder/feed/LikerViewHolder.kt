/*
 * Binds a like entry to the item view, which must be a LikerView, and opens the liker's profile
 * when that view reports a profile click back to this holder.
 */
package com.ralvevex.app13828.recycler.holder.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.feed.LikeModel
import com.ralvevex.app13828.util.extension.model.feed.ownerId
import com.ralvevex.app13828.view.LikerView

class LikerViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root), LikerView.OnProfileClickedListener{
    private val likerView : LikerView = root as LikerView

    fun bind(model: LikeModel) : LikerView {
        with (likerView) {
            setImageDownloader(menuController.imageDownloader)
            // Passing this holder as the listener routes the view's profile clicks to
            // onProfileClicked below.
            setData(model, this@LikerViewHolder)
            return this
        }
    }

    override fun onProfileClicked(clickedLiker: LikeModel) { menuController.navigationController.goProfile(clickedLiker.ownerId()) }
}
