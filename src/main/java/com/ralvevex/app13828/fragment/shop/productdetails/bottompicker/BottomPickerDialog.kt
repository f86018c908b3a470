/*
 * Shows a product's options in a bottom sheet and reports the chosen dimension to a callback.
 * newInstance puts the product model in the arguments bundle and the callback in a field. onCreate
 * takes the host activity as the MenuController. onViewCreated reads the model back, sets up the
 * confirm button through the shop template, and gives the model and RecyclerView to an
 * OptionsController. Confirming passes that controller's selected dimension to the callback and
 * closes the sheet, or shows an error toast while any option is unselected.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.bottompicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.shop.productdetails.base.OptionsController
import com.ralvevex.app13828.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.ItemPickerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomPickerDialog : BottomSheetDialogFragment() {

    private lateinit var menuController: MenuController

    private var productModel: BaseProductModel? = null

    private lateinit var optionsController: OptionsController

    /**
     * Set only through newInstance and not stored in the arguments, so onConfirmClicked checks
     * that it was set before calling it.
     */
    private lateinit var onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected

    companion object {

        val TAG = BottomPickerDialog::class.java.name

        private const val DIMENSIONS_LIST_PREF = "DIMENSIONS_LIST_PREF"

        @JvmStatic
        fun newInstance(productModel: BaseProductModel,
                onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected): BottomPickerDialog {
            return BottomPickerDialog().apply {
                setOnDimensionItemSelected(onDimensionItemSelected)

                arguments = Bundle().apply {
                    putParcelable(DIMENSIONS_LIST_PREF, productModel)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the host to be a MenuActivity; any other activity throws
        // ClassCastException here.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_picker_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model comes back from the arguments as a Parcelable, not from the instance passed to
        // newInstance.
        productModel = arguments?.getParcelable(DIMENSIONS_LIST_PREF)

        menuController.shopTemplate.initConfirmPickButton(requireView().findViewById(R.id.confirmPickBtn),
            menuController, resources)

        val recyclerView = view.findViewById<RecyclerView>(R.id.pickerValuesRecycler)
        // The OptionsController is created only when a model was found in the arguments.
        productModel?.let {
            optionsController = OptionsController(it, recyclerView, menuController)
        }

        initClickListeners()
    }

    private fun initClickListeners(){
        val confirmPickBtn = requireView().findViewById<Button>(R.id.confirmPickBtn)
        val closeDialogIv = requireView().findViewById<ImageView>(R.id.closeDialogIv)

        confirmPickBtn.setOnClickListener {
            onConfirmClicked()
        }

        closeDialogIv.setOnClickListener{
            dismiss()
        }
    }

    private fun onConfirmClicked() {
        // The sheet closes only once every option has a selection; otherwise it stays open.
        if (!optionsController.hasUnselectedOption) {
            if (::onDimensionItemSelected.isInitialized) {
                onDimensionItemSelected.updatePrice(optionsController.selectedDimension)
            }
            dismiss()
        } else {
            // No toast is shown when the fragment has no context.
            context?.let {
                showErrorToast(it, R.string.CHOSE_ALL_OPTIONS)
            }
        }
    }

    private fun setOnDimensionItemSelected(onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected){
        this.onDimensionItemSelected = onDimensionItemSelected
    }
}
