/*
 * Base for dialog fragments that share the DialogAnimation theme through getTheme.
 */
package com.ralvevex.app13828.view

import com.ralvevex.app13828.R
import com.ralvevex.app13828.base.dialogfragment.BaseDialogFragment

abstract class AnimatedDialogFragment : BaseDialogFragment() {

    override fun getTheme() = R.style.DialogAnimation

}
