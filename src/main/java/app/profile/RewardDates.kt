/*
 * Derives reward instants from receivedAt and skips rewards where it is null. The list form
 * returns the first such instant in list order.
 */
package app.profile

import app.model.UserRewardItemModel
import java.time.Instant

fun UserRewardItemModel.getRewardInstant(): Instant? = getRewardTime()

fun List<UserRewardItemModel>.getFirstRewardInstant(): Instant? =
    firstInstantOf(this)

private fun UserRewardItemModel.getRewardTime(): Instant? {
    return receivedAt?.toInstant()
}

private fun firstInstantOf(list: List<UserRewardItemModel>): Instant? =
    list.mapNotNull { it.getRewardTime() }.firstOrNull()
