/*
 * Downloads a PDF through the host activity's FileRepository, saves it to a local file and shows
 * it in pdfView, tinting and then hiding a progress bar. onAttach takes the repository and brand
 * color from the activity, onViewCreated starts the download and keeps its Job, and onDestroyView
 * cancels that Job. The file name and title arrive as arguments set by newInstance.
 */
package com.ralvevex.app13828.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.component.network.repository.FileRepository
import com.ralvevex.app13828.util.saveResponseToFile

import kotlinx.android.synthetic.main.fragment_pdf_view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import java.io.File

class PdfViewFragment : Fragment() {
    
    companion object {

        const val BUSINESS_TERMS_OF_USE_PDF = "businessTermsOfUse.pdf"

        val TAG = PdfViewFragment::class.java.simpleName
        private val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private val TITLE_EXTRA = "TITLE_EXTRA"
        
        fun newInstance(pdfFileName: String, title: String): PdfViewFragment {
            val fragment = PdfViewFragment()
            val args = Bundle()
            args.putString(PDF_FILE_NAME_EXTRA, pdfFileName)
            args.putString(TITLE_EXTRA, title)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var fileRepository: FileRepository
    private lateinit var menuController: BaseContract

    private var downloadFileJob: Job? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement BaseContract; any other host makes this cast throw
        // ClassCastException.
        menuController = activity as BaseContract
        fileRepository = menuController.fileRepository
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdf_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar.setColor(menuController.brandColor)
        // Throws if the fragment was created without arguments, so it must come from newInstance.
        val pdfFileName = arguments!!.getString(PDF_FILE_NAME_EXTRA)
        
        // A null file name is sent as an empty string. On success the body is written to a file
        // named by BUSINESS_TERMS_OF_USE_PDF and that path is loaded into pdfView; both callbacks
        // hide the spinner through MainScope, which dispatches to the main thread.
        downloadFileJob = fileRepository.downloadFile(pdfFileName ?: "", Job(), { responseBody ->
            val file = File(saveResponseToFile(context!!, BUSINESS_TERMS_OF_USE_PDF, responseBody)!!)
            pdfView.fromFile(file).load()
            MainScope().launch { progressBar.visibility = View.GONE }
        }, { _, _ ->
            MainScope().launch { progressBar.visibility = View.GONE }
        })
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title comes back when the user returns to this screen.
        activity?.setTitle(arguments?.getString(TITLE_EXTRA))
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        downloadFileJob?.cancel()
    }
    
}
