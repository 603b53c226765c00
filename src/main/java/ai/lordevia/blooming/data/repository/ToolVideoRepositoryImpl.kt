/*
 * Holds the injected video API and a companion object with a log tag and a three-second timeout
 * constant.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.ToolVideoAPI
import api.ToolVideoRepository

class ToolVideoRepositoryImpl(
    private val api: ToolVideoAPI
) : ToolVideoRepository {
    companion object {
        private const val TAG = "ToolVideo"
        private const val TIMEOUT_MS = 3_000L // 3 seconds
    }
}
