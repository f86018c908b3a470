/*
 * Holds a group title row; bind only sets the text, which the adapter takes from the following
 * option's name.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.optionslist

import android.view.View
import android.widget.TextView

import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    val title: TextView = root.findViewById<TextView>(R.id.title)

    fun bind(name: String) {
        title.text = name
    }
}
