// Stand-in for SlidingRootNav's SlidingRootNavLayout: a small replacement written from this app's
// calls.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu lies under the content. Opening slides the content DRAG_DISTANCE_DP away from the
 * menu's side and shrinks it to END_SCALE. A horizontal drag on the content opens or closes it
 * unless the menu is locked; openMenu and closeMenu move at once. Every move, dragged or not,
 * reports onDragStart and then onDragEnd with the state it ended in.
 */
public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private static final int DRAG_DISTANCE_DP = 180;
    private static final float END_SCALE = 0.65f;

    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private final SlideGravity gravity;
    private final boolean contentClickableWhenMenuOpened;
    private final float dragDistance;
    private final int touchSlop;
    private View menu;
    private View content;
    private boolean menuOpened;
    private boolean menuLocked;
    private float progress;
    private float downX;
    private float downY;
    private float downProgress;
    private boolean dragging;

    SlidingRootNavLayout(Context context, SlideGravity gravity, boolean contentClickableWhenMenuOpened) {
        super(context);
        this.gravity = gravity;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        dragDistance = DRAG_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setViews(View menu, View content) {
        this.menu = menu;
        this.content = content;
        addView(menu);
        addView(content);
        applyProgress(0);
    }

    public void addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
    }

    @Override
    public boolean isMenuClosed() {
        return !menuOpened;
    }

    @Override
    public boolean isMenuOpened() {
        return menuOpened;
    }

    @Override
    public boolean isMenuLocked() {
        return menuLocked;
    }

    @Override
    public void setMenuLocked(boolean locked) {
        menuLocked = locked;
    }

    @Override
    public void openMenu() {
        moveTo(true);
    }

    @Override
    public void closeMenu() {
        moveTo(false);
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downProgress = progress;
                dragging = false;
                // With the menu open, touches on the content do not reach it unless allowed.
                return menuOpened && !contentClickableWhenMenuOpened && isOnContent(event);
            case MotionEvent.ACTION_MOVE:
                return startDragIfMoved(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfMoved(event)) {
                    float dx = (event.getX() - downX) * (gravity == SlideGravity.LEFT ? 1 : -1);
                    applyProgress(Math.max(0f, Math.min(1f, downProgress + dx / dragDistance)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Release settles by position alone, past or short of halfway; the library,
                    // built on ViewDragHelper, also takes the fling speed into account.
                    settle(progress > 0.5f);
                } else if (menuOpened && isOnContent(event)) {
                    closeMenu();
                }
                return true;
            default:
                return false;
        }
    }

    private boolean startDragIfMoved(MotionEvent event) {
        if (!dragging && !menuLocked) {
            float dx = event.getX() - downX;
            boolean towardsOpen = (dx > 0) == (gravity == SlideGravity.LEFT);
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
                    && (menuOpened || towardsOpen)) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
                    listener.onDragStart();
                }
            }
        }
        return dragging;
    }

    /**
     * Does nothing when the menu already is in that state.
     */
    private void moveTo(boolean open) {
        if (open == menuOpened && progress == (open ? 1f : 0f)) {
            return;
        }
        for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
            listener.onDragStart();
        }
        settle(open);
    }

    private void settle(boolean open) {
        menuOpened = open;
        // Jumps straight to 0 or 1, so a released drag snaps rather than slides; the library
        // animates the content to its end position before reporting onDragEnd.
        applyProgress(open ? 1f : 0f);
        for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
            listener.onDragEnd(open);
        }
    }

    private void applyProgress(float progress) {
        this.progress = progress;
        menu.setVisibility(progress > 0 ? VISIBLE : INVISIBLE);
        float scale = 1 - progress * (1 - END_SCALE);
        content.setPivotX(gravity == SlideGravity.LEFT ? 0 : content.getWidth());
        content.setPivotY(content.getHeight() / 2f);
        content.setScaleX(scale);
        content.setScaleY(scale);
        content.setTranslationX(progress * dragDistance * (gravity == SlideGravity.LEFT ? 1 : -1));
    }

    private boolean isOnContent(MotionEvent event) {
        float left = content.getLeft() + content.getTranslationX() + content.getPivotX() * (1 - content.getScaleX());
        float right = left + content.getWidth() * content.getScaleX();
        return event.getX() >= left && event.getX() <= right;
    }
}
