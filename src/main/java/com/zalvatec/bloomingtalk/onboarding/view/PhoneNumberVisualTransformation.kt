/*
 * Displays a phone number through a formatter while the edited text stays raw, and builds the
 * cursor mapping that matches the formatted result.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PhoneNumberVisualTransformation(
    private val format: (String) -> String,
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val digits = text.text
        val formatted = format(digits)
        val digitEnds = IntArray(digits.length + 1)
        var digitCursor = 0
        // Each digit met in the formatted text fills the next digitEnds slot; formatting "1234" as
        // "12-34" gives 0, 1, 2, 4, 5.
        formatted.forEachIndexed { index, character ->
            if (character.isDigit() && digitCursor < digits.length) {
                digitCursor += 1
                digitEnds[digitCursor] = index + 1
            }
        }
        // If the formatted text holds fewer digits than the input, the raw text is shown unchanged
        // with an identity mapping.
        if (digitCursor != digits.length) {
            return TransformedText(text, OffsetMapping.Identity)
        }
        return TransformedText(
            AnnotatedString(formatted),
            PhoneNumberOffsetMapping(
                digits = digits,
                formatted = formatted,
                digitEnds = digitEnds,
            ),
        )
    }
}
