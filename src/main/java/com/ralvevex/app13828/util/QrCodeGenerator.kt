package com.ralvevex.app13828.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

// A QR code encoder for short texts: byte mode, error correction level L, versions 1 to 10
// (up to 271 bytes of UTF-8), the mask chosen by the standard penalty rules.

private const val QUIET_ZONE_MODULES = 4
private const val MAX_VERSION = 10

/**
 * Per version (index 0 = version 1): error correction codewords per block, then the data
 * codewords of each block.
 */
private val EC_CODEWORDS_PER_BLOCK = intArrayOf(7, 10, 15, 20, 26, 18, 20, 24, 30, 18)
private val DATA_CODEWORDS_PER_BLOCK = arrayOf(
        intArrayOf(19), intArrayOf(34), intArrayOf(55), intArrayOf(80), intArrayOf(108),
        intArrayOf(68, 68), intArrayOf(78, 78), intArrayOf(97, 97), intArrayOf(116, 116),
        intArrayOf(68, 68, 69, 69))
private val ALIGNMENT_CENTERS = arrayOf(
        intArrayOf(), intArrayOf(6, 18), intArrayOf(6, 22), intArrayOf(6, 26), intArrayOf(6, 30),
        intArrayOf(6, 34), intArrayOf(6, 22, 38), intArrayOf(6, 24, 42), intArrayOf(6, 26, 46),
        intArrayOf(6, 28, 50))

/**
 * A square bitmap of size x size pixels with the code drawn in the color on white, or null when
 * the text is too long or the size is not positive.
 */
fun createQRCode(color: Int, text: String, size: Int): Bitmap? {
    if (size <= 0) return null
    val modules = encodeQrCode(text.toByteArray(Charsets.UTF_8)) ?: return null
    val count = modules.size + 2 * QUIET_ZONE_MODULES
    val moduleSize = size.toFloat() / count
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.WHITE)
    val paint = Paint().apply { this.color = color }
    for (y in modules.indices) {
        for (x in modules.indices) {
            if (modules[y][x]) {
                val left = (x + QUIET_ZONE_MODULES) * moduleSize
                val top = (y + QUIET_ZONE_MODULES) * moduleSize
                canvas.drawRect(left, top, left + moduleSize, top + moduleSize, paint)
            }
        }
    }
    return bitmap
}

/**
 * The dark (true) and light modules of the code, or null when the data does not fit.
 */
private fun encodeQrCode(data: ByteArray): Array<BooleanArray>? {
    val version = (1..MAX_VERSION).firstOrNull { dataBits(data.size, it) <= DATA_CODEWORDS_PER_BLOCK[it - 1].sum() * 8 }
            ?: return null
    val codewords = addErrorCorrection(dataCodewords(data, version), version)
    val qr = QrMatrix(version)
    qr.drawFunctionPatterns()
    qr.drawCodewords(codewords)
    val mask = (0 until 8).minByOrNull { mask ->
        qr.copy().apply { applyMask(mask); drawFormatBits(mask) }.penalty()
    }!!
    qr.applyMask(mask)
    qr.drawFormatBits(mask)
    return qr.modules
}

private fun charCountBits(version: Int) = if (version <= 9) 8 else 16

private fun dataBits(byteCount: Int, version: Int) = 4 + charCountBits(version) + 8 * byteCount

private fun dataCodewords(data: ByteArray, version: Int): ByteArray {
    val capacity = DATA_CODEWORDS_PER_BLOCK[version - 1].sum()
    val bits = ArrayList<Boolean>()
    fun append(value: Int, length: Int) = (length - 1 downTo 0).forEach { bits.add((value ushr it) and 1 == 1) }
    append(0b0100, 4)
    append(data.size, charCountBits(version))
    data.forEach { append(it.toInt() and 0xFF, 8) }
    append(0, minOf(4, capacity * 8 - bits.size))
    while (bits.size % 8 != 0) bits.add(false)
    val result = ByteArray(capacity)
    for (i in 0 until bits.size / 8) {
        var byte = 0
        for (j in 0 until 8) byte = (byte shl 1) or (if (bits[i * 8 + j]) 1 else 0)
        result[i] = byte.toByte()
    }
    // Pad codewords alternate 0xEC and 0x11.
    for (i in bits.size / 8 until capacity) result[i] = (if ((i - bits.size / 8) % 2 == 0) 0xEC else 0x11).toByte()
    return result
}

