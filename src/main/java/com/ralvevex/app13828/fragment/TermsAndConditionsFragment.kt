/*
 * Shows the terms and conditions or the privacy policy as text in an untitled alert dialog with
 * one cancel button. newInstance stores which text to show, onCreateDialog builds the dialog and
 * onStart restyles its button.
 */
package com.ralvevex.app13828.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.ralvevex.app13828.R

import timber.log.Timber

class TermsAndConditionsFragment : DialogFragment() {

    companion object {

        val TAG: String = TermsAndConditionsFragment::class.java.simpleName

        private const val IS_POLICY_EXTRA = "IS_POLICY_EXTRA"

        fun newInstance(isPrivacyPolicy: Boolean): TermsAndConditionsFragment {
            val fragment = TermsAndConditionsFragment()
            val args = Bundle()
            args.putBoolean(IS_POLICY_EXTRA, isPrivacyPolicy)
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.d("onCreateDialog")

        // Requires an attached activity; this throws if the fragment is detached.
        val builder = AlertDialog.Builder(activity!!)
        builder.setNegativeButton(R.string.CANCEL, { dialog, _ -> dialog.dismiss() })
        val inflater: LayoutInflater? = activity?.layoutInflater
        // Inflated with a null root because the dialog has no parent view yet.
        val dialogView = inflater?.inflate(R.layout.fragment_terms_and_conditions, null)
        val textView: TextView? = dialogView?.findViewById(R.id.terms_text)
        // With no arguments the terms text is used, and a missing flag reads as false, which also
        // picks the terms text.
        arguments?.let {
            val isPrivacyPolicy = it.getBoolean(IS_POLICY_EXTRA)
            textView?.setText(if (isPrivacyPolicy) R.string.PRIVACY_POLICY_TEXT else R.string.TERMS_AND_CONDITIONS_TEXT)
        } ?: textView?.setText(R.string.TERMS_AND_CONDITIONS_TEXT)
        builder.setView(dialogView)

        val alertDialog = builder.create()
        // The title feature has to be requested before the dialog installs its content.
        alertDialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return alertDialog
    }

    override fun onStart() {
        // super.onStart shows the dialog, and only after that does getButton return the negative
        // button for the gray recolor below.
        super.onStart()
        Timber.d("onStart")
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"))
    }

}
