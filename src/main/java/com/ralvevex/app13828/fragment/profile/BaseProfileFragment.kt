/*
 * Base for profile screens that inflates a subclass layout, runs the subclass's setup hooks in a
 * fixed order, and then requests profile data. A ViewFlipper switches between the content and
 * no-data children, and an error shows a snackbar that can retry the request. The enter transition
 * waits until the avatar, loaded through the host's MenuController, calls back.
 */
package com.ralvevex.app13828.fragment.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.showSnackbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import timber.log.Timber

abstract class BaseProfileFragment : BaseFragment(), BaseProfileView {

    companion object {
        /**
         * These index into the ViewFlipper's children, so the layout needs at least three
         * children.
         */
        private const val NO_DATA_CHILD = 1
        private const val CONTENT_CHILD = 2
    }

    protected val toolbar: Toolbar by view(R.id.profile_toolbar)
    protected val collapsingToolbarLayout : CollapsingToolbarLayout by view(R.id.collapse_toolbar)

    private val contentContainer : CoordinatorLayout by view(R.id.content_container)
    private val viewFlipper: ViewFlipper by view(R.id.profile_view_flipper)

    protected lateinit var title : String
    protected lateinit var menuController: MenuController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Held until the download callback in initUserAvatar calls startPostponedEnterTransition.
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Bundle data is read first so that toolbar and presenter setup can use it, and the
        // presenter is set up before data is requested.
        getBundleData()
        initToolbar()
        initPresenter()
        requestProfileData()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Runs on every resume, so the title is read again each time the screen returns.
        getTitle()
        setToolbarTitle(title)
    }

    abstract fun getLayoutId(): Int

    protected abstract fun getBundleData()

    protected abstract fun initToolbar()

    protected abstract fun initPresenter()

    // Fills [title] before it is put into the toolbar.
    protected abstract fun getTitle()

    protected abstract fun setToolbarTitle(title: String)

    protected abstract fun requestProfileData()

    override fun onProfileRequestError(errorId: Int?, errorMsg: String?) {
        displayViewFlipperNoDataChild()
        // The snackbar's retry action calls requestProfileData again.
        showSnackbar(contentContainer, errorId, errorMsg, { requestProfileData() })
    }

    protected fun displayViewFlipperContentChild() {
        viewFlipper.displayedChild = CONTENT_CHILD
    }

    private fun displayViewFlipperNoDataChild() {
        viewFlipper.displayedChild = NO_DATA_CHILD
    }

    protected fun initUserAvatar(imageView: ImageView, imageName: String?) {
        // The final lambda resumes the transition that was postponed in onCreateView.
        menuController.imageDownloader
                .downloadArtyGeekImage(imageView, imageName, R.drawable.placeholder_user_image,
                        R.drawable.round_image_placeholder, { startPostponedEnterTransition() })
    }
}
