/*
 * Builds the scrolling body of the fan moment detail screen as one LazyColumn. Its items are, in
 * order, the image carousel, the header text and buttons, and the filter chips, followed by either
 * a loading or empty placeholder or the comment list with an optional loading footer. The
 * constructor captures the state, list state, context and callback. body() sets up the column and
 * its padding, and populateLazyColumn fills it. The comments are drawn as one visual card: each
 * row adds its own horizontal padding and background, and only the outer corners of the first and
 * last rows are rounded.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.comment.action2.CommentAction
import app.content.FanMomentDetailState
import app.model.MomentDetailModel
import com.zalvatec.bloomingtalk.theme.AppColors2

/**
 * 图片 | 表情 | 评论列表
 */
internal class MomentDetailBody(
    private val innerPadding: PaddingValues,
    private val listState: LazyListState,
    private val moment: MomentDetailModel,
    private val onIntent: (CommentAction) -> Unit,
    private val state: FanMomentDetailState,
    private val context: Context
) {
    /**
     * The bottom content padding is the scaffold's bottom inset plus bottomSpacing(), so the last
     * row can scroll clear of whatever covers the bottom edge.
     */
    @Composable
    fun BoxScope.body() {
        //内容列表
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                bottom = innerPadding.calculateBottomPadding() + bottomSpacing()
            )
        ) {
            populateLazyColumn(
                state = state,
                moment = moment,
                listState = listState,
                onIntent = onIntent,
                context = context
            )
        }
    }

    /**
     * item
     */
    private fun LazyListScope.populateLazyColumn(
        state: FanMomentDetailState,
        moment: MomentDetailModel,
        listState: LazyListState,
        onIntent: (CommentAction) -> Unit,
        context: Context
    ) {

        // 轮播图
        item(key = "images") {
            // The fixed keys "images", "body", "emojis", "empty" and "footer" share one key space
            // with the comment ids used below. LazyColumn keys must be unique, so no comment id
            // may equal one of these strings.
            MomentCommentListItem(
                moment = moment,
                listState = listState,
                onIntent = onIntent
            )
        }

        // 文案/按钮 等
        item(key = "body") { MomentHeaderItem(moment, state, onIntent) }

        // 过滤器
        item(key = "emojis") {
            FilterChipsItem(
                state = state,
                onIntent = onIntent
            )
        }
        // The footer is added only in the else branch, so isLoadingMore has no effect while the
        // list is empty.
        if (state.comments.isEmpty()) {
            item(key = "empty") {
                LoadingOrEmptyItem(context, state)
            }
        } else {
            // Keying by comment.id keeps each row's state attached to its comment when the list
            // changes, and it requires ids to be unique within state.comments. contentType lets
            // Compose reuse layouts only between rows of the same shape.
            itemsIndexed(
                items = state.comments,
                key = { _, comment -> comment.id },
                contentType = { _, comment ->
                    when {
                        // A comment with hidden replies or with loaded replies is typed as a reply
                        // slice. For example, hiddenReplyCount 0 and replies null give "comment".
                        comment.hiddenReplyCount > 0 -> "comment_with_reply_slice"
                        !comment.replies.isNullOrEmpty() -> "comment_with_reply_slice"
                        else -> "comment"
                    }
                }
            ) { index, comment ->
                val isFirst = index == 0
                // With a single comment, isFirst and isLast are both true, so all four corners are
                // rounded and no divider is drawn. With three comments, index 0 rounds the top,
                // index 2 rounds the bottom, and index 1 stays square.
                val isLast = index == state.comments.lastIndex
                val translations = state.translations
                val addedReplyIds = state.addedReplyIds
                val loadingReplyIds = state.loadingReplyParentIds
                // This is true while this comment's id is among the parents whose replies are
                // still loading.
                val loadingReplies = comment.id in loadingReplyIds

                // ★ 关键：每个 item 自己负责水平 padding + 圆角背景
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = itemHorizontalPadding(),
                            end = itemHorizontalPadding(),
                            top = if (isFirst) firstItemTopPadding() else 0.dp
                        )
                        .clip(
                            RoundedCornerShape(
                                topStart = if (isFirst) cornerRadius() else 0.dp,
                                topEnd = if (isFirst) cornerRadius() else 0.dp,
                                bottomStart = if (isLast) cornerRadius() else 0.dp,
                                bottomEnd = if (isLast) cornerRadius() else 0.dp
                            )
                        )
                        .background(
                            AppColors2.coolGrey50.copy(alpha = 0.5f)
                        )
                ) {
                    Column(
                        modifier = Modifier
                    ) {
                        // The select and delete handlers are remembered per comment and callback,
                        // so they are rebuilt when either changes. The like and user-id handlers
                        // depend only on onIntent and survive comment changes.
                        FanCommentItem(
                            item = comment,
                            translations = translations,
                            addedReplyIds = addedReplyIds,
                            isLoadingReplies = loadingReplies,
                            onComment = remember(onIntent, comment) { CommentSelectHandler(comment, onIntent) },
                            onLike = remember(onIntent) { CommentLikeHandler(onIntent) },
                            onUserId = remember(onIntent) { UserIdClickHandler(onIntent) },
                            onDelete = remember(onIntent, comment) { CommentDeleteHandler(comment, onIntent) },

                            )
                        // 分割线也留在裁剪后的Column内部
                        if (!isLast) {
                            // Because only the last row skips the divider, N comments get N−1
                            // dividers.
                            CommentDivider()
                        }

                    }
                }
            }


            // 底部“加载更多中”
            if (state.isLoadingMore) {
                // The footer content comes from the shared FanMomentDetailSingletons lambda rather
                // than being written inline.
                item(
                    key = "footer",
                    content = FanMomentDetailSingletons.itemLambda
                )
            }
        }
    }
}
