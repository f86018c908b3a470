/*
 * Runs a chat search screen that first lists matching conversations and then matching new users,
 * one page of ten at a time. Text typed into the animated search view starts a fresh conversation
 * search through the presenter. Results come back through the View callbacks and are pushed into
 * ChatSearchAdapter. The scroll listener calls isNeedToLoadMore and then loadMoreItems, which asks
 * for the next page using the last loaded item's id. The isLoading and isSearchUser flags are
 * shared by all these paths: one blocks overlapping requests, the other chooses which list is
 * being paged.
 */
package com.ralvevex.app13828.fragment.chat.search

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.BasePaginationListFragment
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13828.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.setInputAdjustResize
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.AnimatedSearchView
import com.ralvevex.app13828.view.PlaceholderView
import com.ralvevex.app13828.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

/**
 * Subclasses supply the layout and setToolbarTitle, and can use the protected toolbar and
 * menuController for styling.
 */
abstract class BaseChatSearchFragment : BasePaginationListFragment(), ChatSearchContract.View {

    companion object {
        val TAG: String = BaseChatSearchFragment::class.java.simpleName
        /**
         * Page size sent with every conversation and new-user request, whether first page or
         * pagination.
         */
        protected const val CONVERSATION_PER_CALL = 10
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val animatedSearch: AnimatedSearchView by view(R.id.animated_search_view)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    private lateinit var linearLayoutManager: LinearLayoutManager

    protected lateinit var menuController: MenuController
    private lateinit var searchAdapter: ChatSearchAdapter
    private lateinit var presenter: ChatSearchContract.Presenter

    /**
     * Latest response of each kind; isLastItem reads its isLast flag and loadMoreItems uses its
     * last item's id as the next cursor.
     */
    private lateinit var chatSearchModel: PaginationResponse<ChatConversationModel>
    private lateinit var newUserPaginationResponse: PaginationResponse<NewUserConversationModel>
    /**
     * Set before each request and cleared on each success or error, so scrolling cannot fire a
     * second request while one is pending.
     */
    private var isLoading = false
    /**
     * True once paging has moved on from conversations to new users; it decides which response
     * isLastItem and loadMoreItems read.
     */
    private var isSearchUser = false

    /**
     * Reads the lateinit response for the current mode, so it needs that response to have arrived
     * first.
     */
    private val isLastItem: Boolean
        get() = if (isSearchUser) newUserPaginationResponse.isLast else chatSearchModel.isLast

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // menuController must be set here, before onViewCreated, because the presenter, the
        // colours and navigation all use it.
        menuController = context.castActivity(MenuController::class.java)
    }

    internal abstract fun setToolbarTitle(title: String)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter and adapter are created before the search view is wired, since its text
        // callback calls the presenter and fills the adapter.
        presenter = ChatSearchPresenter(this, menuController)
        initRecycler()
        initRefreshLayout()
        activity!!.setInputAdjustResize()
        initAnimatedSearchView()
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initRecycler() {
        searchAdapter = ChatSearchAdapter(menuController, this)
        placeholder.setColor(menuController.brandColor)
        placeholder.showEmptySearchResults()
        linearLayoutManager = LinearLayoutManager(activity)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = linearLayoutManager
        recycler.addOnScrollListener(getRecyclerListener(linearLayoutManager, this))
        recycler.adapter = searchAdapter
    }

    override fun isNeedToLoadMore(): Boolean {
        // Positions start at 0, so with itemCount 11 the check passes when position 9 is fully
        // visible: 9 + 1 == 11 - 1.
        val lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
        return !(isLoading || isLastItem) && (lastVisibleItemPosition + 1) == (searchAdapter.itemCount - 1)
    }

    override fun loadMoreItems() {
        isLoading = true
        if (isSearchUser) {
            // The cursor is the id of the last loaded row, so the data list must not be empty
            // here.
            presenter.searchNewUsers(animatedSearch.text,
                                     newUserPaginationResponse.data.last().id,
                                     CONVERSATION_PER_CALL,
                                     true)
        } else {
            presenter.searchConversations(animatedSearch.text,
                                          chatSearchModel.data.last().id,
                                          CONVERSATION_PER_CALL,
                                          true)
        }
    }

