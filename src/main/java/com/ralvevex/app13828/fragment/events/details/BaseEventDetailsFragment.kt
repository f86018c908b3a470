/*
 * Shows one event's details in a fragment whose layout and toolbar title come from a subclass.
 * When the view is created it builds an EventDetailsPresenter with the host activity's
 * MenuController and asks it to load the event whose id is in the arguments. The presenter answers
 * through onLoadEventSuccess or onRequestError; both stop the refresh spinner and flip to the
 * content child. A pull to refresh repeats the same load. fillData sets the header image and its
 * tap action from the first attachment, and initViews and setListeners use the event to show the
 * attend or finished section.
 */
package com.ralvevex.app13828.fragment.events.details

import android.app.Activity
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.FullscreenImageActivity
import com.ralvevex.app13828.activity.FullscreenWebViewActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.isVisible
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.toast.showErrorToast

import org.joda.time.LocalDateTime

import timber.log.Timber

abstract class BaseEventDetailsFragment : BaseFragment(), EventDetailsContract.View {

    companion object {

        const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"
        val TAG: String = BaseEventDetailsFragment::class.java.simpleName

        /**
         * Index of the ViewFlipper child shown once a load ends, whether it succeeded or failed.
         */
        private const val CONTENT_VIEW_CHILD_ID = 1
    }

    protected val toolbar: Toolbar by view(this, R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(this, R.id.event_details_view_flipper)
    protected val swipeRefreshLayout: SwipeRefreshLayout by view(this, R.id.swipe_refresh)
    protected val titleTv: TextView by view(this, R.id.title)
    protected val descriptionTv: TextView by view(this, R.id.description)
    protected val imageIv: ImageView by view(this, R.id.image)
    protected val locationTv: TextView by view(this, R.id.location)
    protected val containerAttendLl: LinearLayout by view(this, R.id.container_attend)
    protected val attendIconIv: ImageView by view(this, R.id.attend_icon)
    protected val attendTv: TextView by view(this, R.id.attend_text)
    protected val containerFinishedLl: LinearLayout by view(this, R.id.container_finished)
    protected val playIv: ImageView by view(this, R.id.play)
    protected val placeholderView: View by view(this, R.id.placeholder)

    protected lateinit var presenter: EventDetailsContract.Presenter

    override fun getPresenter(): BasePresenter = presenter
    protected lateinit var menuController: MenuController

    /**
     * Assigned in every branch of fillData, and setListeners runs at the end of fillData, so the
     * click handlers are only installed after this has a value.
     */
    private lateinit var imageClickListener: (View) -> Unit

    override fun isDrawerEnabled() = false

    abstract val layoutRes: Int

    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity has to supply a MenuController, because the presenter, the refresh
        // colours and calendar navigation all use it.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated()")
        // A new presenter is made each time the view is created, so it always refers to the
        // current view.
        presenter = EventDetailsPresenter(this, menuController)
        initRefreshLayout()
        // The fragment must be created with arguments; Bundle.getLong returns 0 when
        // EXTRA_EVENT_ID is missing.
        presenter.loadEventDetails(arguments!!.getLong(EXTRA_EVENT_ID))
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume()")
        // Falls back to the EVENTS string when the presenter's title, after the extension, comes
        // out null.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the spinner's state and animation before the pause reaches the presenter.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.destroyDrawingCache()
        swipeRefreshLayout.clearAnimation()
        presenter.onPause()
    }

    private fun initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment is the refresh listener, so a pull calls onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only the calendar item is consumed with true; for any other id, false leaves the item to
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_item_calendar -> {
            menuController.navigationController.goEventsCalendar()
            true
        }
        else -> false
    }

    override fun onRefresh() {
        presenter.loadEventDetails(arguments!!.getLong(EXTRA_EVENT_ID))
    }

    override fun onLoadEventSuccess(event: Event) {
        swipeRefreshLayout.isRefreshing = false
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        fillData(event)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        // context!! requires the fragment to still be attached when the presenter reports an
        // error.
        context!!.showErrorToast(errorId, errorMsg)
        swipeRefreshLayout.isRefreshing = false
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }

    /**
     * Only the first attachment counts. IMAGE loads its fileName and a tap opens it full screen.
     * VIDEO loads the thumbnail and a tap plays fileName. YOUTUBE or YOUKU loads the thumbnail and
     * a tap opens the attachment in a web view. With no attachment or another type, the name stays
     * null and a tap does nothing.
     */
    open fun fillData(event: Event) {
        var attachmentFileName: String? = null
        when (event.attachments.firstOrNull()?.type) {
            ServerAttachmentType.IMAGE -> {
                attachmentFileName = event.attachments.first().fileName
                imageClickListener = {
                    FullscreenImageActivity.start(menuController.activity as Activity,
                            imageIv, attachmentFileName!!)
                }
            }
            ServerAttachmentType.VIDEO -> {
                attachmentFileName = event.attachments.first().thumbnail
                playIv.isVisible()
                imageClickListener = {
                    menuController.navigationController.goVideoFullScreen(
                            imageIv, attachmentFileName, event.attachments.first().fileName!!)
                }
            }
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> {
                attachmentFileName = event.attachments.first().thumbnail
                playIv.isVisible()
                imageClickListener = {
                    FullscreenWebViewActivity.startMe(
                            context!!, event.attachments.first())
                }
            }
            else -> imageClickListener = {}
        }
        // Called even when attachmentFileName is null, as it is when no branch above sets it.
        menuController.imageDownloader.downloadArtyGeekImage(imageIv, attachmentFileName)
        titleTv.text = event.name
        descriptionTv.text = event.description
        initViews(event)
        setListeners(event)
    }

    open fun initViews(event: Event) {
        // The choice depends on fileName, not on the thumbnail: a video with a thumbnail but an
        // empty fileName still shows the placeholder.
        val isAttachmentEmpty = event.attachments.firstOrNull()?.fileName.isNullOrEmpty()

        placeholderView.visibleIf(isAttachmentEmpty)
        imageIv.visibleIf(!isAttachmentEmpty)

        // The attend section needs isSubscribeAllowed and an event that hasn't finished; a
        // finished event shows only the finished section.
        containerAttendLl.visibleIf(isSubscribeAllowed(event) && !isEventFinished(event))
        containerFinishedLl.visibleIf(isEventFinished(event))
    }

    open fun setListeners(event: Event) {
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            presenter.onEventAttendClicked()
        }
        // The image and the play icon share one handler, so tapping either does the same thing.
        imageIv.setOnClickListener { imageClickListener(it) }
        playIv.setOnClickListener { imageClickListener(it) }
    }

    /**
     * True when canSubscribe and isSubscribed differ: canSubscribe=true with isSubscribed=false
     * gives true, while both true or both false give false.
     */
    private fun isSubscribeAllowed(event: Event) = (event.canSubscribe && !event.isSubscribed)
            || (!event.canSubscribe && event.isSubscribed)

    private fun isEventFinished(event: Event): Boolean {
        // With an end date, the event is finished once that time has passed. Without one, it
        // counts as finished one day after it starts, so a start at 10:00 is finished from 10:00
        // the next day.
        return (event.endDate != null && event.endDate.isBefore(LocalDateTime.now()))
                || (event.endDate == null && event.startDate.plusDays(1).isBefore(LocalDateTime.now()))
    }
}
