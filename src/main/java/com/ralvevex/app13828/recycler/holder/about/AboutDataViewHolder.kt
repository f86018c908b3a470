/*
 * Binds one section card of the about screen: a logo, a title from a string resource and the
 * section's data entries. Each bind also sets a click handler that passes the section's type to
 * the listener given in the constructor.
 */
package com.ralvevex.app13828.recycler.holder.about

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.about.appdata.AppDataModel
import com.ralvevex.app13828.model.about.appdata.SectionType

class AboutDataViewHolder(private val root: View, val listener: (SectionType) -> Unit) :
        RecyclerView.ViewHolder(root) {

    private val sectionIv = root.findViewById<ImageView>(R.id.section_logo_iv)
    private val sectionNameTv = root.findViewById<TextView>(R.id.section_name_tv)
    private val dataListTv = root.findViewById<TextView>(R.id.data_list_tv)

    fun bind(appDataModel: AppDataModel) {
        // The safe call sets the logo only when the inflated layout has this view; the two text
        // views are used without that guard.
        sectionIv?.setImageResource(appDataModel.sectionLogoId)
        sectionNameTv.setText(appDataModel.sectionTitleId)
        // Entries are put on separate lines, so ["a", "b"] shows as two lines and an empty list
        // leaves the text empty.
        dataListTv.text = TextUtils.join("\n", appDataModel.dataList)
        // The handler is set again on every bind, so a recycled row reports the section it shows
        // now.
        root.setOnClickListener { listener(appDataModel.sectionType) }
    }
}
