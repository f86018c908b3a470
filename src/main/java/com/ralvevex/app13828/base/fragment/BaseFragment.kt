/*
 * Ties the presenter's cleanup to the fragment's view lifecycle, so presenter work ends when the
 * view is destroyed rather than the fragment itself.
 */
package com.ralvevex.app13828.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }

    protected abstract fun getPresenter(): BasePresenter

}
