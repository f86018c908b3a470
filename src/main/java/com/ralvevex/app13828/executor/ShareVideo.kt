/*
 * Holds the inputs for one video share: the video name and the text to share with it.
 */
package com.ralvevex.app13828.executor

internal class ShareVideo(val videoName: String, val shareText: String)
