/*
 * Shows a list of Description items, passed in the fragment's arguments, in a vertical
 * RecyclerView under a cart options menu. Subclasses supply the layout, menu resource and title
 * handling. The base inflates getLayoutId() in onCreateView, then reads the list and calls
 * setTitle in onViewCreated before building the recycler. The host activity is cast to
 * MenuActivity in onCreate, and that menuController is later used by onPrepareOptionsMenu and the
 * adapter.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.shop.productdetails.Description
import com.ralvevex.app13828.recycler.adapter.shop.AboutProductRecyclerAdapter
import com.ralvevex.app13828.util.extension.android.view

import java.util.ArrayList

import timber.log.Timber

abstract class BaseAboutProductFragment : Fragment(), OnDrawerOptionEnabled {
    /**
     * Filled in onViewCreated; stays null when there are no arguments or nothing is stored under
     * the key.
     */
    private var aboutProductModels: ArrayList<Description>? = null
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var menuController: MenuController

    private val aboutProductRv: RecyclerView by view(R.id.about_product_recycler)

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // Throws ClassCastException if the fragment is hosted by any activity other than a
        // MenuActivity.
        menuController = (activity as MenuActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        aboutProductModels = arguments?.getParcelableArrayList(DETAILS_LIST_PREF)
        // Runs after the view exists, because subclasses find their toolbar through requireView().
        setTitle(getString(R.string.DETAILS))

        initRecycler()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val cartManager = menuController.productCartManager
        // Refreshes the cart counter each time the framework prepares the menu.
        cartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    protected abstract fun getMenuId(): Int

    protected abstract fun setTitle(title: String)

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val itemAdapter = AboutProductRecyclerAdapter(menuController)
        // A null or empty list leaves the recycler without a layout manager or adapter, so nothing
        // is shown.
        aboutProductModels?.takeIf { it.isNotEmpty() }?.let {
            val adapterList: List<Description> = it
            aboutProductRv.apply {
                setLayoutManager(layoutManager)
                adapter = itemAdapter
            }
            itemAdapter.updateList(adapterList)
        }
    }

    protected fun getArgumentsBundle(aboutProductModels: List<Description>): Bundle {
        // Copied into an ArrayList because putParcelableArrayList only takes an ArrayList.
        val detailsParcelableList = ArrayList(aboutProductModels)
        return Bundle().apply {
            putParcelableArrayList(DETAILS_LIST_PREF, detailsParcelableList)
        }
    }

    protected abstract fun getLayoutId(): Int

    companion object {
        val TAG = BaseAboutProductFragment::class.java.name

        /**
         * The single key shared by the writer getArgumentsBundle and the reader in onViewCreated.
         */
        private const val DETAILS_LIST_PREF = "DETAILS_LIST_PREF"
    }
}
