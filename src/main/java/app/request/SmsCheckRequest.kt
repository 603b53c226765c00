package app.request

import com.google.gson.annotations.SerializedName

/**
 * 验证码校验请求
 *
 * @property phoneNumber 电话
 * @property code 验证码
 * @property tenantName 租户
 * @property deviceName 设备名
 * @property platform 平台
 * @property isArtist 是否是定制Bot
 * @property deviceUuid 设备ID
 * @property version 版本
 */
data class SmsCheckRequest(
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("code") val code: String,
    @SerializedName("tenant_name") val tenantName: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("is_artist") val isArtist: Boolean,
    @SerializedName("device_uuid") val deviceUuid: String,
    @SerializedName("device_name") val deviceName: String?,
    @SerializedName("version") val version: String?
)
