/*
 * Abstract feed row for posts with several attachments, laid out by a collage view. init finds the
 * comment, collage and ogi views. Each bindModel sets the description and gives the collage the
 * menu controller, then the model's attachments. It ends by restoring the comment's expand state.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.view.ExpandableTextView
import com.ralvevex.app13828.view.collage.BaseCollageView

abstract class BaseFeedMultipleView @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0)
        : BaseFeedView(context, attrs, defStyleAttr) {

    lateinit private var commentView: ExpandableTextView
    lateinit private var baseCollageView: BaseCollageView

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
        // The cast throws if the collage_view view in the layout is not a BaseCollageView.
        baseCollageView = findViewById<View>(R.id.collage_view) as BaseCollageView
        ogiView = findViewById<BaseOgiView>(R.id.ogi_view)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.setText(model.getDescription())
        // The controller is handed over on every bind, before the attachment list.
        baseCollageView.setMenuController(menuController)
        baseCollageView.setAttachments(model.attachments)
        commentView.restoreExpand()
    }

}
