/*
 * Acts as a MagicIndicator navigator that marks the pager position by sliding one drawable along
 * the view's width. The pager callbacks store the page index and the fractional scroll offset,
 * then call syncUi, which turns them into the image's start margin. The caller must set
 * itemsCount; while it is 0, the thumb never moves.
 */
package com.ralvevex.app13828.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import kotlin.math.min

/**
 * Pager navigator which displays a Drawable that moves along with the current page
 */
class DrawablePagerNavigator(context: Context, thumb: Drawable) : FrameLayout(context), IPagerNavigator {

	private val imageView: ImageView = ImageView(context).apply {
		layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.TOP)
		setImageDrawable(thumb)
	}

	/**
	 * Set by the caller; the navigator never derives it from the pager. notifyDataSetChanged
	 * re-syncs using whatever value it holds.
	 */
	var itemsCount: Int = 0
	var position: Int = 0
	private var positionOffset: Float = 0f

	init {
		addView(imageView)
	}

	override fun notifyDataSetChanged() {
		syncUi()
	}

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
		this.position = position
		this.positionOffset = positionOffset
		syncUi()
	}

	override fun onPageSelected(position: Int) {
		this.position = position
		// Selecting a page clears any leftover offset so the thumb snaps exactly to that page.
		positionOffset = 0f
		syncUi()
	}

	@Suppress("UNUSED_PARAMETER")
	override fun onPageScrollStateChanged(state: Int) {}

	override fun onAttachToMagicIndicator() {}

	override fun onDetachFromMagicIndicator() {}

	/**
	 * Splits the free width into itemsCount−1 steps, so the first page sits at margin 0 and the
	 * last page sits flush at the end. For example, width 300, image 60 and 5 items give 240/4 =
	 * 60 px per page.
	 */
	private fun tickWidth() = (width - imageView.getWidth()) / (itemsCount - 1f)

	fun syncUi() {
		if (itemsCount == 0) {
			return
		}
		// On the last page, a positive offset is clamped to 0 so the thumb cannot move past the
		// end.
		if (position == itemsCount-1) {
			positionOffset = min(positionOffset, 0f)
		}
		val tickWidth = tickWidth()
		// progress of scroll and position selection is synced here
		// and our tick position is calculated from this progress and tick position
		val marginStart =
				(position * tickWidth + tickWidth * positionOffset).toInt()
		val layoutParams = (imageView.getLayoutParams() as LayoutParams)
		layoutParams.marginStart = marginStart
		// Reassigning the params makes the view lay out again with the new margin.
		imageView.setLayoutParams(layoutParams)
	}

}
