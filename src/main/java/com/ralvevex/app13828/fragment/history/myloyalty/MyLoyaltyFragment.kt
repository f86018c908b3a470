/*
 * Screen that shows the user's loyalty entries in a card holding a divided vertical list. onAttach
 * takes the host context as the MenuController. onViewCreated builds the adapter and presenter
 * from it and asks for the list. onLoyaltyReceived fills the adapter, or hides the card when the
 * list is empty.
 */
package com.ralvevex.app13828.fragment.history.myloyalty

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
import com.ralvevex.app13828.model.account.MyLoyaltyModel
import com.ralvevex.app13828.recycler.adapter.loyalty.ProfileLoyaltyAdapter
import com.ralvevex.app13828.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible

import timber.log.Timber

class MyLoyaltyFragment : BaseFragment(), MyLoyaltyContract.View {

    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler_2)

    private lateinit var presenter: MyLoyaltyContract.Presenter
    private lateinit var recyclerAdapter: ProfileLoyaltyAdapter
    private lateinit var menuController: MenuController

    /**
     * The presenter is lateinit, so calling this before onViewCreated throws.
     */
    override fun getPresenter(): MyLoyaltyContract.Presenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the hosting context does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated layout must contain the card and recycler_2 ids that the view delegates
        // look up.
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)))
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = ProfileLoyaltyAdapter(menuController)
        recycler.adapter = recyclerAdapter
        // The presenter is created after the adapter is assigned, so a loyalty result can safely
        // reach recyclerAdapter.
        presenter = MyLoyaltyPresenter(this, menuController)
        presenter.requestMyLoyaltyList()
    }

    override fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>) {
        if (loyalties.isNotEmpty()) {
            card.visible()
            recyclerAdapter.setLoyalties(loyalties)
        } else {
            // An empty result hides the whole card and leaves whatever the adapter held before.
            card.gone()
        }
    }

    companion object {
        fun newInstance(): MyLoyaltyFragment {
            return MyLoyaltyFragment()
        }
    }
}
