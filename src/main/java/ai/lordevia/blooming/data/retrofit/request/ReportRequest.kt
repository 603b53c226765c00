/*
 * Pairs report text with image strings, keyed by their property names.
 */
package ai.lordevia.blooming.data.retrofit.request

data class ReportRequest(
    val content: String,
    val images: List<String>,
)
