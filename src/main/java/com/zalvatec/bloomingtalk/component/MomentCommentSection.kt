package com.zalvatec.bloomingtalk.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The fan moment detail's confirm dialog, shown as a [MomentPopup]. As its caller passes them,
 * [cancelText] labels the action button ([onConfirm]) and [okText] the other one ([onDismiss]);
 * tapping outside calls [onCancel].
 */
@Composable
fun MomentCommentSection(
    title: String,
    cancelText: String,
    okText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
    accentColor: Color? = null,
) {
    MomentPopup(
        text = title,
        primaryText = cancelText,
        secondaryText = okText,
        onPrimary = onConfirm,
        onSecondary = onDismiss,
        onDismiss = onCancel,
        primaryTextColor = accentColor,
    )
}
