/*
 * Stores the first notice popup from a successful response in noticePopupSource. Null data, an
 * empty list and any non-success response leave the value unchanged.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.model.NoticePopup
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class FirstItemCollector(private val viewModel: MainViewModel) :
    FlowCollector<ApiResponse<List<NoticePopup>>> {
    override suspend fun emit(value: ApiResponse<List<NoticePopup>>) {
        if (value is ApiResponse.SuccessResponse) {
            val list = value.data ?: return
            viewModel.noticePopupSource.value = list.firstOrNull() ?: return
        }
    }
}
