/*
 * Builds the artist moment detail screen as one lazy list. The list holds, in order, images, body,
 * an optional emoji row and an optional reacted-comments status. After those comes either a
 * loading-or-empty placeholder or the comment cards with an optional loading footer. The class
 * holds the screen's inputs and exposes content, callable only inside a Box, which passes them
 * unchanged to populateList. populateList decides from the moment and state which items exist.
 * Actions raised by the items flow back through the single onIntent callback as CommentAction
 * values.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
import com.zalvatec.bloomingtalk.theme.AppColors
import app.comment.action.CommentAction
import app.model.MomentDetailModel
import app.moment.detail.ArtistMomentDetailState

internal class ArtistMomentDetailContent(
  private val innerPadding: PaddingValues,
  private val listState: LazyListState,
  private val moment: MomentDetailModel,
  private val onIntent: (CommentAction) -> Unit,
  private val state: ArtistMomentDetailState,
  private val context: Context,
) {
  @Composable
  fun BoxScope.content() {
    LazyColumn(
      modifier = Modifier.fillMaxSize(),
      state = listState,
      contentPadding = PaddingValues(bottom = innerPadding.calculateBottomPadding() + ArtistCommentsEndSpace),
    ) {
      populateList(
        moment = moment,
        state = state,
        listState = listState,
        onIntent = onIntent,
        context = context,
      )
    }
  }
}

/**
 * Items are added in a fixed order with stable string keys. Comment keys are prefixed, so
 * "comment-7" cannot clash with literal keys such as "images" or "body". Comment ids must still be
 * unique, since Compose rejects duplicate keys in one lazy list.
 */
private fun LazyListScope.populateList(
  moment: MomentDetailModel,
  state: ArtistMomentDetailState,
  listState: LazyListState,
  onIntent: (CommentAction) -> Unit,
  context: Context,
) {
  item(key = "images") {
    CommentsListItem(
      moment = moment,
      listState = listState,
      onIntent = onIntent,
    )
  }
  item(key = "body") {
    MomentHeaderItem(moment = moment)
  }
  // Emojis with a zero count are dropped, and the whole row is left out when none remain; for
  // example, counts 0, 3, 0 leave a row with one emoji.
  val emojis = moment.emojis.filter { it.count != 0 }
  if (emojis.isNotEmpty()) {
    item(key = "emojis") {
      EmojiRowItem(emojis = emojis)
    }
  }
  if (state.reactedComments.isNotEmpty()) {
    item(key = "reacted") {
      StatusItem(state = state, onIntent = onIntent)
    }
  }
  // An empty comment list gets a single placeholder item instead of cards, so the loading footer
  // below can only appear once at least one comment exists.
  if (state.comments.isEmpty()) {
    item(key = "empty") {
      LoadingOrEmptyItem(
        state = state,
        context = context,
      )
    }
  } else {
    val comments = state.comments
    itemsIndexed(
      items = comments,
      key = { _, comment -> "comment-${comment.id}" },
      contentType = { _, _ -> null },
    ) { index, comment ->
      val isFirst = index == 0
      // With a single comment, index 0 is both first and last, so that one card rounds all four
      // corners.
      val isLast = index == comments.lastIndex
      // The comments form one card: the first item rounds its top corners, the last its bottom ones.
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .padding(
            start = ArtistCommentsCardHorizontalMargin,
            end = ArtistCommentsCardHorizontalMargin,
            top = if (isFirst) ArtistCommentsCardTopMargin else 0.dp,
          )
          .clip(
            RoundedCornerShape(
              topStart = if (isFirst) ArtistCommentsCardRadius else 0.dp,
              topEnd = if (isFirst) ArtistCommentsCardRadius else 0.dp,
              bottomStart = if (isLast) ArtistCommentsCardRadius else 0.dp,
              bottomEnd = if (isLast) ArtistCommentsCardRadius else 0.dp,
            ),
          )
          .background(AppColors.coolGrey50.copy(alpha = 0.5f)),
      ) {
        // The translation lookup yields null when the comment id has no entry in the map. Each
        // callback is remembered with onIntent and comment as keys, so recomposition reuses the
        // same lambda until either changes.
        ArtistCommentItem(
          comment = comment,
          translation = state.translations[comment.id],
          null,
          onMenu = remember(onIntent, comment) { { onIntent(CommentAction.OpenCommentMenu(comment)) } },
          onToggleTranslate = remember(onIntent, comment) { { onIntent(CommentAction.ToggleCommentTranslate(comment.id)) } },
          onReplies = remember(onIntent, comment) { { onIntent(CommentAction.OpenReplies(comment)) } },
        )
      }
    }
    if (state.isLoadingMore) {
      item(key = "footer") {
        // getLoadingIndicator returns item content, which is invoked here with the current item
        // scope as its receiver.
        ArtistMomentDetailComposables.getLoadingIndicator()(this)
      }
    }
  }
}
