/*
 * Holds a non-negative integer capped by maxNumber and lets the user step it with two buttons,
 * showing it in a text view from a layout that the styleable attribute may replace. Both setters
 * validate and refresh the display. Button clicks change counter by one and then report the step,
 * +1 or -1, to onCounterChange, which must be assigned before the first click.
 */
package com.ralvevex.app13828.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.toast.showToast

class PositiveNumberPicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val incrementBtn: ImageView by view(R.id.increase_button)
    private val decrementBtn: ImageView by view(R.id.decrease_button)
    private val counterTv: TextView by view(R.id.counter)

    /**
     * Throws for values outside 0..maxNumber. Assigning from code refreshes the display but does
     * not call onCounterChange.
     */
    var counter: Int = 0
        set(value) {
            if (value < 0) throw IllegalArgumentException("Counter can't be negative")
            if (value > maxNumber) throw java.lang.IllegalArgumentException("Value of counter can't be more than maxNumber=$maxNumber, but was $value")
            field = value
            syncUiState()
        }

    var maxNumber = Int.MAX_VALUE
        set(value) {
            if (value < 0) throw IllegalArgumentException("Max count should be positive, but was $value")
            field = value
            // Runs after the field update, so lowering the limit clamps the counter: a counter of
            // 7 with maxNumber set to 5 becomes 5.
            counter = counter.coerceAtMost(value)
            syncUiState()
        }

    var overflowMessage: String? = null

    lateinit var onCounterChange: (amount: Int) -> Unit

    init {
        // Styleable index 0 holds an optional custom layout resource
        View.inflate(context,
                context.theme.obtainStyledAttributes(attrs, R.styleable.PositiveNumberPicker, 0, 0)
                        .getResourceId(
                                0,
                                R.layout.content_int_counter_horizontal_circular_buttons
                        ),
                this
        )

        setupOnClickListeners()
        // Property initializers skip the setters, so the initial state is drawn here.
        syncUiState()
    }

    private fun setupOnClickListeners() {
        decrementBtn.setOnClickListener {
            counter--
            onCounterChange.invoke(-1)
        }
        incrementBtn.setOnClickListener {
            // At the limit nothing changes, and the toast shows only when overflowMessage is set.
            if (maxNumber > counter) {
                counter++
                onCounterChange.invoke(1)
            } else {
                overflowMessage?.let { msg -> context.showToast(msg, ToastType.INFO) }
            }
        }
    }

    private fun syncUiState() {
        decrementBtn.isClickable = counter > 0
        counterTv.text = counter.toString()
    }

}
