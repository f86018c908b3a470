/*
 * A bottom sheet that shows a horizontal list of text items and, when one is tapped, passes the
 * adapter's Int to a caller-supplied callback and closes itself. The caller creates it with
 * newInstance, then calls setData, which stores the list in the arguments bundle, and
 * setOnPanelItemClickListener before showing it. onViewCreated builds the recycler and then reads
 * the list back from the arguments.
 */
package com.ralvevex.app13828.fragment.account.editprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.adapter.profileedit.SubstanceProfileEditBirthAdapter
import com.ralvevex.app13828.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13828.util.extension.android.view
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SubstanceProfileEditBirthPanel : BottomSheetDialogFragment() {

    private val recyclerData: RecyclerView by view(R.id.recycler_birth_data)

    private lateinit var recyclerAdapter: SubstanceProfileEditBirthAdapter
    private var menuController: MenuController? = null

    /**
     * lateinit, so a tap before setOnPanelItemClickListener has been called throws.
     */
    private lateinit var onPanelItemClickListener: (Int) -> Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_profile_edit_birth_panel, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()

        // The !! throws if setData was never called; a bundle without the key gives an empty list.
        val listData: List<CharSequence> =
            arguments!!.getCharSequenceArrayList(EXTRA_LIST_DATA)
                ?.toList() ?: emptyList()

        recyclerAdapter.setItems(listData)
    }

    private fun initRecyclerView() = recyclerData.apply {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        // The callback forwards the adapter's Int first and only then dismisses the sheet, so the
        // listener runs while the fragment is still attached.
        recyclerAdapter = SubstanceProfileEditBirthAdapter(onProfileEditBirthClickListener = {
            onPanelItemClickListener.invoke(it)
            dismiss()
        })
        addItemDecoration(HorizontalSpaceItemDecoration(context))
        adapter = recyclerAdapter
    }

    fun setOnPanelItemClickListener(onPanelItemClickListener: (Int) -> Unit) {
        this.onPanelItemClickListener = onPanelItemClickListener
    }

    fun setData(values: List<CharSequence>) {
        arguments = Bundle().apply {
            // The cast requires the list to be an ArrayList at runtime; other List implementations
            // throw ClassCastException here.
            putCharSequenceArrayList(EXTRA_LIST_DATA, values as ArrayList<CharSequence>)
        }
    }

    companion object {
        val TAG: String = SubstanceProfileEditBirthPanel::class.java.simpleName

        fun newInstance() =
            SubstanceProfileEditBirthPanel()

        private const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"
    }
}
