/*
 * Maps content-item and collectbook DTOs to models. A blank thumbnail becomes null, isAnimated is
 * true only when exactly true, and the collectbook fields are copied unchanged.
 */
package app.mapper

import app.dto.CollectbookOpenResponse
import app.model.CollectbookOpen
import app.model.ContentItem

fun CollectbookOpenResponse.toDevice() = CollectbookOpen(
    openType = openType,
    subscriptionPeriod = subscriptionPeriod,
    videoCallSeconds = videoCallSeconds,
)

fun app.dto.ContentItem.toProfile() = ContentItem(
    id = id,
    url = url,
    type = type,
    thumbnail = thumbnail.takeIf { it.isNullOrBlank().not() },
    isAnimated = isAnimated == true,
    collectbook = collectbook?.toDevice(),
)
