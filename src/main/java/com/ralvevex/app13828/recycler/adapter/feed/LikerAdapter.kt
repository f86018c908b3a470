package com.ralvevex.app13828.recycler.adapter.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.feed.LikeModel
import com.ralvevex.app13828.recycler.holder.feed.LikerViewHolder
import com.ralvevex.app13828.view.LikerView

class LikerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<LikerViewHolder>() {

    private val likes = mutableListOf<LikeModel>()

    /**
     * The likes request always answers with the whole list, so the received likes replace the
     * shown ones and a refresh does not list anyone twice.
     */
    fun add(likes: List<LikeModel>) {
        this.likes.clear()
        this.likes.addAll(likes)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikerViewHolder {
        val likerView = LikerView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return LikerViewHolder(likerView, menuController)
    }

    override fun onBindViewHolder(holder: LikerViewHolder, position: Int) {
        holder.bind(likes[position])
    }

    override fun getItemCount(): Int = likes.size
}
