/*
 * Converts three fan Q&A api types, imported under alias names, into the app models of the same
 * original names, turning null scalars into 0 or empty strings.
 */
package app.mapper

import api.model.FanQnaItem as FanQaCatalog
import api.model.FanQaGeneratedReply as FanQaChargeResponse
import api.model.FanQaMember as FanQaGroup
import app.model.FanQaGeneratedReply
import app.model.FanQaMember
import app.model.FanQnaItem

fun FanQaChargeResponse.toCharge(): FanQaGeneratedReply {
    return FanQaGeneratedReply(
        userId = userId ?: 0,
        userName = userName ?: "",
        userImage = userImage ?: "",
        sessionId = sessionId ?: 0,
        platformHistoryId = platformHistoryId ?: 0,
        originalText = originalText ?: "",
        reply = reply ?: "",
    )
}

/**
 * Null entries are dropped from each list on its own, so [1, null, 3] becomes [1, 3], and an index
 * in platformHistoryIds need not match the same index in originalTexts afterwards.
 */
fun FanQaGroup.toBundle(): FanQaMember {
    return FanQaMember(
        userId = userId ?: 0,
        userName = userName ?: "",
        userImage = userImage ?: "",
        sessionId = sessionId ?: 0,
        platformHistoryIds = platformHistoryIds?.filterNotNull() ?: emptyList(),
        originalTexts = originalTexts?.filterNotNull() ?: emptyList(),
        canonicalQuestion = canonicalQuestion ?: "",
    )
}

fun FanQaCatalog.toQuota(): FanQnaItem {
    return FanQnaItem(
        id = id ?: 0,
        itemType = itemType ?: "",
        representativeQuestion = representativeQuestion ?: "",
        memberCount = memberCount ?: 0,
        rank = rank ?: 0,
        surfacedAt = surfacedAt ?: "",
    )
}
