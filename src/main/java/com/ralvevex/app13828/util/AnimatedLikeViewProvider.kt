/*
 * Implementers supply the ImageView used for the animated like.
 */
package com.ralvevex.app13828.util

import android.widget.ImageView

interface AnimatedLikeViewProvider {

    val animatedLikeView: ImageView
}
