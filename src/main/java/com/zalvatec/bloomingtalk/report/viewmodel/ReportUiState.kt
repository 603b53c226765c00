/*
 * Report screen state with separate flags for general and image loading; the defaults describe an
 * empty, idle form.
 */
package com.zalvatec.bloomingtalk.report.viewmodel

data class ReportUiState(
    val content: String = "",
    val images: List<String> = emptyList(),
    val isLoading: Boolean = false,
    val isImageLoading: Boolean = false,
    val errorMessage: String? = null,
    val isSuccess: Boolean = false
)
