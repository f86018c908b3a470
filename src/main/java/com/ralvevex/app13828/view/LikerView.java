/*
 * A fixed-height horizontal row that shows who left a like: an avatar, a display name and a
 * profile button, all inflated from a layout by init in each constructor. setData fills the row
 * from a LikeModel. setImageDownloader must be called before setData for a named avatar to load;
 * without a downloader the avatar keeps whatever image it already had. Click handling is wired
 * only for likes whose owner is a client.
 */
package com.ralvevex.app13828.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.component.network.ImageDownloader;
import com.ralvevex.app13828.model.feed.LikeModel;
import com.ralvevex.app13828.util.Utils;
import com.ralvevex.app13828.util.extension.model.feed.LikeModelXKt;

import de.hdodenhof.circleimageview.CircleImageView;

public class LikerView extends LinearLayout {

    /**
     * Sizes in dp, turned into pixels by dp2px for the current screen density.
     */
    private static final int SIDE_PADDINGS_DP = 15;
    private static final int HEIGHT_DP = 60;

    private ImageDownloader mImageDownloader;
    
    private CircleImageView mUserLogoView;
    private TextView mUserNameView;
    private TextView mViewProfileButton;

    public LikerView(Context context) {
        super(context);

        init();
    }

    public LikerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public LikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init()  {
        setOrientation(HORIZONTAL);
        int sideFaddingsPx = dp2px(SIDE_PADDINGS_DP);
        setPadding(sideFaddingsPx, 0, sideFaddingsPx, 0);
        int heightPx = dp2px(HEIGHT_DP);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));

        // Inflating with this view as the root attaches the layout's children directly to this
        // view, so the lookups below search those children.
        View view = inflate(getContext(), R.layout.liker_layout, this);
        mUserLogoView = view.findViewById(R.id.user_logo);
        mUserNameView = view.findViewById(R.id.user_name);
        mViewProfileButton = view.findViewById(R.id.view_profile_button);
    }

    public void setImageDownloader(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
    }

    public void setData(final LikeModel model, final OnProfileClickedListener listener) {
        // An empty or null image name shows the local user placeholder; otherwise the downloader
        // loads the image into the avatar, with the generic image placeholder as its drawable id
        // argument.
        if (Utils.isEmptyOrNullString(LikeModelXKt.ownerImageName(model))) {
            mUserLogoView.setImageResource(R.drawable.placeholder_user_image);
        } else {
            if (mImageDownloader != null) {
                mImageDownloader.downloadArtyGeekImage(
                        mUserLogoView,
                        LikeModelXKt.ownerImageName(model),
                        R.drawable.image_placeholder,
                        null,
                        null);
            }
        }

        // An empty or null owner name is shown as "Unknown".
        mUserNameView.setText(Utils.isEmptyOrNullString(LikeModelXKt.ownerName(model)) ? "Unknown" : LikeModelXKt.ownerName(model));

        // The button is hidden for non-clients, and the method returns before any click listener
        // is attached to them.
        mViewProfileButton.setVisibility(LikeModelXKt.isClient(model) ? VISIBLE : GONE);
        if (!LikeModelXKt.isClient(model)) {
            return;
        }

        // A single listener is shared by the avatar, the name and the button, so tapping any of
        // them reports the same model.
        OnClickListener showProfileListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProfileClicked(model);
            }
        };
        mUserLogoView.setOnClickListener(showProfileListener);
        mUserNameView.setOnClickListener(showProfileListener);
        mViewProfileButton.setOnClickListener(showProfileListener);
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23 px, and at density 2.625 gives 39.375 + 0.5
     * = 39.875, truncated to 39 px.
     */
    private int dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Receives the model of the tapped row; it is set only when that like's owner is a client.
     */
    public interface OnProfileClickedListener {
        void onProfileClicked(LikeModel likeModel);
    }
}
