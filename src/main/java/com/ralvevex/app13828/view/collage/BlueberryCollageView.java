/*
 * Lays out two or more server attachments as a collage of equally weighted tiles built from nested
 * LinearLayouts. Every call to setAttachments rebuilds the children from scratch. Each tile comes
 * from createTile, which picks either a plain image or, for video and YouTube attachments, a
 * thumbnail with a centered play icon. Each image's click opens the full-screen gallery at that
 * tile's index through the menu controller. setMenuController must be called before
 * setAttachments, because building a tile dereferences the controller at once.
 */
package com.ralvevex.app13828.view.collage;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.activity.menu.MenuController;
import com.ralvevex.app13828.model.adapter.ToGeekFileConverter;
import com.ralvevex.app13828.model.file.ServerAttachmentType;
import com.ralvevex.app13828.model.serverattachment.ServerAttachment;
import com.ralvevex.app13828.util.MeasureUtilsKt;

import java.util.List;

public class BlueberryCollageView extends LinearLayout implements BaseCollageView  {

    private MenuController mMenuController;
    /**
     * Match-parent in both directions with weight 1, so the children of a row or column split its
     * space equally. The same instance is used for every tile and inner row.
     */
    private LinearLayout.LayoutParams mLayoutParams;

    private List<ServerAttachment> mAttachments;

    public BlueberryCollageView(Context context) {
        super(context);
        mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    @Override
    public void setMenuController(MenuController MenuController) {
        mMenuController = MenuController;
    }

    @Override
    public void setAttachments(List<ServerAttachment> attachments) {
        // Null or fewer than two attachments throws, because the smallest layout below needs two
        // tiles.
        if (attachments == null || attachments.size() <= 1) {
            throw new IllegalArgumentException("images must be not null and more than 1");
        }
        mAttachments = attachments;
        // Removing the old children first keeps repeated calls from stacking collages on top of
        // each other.
        this.removeAllViews();

        switch (mAttachments.size()) {
            // Two attachments sit side by side, each taking half the width.
            case 2:
                setOrientation(HORIZONTAL);
                addView(createTile(0));
                addView(createTile(1));
                break;
            // Three attachments put one full-width tile on top and a row of two below. Both parts
            // have weight 1, so each takes half the height.
            case 3:
                setOrientation(VERTICAL);
                addView(createTile(0));

                LinearLayout horizontalLayout2 = createHorizontalLinearLayout();
                horizontalLayout2.addView(createTile(1));
                horizontalLayout2.addView(createTile(2));
                addView(horizontalLayout2);

                break;
            // Four or more show one tile on top and three below. Attachments past index 3 get no
            // tile, but the gallery opened from any tile still receives the whole list.
            default:
                setOrientation(VERTICAL);
                addView(createTile(0));

                LinearLayout horizontalLayout = createHorizontalLinearLayout();
                horizontalLayout.addView(createTile(1));
                horizontalLayout.addView(createTile(2));
                horizontalLayout.addView(createTile(3));
                addView(horizontalLayout);
        }
    }

    @NonNull
    private View createTile(final int position) {
        // The position indexes mAttachments as set by setAttachments. It is also the index passed
        // to the gallery.
        ServerAttachment attachment = mAttachments.get(position);
        View view;
        // Video and YouTube tiles load the thumbnail URL; every other type loads the file name as
        // the image source.
        if (attachment.getType() == ServerAttachmentType.VIDEO || attachment.getType() == ServerAttachmentType.YOUTUBE) {
            view = createVideo(position, attachment.getThumbnail());
        } else {
            view = createImage(position, attachment.getFileName());
        }
        return view;
    }

    @NonNull
    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout horizontalLayout = new LinearLayout(getContext());
        horizontalLayout.setOrientation(HORIZONTAL);
        horizontalLayout.setLayoutParams(mLayoutParams);
        return horizontalLayout;
    }

    @NonNull
    private ImageView createImage(final int position, String url) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(mLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Starts an asynchronous load into the view, showing the placeholder drawable until it
        // finishes.
        mMenuController.getImageDownloader().downloadArtyGeekImage(imageView, url, R.drawable.image_placeholder, null, null);

        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The whole attachment list is converted at click time, so the gallery can page
                // through all items starting at this tile.
                mMenuController.getNavigationController().goFullScreenGallery(imageView, new ToGeekFileConverter().convert(mAttachments), position);
            }
        });

        return imageView;
    }

    @NonNull
    private FrameLayout createVideo(final int position, String url) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(mLayoutParams);

        // Reusing createImage gives the thumbnail the same download and gallery click behaviour as
        // an image tile.
        ImageView imageView = createImage(position, url);
        frameLayout.addView(imageView);

        ImageView playVideoImage = new ImageView(getContext());

        Resources resources = getResources();
        // A 48dp play icon, converted to pixels for the current density, is centered over the
        // thumbnail.
        int imageSize = MeasureUtilsKt.dp2px(resources, 48.0F);
        playVideoImage.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.CENTER));
        playVideoImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_video));

        frameLayout.addView(playVideoImage);
        return frameLayout;
    }
}
