/*
 * A scrolling placeholder with three children, inflated in init: a progress spinner, a "no items"
 * text and an empty-search-results block. Each show method makes one of them visible and sets the
 * other two to GONE, so the hidden ones take no space. Callers switch between loading, no-items
 * and no-results states by calling the matching method.
 */
package com.ralvevex.app13828.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app13828.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import timber.log.Timber;

public class PlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;

    private TextView mTextView;

    private LinearLayout mEmptySearchResults;

    public PlaceholderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaceholderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Timber.d("init");
        View rootView = inflate(getContext(), R.layout.placeholder_layout, this);

        mProgressBar = rootView.findViewById(R.id.placeholder_progress_bar);
        mTextView = rootView.findViewById(R.id.no_items_holder);
        mEmptySearchResults = rootView.findViewById(R.id.content_no_results);

        // Stretches the inflated content to at least the scroll view's height, so content shorter
        // than the screen still fills the viewport.
        setFillViewport(true);
    }

    /**
     * Only the spinner is recolored; the text and the empty-results block keep the colors from
     * their layout.
     */
    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void showText() {
        mTextView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mEmptySearchResults.setVisibility(GONE);
    }

    public void showLoading() {
        mTextView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mEmptySearchResults.setVisibility(GONE);
    }

    public void showEmptySearchResults() {
        mTextView.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mEmptySearchResults.setVisibility(VISIBLE);
    }
}
