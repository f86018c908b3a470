/*
 * Shows the user's chat conversations in a pull-to-refresh list and keeps that list ordered as new
 * messages arrive. onViewCreated builds the presenter and the recycler, then either asks the
 * presenter for the history or sends the user to login when no token exists, and results come back
 * through onConversationsReceived or onConversationsError. While the fragment is resumed, each
 * listed chat is passed to presenter.unregisterChat, and onPause passes each one to registerChat
 * instead. Messages posted on the EventBus between onStart and onStop reorder the adapter's list
 * in place, and subclasses supply the layout and how the title is shown.
 */
package com.ralvevex.app13828.fragment.chat.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.activity.menu.NavigationController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app13828.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app13828.view.chatplaceholder.BaseChatPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses give layoutRes, whose layout must hold every view id bound below, and setTitle.
 */
abstract class BaseChatHistoryFragment : BaseFragment(), ChatHistoryContract.View {
    
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    
    protected val placeholder: BaseChatPlaceholderView by view(R.id.empty_placeholder)
    
    private val startChatBtn: Button by view(R.id.start_chat)
    
    /**
     * Set in onAttach by casting the host activity, so an activity that does not implement
     * MenuController throws ClassCastException there.
     */
    lateinit protected var menuController: MenuController
    private lateinit var navigationController: NavigationController
    private lateinit var presenter: ChatHistoryContract.Presenter
    private lateinit var adapter: ChatHistoryAdapter
    
    /**
     * Starts true so messages arriving before any scroll still bring the list to its top.
     */
    private var shouldAnchorFirstMessage = true
    /**
     * True only between onResume and onPause; it decides whether a newly seen chat is unregistered
     * right away.
     */
    private var isAppVisible = false
    
    /**
     * Fallback title, used when the menu configuration has no non-empty title for the CHAT item.
     */
    val title: String by lazy { getString(R.string.CHAT) }
    
    override fun isDrawerEnabled() = true
    
