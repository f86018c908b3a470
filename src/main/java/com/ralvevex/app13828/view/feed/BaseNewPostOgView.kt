/*
 * Shows a removable preview card for an OpenGraph model. Construction inflates the subclass layout
 * into this ConstraintLayout and caches the photo, title, description, link and remove views.
 * bindModel fills those views, and setOnDismissListener wires the remove button. The layout from
 * getLayoutId must contain all five ids, because each lateinit field is assigned once in init and
 * read later.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.OpenGraph
import com.squareup.picasso.Picasso

abstract class BaseNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView
    private lateinit var cancelButton: View

    /**
     * Called from the base constructor before any subclass fields are initialized, so an override
     * should return a constant layout resource.
     */
    protected abstract fun getLayoutId(): Int

    init {
        init()
    }

    private fun init() {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        cancelButton = findViewById(R.id.button_remove)
    }

    fun bindModel(model: OpenGraph) {
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url

        // An empty image path is passed as null so that only the placeholder is shown
        Picasso.get()
                .load(model.image?.takeIf { it.isNotEmpty() })
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    /**
     * Replaces any earlier click listener on the remove button; what dismissing does is left to
     * the caller.
     */
    fun setOnDismissListener(listener: () -> Unit) {
        cancelButton.setOnClickListener { listener.invoke() }
    }

}
