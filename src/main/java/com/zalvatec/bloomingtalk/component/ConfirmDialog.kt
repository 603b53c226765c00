/*
 * Draws a two-button confirmation dialog with plain Material 3 buttons and colours fixed in code.
 * Visibility and every outcome are left to the caller's three callbacks.
 */
package com.zalvatec.bloomingtalk.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/**
 * A stateless confirm dialog: the caller decides visibility and each callback is expected to hide
 * it. The confirm button (right) takes confirmColor.
 */
@Composable
fun ConfirmDialog(
    message: String,
    confirmText: String,
    cancelText: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
    confirmColor: Color,
) {
    // A back press or a tap outside calls onDismiss, which is separate from the cancel button's
    // onCancel.
    Dialog(onDismissRequest = onDismiss) {
        // background comes before padding, so the 24dp padding lies inside the white rounded card.
        Column(
            modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(20.dp)).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The message fills the width and is centred, with a 20sp line height for its 16sp
            // text.
            Text(text = message, modifier = Modifier.fillMaxWidth(), fontSize = 16.sp, textAlign = TextAlign.Center, lineHeight = 20.sp)
            Spacer(modifier = Modifier.height(24.dp))
            // Weight 1f on each button splits the row equally after the 8dp gap, with cancel on
            // the left.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The cancel button is outlined: white fill, black text and a 1dp light-grey
                // border.
                Button(
                    onClick = onCancel,
                    modifier = Modifier.weight(1f).height(52.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black),
                    border = BorderStroke(1.dp, Color.LightGray),
                ) { Text(cancelText) }
                // Only the fill comes from confirmColor. The text colour stays the Material 3
                // default button content colour taken from the theme.
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f).height(52.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = confirmColor),
                ) { Text(confirmText) }
            }
        }
    }
}
