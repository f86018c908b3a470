// Stand-in for SlidingRootNav's SlidingRootNav: a small replacement written from this app's calls.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuClosed();

    boolean isMenuOpened();

    boolean isMenuLocked();

    void setMenuLocked(boolean locked);

    void openMenu();

    void closeMenu();

    SlidingRootNavLayout getLayout();
}
