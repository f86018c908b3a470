package com.ralvevex.app13828.recycler.holder.chat

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * The divider row between found conversations and found users; it shows no data.
 */
class ChatSearchDelimeterViewHolder(root: View) : RecyclerView.ViewHolder(root)
