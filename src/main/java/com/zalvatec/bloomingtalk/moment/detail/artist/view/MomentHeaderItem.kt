/*
 * Shows the moment's body in a lazy list item, passing the moment, its text, and the result of
 * statusText for its status as the top content.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.model.MomentDetailModel
import com.zalvatec.bloomingtalk.moment.common.view.MomentBody

internal class MomentHeaderItem(
    private val moment: MomentDetailModel,
) {
    @Composable
    fun LazyItemScope.momentHeaderContent() {
        MomentBody(
            moment = moment,
            text = moment.text,
            topContent = statusText(moment.status),
        )
    }
}
