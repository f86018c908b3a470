/*
 * Ties a dialog's presenter cleanup to its view lifecycle: once the dialog's view is destroyed,
 * the presenter returned by the subclass is told to release its work.
 */
package com.ralvevex.app13828.base.dialogfragment

import androidx.fragment.app.DialogFragment

import com.ralvevex.app13828.base.fragment.BasePresenter

abstract class BaseDialogFragment : DialogFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }

    /**
     * Called during onDestroyView, so it must still return a usable presenter at that point.
     */
    protected abstract fun getPresenter(): BasePresenter

}
