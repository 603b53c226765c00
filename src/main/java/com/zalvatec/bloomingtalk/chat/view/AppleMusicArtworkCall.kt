/*
 * Runs the stored OkHttp request on the given client and returns the response; the call blocks its
 * thread.
 */
package com.zalvatec.bloomingtalk.chat.view

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class AppleMusicArtworkCall(
    private val client: OkHttpClient,
    private val request: Request
) {
    fun execute(): Response = client.newCall(request).execute()
}
