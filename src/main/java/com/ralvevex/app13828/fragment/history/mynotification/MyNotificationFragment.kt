/*
 * Shows the user's notifications in a vertical list with dividers, inside a card. The host
 * activity is cast to MenuController on attach and passed to both the adapter and the presenter.
 * onViewCreated builds the list first, then creates the presenter and asks it for data. The data
 * comes back through onNotificationReceived, which either fills the adapter or hides the card.
 */
package com.ralvevex.app13828.fragment.history.mynotification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13828.recycler.adapter.notification.ProfileNotificationAdapter
import com.ralvevex.app13828.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import timber.log.Timber

class MyNotificationFragment : BaseFragment(), MyNotificationContract.View {

    private lateinit var recyclerAdapter: ProfileNotificationAdapter

    /**
     * A new presenter is created in each onViewCreated, so getPresenter throws
     * UninitializedPropertyAccessException if it is called before the first view exists.
     */
    private lateinit var presenter: MyNotificationContract.Presenter

    private lateinit var menuController: MenuController

    private val recycler: RecyclerView by view(R.id.recycler)
    private val card: CardView by view(R.id.card)

    companion object {

        fun newInstance(): MyNotificationFragment = MyNotificationFragment()
    }

    override fun getPresenter(): MyNotificationContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController; any other host makes this cast throw
        // ClassCastException.
        this.menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context, R.drawable.recycler_profile_line_divider)))
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // The adapter must exist before the request below, because onNotificationReceived writes
        // straight into it.
        recyclerAdapter = ProfileNotificationAdapter(menuController)
        recycler.adapter = recyclerAdapter

        presenter = MyNotificationPresenter(this, menuController)
        presenter.requestMyNotificationList()
    }

    override fun onNotificationReceived(notifications: List<MyNotificationModel>) {
        // An empty list hides the whole card rather than showing an empty list, and the adapter
        // keeps whatever it held before.
        if (notifications.isNotEmpty()) {
            visible(card)
            recyclerAdapter.setNotification(notifications)
        } else {
            gone(card)
        }
    }
}
