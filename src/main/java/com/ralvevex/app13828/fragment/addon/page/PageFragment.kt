/*
 * Shows one tab's sections in a paginated list, loading the first batch when the view is created
 * and more when scrolling reaches the end. The presenter reports results back; getSectionsSuccess
 * stores the latest response, whose isLast flag and final item drive the next request. The
 * isLoading flag stops overlapping page requests.
 */
package com.ralvevex.app13828.fragment.addon.page

import android.os.Bundle
import com.ralvevex.app13828.base.fragment.BasePresenter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.BasePaginationListFragment
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.addon.TabSectionsItem
import com.ralvevex.app13828.recycler.adapter.page.SectionRecyclerAdapter
import com.ralvevex.app13828.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.toast.showErrorToast

class PageFragment : BasePaginationListFragment(), PageContract.View {

    companion object {
        private const val TAB_ITEM_ID_ARG = "TAB_ITEM_ID_ARG"
        private const val IS_SHOW_SHARING_ARG = "IS_SHOW_SHARING_ARG"

        fun newInstance(tabId: Int, isShowSharing: Boolean): PageFragment {
            val fragment = PageFragment()
            val bundle = Bundle().apply {
                putInt(TAB_ITEM_ID_ARG, tabId)
                putBoolean(IS_SHOW_SHARING_ARG, isShowSharing)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private val sectionsRv: RecyclerView by view(R.id.sections_recycler_view)
    /**
     * Holds only the most recent batch, not all loaded items, so its last item serves as the next
     * cursor.
     */
    private lateinit var sectionsPaginationResponse: PaginationResponse<TabSectionsItem>

    private lateinit var presenter: PagePresenter

    override fun getPresenter(): BasePresenter = presenter
    private lateinit var menuController: MenuController
    private lateinit var sectionRecyclerAdapter: SectionRecyclerAdapter
    private lateinit var sectionsRecyclerLayoutManager: LinearLayoutManager
    /**
     * Kept from the arguments so that later page requests reuse the same tab.
     */
    private var tabId: Int = 0

    /**
     * Set only when a further page is requested and cleared by either callback, so a failed
     * request can be retried on the next scroll.
     */
    private var isLoading = false

    override val layoutResId: Int = R.layout.fragment_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = activity as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built here because it needs menuController from onCreate, and it must exist before
        // requestSectionList runs.
        presenter = PagePresenter(this, menuController)

        initRecycler()
        requestSectionList()

    }

    private fun requestSectionList() {
        // Assumes the fragment was made by newInstance, since the arguments bundle is
        // force-unwrapped.
        tabId = arguments!!.getInt(TAB_ITEM_ID_ARG)
        presenter.getSections(tabId, null, false)
    }

    private fun initRecycler() {
        // Missing arguments fall back to hiding sharing.
        val isShowSharing = arguments?.getBoolean(IS_SHOW_SHARING_ARG) ?: false

        sectionsRecyclerLayoutManager = LinearLayoutManager(context)
        sectionRecyclerAdapter = SectionRecyclerAdapter(menuController, isShowSharing)

        sectionsRv.apply {
            adapter = sectionRecyclerAdapter
            layoutManager = sectionsRecyclerLayoutManager
            // The shared scroll listener checks isNeedToLoadMore and calls loadMoreItems when it
            // returns true.
            addOnScrollListener(getRecyclerListener(sectionsRecyclerLayoutManager, this@PageFragment))

            val padding = resources.getDimension(R.dimen.bottom_page_recycler_item_section_padding).toInt()
            addItemDecoration(SpaceAfterItemsDecoration(padding))
            addItemDecoration(DividerItemDecoration(sectionsRv.context, DividerItemDecoration.VERTICAL))
        }
    }

    override fun getSectionsFail(errorId: Int?, errorMsg: String?) {
        // The error toast shows an id or a message, whichever the repository supplied.
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun getSectionsSuccess(
            sections: PaginationResponse<TabSectionsItem>,
            pagination: Boolean
    ) {
        isLoading = false
        // Stored before the adapter update so the cursor and isLast flag describe this batch.
        sectionsPaginationResponse = sections
        // The pagination flag tells the adapter whether this batch follows a further-page request
        // rather than the first load.
        sectionRecyclerAdapter.updateItems(sections.data, pagination)
    }

    override fun isNeedToLoadMore(): Boolean {
        // Adds one to turn a position into a count. With 20 items and position 19 fully visible,
        // lastVisible is 20 and equals the item count.
        val lastVisible = sectionsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition() + 1

        val totalItemCount = sectionRecyclerAdapter.itemCount

        // Asks for more only when no request is running, the server has more pages, and the final
        // item is fully visible.
        return !isLoading
                && !sectionsPaginationResponse.isLast
                && lastVisible == totalItemCount
    }

    override fun loadMoreItems() {
        isLoading = true
        // The id of the newest batch's final section becomes the cursor for the next page.
        val lastLoadedItem = sectionsPaginationResponse.data.last()
        presenter.getSections(tabId, lastLoadedItem.id, true)
    }

}
