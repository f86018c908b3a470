package com.ralvevex.app13828.util

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * A square bitmap of size x size pixels with the code of the text (UTF-8) drawn in the color on
 * white, or null when the text is too long or the size is not positive.
 */
fun createQRCode(color: Int, text: String, size: Int): Bitmap? {
    if (size <= 0) return null
    val matrix = try {
        QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
    } catch (e: WriterException) {
        return null
    }
    val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) color else Color.WHITE }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}
