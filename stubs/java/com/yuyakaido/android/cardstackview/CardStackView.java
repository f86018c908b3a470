// Stand-in for CardStackView 1.x's CardStackView: a small replacement written from this app's
// calls.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

/**
 * Shows the adapter's card at topIndex over the next one. Dragging the top card moves it; released
 * past SWIPE_THRESHOLD of the view's size it is swiped away and topIndex moves on, otherwise it
 * goes back. A tap reports a click on the top card.
 */
public class CardStackView extends FrameLayout {

    private static final float SWIPE_THRESHOLD = 0.3f;
    private static final float MAX_ROTATION = 15f;

    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        /**
         * Never called here, since this stub offers no reverse; the library calls it after reverse
         * brings back the last swiped card.
         */
        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private final int touchSlop;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCards();
        }

        @Override
        public void onInvalidated() {
            showCards();
        }
    };
    private ArrayAdapter<?> adapter;
    private CardEventListener cardEventListener;
    private int topIndex;
    private boolean swipeEnabled = true;
    private View topCard;
    private float downX;
    private float downY;
    private boolean dragging;

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ArrayAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Starts again from the adapter's first card.
     */
    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        topIndex = 0;
        showCards();
    }

    public void setCardEventListener(CardEventListener cardEventListener) {
        this.cardEventListener = cardEventListener;
    }

    public int getTopIndex() {
        return topIndex;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfMoved(event);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(event);
                if (dragging) {
                    drag(event.getX() - downX, event.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    release(event.getX() - downX, event.getY() - downY);
                } else if (cardEventListener != null) {
                    cardEventListener.onCardClicked(topIndex);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToOrigin();
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    private void startDragIfMoved(MotionEvent event) {
        if (!dragging && swipeEnabled && topCard != null
                && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void drag(float dx, float dy) {
        topCard.setTranslationX(dx);
        topCard.setTranslationY(dy);
        topCard.setRotation(MAX_ROTATION * percent(dx, getWidth()));
        if (cardEventListener != null) {
            cardEventListener.onCardDragging(percent(dx, getWidth()), percent(dy, getHeight()));
        }
    }

    private void release(float dx, float dy) {
        float percentX = percent(dx, getWidth());
        float percentY = percent(dy, getHeight());
        if (Math.max(Math.abs(percentX), Math.abs(percentY)) < SWIPE_THRESHOLD) {
            moveToOrigin();
            return;
        }
        SwipeDirection direction;
        if (Math.abs(percentX) >= Math.abs(percentY)) {
            direction = percentX < 0 ? SwipeDirection.Left : SwipeDirection.Right;
        } else {
            direction = percentY < 0 ? SwipeDirection.Top : SwipeDirection.Bottom;
        }
        // The card leaves at once with no fly-out; the library animates it off the screen before
        // reporting the swipe.
        topIndex++;
        showCards();
        if (cardEventListener != null) {
            cardEventListener.onCardSwiped(direction);
        }
    }

    private void moveToOrigin() {
        // The card jumps back here; the library animates it to its origin.
        topCard.setTranslationX(0);
        topCard.setTranslationY(0);
        topCard.setRotation(0);
        if (cardEventListener != null) {
            cardEventListener.onCardMovedToOrigin();
        }
    }

    private static float percent(float distance, int size) {
        return size == 0 ? 0 : Math.max(-1f, Math.min(1f, distance / size));
    }

    private void showCards() {
        removeAllViews();
        topCard = null;
        int count = adapter == null ? 0 : adapter.getCount();
        // Only the top card and the one under it are added; the library stacks a configurable
        // number of cards behind the top one.
        if (topIndex + 1 < count) {
            addView(adapter.getView(topIndex + 1, null, this));
        }
        if (topIndex < count) {
            topCard = adapter.getView(topIndex, null, this);
            addView(topCard);
        }
    }
}
