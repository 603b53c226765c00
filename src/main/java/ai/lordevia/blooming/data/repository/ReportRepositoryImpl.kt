/*
 * Sends the text and tags as a ReportRequest and turns the reply into a Kotlin Result, so callers
 * check for failure instead of catching exceptions.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.ReportAPI
import api.ContentFilter
import app.request.ReportRequest

class ReportRepositoryImpl(private val reportAPI: ReportAPI) : ContentFilter {
    override suspend fun checkContentAllowed(text: String, tags: List<String>): Result<Boolean> {
        return try {
            val response = reportAPI.submitReport(ReportRequest(text, tags))
            if (response.isSuccessful) {
                // A missing body, missing data, or a success flag that is not true all count as
                // success(false), not failure.
                Result.success(response.body()?.data?.success == true)
            } else {
                Result.failure(Exception(response.errorBody()?.string() ?: "Unknown error"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
