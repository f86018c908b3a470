/*
 * Base for login screens sharing brand and suffix styling fields; suffixColor starts white, the
 * others at zero, and getPresenter returns null unless overridden.
 */
package com.ralvevex.app13828.fragment.account;

import android.graphics.Color;

import com.ralvevex.app13828.base.fragment.BaseFragment;
import com.ralvevex.app13828.base.fragment.BasePresenter;

public abstract class BaseLoginFragment extends BaseFragment {

    protected int brandColor;
    protected int suffixColor;
    protected int suffixPaintFlag;

    public BaseLoginFragment() {
        suffixColor = Color.WHITE;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
