/*
 * Wraps another spinner adapter and puts a fixed hint row at position 0, shifting each wrapped
 * item down by EXTRA. Position 0 shows nothingText in the closed spinner, cannot be picked in the
 * dropdown and yields a null item. Other positions are delegated to the wrapped adapter and
 * restyled with one font, colour and text size. Data-set observers are registered straight on the
 * wrapped adapter, so its changes reach the spinner.
 */
package com.ralvevex.app13828.adapter

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.dp2px

class NothingSelectedSpinnerAdapter(private val adapter: SpinnerAdapter,
                                    private val nothingSelectedLayout: Int,
                                    private val nothingSelectedDropdownLayout: Int,
                                    private val context: Context,
                                    private val nothingText: String)
    : SpinnerAdapter, ListAdapter {
    private val layoutInflater: LayoutInflater
    private val font: Typeface?

    constructor(spinnerAdapter: SpinnerAdapter, nothingSelectedLayout: Int, context: Context, nothingText: String)
            : this(spinnerAdapter, nothingSelectedLayout, -1, context, nothingText)

    /**
     * Ignores convertView and builds a fresh view each time, inflating the hint layout at 0 or
     * asking the wrapped adapter for position - EXTRA; both layouts need a view with id
     * android.R.id.text1, since the non-null TextView cannot hold a missing one.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View;
        val textView: TextView
        if (position == 0) {
            view = getNothingSelectedView(parent)
            textView = view.findViewById(android.R.id.text1)
            textView.text = nothingText
        } else {
            view = adapter.getView(position - EXTRA, null, parent)
            textView = view.findViewById(android.R.id.text1)
        }
        // Set padding for idle state
        view.setPadding(0, view.paddingTop, view.paddingRight, view.paddingBottom)
        textView.typeface = font
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        textView.textSize = FONT_SIZE.toFloat()
        return view
    }

    private fun getNothingSelectedView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedLayout, parent, false)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (position == 0) {
            // With -1, which the four-argument constructor passes, the dropdown's hint row is an
            // empty View rather than an inflated layout.
            return if (nothingSelectedDropdownLayout == -1) View(context) else getNothingSelectedDropdownView(parent)
        }
        // Set padding for dropdown state
        val view: View = adapter.getDropDownView(position - EXTRA, null, parent)
        val textView: TextView = view.findViewById(android.R.id.text1)
        textView.typeface = font
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        // The value 10 goes through dp2px with the context's resources, and the result pads the
        // text on both sides while keeping the view's top and bottom padding.
        val horizontalPaddingPx: Int = dp2px(context.resources, HORIZONTAL_PADDING.toFloat())
        textView.setPadding(horizontalPaddingPx,
                view.paddingTop, horizontalPaddingPx, view.paddingBottom)
        textView.textSize = FONT_SIZE.toFloat()
        return view
    }

    private fun getNothingSelectedDropdownView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false)
    }

    override fun getCount(): Int {
        val count: Int = adapter.getCount()
        // An empty wrapped adapter gives 0, so no lone hint row appears; three wrapped items give
        // 4 positions, and position 2 maps to wrapped item 1.
        return if (count == 0) 0 else count + EXTRA
    }

    override fun getItem(position: Int): Any? {
        return if (position == 0) null else adapter.getItem(position - EXTRA)
    }

    override fun getItemId(position: Int): Long {
        // Position 0 gets the id 0 - EXTRA = -1.
        return if (position >= EXTRA) adapter.getItemId(position - EXTRA) else (position - EXTRA).toLong()
    }

    override fun hasStableIds(): Boolean {
        return adapter.hasStableIds()
    }

    /**
     * A single view type is enough here because neither view method reuses convertView.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun isEmpty(): Boolean {
        return adapter.isEmpty()
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

    companion object {
        private val EXTRA = 1
        private val FONT_SIZE = 14
        private val HORIZONTAL_PADDING = 10
    }

    /**
     * Runs once at construction to set up the inflater and the nullable font that every styled
     * text view receives.
     */
    init {
        layoutInflater = LayoutInflater.from(context)
        font = ResourcesCompat.getFont(context, R.font.montserrat_regular)
    }
}
