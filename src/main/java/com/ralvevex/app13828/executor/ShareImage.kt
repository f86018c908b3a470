/*
 * Holds the inputs for one image share: the name, the text and an optional logo file.
 */
package com.ralvevex.app13828.executor

import java.io.File

internal data class ShareImage(val imageName: String, val text: String, val logoFile: File?)
