/*
 * Draws the two screens of the collected-information feature with Compose: a list of categories
 * that reports the tapped category to the caller, and one category's item list with a loading
 * spinner. Both take all their data and callbacks as parameters and keep no state, so the activity
 * decides which screen shows and when loading ends.
 */
package com.zalvatec.bloomingtalk.collectedinfo.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.ItemCategory
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTopBar
import com.zalvatec.bloomingtalk.theme.AppTypography
import sendText.CollectedInfoItem

/** The four column labels every item card repeats, resolved once by the activity. */
internal data class CollectedInfoRowLabels(
    val content: String,
    val purpose: String,
    val scene: String,
    val status: String,
)

/** The category list: one row per category; a tap opens that category's detail. */
@Composable
internal fun collectedInfoListScreen(
    title: String,
    categories: List<CollectedInfoCategoryRow>,
    onBack: () -> Unit,
    onCategoryClick: (ItemCategory) -> Unit,
) {
    Scaffold(topBar = { AppTopBar(titleText = title, onBack = onBack) }, containerColor = AppColors2.white) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Rows have no key, so they are tracked by position. Because clickable comes before
            // padding, the tap target is the whole full-width row including its 16dp padding, not
            // just the text.
            items(categories) { row ->
                Text(
                    text = row.title,
                    modifier = Modifier.fillMaxWidth().clickable { onCategoryClick(row.category) }.padding(horizontal = 16.dp, vertical = 16.dp),
                    color = AppColors2.black,
                    style = AppTypography.body,
                )
                // A divider follows every row, the last one included.
                CollectedInfoDivider()
            }
        }
    }
}

/** One category's items as the server listed them, or a spinner while they load. */
@Composable
internal fun CollectedInfoDetailScreen(
    title: String,
    items: List<CollectedInfoItem>,
    rowLabels: CollectedInfoRowLabels,
    isLoading: Boolean,
    onBack: () -> Unit,
) {
    Scaffold(topBar = { AppTopBar(titleText = title, onBack = onBack) }, containerColor = AppColors2.white) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding).background(AppColors2.white), contentAlignment = Alignment.TopStart) {
            // The list is drawn under the spinner, not replaced by it. Items already loaded stay
            // visible while isLoading is true. With no items and no loading, the screen is blank
            // white.
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Items are keyed by id. Compose needs these keys to be unique, and a repeated id
                // makes the lazy list throw.
                items(items, key = { it.id }) { item ->
                    CollectedInfoItemCard(item = item, labels = rowLabels)
                    CollectedInfoDivider()
                }
            }
            if (isLoading) {
                // It is declared after the list inside the Box, so it draws on top and sits
                // centred, while the list keeps the Box's top-start alignment.
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = AppColors2.primary600)
            }
        }
    }
}
