/*
 * Ties a presenter's life to the activity. On destroy, after the base cleanup has run, it calls
 * the presenter's onDestroy.
 */
package com.ralvevex.app13828.activity.base

import com.ralvevex.app13828.base.fragment.BasePresenter

abstract class BasePresenterActivity : BaseActivity() {

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().onDestroy()
    }

    protected abstract fun getPresenter(): BasePresenter
}
