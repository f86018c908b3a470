// Stand-in for SlidingRootNav's SlideGravity: a small replacement written from this app's calls.
package com.yarolegovich.slidingrootnav;

/**
 * The side the menu is on; the content slides towards the other side.
 */
public enum SlideGravity {
    LEFT, RIGHT
}
