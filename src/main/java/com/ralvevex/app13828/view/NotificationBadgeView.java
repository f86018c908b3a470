/*
 * A frame that holds a single counter text view, inflated from a badge layout. Callers set the
 * number, the text color and the tint of the text view's background.
 */
package com.ralvevex.app13828.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.util.extension.android.DrawableKt;

public class NotificationBadgeView extends FrameLayout {

    private TextView mNotificationBadge;
    
    public NotificationBadgeView(Context context) {
        super(context);
        
        init();
    }

    public NotificationBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init();
    }

    public NotificationBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        init();
    }
    
    private void init() {
        View view = inflate(getContext(), R.layout.content_badge_text, this);
        mNotificationBadge = view.findViewById(R.id.notification_counter_tv);
    }
    
    /**
     * The count is written as plain decimal text with no cap or abbreviation, so 120 shows "120"
     * and -3 shows "-3".
     */
    public void setNotificationCount(int count) {
        mNotificationBadge.setText(String.valueOf(count));
    }
    
    /**
     * Tints the counter's background drawable, which gives the badge its colored shape; the text
     * color is set separately.
     */
    public void setBadgeColor(int color) {
        DrawableKt.colorizeDrawable(mNotificationBadge.getBackground(), color);
    }
    
    public void setTextColor(int color) {
        mNotificationBadge.setTextColor(color);
    }
}
