/*
 * Converts the memberships response into MyMembership models; the public function only iterates,
 * and the private per-item mapper decides which entries survive.
 */
package app.mapper

import app.dto.MyMembershipsResponse
import app.model.MembershipHeart
import app.model.MembershipSuggestionModel
import app.model.MyMembership

/**
 * 멤버십 응답의 멤버십 목록을 UI용 모델로 변환한다.
 * 서버 데이터에 문제가 있으면 해당 항목은 제외한다.
 */
fun MyMembershipsResponse.toTrackEntries(): List<MyMembership>? {
    // A null memberships list returns null, which callers can tell apart from an empty list of
    // memberships.
    val items = memberships ?: return null
    return items.mapNotNull { membership -> membership.toTrackEntry() }
}

/**
 * Returns null, so the entry is dropped, when artist, heartRelation or id is missing; the artist
 * id and several artist fields pass through as nullable.
 */
private fun MyMembershipsResponse.Membership.toTrackEntry(): MyMembership? {
    val artistDto = artist ?: return null
    val heartDto = heartRelation ?: return null
    val id = this.id ?: return null

    // isActive becomes false when absent, and heart level, point and days default to zero.
    return MyMembership(
        id = id,
        isActive = isActive == true,
        artist = MembershipSuggestionModel(
            id = artistDto.id,
            name = artistDto.name.orEmpty(),
            profileImage = artistDto.profileImage,
            productName = artistDto.productName.orEmpty(),
            profileText = artistDto.profileText,
            subscriptionImage = artistDto.subscriptionImage,
            membershipId = artistDto.membershipId
        ),
        heart = MembershipHeart(
            level = heartDto.level ?: 0,
            point = heartDto.point ?: 0L,
            days = heartDto.days ?: 0
        )
    )
}
