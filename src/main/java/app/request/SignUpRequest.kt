package app.request

import com.google.gson.annotations.SerializedName

/**
 * 注册请求
 *
 * @param name 昵称
 * @param phoneNumber 电话
 * @param platform 平台
 * @param tenantName 租户
 * @param gender 性别
 * @param birthDate 出生日期
 * @param timezone 时区
 * @param language 语言
 * @param country 国家
 * @param isArtist 是否是定制Bot
 * @param deviceUuid 设备ID
 * @param invitationCode 邀请码
 * @param version 版本号
 */
data class SignUpRequest(
    @SerializedName("name") val name: String?,
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("tenant_name") val tenantName: String,
    @SerializedName("gender") val gender: String?,
    @SerializedName("birth_date") val birthDate: String?,
    @SerializedName("timezone") val timezone: String?,
    @SerializedName("language") val language: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("is_artist") val isArtist: Boolean,
    @SerializedName("device_uuid") val deviceUuid: String,
    @SerializedName("invitation_code") val invitationCode: String?,
    @SerializedName("version") val version: String?
)
