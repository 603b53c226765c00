/*
 * Draws the feedback form from ReportViewModel's uiState and sends every edit and tap back to the
 * view model. Text edits go to updateContent, image taps to removeImage and the send button to
 * submitReport; picking an image is left to the caller through onAddImageClick. Two effects react
 * to the view model: one turns error events into toasts, the other leaves the screen once the
 * state reports success.
 */
package com.zalvatec.bloomingtalk.report.view

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.report.viewmodel.ReportEvent
import com.zalvatec.bloomingtalk.report.viewmodel.ReportViewModel
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppTextField
import com.zalvatec.bloomingtalk.theme.AppTopBar
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * The feedback form: text (up to the view model's 500 characters), up to three uploaded images
 * and a send button. A successful send leaves the screen; errors show as toasts.
 */
@Composable
fun ReportScreen(viewModel: ReportViewModel, onAddImageClick: () -> Unit, onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsState()

    // Keyed on the view model, this collector runs for as long as the screen is composed and
    // restarts only if a different view model is passed. Any event other than ShowError is
    // ignored.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            if (event is ReportEvent.ShowError) Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
        }
    }
    // This runs again each time isSuccess changes, and it navigates back only when the new value
    // is true.
    LaunchedEffect(state.isSuccess) {
        if (state.isSuccess) onNavigateBack()
    }

    Scaffold(topBar = {
        AppTopBar(navigation = { IconButton(onClick = onNavigateBack) { ComposableSingletons.lambda_2() } }, title = { ReportTitle() })
    }) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // A null string from LocalizedStrings becomes empty, and AppInput then shows no
            // placeholder at all.
            AppTextField(
                value = state.content,
                onValueChange = viewModel::updateContent,
                modifier = Modifier.fillMaxWidth().height(160.dp),
                placeholder = LocalizedStrings.getString(context, "settings", "setting_report_1_text_1").orEmpty(),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Tapping an image removes it; the add button shows while fewer than three are kept.
                state.images.forEach { image ->
                    IconButton(onClick = { viewModel.removeImage(image) }) { AppAvatar(url = image, size = 48.dp) }
                }
                // While an upload runs, the spinner takes the add button's place, so no second
                // pick can start. For example, with two images kept the add button shows, and with
                // three it is gone.
                if (state.isImageLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                } else if (state.images.size < 3) {
                    AppButton(text = "+", onClick = onAddImageClick, variant = ButtonVariant.Default)
                }
            }
            // The weighted empty box takes up the leftover height and pushes the send button to
            // the bottom.
            Box(modifier = Modifier.weight(1f))
            // The button is enabled only for non-blank text while no send is running. For example,
            // a text of only spaces keeps it disabled.
            AppButton(
                text = LocalizedStrings.getString(context, "settings", "setting_report_1_cta_1").orEmpty(),
                onClick = viewModel::submitReport,
                modifier = Modifier.fillMaxWidth(),
                variant = ButtonVariant.Primary,
                enabled = state.content.isNotBlank() && !state.isLoading,
                loading = state.isLoading,
            )
        }
    }
}
