/*
 * Base for the essential-style screens: it adds the status bar view, applies the shared toolbar
 * and status bar styling after the base setup, and writes titles straight onto the Toolbar.
 */
package com.ralvevex.app13828.fragment.booking.category

import android.os.Bundle
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

abstract class BaseEssentialStyleBookingCategoryFragment : BaseBookingCategoryFragment() {

    internal val statusBar by view<View>(R.id.sb_status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Runs after super, so the menuController and the views are already available.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
