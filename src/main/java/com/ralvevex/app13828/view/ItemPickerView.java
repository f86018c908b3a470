/*
 * A product option picker made of a title and a RecyclerView of dimension options, with a bottom
 * sheet dialog for choosing. Callers call initPicker to supply the product, dimension list and
 * callback, and setupPickerMode to create the adapter, before showPicker or updateAvailableValue,
 * because both read the product and the adapter. When the dialog reports a Dimension, its options
 * go into the adapter, are mapped to DimensionsModel entries by the helper and marked as the
 * previous selection. The caller's callback then gets the Dimension matching the adapter's
 * selected options. isAllOptionsSelected checks that each dimension title has a selected option of
 * the same name.
 */
package com.ralvevex.app13828.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.fragment.shop.productdetails.bottompicker.BottomPickerDialog;
import com.ralvevex.app13828.model.shop.DimensionsModel;
import com.ralvevex.app13828.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app13828.model.shop.productdetails.option.Option;
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app13828.recycler.adapter.shop.dimensionpicker.DimensionsAdapter;
import com.ralvevex.app13828.util.Utils;
import com.ralvevex.app13828.util.optionpicker.ProductDimensionsHelperKt;

import java.util.ArrayList;
import java.util.List;

public class ItemPickerView extends FrameLayout {

    private RecyclerView mProductDimensionsRecycler;
    private DimensionsAdapter mDimensionsAdapter;
    private TextView mTitleTv;

    private List<DimensionsModel> mDimensionsModels;
    private ProductModel mProductModel;
    /**
     * One list kept for the view's life, cleared and refilled on each update rather than replaced.
     */
    private ArrayList<DimensionsModel> mAvailableDimensionValues;
    private OnDimensionItemSelected mOnDimensionItemSelected;

    public ItemPickerView(@NonNull Context context) {
        super(context);
        init();
    }

    public ItemPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View content = inflate(getContext(), R.layout.picker_layout, this);
        mProductDimensionsRecycler = content.findViewById(R.id.product_dimensions_recycler);
        mTitleTv = content.findViewById(R.id.choose_characteristic_tv);
        // Created here so updateAvailableValue can clear it even on the first update.
        mAvailableDimensionValues = new ArrayList<>();
    }

    public void setTitle(@NonNull String title) {
        // A title that Utils.isEmptyOrNullString rejects leaves the current text in place.
        if (!Utils.isEmptyOrNullString(title)) {
            mTitleTv.setText(title);
        }
    }

    public void setTitle(@StringRes int stringRes) {
        setTitle(getContext().getString(stringRes));
    }

    public void initPicker(@NonNull ProductModel model,
                           @NonNull List<DimensionsModel> dimensionsModels,
                           @NonNull OnDimensionItemSelected selectedEvent) {
        mProductModel = model;
        mDimensionsModels = dimensionsModels;
        mOnDimensionItemSelected = selectedEvent;
    }

    public void setupPickerMode(@NonNull AbstractShopTemplate shopTemplate) {
        // The layout manager and adapter both come from the shop template, so the picker's
        // arrangement and items follow the template; setHasFixedSize tells RecyclerView that
        // adapter changes do not change its own size.
        RecyclerView.LayoutManager layoutManager = shopTemplate.getDimensionsLayoutManager(getContext());
        mDimensionsAdapter = new DimensionsAdapter(shopTemplate);
        mProductDimensionsRecycler.setHasFixedSize(true);
        mProductDimensionsRecycler.setLayoutManager(layoutManager);
        mProductDimensionsRecycler.setAdapter(mDimensionsAdapter);
    }

    public void setTitleVisibility(boolean visible) {
        mTitleTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showPicker(FragmentManager fragmentManager) {
        // The dialog gets its own callback, which feeds the chosen Dimension's options back
        // through updateAvailableValue; the caller's callback is reached only from there.
        BottomPickerDialog dialog = BottomPickerDialog.newInstance(mProductModel, new OnDimensionItemSelected() {
            @Override
            public void updatePrice(@NonNull Dimension dimension) {
                updateAvailableValue(dimension.getOptions());
            }
        });
        // The tag from the dialog's companion is the fragment tag for this dialog.
        dialog.show(fragmentManager, BottomPickerDialog.Companion.getTAG());
    }

    public void updateAvailableValue(@NonNull List<Option> options) {
        // Order matters: the old values are cleared, the new options fill the adapter, their
        // mapped models are marked as selected, and only then is the selection reported.
        mAvailableDimensionValues.clear();
        mDimensionsAdapter.addAll(options);
        List<DimensionsModel> models =
                ProductDimensionsHelperKt.getDimensionsModels(mProductModel, options);
        mAvailableDimensionValues.addAll(models);
        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, true);
        if (mOnDimensionItemSelected != null) {
            // The callback gets a Dimension looked up from the adapter's current selection, not
            // the Dimension object the dialog passed in.
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
        }
    }

    public boolean isAllOptionsSelected() {
        // Example: titles Size and Color with only an option named Size selected fails on Color
        // and returns false; an empty dimension list returns true.
        for (String title : getAllExistedOptions()) {
            if (!isOptionSelected(title)) {
                return false;
            }
        }
        return true;
    }

    private boolean isOptionSelected(@NonNull String optionName) {
        for (Option option : mDimensionsAdapter.getSelectedOptions()) {
            // Matching is exact, case-sensitive equality between option name and dimension title.
            if (option.getName().equals(optionName)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getAllExistedOptions() {
        List<String> options = new ArrayList<>();
        for (DimensionsModel model : mDimensionsModels) {
            options.add(model.getTitle());
        }
        return options;
    }

    public Dimension getSelectedDimension() {
        // The product and the adapter's selected options go to the helper, which picks the
        // Dimension that matches them.
        return ProductDimensionsHelperKt.getDimensionByOption(mProductModel, mDimensionsAdapter.getSelectedOptions());
    }

    public interface OnDimensionItemSelected {
        void updatePrice(Dimension dimension);
    }
}