    override fun getPresenter(): BasePresenter = presenter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = activity as MenuController
        navigationController = menuController.navigationController
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }
    
    abstract val layoutRes: Int
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is a lateinit field, so getPresenter called before this line throws
        // UninitializedPropertyAccessException.
        presenter = ChatHistoryPresenter(this, menuController)
        
        startChatBtn.setOnClickListener { startChatWithAdmin() }
        
        // Must run before requestChatHistory, because the result callbacks use the lateinit
        // adapter.
        initRecycler()
        
        if (menuController.accountManager.isTokenExist())
            requestChatHistory()
        else
            navigationController.goLoginSignIn()
    }
    
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this@BaseChatHistoryFragment)
    }
    
    private fun initRecycler() {
        Timber.d("initRecycler")
        adapter = ChatHistoryAdapter(menuController)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // True only while the list is at its top, so new messages keep it anchored there
                // without pulling a user who scrolled down away from older conversations.
                shouldAnchorFirstMessage = !recyclerView.canScrollVertically(-1)
            }
        })
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.setLayoutManager(LinearLayoutManager(activity))
        recycler.setAdapter(adapter)
        
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this@BaseChatHistoryFragment)
    }
    
    private fun requestChatHistory() {
        Timber.d("requestChatHistory")
        // The spinner is cleared when the request starts, so a pull-to-refresh hides its indicator
        // at once rather than when the result arrives.
        refreshLayout.setRefreshing(false)
        presenter.requestChatHistory()
    }
    
    override fun onConversationsReceived(conversations: List<ChatConversationModel>) {
        Timber.d("onConversationsReceived")
        // An empty result leaves the adapter unchanged and shows the support container instead.
        if (conversations.isEmpty()) {
            placeholder.showSupportContainer()
            return
        }
        
        adapter.addAll(conversations)
        
        // onResume ran before these chats were loaded, so they are unregistered here while the
        // fragment is visible.
        if (isAppVisible) {
            unsubscribeFromAllChatNotifications()
        }
    }
    
    override fun onConversationsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onConversationsError")
        refreshLayout.setRefreshing(false)
        placeholder.showSupportContainer()
        // The non-null assertion on context throws if the fragment is detached when the error
        // arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }
    
    private fun scrollToFirstMessageIfNeeded() {
        if (shouldAnchorFirstMessage)
            recycler.smoothScrollToPosition(0)
    }
    
    private fun unsubscribeFromAllChatNotifications() {
        Timber.d("unsubscribeFromAllChatNotifications")
        adapter.getConversations().forEach { presenter.unregisterChat(it.getId()) }
    }
    
    private fun subscribeToAllChatNotifications() {
        Timber.d("subscribeToAllChatNotifications")
        adapter.getConversations().forEach { presenter.registerChat(it.getId()) }
    }
    
    // Moves the matching conversation to the top, or adds a new one there
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        // removeAt and add change the list the adapter returns, and the notify calls below assume
        // it is the list the adapter renders.
        with(adapter.getConversations()) {
            forEachIndexed { i, item ->
                if (event.chatMessage.conversationId == item.getId()) {
                    item.lastMessage = event.chatMessage
                    // The change is notified at the old index before the move. For a message in
                    // the chat at index 3: the item is updated, notifyItemChanged(3) fires, the
                    // item moves from 3 to 0, and the chats at 0 to 2 shift down to 1 to 3.
                    adapter.notifyItemChanged(i, event)
                    
                    removeAt(i)
                    add(0, item)
                    adapter.notifyItemMoved(i, 0)
                    
                    scrollToFirstMessageIfNeeded()
                    // Returning here stops the iteration over the list it has just reordered.
                    return
                }
            }
            
            // When the list had no chats, the first one gets a full data refresh instead of an
            // insertion at 0.
            val wasEmpty = isEmpty()
            val item = fromMessage(event.chatMessage)
            add(0, item)
            // Keeps a chat added while the screen is shown in the same state onResume gives the
            // rest.
            if (isAppVisible)
                presenter.unregisterChat(item.getId())
            
            if (wasEmpty)
                adapter.notifyDataSetChanged()
            else
                adapter.notifyItemInserted(0)
            
            scrollToFirstMessageIfNeeded()
        }
    }
    
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isAppVisible = true
        // Paired with the registration in onPause, so each listed chat is unregistered whenever
        // the list is on screen.
        unsubscribeFromAllChatNotifications()
        // Uses the configured CHAT menu title when it is non-null and non-empty, otherwise the
        // string resource.
        setTitle(menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.CHAT)
                .takeIfNotNullNorEmpty() ?: title)
    }
    
    abstract fun setTitle(title: String?)
    
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isAppVisible = false
        // Registers every listed chat once the fragment leaves the foreground.
        subscribeToAllChatNotifications()
        refreshLayout.setRefreshing(false)
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }
    
    override fun onStop() {
        super.onStop()
        // Paired with the register in onStart, so message events reach onChatMessageReceived only
        // while the fragment is started.
        EventBus.getDefault().unregister(this@BaseChatHistoryFragment)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestChatHistory()
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_chat_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_chat_with_admin -> {
                startChatWithAdmin()
                true
            }
            R.id.menu_item_search_user -> {
                navigationController.goChatSearch()
                true
            }
            else -> false
        }
    }
    
    private fun startChatWithAdmin() {
        // Opens the first CLIENT_TO_ADMIN conversation if the list has one. apply returns that
        // conversation, so goAdminChatRoom runs only when none is found.
        adapter.getConversations().firstOrNull { it.getType() == ChatConversationModel.Type.CLIENT_TO_ADMIN }
                ?.apply { navigationController.goExistedChatRoom(this) }
                ?: navigationController.goAdminChatRoom()
    }
    
    companion object {
        
        /**
         * Simple class name, so it reads BaseChatHistoryFragment even when a subclass is the
         * running instance.
         */
        val TAG: String = BaseChatHistoryFragment::class.java.simpleName
    }
}
