/*
 * Maps the auth and SMS responses to models. toUserStatus builds an AuthSession and yields null
 * when the id or a non-blank token is missing. toStatus reuses it for the user in an SMS check,
 * and toFlag treats an absent accountExists as false.
 */
package app.mapper

import app.dto.AuthUserResponse
import app.dto.SmsCheckResponse
import app.dto.SmsSendResponse
import app.model.AuthSession
import app.model.SmsCheckResult
import app.model.SmsSendResult
import com.google.gson.JsonElement

// Reads a primitive directly or the primitive "value" field of an object
private fun getStringValue(element: JsonElement?): String? {
    if (element == null || element.isJsonNull) return null
    if (element.isJsonPrimitive) return element.asString
    if (element.isJsonObject) {
        // For example, "hi" and {"value":"hi"} both give "hi", while an array, or an object whose
        // value is not a primitive, gives null.
        return element.asJsonObject["value"]?.takeIf { it.isJsonPrimitive }?.asString
    }
    return null
}

fun AuthUserResponse.toUserStatus(): AuthSession? {
    val userId = id ?: return null
    // The elvis return on token, inside the argument list, makes the whole function return null
    // when the token is null or blank, even though the id is present.
    return AuthSession(
        userId = userId,
        name = name.orEmpty(),
        phoneNumber = phoneNumber.orEmpty(),
        hashId = hashId,
        profileImage = profileImage.orEmpty(),
        bioText = getStringValue(bioText),
        token = token.takeUnless { it.isNullOrBlank() } ?: return null,
        pubnubChannelGroup = pubnubChannelGroup,
        pubnubUuid = pubnubUuid.orEmpty(),
        notiChannel = notiChannel.orEmpty(),
        isArtist = isArtist == true,
        banEndAt = banEndAt,
        resignReserved = resignReserved == true,
        resignDate = resignDate,
        stop = stop,
        artistGroupChannel = artistGroupChannel,
        notification = notification,
        tenantQueueChannel = tenantQueueChannel,
        createdAt = createdAt,
    )
}

fun SmsCheckResponse.toStatus(): SmsCheckResult? {
    val needsSignUp = signUpNeeded == true
    val user = userInfo?.toUserStatus()
    // The result is null only when no sign-up is needed and there is no valid user. With
    // signUpNeeded true and no user, the result still carries a null user.
    if (!needsSignUp && user == null) return null
    return SmsCheckResult(needsSignUp, user)
}

fun SmsSendResponse.toFlag() = SmsSendResult(
    accountExists = accountExists == true,
)
