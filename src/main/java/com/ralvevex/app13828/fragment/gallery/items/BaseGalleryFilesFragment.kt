/*
 * Shows the files of one album, or of the whole gallery when no album argument is given, in a
 * paged list backed by a presenter. onViewCreated reads the album argument, builds the presenter,
 * sets up the toolbar, list and pull-to-refresh, then requests the first page. Scrolling to the
 * end requests the next page after the last loaded file, and pull-to-refresh requests the first
 * page again. Every successful result goes through one callback that replaces or extends
 * albumFiles. The isLoading flag and paginationResponse are shared between the scroll listener and
 * the result callbacks, while subclasses supply the layout, toolbar, layout manager and item
 * sizes.
 */
package com.ralvevex.app13828.fragment.gallery.items

import android.os.Bundle
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.recycler.RecyclerOverScrollListener
import com.ralvevex.app13828.recycler.adapter.gallery.GalleryPhotoAdapter
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.PlaceholderView
import com.ralvevex.app13828.view.RecyclerViewWithEmptyPlaceholder

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

import timber.log.Timber

abstract class BaseGalleryFilesFragment : BaseFragment(), GalleryFilesContract.View {

    companion object {

        @JvmStatic
        val TAG: String = BaseGalleryFilesFragment::class.java.simpleName

        private const val ALBUM_EXTRA = "ALBUM_EXTRA"
    }

    protected val statusBar: View by view(R.id.status_bar)

    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val menuController: MenuController by lazy {
        // The cast throws if the host activity does not implement MenuController; lazy defers it
        // to first use, which is in onViewCreated.
        activity as MenuController
    }

    internal val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    internal val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recyclerview)

    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    protected lateinit var presenter: GalleryFilesContract.Presenter


    override fun getPresenter(): BasePresenter = presenter
    /**
     * Null means all-files mode; the toolbar title, drawer availability and which presenter
     * request is made all depend on it.
     */
    internal var album: Album? = null

    /**
     * Set only by the scroll listener and cleared by both result callbacks, so a second page
     * request cannot start while one is in flight.
     */
    internal var isLoading: Boolean = false

    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    /**
     * Holds the latest page result; it is null before the first success and after an error, and in
     * both cases paging stops.
     */
    internal var paginationResponse: PaginationResponse<AlbumFile>? = null

    protected val albumFiles: MutableList<AlbumFile> = mutableListOf()

    private val adapter: GalleryPhotoAdapter by lazy {
        // The callback receives the adapter position of the tapped item and looks up its ImageView
        // for the navigation call, so the tapped item must currently be laid out.
        GalleryPhotoAdapter(menuController) {
            val imageView = recycler.layoutManager?.findViewByPosition(it)
                    ?.findViewById<ImageView>(R.id.imageView)!!

            menuController.navigationController
                    .goGalleryItem(imageView, albumFiles, it)
        }.apply { setHasStableIds(true) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Held until the first page arrives; the success callback starts it.
        postponeEnterTransition()
        return inflater.inflate(getLayoutIdRes(), container, false)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        album = arguments?.getParcelable<Album>(ALBUM_EXTRA)
        presenter = GalleryFilesPresenter(this, menuController)

        initToolbar()
        intiRecycler()
        initRefreshLayout()

        // The request has no starting file id and a false flag, so the result replaces the list
        // rather than being appended.
        album?.run {
            presenter.requestAlbumItems(id, null, null, false)
        } ?: run {
            presenter.requestAlbumAllItems(null, null, false)
        }
    }

    abstract fun initToolbar()

    override fun isDrawerEnabled() = album == null

    protected fun intiRecycler() {
        placeholder.setColor(menuController.brandColor)
        recycler.apply {
            setEmptyView(placeholder)
            layoutManager = createLayoutManager()
            // Loads the next page, starting after the last loaded file, once the list is scrolled to its end
            addOnScrollListener(RecyclerOverScrollListener(layoutManager!!) {
                // A local copy lets the null check smart-cast the mutable property. For example,
                // if the last loaded file has id 57 and the page is not the last one, the next
                // request starts after 57.
                val response = paginationResponse
                if (!isLoading && response != null && !response.isLast()) {
                    isLoading = true
                    refreshLayout.isRefreshing = true

                    album?.run {
                        presenter.requestAlbumItems(
                                id, response.data.last().id, null, true
                        )
                    } ?: run {
                        presenter.requestAlbumAllItems(
                                response.data.last().id, null, true
                        )
                    }
                }
            })

            adapter = AlphaInAnimationAdapter(this@BaseGalleryFilesFragment.adapter).apply {
                // With false, items fade in every time they are bound, not only on their first
                // appearance.
                setFirstOnly(false)
            }

            setHasFixedSize(true)

            styleRecyclerView(this)
        }
    }

    protected abstract fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager

    protected open fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) = Unit

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // Registers this fragment as the listener, so a pull gesture runs onRefresh.
        setOnRefreshListener(this@BaseGalleryFilesFragment)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        album?.run {
            toolbar.title = name
        } ?: run {
            // Uses the presenter's title when it is non-null and non-empty, and otherwise the
            // string resource.
            toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty()
                    ?: getString(R.string.PHOTO_GALLERY)
        }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        refreshLayout.run {
            // Stops the spinner so it is not left showing when the fragment comes back.
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    @CallSuper
    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true

        album?.run {
            presenter.requestAlbumItems(id, null, null, false)
        } ?: run {
            presenter.requestAlbumAllItems(null, null, false)
        }
    }

    final override fun onAlbumFilesPaginationInfoRequestSuccess(
        response: PaginationResponse<AlbumFile>,
        isPagination: Boolean
    ) {
        Timber.d("onAlbumFilesPaginationInfoRequestSuccess")

        refreshLayout.isRefreshing = false
        isLoading = false

        this.paginationResponse = response

        // With 20 files loaded, a paged result of 20 more gives 40, while a refresh clears the
        // list first and leaves 20.
        if (!isPagination) {
            albumFiles.clear()
        }
        albumFiles.addAll(response.data)

        // Recomputed on every result through the subclass hook; the default gives null.
        itemSizes = getItemSizes()
        adapter.setItems(albumFiles, itemSizes)

        placeholder.showText()

        startPostponedEnterTransition()
    }

    protected abstract fun getLayoutIdRes(): Int

    open fun getItemSizes(): List<ViewGroup.LayoutParams>? = null

    @CallSuper
    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")

        refreshLayout.isRefreshing = false
        isLoading = false
        placeholder.showText()

        // Assumes the fragment is still attached.
        context!!.showErrorToast(errorId, errorMsg)

        // Without a response the scroll listener asks for no more pages until a load succeeds;
        // albumFiles keeps its current contents.
        paginationResponse = null
    }

    /**
     * A null album builds arguments that select all-files mode.
     */
    protected fun getArgumentsBundle(album: Album?) =
            Bundle().apply { putParcelable(ALBUM_EXTRA, album) }
}
