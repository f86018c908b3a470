/*
 * Reads a video's duration from MediaMetadataRetriever and returns 0 when that key is absent.
 */
package com.ralvevex.app13828.video.processing

import android.media.MediaMetadataRetriever

object VideoMetadataHelper {

    private fun extractIntParameter(videoPath: String, key: Int, defaultValue: Int): Int {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            // toInt throws on a non-numeric value, but finally still releases the retriever on
            // that path too.
            return retriever.extractMetadata(key)?.toInt() ?: defaultValue
        } finally {
            retriever.release()
        }
    }

    fun getDuration(videoPath: String): Int {
        return extractIntParameter(videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, 0)
    }
}
