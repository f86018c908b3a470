@file:JvmName("PrivacyPolicyHelperKt")

package com.ralvevex.app13828.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.NavigationController
import com.ralvevex.app13828.fragment.PdfViewFragment
import com.ralvevex.app13828.fragment.TermsAndConditionsFragment

private const val TERMS_LINK = "Terms and Conditions"
private const val PRIVACY_POLICY_LINK = "Privacy Policy"

/**
 * Fills the label with links to the terms and conditions and the privacy policy (dialogs shown
 * through fragmentManager) and, when a terms-of-use file is given, to that PDF: through the
 * navigation controller if there is one, else as a fragment over the activity content.
 * The type picks the lead text; without a type the label keeps its own text as the lead.
 */
fun TextView.setTermsLabelLinkSpan(fragmentManager: FragmentManager?,
                                   fileName: String? = null,
                                   text: String? = null,
                                   navigationController: NavigationController? = null,
                                   type: TermsLabelType? = null,
                                   isLinkUnderlined: Boolean? = null) {
    val lead = when (type) {
        TermsLabelType.SIGN_IN -> "By signing in you agree to the "
        TermsLabelType.SIGN_UP -> "By signing up you agree to the "
        null -> this.text?.toString()?.let { if (it.isEmpty()) it else "$it " } ?: ""
    }
    val underline = isLinkUnderlined == true
    val label = SpannableStringBuilder(lead)
    label.appendLink(TERMS_LINK, underline) {
        fragmentManager?.let { TermsAndConditionsFragment.newInstance(false).show(it, TermsAndConditionsFragment.TAG) }
    }
    label.append(" & ")
    label.appendLink(PRIVACY_POLICY_LINK, underline) {
        fragmentManager?.let { TermsAndConditionsFragment.newInstance(true).show(it, TermsAndConditionsFragment.TAG) }
    }
    if (!fileName.isNullOrEmpty()) {
        val title = if (text.isNullOrEmpty()) context.getString(R.string.BUSINESS_TERMS_OF_USE) else text
        label.append(", ")
        label.appendLink(title, underline) {
            if (navigationController != null) {
                navigationController.goPdfView(fileName, title)
            } else {
                fragmentManager?.beginTransaction()
                        ?.add(android.R.id.content, PdfViewFragment.newInstance(fileName, title))
                        ?.addToBackStack(PdfViewFragment.TAG)
                        ?.commit()
            }
        }
    }
    this.text = label
    movementMethod = LinkMovementMethod.getInstance()
}

private fun SpannableStringBuilder.appendLink(link: String, isUnderlined: Boolean, onClick: () -> Unit) {
    val start = length
    append(link)
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = isUnderlined
        }
    }, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