/**
 * Splits the data into blocks, adds Reed-Solomon codewords to each and interleaves the blocks.
 */
private fun addErrorCorrection(data: ByteArray, version: Int): ByteArray {
    val ecLength = EC_CODEWORDS_PER_BLOCK[version - 1]
    val generator = reedSolomonGenerator(ecLength)
    var offset = 0
    val blocks = DATA_CODEWORDS_PER_BLOCK[version - 1].map { length ->
        data.copyOfRange(offset, offset + length).also { offset += length }
    }
    val ecBlocks = blocks.map { reedSolomonRemainder(it, generator) }
    val result = ArrayList<Byte>()
    for (i in 0 until blocks.maxOf { it.size }) blocks.forEach { if (i < it.size) result.add(it[i]) }
    for (i in 0 until ecLength) ecBlocks.forEach { result.add(it[i]) }
    return result.toByteArray()
}

private fun gfMultiply(x: Int, y: Int): Int {
    var result = 0
    for (i in 7 downTo 0) {
        result = (result shl 1) xor ((result ushr 7) * 0x11D)
        result = result xor (((y ushr i) and 1) * x)
    }
    return result
}

private fun reedSolomonGenerator(degree: Int): IntArray {
    val result = IntArray(degree).also { it[degree - 1] = 1 }
    var root = 1
    for (i in 0 until degree) {
        for (j in result.indices) {
            result[j] = gfMultiply(result[j], root)
            if (j + 1 < result.size) result[j] = result[j] xor result[j + 1]
        }
        root = gfMultiply(root, 0x02)
    }
    return result
}

private fun reedSolomonRemainder(data: ByteArray, generator: IntArray): ByteArray {
    val result = IntArray(generator.size)
    for (byte in data) {
        val factor = (byte.toInt() and 0xFF) xor result[0]
        System.arraycopy(result, 1, result, 0, result.size - 1)
        result[result.size - 1] = 0
        for (i in result.indices) result[i] = result[i] xor gfMultiply(generator[i], factor)
    }
    return ByteArray(result.size) { result[it].toByte() }
}

