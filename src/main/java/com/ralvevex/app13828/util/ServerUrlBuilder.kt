package com.ralvevex.app13828.util

/**
 * A null name gives a null URL. The name is appended as-is, with no encoding.
 */
fun imageUrl(imageName: String?): String? {
    return imageName?.let {
        "https://api.backend.example/uploads/images/$it"
    }
}

fun videoUrl(videoName: String?): String? {
    return videoName?.let {
        "https://api.backend.example/uploads/videos/$it"
    }
}

fun audioUrl(audioName: String?): String? {
    return audioName?.let {
        "https://api.backend.example/uploads/sounds/$it"
    }
}

fun fileUrl(fileName: String?): String? {
    return fileName?.let {
        "https://api.backend.example/uploads/files/$it"
    }
}
