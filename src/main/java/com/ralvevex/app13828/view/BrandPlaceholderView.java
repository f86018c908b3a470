/*
 * A scrolling container that inflates a brand layout into itself and shows progress or brand
 * content. Every constructor calls init, which turns on fill-viewport and binds the progress
 * indicator, info block, placeholder image, text and logo from the inflated layout. The color,
 * logo and text setters only change those bound views, so they work only after construction.
 * showBrand hides the progress indicator and makes the info block and placeholder visible.
 */
package com.ralvevex.app13828.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.component.network.ImageDownloader;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import timber.log.Timber;

public class BrandPlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private LinearLayout mBrandInfo;
    private ImageView mBrandPlaceholder;
    private TextView mBrandHolderText;
    private ImageView mBrandLogo;

    public BrandPlaceholderView(Context context) {
        super(context);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        init();
    }

    private void init() {
        Timber.d("init");
        // Stretches the single child to at least the ScrollView's height, so a short layout still
        // fills the visible area.
        setFillViewport(true);
        // Inflating with this as root attaches the layout as the ScrollView's only direct child
        // and returns the ScrollView itself, so the lookups search that child.
        View container = inflate(getContext(), R.layout.brand_placeholder_layout, this);
        mProgressBar = container.findViewById(R.id.activity_indicator);
        mBrandInfo = container.findViewById(R.id.brand_info);
        mBrandPlaceholder = container.findViewById(R.id.brand_placeholder);
        mBrandHolderText = container.findViewById(R.id.brand_holder_text);
        mBrandLogo = container.findViewById(R.id.drawer_brand_logo);
    }

    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void setLogoFile(File imageFile, ImageDownloader imageDownloader) {
        // The downloader loads the file into the logo view, with the white placeholder drawable
        // passed for it to show.
        imageDownloader.downloadArtyGeekImage(imageFile, R.drawable.image_placeholder_white, mBrandLogo);
    }

    public void setLogoDrawable(@DrawableRes int logoResource) {
        mBrandLogo.setImageResource(logoResource);
    }

    /**
     * Despite its name, position is the string resource id shown in the text view.
     */
    public void setText(@StringRes int position) {
        mBrandHolderText.setText(position);
    }

    public void showBrand() {
        mProgressBar.setVisibility(GONE);
        mBrandInfo.setVisibility(VISIBLE);
        mBrandPlaceholder.setVisibility(VISIBLE);
    }
}
