// Stand-in for rtl-viewpager's RtlViewPager: a small replacement written from this app's calls.
// It pages like a plain ViewPager; the page order is not mirrored in right-to-left layouts.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
