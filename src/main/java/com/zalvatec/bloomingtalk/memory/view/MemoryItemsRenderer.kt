/*
 * Renders the memory at index in items as one row, and turns the row's detail and delete callbacks
 * into ClickMemory and RequestDelete actions sent to onIntent.
 */
package com.zalvatec.bloomingtalk.memory.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import memoryui.MemoryAction as MemoryIntent
import app.model.MemoryModel

@Composable
fun LazyItemScope.MemoryItemsRenderer(items: List<MemoryModel>, index: Int, userName: String, onIntent: (MemoryIntent) -> Unit) {
    val memory = items[index]
    showMemoryRow(
        memory = memory,
        userName = userName,
        onShowDetail = { onIntent(MemoryIntent.ClickMemory(memory)) },
        onDelete = { onIntent(MemoryIntent.RequestDelete(memory.id)) },
    )
}
