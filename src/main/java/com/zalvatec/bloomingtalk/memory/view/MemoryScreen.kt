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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.model.MemoryModel
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredText
import kotlinx.coroutines.launch
import memoryui.MemoryAction
import memoryui.MemoryFilterType
import memoryui.SortType
import ui.memory.MemoryState
import kotlin.math.roundToInt

// Missing from the tree (MemoryActivity and MemoryItemsRenderer call it): the memory list screen,
// built from the row, load-more and delete-dialog pieces in this package. It sends every action
// MemoryViewModel handles: the header opens the tip (the detail screen), search, filters and sort;
// a tapped memory opens its edit sheet (save with privacy, or delete).
@Composable
fun MemoryScreen(state: MemoryState, userName: String, onIntent: (MemoryAction) -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    val text = { key: String -> getStoredText(context, "companion", key).orEmpty() }
    val listState = rememberLazyListState()
    val items = state.visibleMemories
    val currentItems by rememberUpdatedState(items)
    LaunchedEffect(listState) {
        // (last visible index, near the end) pairs; only "near the end" ones ask for the next page.
        MemoryScreenFilterFlow(snapshotFlow {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last to (currentItems.isNotEmpty() && last >= listState.layoutInfo.totalItemsCount - 3)
        }).collect(MemoryScreenIntentCollector(onIntent))
    }
    LaunchedEffect(state.sortType, state.filterType) { ScrollToTopSuspend(listState) }
    Column(Modifier.fillMaxSize().background(AppColors2.white)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = CloseIconLambda.renderCloseIcon)
            Text(text("comp_memory_title_1"), Modifier.weight(1f), color = AppColors2.coolGrey1500)
            Text(text("comp_memory_title_2"), Modifier.clickable { onIntent(MemoryAction.ClickTip) }.padding(12.dp), color = AppColors2.primary600)
        }
        Row(Modifier.padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            listOf(
                Triple(MemoryFilterType.ALL, "comp_memory_filter_1", state.total),
                Triple(MemoryFilterType.PUBLIC, "comp_memory_filter_2", state.publicCount),
                Triple(MemoryFilterType.PRIVATE, "comp_memory_filter_3", state.privateCount),
            ).forEach { (type, key, count) ->
                Text(
                    "${text(key)} $count",
                    Modifier.clickable { onIntent(MemoryAction.SetFilterType(type)) }.padding(8.dp),
                    color = if (state.filterType == type) AppColors2.primary600 else AppColors2.coolGrey1000,
                    fontWeight = if (state.filterType == type) FontWeight.Bold else FontWeight.Normal,
                )
            }
            Spacer(Modifier.weight(1f))
            Box {
                val sortKey = { type: SortType -> if (type == SortType.TIMESTAMP) "comp_memory_sort_1" else "comp_memory_sort_2" }
                Text(text(sortKey(state.sortType)), Modifier.clickable { onIntent(MemoryAction.SetSortPopoverOpen(true)) }.padding(8.dp))
                DropdownMenu(expanded = state.isSortPopoverOpen, onDismissRequest = { onIntent(MemoryAction.SetSortPopoverOpen(false)) }) {
                    SortType.entries.forEach { type ->
                        DropdownMenuItem(text = { Text(text(sortKey(type))) }, onClick = { onIntent(MemoryAction.SetSortType(type)) })
                    }
                }
            }
            Text(text("comp_memory_search"), Modifier.clickable { onIntent(MemoryAction.SetSearchMode(!state.isSearchMode)) }.padding(8.dp))
        }
        if (state.isSearchMode) {
            TextField(
                value = state.searchText,
                onValueChange = { onIntent(MemoryAction.SetSearchText(it)) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                placeholder = { Text(text("comp_memory_search")) },
                singleLine = true,
            )
        }
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            items(items.size, key = { items[it].id }) { index ->
                MemoryItemsRenderer(items, index, userName, onIntent)
            }
        }
    }
    state.selectedMemory?.let { memory ->
        Dialog(onDismissRequest = { onIntent(MemoryAction.DismissSheet) }) {
            var content by remember(memory.id) { mutableStateOf(memory.content) }
            var isPrivate by remember(memory.id) { mutableStateOf(memory.privacy != "public") }
            Column(Modifier.background(AppColors2.white).padding(16.dp)) {
                TextField(value = content, onValueChange = { content = it }, modifier = Modifier.fillMaxWidth())
                Row(Modifier.clickable { isPrivate = !isPrivate }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(text("comp_memory_filter_3"), Modifier.weight(1f))
                    Switch(checked = isPrivate, onCheckedChange = { isPrivate = it })
                }
                Row {
                    AppButton(
                        text = text("comp_memory_popup_1_3"),
                        onClick = { onIntent(MemoryAction.RequestDelete(memory.id)) },
                        modifier = Modifier.weight(1f),
                        variant = ButtonVariant.Danger,
                    )
                    Spacer(Modifier.padding(4.dp))
                    AppButton(
                        text = text("comp_memory_cta_1"),
                        onClick = { onIntent(MemoryAction.SaveMemory(content, isPrivate)) },
                        modifier = Modifier.weight(1f),
                        variant = ButtonVariant.Primary,
                    )
                }
            }
        }
    }
    if (state.deleteTargetId != null) {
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
