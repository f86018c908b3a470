// Stand-in for CardStackView 1.x's SwipeDirection: a small replacement written from this app's
// calls.
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    Left, Right, Top, Bottom
}
