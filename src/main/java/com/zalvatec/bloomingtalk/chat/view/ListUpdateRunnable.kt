/*
 * Runs after the adapter applies a submitted list and picks one scroll rule. On first load, or
 * when the user was at the bottom, it scrolls down. When items were added while scrolled up, it
 * moves the anchor down by the number of inserted items. Afterwards it updates the items next to
 * changes and stores this list as the previous list for the next compare. It also restores any
 * animator the observer took away.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvatec.bloomingtalk.util.Common

/**
 * 목적: 메시지 리스트 업데이트 후 스크롤 위치를 자동으로 조정합니다.
 */
internal class ListUpdateRunnable(
    private val adapterList: List<ChatItemModel>,
    private val fragment: ChatFragment,
    private val isAtBottom: Boolean,
    private val isNewItemsAdded: Boolean,
    private val newSize: Int,
    private val oldSize: Int,
    private val manager: LinearLayoutManager?,
    private val firstVisiblePosition: Int,
    private val topOffset: Int,
    private val previousListSnapshot: List<ChatItemModel>,
    private val animator: RecyclerView.ItemAnimator?
) : Runnable {

    override fun run() {
        if (adapterList.isNotEmpty()) {
            if (fragment.isInitialLoad) {
                // 첫 로딩: 하단 스크롤
                fragment.applyListScroll()
                // Clearing the flag sends later updates to the bottom or anchor branches.
                fragment.isInitialLoad = false
            } else if (isAtBottom) {
                // 하단에서 사용자가 보던 중이면 하단 유지
                fragment.applyListScroll()
            } else if (isNewItemsAdded) {
                // 새 아이템 추가 시 기존 사용자 위치 유지 (역방향 스크롤)
                val insertedCount = newSize - oldSize
                // For example, with the first visible row at 5, offset -40, and 10 to 13 items, it
                // scrolls to 8 at -40.
                manager?.scrollToPositionWithOffset(firstVisiblePosition + insertedCount, topOffset)
            }
        }
        fragment.notifyAdjacentItems(previousListSnapshot, adapterList)

        // This must run after notifyAdjacentItems, which still needs the old snapshot.
        fragment.previousAdapterList = adapterList

        if (isNewItemsAdded) {
            // The call is posted so the animator comes back after this layout pass.
            fragment.binding.chat.post {
                fragment.binding.chat.itemAnimator = animator
            }
        }

        if(Common.isArtist) {
            fragment.updateRefreshButtonVisibility()
        }
    }
}
