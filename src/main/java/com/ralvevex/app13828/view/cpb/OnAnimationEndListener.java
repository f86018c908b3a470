/*
 * Package-private single-method callback for signalling that an animation has ended.
 */
package com.ralvevex.app13828.view.cpb;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
