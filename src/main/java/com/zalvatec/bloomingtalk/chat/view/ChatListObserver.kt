/*
 * Takes each unified chat list, converts it for the adapter and records where the user is
 * scrolled. It then submits the list with a ListUpdateRunnable that fixes the scroll position once
 * the adapter applies it. If items grew while the user was scrolled up, the item animator is
 * removed first and the runnable puts it back. previousAdapterList is read here and written by the
 * runnable, so each update is compared with the last applied list.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalvatec.bloomingtalk.chat.model.ChatItemWrapper

/**
 * 리스트 업데이트 및 스크롤 보존 로직을 처리합니다.
 */
internal class ChatListObserver(
    private val fragment: ChatFragment
) : (List<ChatItemWrapper>) -> Unit {
    override fun invoke(unifiedList: List<ChatItemWrapper>) {
        // 통합 리스트를 어댑터용 리스트로 변환
        val filteredList = fragment.convertUnifiedListToAdapterList(unifiedList)
        val previousList = fragment.previousAdapterList
        val manager = fragment.binding.chat.layoutManager as? LinearLayoutManager
        val firstVisiblePosition = manager?.findFirstVisibleItemPosition() ?: 0
        // This is the pixel top of the first visible row, or 0 when there is no layout manager or
        // that row has no view.
        val topOffset = manager?.findViewByPosition(firstVisiblePosition)?.top ?: 0

        val oldSize = previousList.size
        val newSize = filteredList.size
        val canScrollDown = fragment.binding.chat.canScrollVertically(1)
        val isAtBottom = !canScrollDown
        // This is true only when the list grew while scrolled up. For example, 20 to 25 items
        // while mid-list gives true. NO_POSITION (-1) is excluded.
        val isNewItemsAdded = newSize > oldSize && canScrollDown && firstVisiblePosition >= 0

        val animator = fragment.binding.chat.itemAnimator
        if (isNewItemsAdded) {
            // Animations are turned off so the inserted rows do not animate while the position is
            // being kept.
            fragment.binding.chat.itemAnimator = null
        }

        fragment.adapter.submitList(
            filteredList,
            ListUpdateRunnable(
                filteredList, fragment, isAtBottom, isNewItemsAdded, newSize, oldSize,
                manager, firstVisiblePosition, topOffset, previousList, animator
            )
        )

        // 데이터 존재 시 목록 표시
        if (filteredList.isNotEmpty()) {
            fragment.binding.chat.visibility = View.VISIBLE
            fragment.binding.progress.visibility = View.GONE
        }
    }
}
