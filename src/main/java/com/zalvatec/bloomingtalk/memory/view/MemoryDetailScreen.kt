/*
 * Renders a full-screen memory-details page with a 48dp header and three titled bullet sections
 * below it. Each visible string is fetched by key through storedText. storedText reads the
 * "companion" store and passes a map that binds "user" to the given name. MemoryDetailScreen
 * builds that lookup and supplies the titles and items. MemoryDetailSection lays each section out,
 * and closing is left to the caller's onClose.
 */
package com.zalvatec.bloomingtalk.memory.view

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString

@Composable
fun MemoryDetailScreen(userName: String, onClose: () -> Unit) {
    val context = LocalContext.current
    // Only the lambda is remembered, keyed on userName and context, so it is rebuilt when either
    // changes. Each text(key) call still reads the store again on every recomposition.
    val text = remember(userName, context) { { key: String -> storedText(context, userName, key) } }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.white)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Stacking in a Box lets the close icon align to the start and the title to the center
        // independently. This keeps the title centered whatever the icon's width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
        ) {
            IconButton(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 8.dp),
            ) { Icon(painterResource(DrawableResources.ic_close), contentDescription = "Close", tint = AppColors.coolGrey1500) }
            Text(text("comp_memory_title_2"), modifier = Modifier.align(Alignment.Center), color = AppColors.coolGrey1500, style = AppTypography.heading4)
        }

        // Scrolling is applied before padding, so the 20dp/16dp insets belong to the scrolled
        // content. The area below the fixed header is the part that scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            MemoryDetailSection(
                title = text("comp_memory_details_1"),
                items = listOf(text("comp_memory_details_2")),
            )
            // The keys 4_1, 4_2 and 4_3 become three bullet rows, shown in the order listed.
            MemoryDetailSection(
                title = text("comp_memory_details_3"),
                items = listOf(
                    text("comp_memory_details_4_1"),
                    text("comp_memory_details_4_2"),
                    text("comp_memory_details_4_3"),
                ),
            )
            MemoryDetailSection(
                title = text("comp_memory_details_5"),
                items = listOf(text("comp_memory_details_6")),
            )
        }
    }
}

/**
 * orEmpty turns a null lookup into an empty string, so a missing key renders blank text instead of
 * passing null to Text.
 */
private fun storedText(context: Context, userName: String, key: String): String = getStoredString(context, "companion", key, mapOf("user" to userName)).orEmpty()

@Composable
private fun MemoryDetailSection(title: String, items: List<String>) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = AppColors.coolGrey1500,
            style = AppTypography.heading5.copy(lineHeight = 24.sp),
        )
        // One row is emitted per item, in list order, and an empty list shows only the title.
        items.forEach { item ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "•",
                    modifier = Modifier.padding(end = 8.dp),
                    color = AppColors.coolGrey1000,
                    style = AppTypography.body,
                )
                // weight(1f) gives this text all the width left after the bullet. Long items
                // therefore wrap beside it, and Top alignment keeps the bullet level with the
                // first line.
                Text(
                    text = item,
                    modifier = Modifier.weight(1f),
                    color = AppColors.coolGrey1000,
                    style = AppTypography.body,
                )
            }
        }
    }
}
