/*
 * Holds a bitmap URI as a plain String, and nothing here parses it.
 */
package com.ralvevex.app13828.model.eventbus

data class ShareQRCodeEvent(val sharedBitmapUri: String)
