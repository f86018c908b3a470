/*
 * Full-screen screen that plays the video of one GeekFile in a PlayerOwnerPlayerView. newInstance
 * stores the file in the arguments bundle. onCreate reads the file back and casts the host
 * activity to BaseContract. onViewCreated then styles the player from that contract's feed
 * template and starts playback. The host activity must implement BaseContract, or the cast in
 * onCreate throws ClassCastException.
 */
package com.ralvevex.app13828.fragment.gallery.fullscreengalleryvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.view.videoplayer.PlayerOwnerPlayerView

import kotlin.jvm.JvmStatic

import timber.log.Timber

class FullscreenGalleryVideoFragment : Fragment() {

    companion object {

        private const val ARTYGEEK_FILE_EXTRA = "ARTYGEEK_FILE_EXTRA"

        @JvmStatic
        fun newInstance(geekFile: GeekFile): FullscreenGalleryVideoFragment {
            val fragment = FullscreenGalleryVideoFragment()
            fragment.arguments = fragment.getBundle(geekFile)
            return fragment
        }
    }

    private var file: GeekFile? = null
    /**
     * Set in onCreate, which runs before onViewCreated reads it for the player style.
     */
    private lateinit var baseContract: BaseContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        file = arguments?.getParcelable(ARTYGEEK_FILE_EXTRA)
        baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // The file is read from the arguments again; when none was stored, play receives a null
        // video name.
        val file: GeekFile? = arguments?.getParcelable(ARTYGEEK_FILE_EXTRA)
        val videoView = requireView().findViewById<PlayerOwnerPlayerView>(R.id.videoView)
        // activity!! throws if the fragment is not attached to an activity.
        videoView.setStyle(baseContract.feedTemplate.getVideoViewStyle(baseContract, activity!!))
        videoView.play(file?.videoName)
    }

    /**
     * Stores the file under the key that onCreate and onViewCreated read it back from.
     */
    protected fun getBundle(file: GeekFile) = Bundle().apply {
        putParcelable(ARTYGEEK_FILE_EXTRA, file)
    }
}
