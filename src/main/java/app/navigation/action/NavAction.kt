/*
 * Lists the navigation events other code can raise; every case except OpenMomentDetail is a
 * data-free singleton.
 */
package app.navigation.action

sealed interface NavAction {
    data object ShowError : NavAction
    data object OpenReportEmail : NavAction
    data object ShowEmojiLimit : NavAction
    data object ShowCommentHidden : NavAction
    data object ShowMomentHidden : NavAction

    data object OpenAddFriend : NavAction

    /**
     * The only case that carries data: the id of the moment to open.
     */
    data class OpenMomentDetail(val momentId: Long) : NavAction
}
