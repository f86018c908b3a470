/*
 * Chooses which coefficient set shapes the bend of WaveBackgroundView's wave edge.
 */
package com.ralvevex.app13828.view.animation

enum class BendDirection {
    START, END
}
