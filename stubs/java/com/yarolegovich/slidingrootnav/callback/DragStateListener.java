// Stand-in for SlidingRootNav's DragStateListener: a small replacement written from this app's
// calls.
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {

    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
