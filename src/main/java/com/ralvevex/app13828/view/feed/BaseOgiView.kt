/*
 * Shows a read-only preview card for an OpenGraph model that opens its link when tapped.
 * Construction inflates the subclass layout, caches four child views and puts a click listener on
 * the whole card. bindModel hides the card for a null model or fills it. The click handler reads
 * the URL back from linkView's text, so a tap opens whatever bindModel last set there.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.OpenGraph
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.squareup.picasso.Picasso

abstract class BaseOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView

    /**
     * Runs during base construction before subclass fields exist, so an override should return a
     * constant layout resource.
     */
    abstract fun getLayoutId(): Int

    init {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)

        setOnClickListener { startActivity(it) }
    }

    private fun startActivity(root: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkView.text.toString()))
        // The activity is started only when at least one app can handle ACTION_VIEW for the parsed
        // URI, so an unhandled link makes a tap do nothing instead of raising
        // ActivityNotFoundException.
        if (context.packageManager.queryIntentActivities(intent, 0).size > 0) {
            root.context.startActivity(intent)
        }
    }

    fun bindModel(model: OpenGraph?) {
        // Visibility is set from whether a model is present before the early return, so on null
        // the child views keep the text from the previous bind.
        visibleIf(model != null)

        if (model == null) {
            return
        }
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url

        Picasso.get()
                .load(model.image?.takeIf { it.isNotEmpty() })
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    /**
     * Because the photo gets its own click listener, taps on it go to this listener and do not
     * trigger the card's link-opening handler.
     */
    fun setOnPhotoClickedListener(listener: (View) -> Unit) {
        photoView.setOnClickListener { listener.invoke(it) }
    }

}
