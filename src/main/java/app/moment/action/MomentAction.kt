/*
 * Defines the closed set of events a moment feed can receive, from taps, long presses, refresh and
 * paging to sheet, dialog and toggle choices. Variants about one item carry that item as data, and
 * the rest are singletons.
 */
package app.moment.action

import app.model.MomentArtist as ArtistItem
import app.model.MomentCommentModel as Comment
import app.model.MomentModel as Moment

/**
 * Being sealed, a when over it can cover every variant, so adding one forces each such when to
 * change or fail to compile.
 */
sealed interface MomentAction {
    data class ClickMoment(val moment: Moment) : MomentAction
    data class LongPressMoment(val moment: Moment) : MomentAction
    data object Refresh : MomentAction
    data object PullToRefresh : MomentAction
    data object LoadMore : MomentAction
    data object CloseSheet : MomentAction
    data object ClickReport : MomentAction
    data object ClickHide : MomentAction
    data object ClickAddFriend : MomentAction
    data object ClickReportEmail : MomentAction
    data object ConfirmDialog : MomentAction
    data object DismissDialog : MomentAction
    data object NewMomentArrived : MomentAction
    data class ToggleEmoji(val moment: Moment, val emoji: String) : MomentAction
    data class ToggleTranslate(val moment: Moment) : MomentAction
    data class ToggleCommentTranslate(val comment: Comment) : MomentAction
    data class ToggleArtist(val artist: ArtistItem) : MomentAction
    data class ClickCommentMenu(val moment: Moment, val comment: Comment) : MomentAction
}
