/*
 * Combines a title text view and a RecyclerView in one vertical layout. The title font comes from
 * the TitleListView styleable attribute, setTitle updates the title text, and initRecycler
 * attaches the caller's layout manager and adapter.
 */
package com.ralvevex.app13828.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.applyFontToTextView

class TitleListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Nullable because they are only looked up in init, after inflation.
     */
    private var mTitleTv: TextView? = null
    private var mRecyclerView: RecyclerView? = null

    init {
        orientation = VERTICAL
        val root = View.inflate(context, R.layout.item_title_recycler_layout, this)
        mTitleTv = root.findViewById(R.id.field_title)
        mRecyclerView = root.findViewById(R.id.field_recycler)
        attrs?.let {
            val a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.TitleListView
            )

            val font = a.getString(0)
            if (!TextUtils.isEmpty(font)) {
                mTitleTv?.takeIf { !font.isNullOrEmpty() }?.applyFontToTextView(font!!)
            }
            a.recycle()
        }
    }


    /**
     * An empty title is ignored, so the previous or layout-defined text stays.
     */
    fun setTitle(title: String) {
        if (title.isNotEmpty()) {
            mTitleTv?.text = title
        }
    }


    fun initRecycler(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>) {
        // Tells RecyclerView that changes to the adapter content do not change its own size.
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.layoutManager = layoutManager
        mRecyclerView?.adapter = adapter
    }
}