private class QrMatrix(val version: Int,
                       val modules: Array<BooleanArray> = Array(version * 4 + 17) { BooleanArray(version * 4 + 17) },
                       val isFunction: Array<BooleanArray> = Array(version * 4 + 17) { BooleanArray(version * 4 + 17) }) {

    val size = modules.size

    fun copy() = QrMatrix(version, Array(size) { modules[it].copyOf() }, isFunction)

    private fun set(x: Int, y: Int, dark: Boolean) {
        modules[y][x] = dark
        isFunction[y][x] = true
    }

    fun drawFunctionPatterns() {
        for (i in 0 until size) {
            set(6, i, i % 2 == 0)
            set(i, 6, i % 2 == 0)
        }
        drawFinder(3, 3)
        drawFinder(size - 4, 3)
        drawFinder(3, size - 4)
        val centers = ALIGNMENT_CENTERS[version - 1]
        for (i in centers.indices) for (j in centers.indices) {
            val isFinderCorner = (i == 0 && j == 0) || (i == 0 && j == centers.size - 1) || (i == centers.size - 1 && j == 0)
            if (!isFinderCorner) drawAlignment(centers[i], centers[j])
        }
        drawFormatBits(0)
        drawVersionBits()
    }

    private fun drawFinder(cx: Int, cy: Int) {
        for (dy in -4..4) for (dx in -4..4) {
            val x = cx + dx
            val y = cy + dy
            if (x in 0 until size && y in 0 until size) {
                val distance = maxOf(Math.abs(dx), Math.abs(dy))
                set(x, y, distance != 2 && distance != 4)
            }
        }
    }

    private fun drawAlignment(cx: Int, cy: Int) {
        for (dy in -2..2) for (dx in -2..2) set(cx + dx, cy + dy, maxOf(Math.abs(dx), Math.abs(dy)) != 1)
    }

    /**
     * Level L (bits 01) with the mask, protected by a BCH code.
     */
    fun drawFormatBits(mask: Int) {
        val data = (0b01 shl 3) or mask
        var remainder = data
        repeat(10) { remainder = (remainder shl 1) xor ((remainder ushr 9) * 0x537) }
        val bits = ((data shl 10) or remainder) xor 0x5412
        fun bit(i: Int) = (bits ushr i) and 1 == 1
        for (i in 0..5) set(8, i, bit(i))
        set(8, 7, bit(6))
        set(8, 8, bit(7))
        set(7, 8, bit(8))
        for (i in 9 until 15) set(14 - i, 8, bit(i))
        for (i in 0 until 8) set(size - 1 - i, 8, bit(i))
        for (i in 8 until 15) set(8, size - 15 + i, bit(i))
        set(8, size - 8, true)
    }

    private fun drawVersionBits() {
        if (version < 7) return
        var remainder = version
        repeat(12) { remainder = (remainder shl 1) xor ((remainder ushr 11) * 0x1F25) }
        val bits = (version shl 12) or remainder
        for (i in 0 until 18) {
            val dark = (bits ushr i) and 1 == 1
            val a = size - 11 + i % 3
            val b = i / 3
            set(a, b, dark)
            set(b, a, dark)
        }
    }

    /**
     * Fills the non-function modules in the zigzag order, two columns at a time from the right.
     */
    fun drawCodewords(codewords: ByteArray) {
        var bitIndex = 0
        var right = size - 1
        while (right >= 1) {
            if (right == 6) right = 5
            for (vertical in 0 until size) {
                for (j in 0..1) {
                    val x = right - j
                    val upward = ((right + 1) and 2) == 0
                    val y = if (upward) size - 1 - vertical else vertical
                    if (!isFunction[y][x] && bitIndex < codewords.size * 8) {
                        modules[y][x] = ((codewords[bitIndex ushr 3].toInt() ushr (7 - (bitIndex and 7))) and 1) == 1
                        bitIndex++
                    }
                }
            }
            right -= 2
        }
    }

    fun applyMask(mask: Int) {
        for (y in 0 until size) for (x in 0 until size) {
            if (isFunction[y][x]) continue
            val invert = when (mask) {
                0 -> (x + y) % 2 == 0
                1 -> y % 2 == 0
                2 -> x % 3 == 0
                3 -> (x + y) % 3 == 0
                4 -> (x / 3 + y / 2) % 2 == 0
                5 -> x * y % 2 + x * y % 3 == 0
                6 -> (x * y % 2 + x * y % 3) % 2 == 0
                else -> ((x + y) % 2 + x * y % 3) % 2 == 0
            }
            if (invert) modules[y][x] = !modules[y][x]
        }
    }

    /**
     * The penalty score of the standard: runs of one color, 2x2 blocks, finder-like patterns and
     * the dark/light balance.
     */
    fun penalty(): Int {
        var result = 0
        for (horizontal in listOf(true, false)) {
            for (a in 0 until size) {
                var runColor = false
                var runLength = 0
                val line = BooleanArray(size) { b -> if (horizontal) modules[a][b] else modules[b][a] }
                for (b in 0 until size) {
                    if (b > 0 && line[b] == runColor) {
                        runLength++
                        if (runLength == 5) result += 3 else if (runLength > 5) result++
                    } else {
                        runColor = line[b]
                        runLength = 1
                    }
                }
                for (b in 0..size - 11) {
                    val pattern = (0 until 11).map { line[b + it] }
                    if (pattern == FINDER_LIKE || pattern == FINDER_LIKE.reversed()) result += 40
                }
            }
        }
        for (y in 0 until size - 1) for (x in 0 until size - 1) {
            val color = modules[y][x]
            if (color == modules[y][x + 1] && color == modules[y + 1][x] && color == modules[y + 1][x + 1]) result += 3
        }
        val dark = modules.sumOf { row -> row.count { it } }
        val total = size * size
        result += Math.abs(dark * 20 - total * 10) / total * 10
        return result
    }

    companion object {
        private val FINDER_LIKE = listOf(true, false, true, true, true, false, true, false, false, false, false)
    }
}
