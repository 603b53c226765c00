/*
 * Three content actions; only Comment carries data: a target and nullable parent id.
 */
package app.content

sealed interface ContentAction {
    data object Download : ContentAction
    data object Moment : ContentAction
    data class Comment(
        val target: app.model.MomentCommentModel, val parentId: Long?
    ) : ContentAction
}
