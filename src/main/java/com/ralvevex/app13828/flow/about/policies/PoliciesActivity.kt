/*
 * Opens a screen that shows one PDF under a title. start packs the file name and title into the
 * launching intent, and onCreate reads them back and hosts a PdfViewFragment built from them in
 * R.id.container.
 */
package com.ralvevex.app13828.flow.about.policies

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseActivity
import com.ralvevex.app13828.fragment.PdfViewFragment

class PoliciesActivity : BaseActivity() {
    
    companion object {

        private val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private val TITLE_EXTRA = "TITLE_EXTRA"
        
        fun start(context: Context, pdfFileName: String, title: String) {
            val intent = Intent(context, PoliciesActivity::class.java)
            intent.putExtra(PDF_FILE_NAME_EXTRA, pdfFileName)
            intent.putExtra(TITLE_EXTRA, title)
            context.startActivity(intent)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policies_screen)
        
        // A missing extra becomes an empty string, so the fragment factory always receives
        // non-null values.
        val pdfFileName = intent.getStringExtra(PDF_FILE_NAME_EXTRA) ?: ""
        val title = intent.getStringExtra(TITLE_EXTRA) ?: ""
        // savedInstanceState is not checked, so after recreation a new fragment replaces the
        // restored one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PdfViewFragment.newInstance(pdfFileName, title), PdfViewFragment.TAG)
            .commitAllowingStateLoss()
    }
    
}
