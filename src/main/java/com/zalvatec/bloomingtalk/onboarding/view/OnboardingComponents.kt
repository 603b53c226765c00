/*
 * Shared onboarding layout pieces plus two helpers. OnboardingFormScaffold stacks
 * OnboardingHeader, a content column that takes the height left over, and a bottom column capped
 * to a share of the available height. fanText looks up a stored string for a composable.
 * requestFocusAfterLayout retries focus across frames.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.util.getStoredValue

val SCREEN_PADDING = 24.dp
val TITLE_TOP_GAP = 46.dp
/**
 * Share of the available height the bottom area may use; a 800dp-tall box gives the bottom column
 * at most 480dp.
 */
private const val BOTTOM_MAX_HEIGHT_FRACTION = 0.60f

@Composable
fun OnboardingFormScaffold(
    onBack: (() -> Unit)?,
    bottom: @Composable ColumnScope.() -> Unit,
    horizontalPadding: Dp = SCREEN_PADDING,
    isScrollable: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The insets are applied as modifiers on the box itself, so maxHeight below is measured after
    // the navigation bar and keyboard space are removed.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.white)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        val bottomMaxHeight = maxHeight * BOTTOM_MAX_HEIGHT_FRACTION

        Column(modifier = Modifier.fillMaxSize()) {
            OnboardingHeader(onBack = onBack)

            // weight(1f) gives this column whatever height remains once the header and bottom
            // column are measured. The scroll modifier comes before padding, so the horizontal
            // padding scrolls along with the content.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .then(if (isScrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                    .padding(horizontal = horizontalPadding),
                content = content,
            )

            // Bottom area is capped to a fraction of the screen height and scrolls on its own
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = bottomMaxHeight)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 18.dp)
                    .padding(top = 8.dp, bottom = 18.dp),
                content = bottom,
            )
        }
    }
}

@Composable
fun OnboardingHeader(
    onBack: (() -> Unit)?,
    color: Color = AppColors2.black,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 4.dp)
            .heightIn(min = 52.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null onBack the row stays empty but still reserves at least 52dp below the status
        // bar, so the content below keeps the same position.
        if (onBack != null) {
            AppBackButton(onClick = onBack, tint = color)
        }
    }
}

/**
 * Returns an empty string when getStoredValue yields null. The lookup is remembered per fileName,
 * key and map, so it reruns only when one of them changes; context is not part of the key.
 */
@Composable
fun fanText(fileName: String, key: String, map: Map<String, String>? = null): String {
    val context = LocalContext.current
    return remember(fileName, key, map) {
        getStoredValue(context, fileName, key, map) ?: ""
    }
}

// Waits a frame before each attempt and stops once focus was requested without throwing
suspend fun FocusRequester.requestFocusAfterLayout(attempts: Int = 3) {
    // With attempts of zero nothing runs, and if every attempt throws, the function returns
    // without focus and without an error.
    repeat(attempts) {
        withFrameNanos {}
        val result = runCatching { requestFocus() }
        if (result.isSuccess) return
    }
}
