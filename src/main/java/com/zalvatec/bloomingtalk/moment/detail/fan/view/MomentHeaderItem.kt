/*
 * Draws the moment body with its displayed text, a translate toggle in the top slot, and a click
 * that opens the moment menu. Both interactions only emit intents, so the shown text changes only
 * when new state arrives.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import androidx.compose.runtime.Composable
import app.comment.action2.CommentAction
import app.content.FanMomentDetailState
import app.model.MomentDetailModel
import com.zalvatec.bloomingtalk.moment.common.resolveText
import com.zalvatec.bloomingtalk.moment.common.view.MomentBody

@Composable
internal fun MomentHeaderItem(
    moment: MomentDetailModel,
    state: FanMomentDetailState,
    onIntent: (CommentAction) -> Unit,
) {
    // Both the translation state and the original text go to resolveText, which decides which
    // string is displayed.
    val displayText = resolveText(state.momentTranslation, moment.text)

    MomentBody(
        moment = moment,
        text = displayText,
        onClick = { onIntent(CommentAction.OpenMomentMenu) },
        topContent = {
            TranslateToggleIcon(
                translate = state.momentTranslation,
                onTranslate = { onIntent(CommentAction.ToggleMomentTranslate) }
            )
        }
    )
}
