/*
 * Shows a hosted video full screen by passing a URL and a ServerAttachmentType to a
 * VideoHostingView, which sets up its web view. Both values travel in the arguments bundle built
 * by newInstance and are read back in onViewCreated. With no arguments, the layout is inflated but
 * the view is never set up.
 */
package com.ralvevex.app13828.fragment.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.view.VideoHostingView

class FullscreenGalleryVideoHostingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fullscreen_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.also {
            val videoHostingLayout: VideoHostingView = requireView().findViewById(R.id.videoHostingView)
            // The URL is passed through even if getString returns null. The type is cast to a
            // non-null ServerAttachmentType, so newInstance must have stored it under the same
            // key.
            videoHostingLayout.setupWebView(it.getString(VIDEO_HOSTING_URL_EXTRA), it.getSerializable(VIDEO_HOSTING_TYPE_EXTRA) as ServerAttachmentType)
        }
    }

    companion object {
        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"
        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        @JvmStatic
        fun newInstance(youtubeLink: String, hostingType: ServerAttachmentType) : FullscreenGalleryVideoHostingFragment {
            val fragment = FullscreenGalleryVideoHostingFragment()

            val args = Bundle()
            args.putString(VIDEO_HOSTING_URL_EXTRA, youtubeLink)
            args.putSerializable(VIDEO_HOSTING_TYPE_EXTRA, hostingType)
            fragment.arguments = args
            return fragment
        }
    }
}
