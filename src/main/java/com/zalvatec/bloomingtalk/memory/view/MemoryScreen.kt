package com.zalvatec.bloomingtalk.memory.view

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.model.MemoryModel
import com.zalvatec.bloomingtalk.theme.AppColors2
import kotlinx.coroutines.launch
import memoryui.MemoryAction
import ui.memory.MemoryState
import kotlin.math.roundToInt

// Missing from the tree (MemoryActivity and MemoryItemsRenderer call it): the memory list screen,
// built from the row, load-more and delete-dialog pieces in this package.
@Composable
fun MemoryScreen(state: MemoryState, userName: String, onIntent: (MemoryAction) -> Unit, onBack: () -> Unit) {
    val listState = rememberLazyListState()
    val items = state.visibleMemories
    LaunchedEffect(listState) {
        // (last visible index, near the end) pairs; only "near the end" ones ask for the next page.
        MemoryScreenFilterFlow(snapshotFlow {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last to (items.isNotEmpty() && last >= listState.layoutInfo.totalItemsCount - 3)
        }).collect(MemoryScreenIntentCollector(onIntent))
    }
    LaunchedEffect(state.sortType, state.filterType) { ScrollToTopSuspend(listState) }
    Column(Modifier.fillMaxSize().background(AppColors2.white)) {
        IconButton(onClick = onBack, content = CloseIconLambda.renderCloseIcon)
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            items(items.size, key = { items[it].id }) { index ->
                MemoryItemsRenderer(items, index, userName, onIntent)
            }
        }
    }
    if (state.deleteTargetId != null) {
        val context = LocalContext.current
        Dialog(onDismissRequest = { onIntent(MemoryAction.DismissDelete) }) {
            Box(Modifier.background(AppColors2.white)) {
                MemoryDeleteDialogContent(
                    context,
                    onDismiss = { onIntent(MemoryAction.DismissDelete) },
                    onConfirm = { onIntent(MemoryAction.ConfirmDelete) },
                ).Content()
            }
        }
    }
}

// One memory row: tap shows the detail, a left swipe reveals the delete action.
@Composable
fun LazyItemScope.showMemoryRow(memory: MemoryModel, userName: String, onShowDetail: () -> Unit, onDelete: () -> Unit) {
    val scope = rememberCoroutineScope()
    val offsetX = remember(memory.id) { Animatable(0f) }
    val maxReveal = with(LocalDensity.current) { 80.dp.toPx() }
    Box(Modifier.fillMaxWidth()) {
        Text(
            text = "🗑",
            modifier = Modifier.align(Alignment.CenterEnd).padding(24.dp).clickable {
                scope.launch { MemoryRowOffsetClose(offsetX).run() }
                onDelete()
            },
        )
        Text(
            text = memory.content,
            modifier = Modifier
                .offset { IntOffset(offsetX.value.roundToInt(), 0) }
                .fillMaxWidth()
                .background(AppColors2.white)
                .draggable(
                    state = rememberDraggableState { delta -> scope.launch { MemoryRowDragOffset(offsetX, delta, maxReveal).run() } },
                    orientation = Orientation.Horizontal,
                    onDragStopped = { velocity -> MemoryRowSwipeSettle(offsetX, maxReveal, velocity).run() },
                )
                .clickable(onClick = onShowDetail)
                .padding(horizontal = 20.dp, vertical = 16.dp),
        )
    }
}
