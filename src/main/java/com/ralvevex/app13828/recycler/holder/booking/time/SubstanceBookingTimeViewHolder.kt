/*
 * Time-slot holder that adds nothing to the base and uses its bind unchanged for the time text and
 * selection overlay.
 */
package com.ralvevex.app13828.recycler.holder.booking.time

import android.view.View

import com.ralvevex.app13828.model.settings.appstyle.TimeFormat

class SubstanceBookingTimeViewHolder(root: View, timeFormat: TimeFormat) : BaseBookingTimeViewHolder(root, timeFormat)
