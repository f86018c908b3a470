/*
 * Builds the booking confirmation screen in the violet style on top of BaseBookingConfirmFragment,
 * and adds a discount section with a subtotal, a list of discounted services and a new total.
 * onViewCreated sets up the toolbar, status bar and discount list adapter. The later hooks rely on
 * that adapter. fillViews shows the total only when currencies are configured. updateServices
 * replaces the base behaviour completely: it reveals the discount container with an animation,
 * moves the current total into the subtotal and fills the discount list.
 */
package com.ralvevex.app13828.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13828.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13828.recycler.adapter.booking.confirmdiscount.VioletBookingConfirmDiscountAdapter
import com.ralvevex.app13828.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app13828.util.stylefactory.violetDreamsButton

import timber.log.Timber

class VioletBookingConfirmFragment: BaseBookingConfirmFragment() {

    companion object {
        val TAG: String = VioletBookingConfirmFragment::class.java.simpleName

        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
            val fragment = VioletBookingConfirmFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
                putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            }
            return fragment
        }
    }

    /**
     * Assigned only in initDiscountRecycler, which runs from onViewCreated. If updateServices runs
     * before that, reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var discountsAdapter: VioletBookingConfirmDiscountAdapter

    private val statusBar by view<View>(R.id.status_bar)
    private val discountContainer by view<LinearLayout>(R.id.container_discount)
    private val subtotalView by view<TextView>(R.id.subtotal_price)
    private val recyclerDiscount by view<RecyclerView>(R.id.recycler_discounts)
    private val totalView by view<TextView>(R.id.total_price)

    override val layoutRes: Int
        get() = R.layout.fragment_booking_confirm_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        initDiscountRecycler()
    }

    private fun initDiscountRecycler() {
        with(recyclerDiscount) {
            // Tells the RecyclerView that adapter changes do not change its own size, so it can
            // skip relayout of itself.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            discountsAdapter = VioletBookingConfirmDiscountAdapter(menuController)
            adapter = discountsAdapter
        }
    }

    /**
     * Makes the container visible when the animation starts and scales it to full size. If the
     * layout starts it scaled below 1, it grows into view. If it is already at scale 1, it simply
     * appears.
     */
    private fun showDiscountContainer() {
        discountContainer.apply {
            animate()
                    .withStartAction { visible() }
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .start()
        }
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)

        // Uses the single brandColor rather than the gradient that the substance variant uses.
        confirmBtn.background = violetDreamsButton(resources, menuController.brandColor)
    }

    override fun initPaymentRecycler() {
        super.initPaymentRecycler()
        // context!! throws if the fragment is not attached when the base class calls this hook.
        val dividerDrawable = ContextCompat.getDrawable(
                context!!, R.drawable.recycler_payment_methods_divider_violet)
        with(paymentsRv) {
            addItemDecoration(LineDividerItemDecorator(dividerDrawable))
        }
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        with(totalPriceTv) {
            // Shows the total only when availableCurrencies is neither null nor empty. Otherwise
            // the view is hidden and its text is left unchanged.
            visibleIf(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection())
            // isVisible() here is the fragment's visibility
            if (isVisible()) text = presenter.substanceTotalPrice
        }
    }

    /**
     * The selected button gets violet_green for the first two colors and white last. The other
     * button gets white first and the border color twice. selectCreditCardButton swaps these two
     * sets of colors between the buttons.
     */
    override fun selectCashButton() {
        val selectedTextColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val selectedBorderColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)

        with(creditCardBtn) {
            colorizeButtonComponentsBg(Color.WHITE, selectedBorderColor, selectedBorderColor)
        }

        with(cashBtn) {
            colorizeButtonComponentsBg(selectedTextColor, selectedTextColor, Color.WHITE)
        }
    }

    override fun selectCreditCardButton() {
        val selectedTextColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val selectedBorderColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)

        with(creditCardBtn) {
            colorizeButtonComponentsBg(selectedTextColor, selectedTextColor, Color.WHITE)
        }

        with(cashBtn) {
            colorizeButtonComponentsBg(Color.WHITE, selectedBorderColor, selectedBorderColor)
        }
    }

    /**
     * Does not call super, so nothing the base class does in updateServices runs here. The
     * subtotal copies totalPriceTv before totalView gets the presenter's current value. For
     * example, if totalPriceTv still shows the amount from fillViews, that amount becomes the
     * subtotal beside the new total.
     */
    override fun updateServices(calendarItem: CalendarItem) {
        showDiscountContainer()
        subtotalView.text = totalPriceTv.text
        totalView.text = presenter.substanceTotalPrice
        // Only services flagged isDiscounted are listed. If none are flagged, the adapter gets an
        // empty list, while the container is still shown.
        discountsAdapter.setData(calendarItem.services.filter { it.isDiscounted })
    }

    /**
     * Uses the same panel class as the substance variant, with the same two amounts.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

}
