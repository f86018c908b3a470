/*
 * Shows a bottom sheet that lists delivery providers and hands the one the user picks to a
 * caller-supplied callback. The newInstance factory puts the list in the arguments bundle and
 * keeps the callback in a field. onCreate takes the host activity as the menu controller.
 * onViewCreated then builds the list, whose lazily made adapter captures both, so neither may be
 * read before then.
 */
package com.ralvevex.app13828.fragment.shop.finalize.deliveryprovider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13828.recycler.adapter.shop.finalize.delivery.DeliveryProviderRecyclerAdapter
import com.ralvevex.app13828.recycler.decoration.LineDividerItemDecorator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

class DeliveryProviderDialogFragment : BottomSheetDialogFragment() {

    private lateinit var menuController: MenuController
    /**
     * Set only through newInstance; unlike the provider list, it is not stored in the arguments
     * bundle.
     */
    private lateinit var onSelectDeliveryProviderListener: (DeliveryProvider) -> Unit

    /**
     * Built on first access in initRecycler; both lateinit fields must be set by then, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    val recyclerAdapter: DeliveryProviderRecyclerAdapter by lazy {
        DeliveryProviderRecyclerAdapter(menuController, onSelectDeliveryProviderListener)
    }

    companion object {
        /**
         * Bundle key linking setUpFragment's write with initRecycler's read.
         */
        private const val DELIVERY_PROVIDES_PREF = "DELIVERY_PROVIDES_PREF"

        val TAG = DeliveryProviderDialogFragment::class.java.simpleName

        fun newInstance(deliveryProviders: ArrayList<DeliveryProvider>, listener: (DeliveryProvider) -> Unit): DeliveryProviderDialogFragment {
            val fragment = DeliveryProviderDialogFragment()
            fragment.setUpFragment(deliveryProviders, listener)

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MenuActivity, or this cast throws ClassCastException.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_delivery_provider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initRecycler()
        requireView().findViewById<ImageView>(R.id.closeDialogIv).setOnClickListener { dismiss() }
    }

    private fun initRecycler() {
        // Null when no arguments were set, and is passed to addAll unchanged.
        val deliveryProviders = arguments?.getParcelableArrayList<DeliveryProvider>(DELIVERY_PROVIDES_PREF)
        val layoutManger = LinearLayoutManager(context)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManger
        recyclerView.adapter = recyclerAdapter

        val drawable = ContextCompat.getDrawable(recyclerView.context!!,
            R.drawable.recycler_payment_methods_divider_violet)
        recyclerView.addItemDecoration(LineDividerItemDecorator(drawable))
        recyclerAdapter.addAll(deliveryProviders)
    }

    private fun setUpFragment(deliveryProviders: ArrayList<DeliveryProvider>, listener: (DeliveryProvider) -> Unit) {
        onSelectDeliveryProviderListener = listener
        val arguments = Bundle()
        // The providers are Parcelable, so the list is kept in the fragment's arguments.
        arguments.putParcelableArrayList(DELIVERY_PROVIDES_PREF, deliveryProviders)
        setArguments(arguments)
    }
}
