/*
 * Shows one gallery image full screen in a zoomable TouchImageView. The link travels in the
 * arguments bundle built by newInstance, is read back in onCreate, and is handed to the host
 * activity's image downloader in onViewCreated. The host activity is taken as a BaseContract in
 * onAttach, which runs before onViewCreated reads it. Each time the fragment is reported as no
 * longer visible to the user, resetZoom is called on the image view.
 */
package com.ralvevex.app13828.fragment.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.view.TouchImageView
import timber.log.Timber

class FullscreenGalleryImageFragment : Fragment() {

    /**
     * Set in onAttach from the host context, and onViewCreated reads its imageDownloader.
     */
    private lateinit var baseContract: BaseContract
    /**
     * Filled in onCreate. It becomes an empty string when there are no arguments or no value under
     * the key, and that empty link is still passed to the downloader.
     */
    private lateinit var imageLink: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        baseContract = context.castActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageLink = arguments?.getString(IMAGE_LINK_EXTRA).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fullscreen_image_item, container, false)
    }

    /**
     * This may run while view is null, for example before onCreateView. The safe calls then skip
     * the lookup, so nothing is reset and only the log line runs.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Timber.d("setUserVisibleHint, isVisibleToUser $isVisibleToUser, touchImage ${view?.findViewById<TouchImageView?>(R.id.touchImage)}")

        // Only the hidden case acts. Becoming visible does nothing beyond logging.
        if (isVisibleToUser.not()) {
            val touchImageView: TouchImageView? = view?.findViewById(R.id.touchImage)
            touchImageView?.resetZoom()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageDownloader = baseContract.imageDownloader
        val touchImageView: TouchImageView = requireView().findViewById(R.id.touchImage)
        imageDownloader.downloadArtyGeekImage(touchImageView, imageLink, R.drawable.image_placeholder_black)
    }

    companion object {
        private const val IMAGE_LINK_EXTRA = "IMAGE_LINK_EXTRA"

        @JvmStatic
        fun newInstance(imageLink: String) : FullscreenGalleryImageFragment {
            val fragment = FullscreenGalleryImageFragment()
            val args = Bundle()
            args.putString(IMAGE_LINK_EXTRA, imageLink)
            fragment.arguments = args
            return fragment
        }
    }
}
