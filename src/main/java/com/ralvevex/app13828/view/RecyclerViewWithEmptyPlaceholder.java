/*
 * The empty-state check is run by an observer attached to the current adapter, so every data
 * notification from that adapter re-evaluates it. setAdapter moves the observer from the old
 * adapter to the new one. Both setAdapter and setEmptyView run the check right away, so the two
 * can be called in either order.
 */
package com.ralvevex.app13828.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Shows the empty view instead of the list while the adapter has no items
public class RecyclerViewWithEmptyPlaceholder extends RecyclerView {

    /**
     * Owned by the caller and only toggled here; it stays null until setEmptyView is called.
     */
    private View mEmptyView;

    /**
     * Remembers which adapter carries the observer so it can be unregistered; otherwise a replaced
     * adapter would keep switching this view's visibility.
     */
    private Adapter<?> mObservedAdapter;

    /**
     * Every range callback forwards to onChanged, because only the total item count matters for
     * the decision.
     */
    private AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public void onChanged() {
            Adapter<?> adapter = getAdapter();
            // Nothing changes until both an adapter and an empty view are present; until then both
            // views keep their current visibility.
            if ((adapter != null) && (mEmptyView != null)) {
                // For example, notifyItemRemoved taking an adapter from 1 item to 0 reaches this
                // branch, so the empty view is shown and the list is hidden.
                if (adapter.getItemCount() == 0 ) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    RecyclerViewWithEmptyPlaceholder.this.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    RecyclerViewWithEmptyPlaceholder.this.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public RecyclerViewWithEmptyPlaceholder(Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyPlaceholder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmptyPlaceholder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering before the swap stops the old adapter from driving the visibility of
        // either view.
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterAdapterDataObserver(mEmptyObserver);
            mObservedAdapter = null;
        }
        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
            mObservedAdapter = adapter;
        }

        // Applies the new adapter's current count at once instead of waiting for its first data
        // notification; with a null adapter the check does nothing.
        mEmptyObserver.onChanged();
    }

    /**
     * Calling this after setAdapter still applies the adapter's current count, because the check
     * runs here too.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        mEmptyObserver.onChanged();
    }
}
