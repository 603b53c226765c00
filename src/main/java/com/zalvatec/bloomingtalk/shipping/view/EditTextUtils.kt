/*
 * Replaces an EditText's text only when it differs, then moves the cursor to the end.
 */
package com.zalvatec.bloomingtalk.shipping.view

import android.widget.EditText

fun setTextIfChanged(text: EditText, s: String) {
    if (text.text?.toString() != s) {
        text.setText(s)
        text.setSelection(s.length)
    }
}
