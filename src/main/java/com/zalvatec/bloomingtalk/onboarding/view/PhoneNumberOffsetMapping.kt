/*
 * Maps cursor positions between raw digits and their formatted text through digitEnds, where
 * digitEnds[k] is the formatted index just after the k-th digit and digitEnds[0] is 0.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.ui.text.input.OffsetMapping

internal class PhoneNumberOffsetMapping(
    private val digits: String,
    private val formatted: String,
    private val digitEnds: IntArray,
) : OffsetMapping {
    override fun originalToTransformed(offset: Int): Int {
        if (offset >= digits.length) return formatted.length
        return digitEnds[offset]
    }

    override fun transformedToOriginal(offset: Int): Int {
        var digitOffset = 0
        for (index in 1..digits.length) {
            // Keeps the last digit ending at or before offset; with "12-34", offset 3 maps back to
            // 2.
            if (digitEnds[index] <= offset) {
                digitOffset = index
            }
        }
        return digitOffset
    }
}
