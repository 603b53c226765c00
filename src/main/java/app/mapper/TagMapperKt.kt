/*
 * Builds a PersoSession from the session response, keeping only ICE servers that yield at least
 * one URL. A blank or missing sessionId rejects the whole session, whereas bad ICE entries are
 * just dropped.
 */
package app.mapper

import app.dto.PersoIceServerResponse
import app.dto.PersoSessionResponse
import app.model.IceServerModel
import app.model.PersoSession

private fun PersoIceServerResponse.toCreditModel(): IceServerModel? {
    val urlList = buildList {
        // urls is a Gson JsonElement that may be an array of strings or a single string; any other
        // shape, such as an object, adds nothing.
        urls?.let { urlsElement ->
            when {
                urlsElement.isJsonArray -> urlsElement.asJsonArray.forEach { element ->
                    val value = element?.takeIf { it.isJsonPrimitive }?.asString
                    if (!value.isNullOrBlank()) add(value)
                }

                urlsElement.isJsonPrimitive -> {
                    val value = urlsElement.asString
                    if (!value.isNullOrBlank()) add(value)
                }
            }
        }
    }

    // ICE URL이 하나도 없으면 null 반환
    if (urlList.isEmpty()) return null
    return IceServerModel(urls = urlList, username = username, credential = credential)
}

fun PersoSessionResponse.toCreditGroup(): PersoSession? {
    // Whitespace-only ids count as blank.
    val normalizedId = sessionId?.takeIf { it.isNotBlank() } ?: return null
    val iceModels = iceServers.orEmpty().mapNotNull { it?.toCreditModel() }
    // baseUrl은 https만 허용하고, 끝의 슬래시를 정리해서 보관
    val normalizedBaseUrl = baseUrl
        ?.trim()
        ?.trimEnd('/')
        ?.takeIf { it.startsWith("https://") }

    // Several trailing slashes are all removed after trimming, and a non-https baseUrl becomes
    // null without rejecting the session.
    return PersoSession(
        sessionId = normalizedId,
        iceServers = iceModels,
        baseUrl = normalizedBaseUrl
    )
}
