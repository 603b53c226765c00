package com.zalvatec.bloomingtalk.shipping.view

import android.widget.EditText

// 내용이 다를 때만 텍스트를 바꾸고 커서를 끝으로 옮김
private fun EditText.updateTextIfDifferent(newText: String) {
    // Skipping identical text avoids re-firing text watchers and jumping the cursor.
    if (text?.toString() != newText) {
        setText(newText)
        setSelection(newText.length)
    }
}