    private fun initAnimatedSearchView() {
        animatedSearch.visibility = View.VISIBLE
        // Every text change restarts the search from the first page of conversations.
        animatedSearch.onTextChange = { requestConversations(it) }
        animatedSearch.open()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title is restored whenever the screen comes back to the
        // front.
        setToolbarTitle(getString(R.string.SEARCH))
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.hideKeyboard()
    }

    private fun requestConversations(query: String?) {
        Timber.d("requestConversations")
        // A new query always restarts with conversations, even while a request is in flight.
        // An empty query only stops the spinner.
        if (!query.isNullOrEmpty()) {
            isLoading = true
            isSearchUser = false
            refreshLayout.isRefreshing = true
            // A null cursor with isPagination false makes the success callback replace the list
            // through addChatConversationList.
            presenter.searchConversations(query, null, CONVERSATION_PER_CALL, false)
        } else {
            refreshLayout.isRefreshing = false
            hideLoading()
        }
    }

    override fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>,
                                             isPagination: Boolean) {
        Timber.d("onSearchConversationSuccess = : ${chatSearchModel.data} ")
        this.chatSearchModel = chatSearchModel
        // On the last conversation page the spinner keeps running, because the new-user search
        // follows and its callbacks stop it.
        if (!chatSearchModel.isLast) {
            refreshLayout.isRefreshing = false
        }
        // Must run before getNewUsersIfNeed: it clears isLoading, and the !isLoading check there
        // would otherwise always fail.
        updateConversationResults(chatSearchModel.data, isPagination)
        getNewUsersIfNeed(chatSearchModel)
    }

    // Once the last page of conversations is loaded, the search continues with new users
    private fun getNewUsersIfNeed(chatSearchModel: PaginationResponse<ChatConversationModel>) {
        if (chatSearchModel.isLast && !isLoading) {
            isLoading = true
            isSearchUser = true
            // The first user page is sent with isPagination true, so onSearchNewUserSuccess
            // appends it through addUserPaginationList.
            presenter.searchNewUsers(animatedSearch.text, null, CONVERSATION_PER_CALL, true)
        }
    }

    private fun updateConversationResults(chatConversations: List<ChatConversationModel>, isPagination: Boolean) {
        isLoading = false
        if (isPagination) {
            searchAdapter.addConversationPaginationList(chatConversations)
        } else {
            searchAdapter.addChatConversationList(chatConversations)
        }
    }

    private fun updateUserResults(userConversationModels: List<NewUserConversationModel>, isPagination: Boolean) {
        // A delimiter is added before each non-empty user page, including later paginated ones.
        searchAdapter.addDelimeter()
        Timber.d("updateUserResults : isPagination = $isPagination list = $userConversationModels")
        if (isPagination) {
            searchAdapter.addUserPaginationList(userConversationModels)
        } else {
            searchAdapter.addUserConversationList(userConversationModels)
        }
    }

    /**
     * Unlike the new-user error, this leaves isSearchUser unchanged. Clearing isLoading lets
     * scrolling try again.
     */
    override fun onSearchConversationError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
    }

    override fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>,
                                        isPagination: Boolean) {
        Timber.d("onSearchNewUserSuccess: ${newUserConversationModel.data}")
        refreshLayout.isRefreshing = false
        newUserPaginationResponse = newUserConversationModel
        val data = newUserConversationModel.data
        // An empty user page leaves the adapter untouched, but isLoading is still cleared below.
        if (!data.isEmptyOrNullCollection()) {
            updateUserResults(data, isPagination)
        }
        isLoading = false
    }

    override fun onSearchNewUserError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Falls back to conversation mode, so the next pagination pages conversations again.
        isSearchUser = false
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Pull-to-refresh reruns the current text; if the text is empty, only the spinner stops.
        requestConversations(animatedSearch.text)
    }

    override fun onOpenConversationClicked(chatConversation: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(chatConversation)
    }

    override fun onCreateConversationClicked(newUserConversationModel: NewUserConversationModel) {
        menuController.navigationController.goInitialChatRoom(newUserConversationModel)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
