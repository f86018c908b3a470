/*
 * Builds server URLs for images, videos, sounds and files by putting the matching Configuration
 * category prefix before the given name. A null name gives null rather than a bare prefix.
 */
package com.ralvevex.app13828.util

import com.ralvevex.app13828.Configuration

fun imageUrl(imageName: String?): String? {
    return imageName?.let {
        "${Configuration.SERVER_IMAGE_CATEGORY}$it"
    }
}

fun videoUrl(videoName: String?): String? {
    return videoName?.let {
        "${Configuration.SERVER_VIDEO_CATEGORY}$it"
    }
}

fun audioUrl(audioName: String?): String? {
    return audioName?.let {
        "${Configuration.SERVER_SOUND_CATEGORY}$it"
    }
}

fun fileUrl(fileName: String?): String? {
    return fileName?.let {
        "${Configuration.SERVER_FILES_CATEGORY}$it"
    }
}
