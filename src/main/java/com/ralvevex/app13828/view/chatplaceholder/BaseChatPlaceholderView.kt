/*
 * Base for a scrollable chat placeholder that pairs a progress spinner with a content container.
 * During construction it inflates the subclass's layout, and the four views below are bound by id
 * through the view delegate. setColor colors the spinner and hands button styling to the subclass.
 * showSupportContainer applies visible to the content and gone to the spinner.
 */
package com.ralvevex.app13828.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.model.settings.brandgradient.colors
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.github.rahatarmanahmed.cpv.CircularProgressView
import timber.log.Timber

abstract class BaseChatPlaceholderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    abstract fun setButtonColor(color: Int)
    abstract fun setButtonColor(gradient: BrandGradient)
    abstract fun getLayoutRes(): Int

    protected val progressBar: CircularProgressView by view(R.id.support_progress)
    protected val contentContainer: View by view(R.id.container_content)
    protected val icon: ImageView by view(R.id.placeholder_icon)
    protected val button: Button by view(R.id.start_chat)

    init {
        Timber.d("init")
        // getLayoutRes runs inside the base constructor, so a subclass's own properties are not
        // yet initialized when it is called.
        inflate(context, getLayoutRes(), this)
        isFillViewport = true
    }

    fun setColor(color: Int) {
        progressBar.setColor(color)
        setButtonColor(color)
    }

    fun setColor(gradient: BrandGradient) {
        // The spinner uses only the gradient's first color.
        progressBar.setColor(gradient.colors()[0])
        setButtonColor(gradient)
    }

    fun showSupportContainer() {
        visible(contentContainer)
        gone(progressBar)
    }
}
