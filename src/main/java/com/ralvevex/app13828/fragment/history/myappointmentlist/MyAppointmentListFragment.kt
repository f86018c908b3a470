package com.ralvevex.app13828.fragment.history.myappointmentlist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.BasePaginationListFragment
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.eventbus.TryAgainEvent
import com.ralvevex.app13828.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13828.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13828.recycler.adapter.history.MyAppointmentListAdapter
import com.ralvevex.app13828.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13828.util.CalendarHelper
import com.ralvevex.app13828.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13828.util.extension.android.showSuccessToast
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.view.destroy
import com.ralvevex.app13828.util.showSnackbar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Paged appointment list of the profile. Declines arrive from the rows as DeclineAppointmentEvent
 * and are sent after the user confirms; the row is then marked cancelled and the booking is taken
 * out of the phone calendar.
 */
class MyAppointmentListFragment : BasePaginationListFragment(), MyAppointmentListContract.View {

    private val root: LinearLayout by view(R.id.my_purchase_list_root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.my_purchase_refresh_layout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.my_purchase_list_recycler)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyAppointmentListContract.Presenter
    private lateinit var recyclerAdapter: MyAppointmentListAdapter
    private lateinit var calendarHelper: CalendarHelper

    private var isLast: Boolean = false
    private var isLoading: Boolean = false
    /**
     * Row of the appointment being declined, marked cancelled once the server agrees.
     */
    private var decliningPosition: Int = -1

    /**
     * This reads menuController, so it is only valid after onAttach has run.
     */
    override val layoutResId: Int get() = menuController.mainTemplate.myAppointmentsListFragmentLayoutId

    override fun getPresenter(): MyAppointmentListContract.Presenter = presenter

    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    override fun loadMoreItems() {
        getAppointmentsPaginationInfo(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)

        calendarHelper = CalendarHelper(this)
        initRefreshLayout()
        initRecycler()

        presenter = MyAppointmentListPresenter(this, menuController)
        presenter.requestMyAppointmentsPaginationInfo(false)
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            getAppointmentsPaginationInfo(false)
        }
    }

    private fun initRecycler() {
        val divider = ContextCompat.getDrawable(recycler.context, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(divider))
        val layoutManager = LinearLayoutManager(activity)
        recycler.layoutManager = layoutManager
        recyclerAdapter = MyAppointmentListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
    }

    private fun getAppointmentsPaginationInfo(isPagination: Boolean) {
        presenter.requestMyAppointmentsPaginationInfo(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    override fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean) {
        Timber.d("onAppointmentPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        val appointments = response.data
        // An empty page leaves the list as it is; an empty first load hides the card.
        if (appointments.isNullOrEmpty()) {
            card.visibleIf(recyclerAdapter.itemCount != 0)
            return
        }
        card.visible()
        recyclerAdapter.updateAppointments(appointments, isPagination)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String) {
        Timber.d("showErrorToast")
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        showSnackbar(root, errorId, errorMsg, onClickListener = {
            EventBus.getDefault().post(TryAgainEvent())
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineAppointmentReceived(event: DeclineAppointmentEvent) {
        Timber.d("onDeclineAppointmentReceived, position ${event.position}")
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL) { it.dismiss() }
                .setPositiveButton(R.string.DECLINE) {
                    it.dismiss()
                    decliningPosition = event.position
                    presenter.requestDeclineBooking(event.appointment)
                }.show()
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        val position = decliningPosition
        decliningPosition = -1
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            recyclerAdapter.declineAppointment(position)
        }
    }

    companion object {
        fun newInstance(): MyAppointmentListFragment = MyAppointmentListFragment()
    }
}
