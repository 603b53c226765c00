/*
 * Turns each SubmitState from the view model's event flow into an activity outcome. On success it
 * sets RESULT_OK with the sent count and finishes the activity.
 */
package com.zalvatec.bloomingtalk.qna

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.zalvatec.bloomingtalk.util.getStoredString
import kotlinx.coroutines.flow.FlowCollector

internal class ResultCollector(private val activity: ArtistFanQnaGenerateActivity) : FlowCollector<SubmitState> {

    override suspend fun emit(value: SubmitState) {
        when (value) {
            is SubmitState.SubmitSuccess -> {
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(ArtistFanQnaGenerateActivity.RESULT_SENT_COUNT, value.sentCount),
                )
                activity.finish()
            }
            // The idle state shows a short error toast from the stored strings and leaves the
            // screen open.
            SubmitState.SubmitIdle -> {
                Toast.makeText(activity, getStoredString(activity, "public", "common_api_error_1"), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
