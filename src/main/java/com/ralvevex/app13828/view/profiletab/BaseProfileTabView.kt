/*
 * Base for profile tab cards: it inflates a layout chosen by the subclass, looks up the card,
 * title and counter views, and reads and writes the counter text. Subclasses decide how the
 * selected and default states, the icon and the gradient look. Touches are handled here so that a
 * press released within a time limit becomes a single performClick call.
 */
package com.ralvevex.app13828.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient

abstract class BaseProfileTabView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null,
                                                            defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    companion object {
        /**
         * In milliseconds, since it is compared against differences of MotionEvent.eventTime
         * values.
         */
        private const val MAX_CLICK_DURATION = 5000
    }

    protected lateinit var root: CardView

    protected lateinit var titleView: TextView

    protected lateinit var counterView: TextView

    /**
     * Zero means no brand color was set, and BlueberryProfileTabView then falls back to its own
     * blue.
     */
    var brandColor: Int = 0

    private var startClickTime: Long = 0

    /**
     * Runs inside the base constructor, so getLayoutId is called before subclass properties are
     * initialized and must not depend on them. The inflated layout must contain all three ids
     * looked up here.
     */
    init {
        View.inflate(context, getLayoutId(), this)

        root = findViewById(R.id.tab)
        titleView = findViewById(androidx.media.R.id.title)
        counterView = findViewById(R.id.count)
    }

    abstract fun setSelected()

    abstract fun setDefault()

    abstract fun setIcon(@DrawableRes resId: Int)

    abstract fun setCardGradientBackground(brandGradient: BrandGradient)

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Parses the displayed text, so text that is not a plain integer throws NumberFormatException.
     */
    fun getCounter(): Int = counterView.text.toString().toInt()

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCounter(count: String) {
        counterView.text = count
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when(event.actionMasked) {
                // A press shorter than MAX_CLICK_DURATION counts as a click. For example, a down
                // event at 1000 ms and an up event at 4000 ms gives 3000 ms, so performClick runs.
                // The up event is passed to super as a cancel so that the click is performed only
                // once here.
                MotionEvent.ACTION_DOWN -> startClickTime = event.eventTime
                MotionEvent.ACTION_UP -> {
                    val cancelEvent = MotionEvent.obtain(event)
                    cancelEvent.action = MotionEvent.ACTION_CANCEL
                    super.onTouchEvent(cancelEvent)
                    cancelEvent.recycle()
                    handleClickEvent(event.eventTime)
                    return true
                }
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * The comparison is strict, so a press lasting exactly 5000 ms does not count as a click.
     */
    private fun handleClickEvent(endClickTime: Long) {
        if ((endClickTime - startClickTime) < MAX_CLICK_DURATION) {
            performClick()
        }
    }
}
