package com.ralvevex.app13828.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

class EventCalendarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : MaterialCalendarView(context, attrs) {

    // Every clicked date is dispatched as selected
    override fun onDateClicked(date: CalendarDay, nowSelected: Boolean) {
        // nowSelected is ignored, so re-clicking a selected date reports it as selected again
        // instead of deselected.
        dispatchOnDateSelected(date, true)
    }

    /**
     * Sets the typeface of the month title, which sits in the top bar, from a font file in the
     * assets.
     */
    fun setHeaderTextTypeFace(fontPath: String) {
        val typeface = Typeface.createFromAsset(context.assets, fontPath)
        val topBar = getChildAt(0) as? ViewGroup ?: return
        for (i in 0 until topBar.childCount) (topBar.getChildAt(i) as? TextView)?.typeface = typeface
    }
}
