/*
 * Collects the string keys under which the app stores values in SharedPreferences, so that every
 * reader and writer, such as PreferenceStore, names the same entry. The stored string identifies
 * the entry on disk, not the Kotlin constant name, and in a few cases the two differ.
 * PreferenceStore.resetPreserving reads some of these keys before it wipes the file and writes
 * them back afterwards. It uses paymentRecordKeys as its list of payment entries to carry over.
 */
package prefs

/// 이 객체는 SharedPreferences 키를 한곳에 모아 둔다.
object PrefKeys {
  const val USER_ID: String = "USER_ID"
  const val USER_NAME: String = "USER_NAME"
  const val USER_IMAGE: String = "USER_IMAGE"
  const val USER_PHONE_NUMBER: String = "USER_PHONE_NUMBER"
  const val USER_CREATED_AT: String = "USER_CREATED_AT"
  /**
   * The stored key is USER_TOKEN, not TOKEN, and the same kind of prefix appears on NOTI_CHANNEL.
   * Changing either string would leave a value saved under the old key unreadable.
   */
  const val TOKEN: String = "USER_TOKEN"
  /**
   * resetPreserving writes this back only when it was true, so a false or absent value is absent
   * after the reset, which getBoolean reads as false.
   */
  const val AGREED_ALBUM_ACCESS: String = "AGREED_ALBUM_ACCESS"
  const val PHONE_TOKEN: String = "PHONE_TOKEN"
  /**
   * Holds the random UUID string made by PreferenceStore.getOrCreateDeviceId, which
   * resetPreserving always writes back after the wipe.
   */
  const val ANDROID_ID: String = "ANDROID_ID"
  const val PUBNUB_UUID: String = "PUBNUB_UUID"
  const val TENANT_QUEUE_CHANNEL: String = "TENANT_QUEUE_CHANNEL"
  const val KEY_SHOWN_REMINDER_DOT: String = "KEY_SHOWN_REMINDER_DOT"
  const val KEY_DO_NOT_SHOW_MEMORY_TOAST: String = "KEY_DO_NOT_SHOW_MEMORY_TOAST"
  const val KEY_DO_NOT_SHOW_CALL_TOOLTIP: String = "KEY_DO_NOT_SHOW_CALL_TOOLTIP"
  const val KEY_DO_NOT_SHOW_MENTION_GUIDE: String = "KEY_DO_NOT_SHOW_MENTION_GUIDE"
  const val KEY_SHOWN_THIRD_GUIDE_DIALOG: String = "KEY_SHOWN_THIRD_GUIDE_DIALOG"
  const val KEY_MEMORY_COUNT: String = "KEY_MEMORY_COUNT"
  const val IS_AGREE_POLICY: String = "IS_AGREE_POLICY"
  const val IS_AGREE_APP_OPEN: String = "IS_AGREE_APP_OPEN"
  /**
   * Kept across resetPreserving when a string is stored here; if nothing is stored, the key stays
   * absent after the reset.
   */
  const val POLICY_AGREED_VERSIONS: String = "POLICY_AGREED_VERSIONS"

  const val NOTI_CHANNEL: String = "USER_NOTI_CHANNEL"
  const val SPOTIFY_ACCESS_TOKEN: String = "SPOTIFY_ACCESS_TOKEN"
  const val APPLE_MUSIC_TOKEN: String = "APPLE_MUSIC_TOKEN"
  const val IS_CONNECTED_SPOTIFY: String = "IS_CONNECTED_SPOTIFY"
  const val IS_REQUESTED_CONNECT_SPOTIFY: String = "IS_REQUESTED_CONNECT_SPOTIFY"
  /**
   * resetPreserving sets this flag to true, whatever it held before, as it does for
   * IS_ONBOARDING_EVENT_CALLED and the three FUNNEL_LOGGED keys.
   */
  const val IS_SEND_INSTALL_EVENT: String = "IS_SEND_INSTALL_EVENT"
  const val HAS_SENT_FIRST_CHAT: String = "HAS_SENT_FIRST_CHAT"
  const val SCHEDULED_ALARMS: String = "SCHEDULED_ALARMS"
  const val NOTIFICATION_PERMISSION_ASKED: String = "NOTIFICATION_PERMISSION_ASKED"

  const val BULK_DM_NUDGE_LAST_SHOWN_TIME: String = "BULK_DM_NUDGE_LAST_SHOWN_TIME"
  const val IS_REQUEST_BATTERY_NOTIFICATION: String = "IS_REQUEST_BATTERY_NOTIFICATION"
  const val IS_ONBOARDING_EVENT_CALLED: String = "IS_ONBOARDING_EVENT_CALLED"
  const val DISMISSED_VIDEO_OVERLAYS: String = "DISMISSED_VIDEO_OVERLAYS"
  const val IS_SHOWN_EVENT_POPUP: String = "IS_SHOWN_EVENT_POPUP"
  const val IS_CHINA_PHONE_NUMBER: String = "IS_CHINA_PHONE_NUMBER"
  const val MINOR_MODE_ENABLED: String = "MINOR_MODE_ENABLED"
  const val MINOR_MODE_PASSWORD: String = "MINOR_MODE_PASSWORD"
  const val MINOR_MODE_OVERUSE_VERIFIED_DATE: String = "MINOR_MODE_OVERUSE_VERIFIED_DATE"
  const val CHARGE_ATTEMPT_COUNT: String = "CHARGE_ATTEMPT_COUNT"
  const val CHARGE_START_TIME: String = "CHARGE_START_TIME"
  const val SHOULD_SHOW_ONBOARD_EVENT_START_POPUP: String = "SHOULD_SHOW_ONBOARD_EVENT_START_POPUP"
  const val MY_CITY: String = "MY_CITY"

  /// 지역 감지 — 해석값 캐시 + 그 근거 + 감지 종결 시각.
  const val REGION_IS_CHINA: String = "REGION_IS_CHINA"
  const val REGION_SOURCE: String = "REGION_SOURCE"
  const val REGION_RESOLVED_AT: String = "REGION_RESOLVED_AT"

  /// 결제 경로별(WeChat/구글 sub/알리페이) 보류 결제 기록과 그 저장 시각.
  const val PENDING_WECHAT_PAYMENT_INFO: String = "PENDING_WECHAT_PAYMENT_INFO"
  const val PENDING_WECHAT_PAYMENT_SAVED_AT: String = "PENDING_WECHAT_PAYMENT_SAVED_AT"
  const val PENDING_GOOGLE_SUB_INFO: String = "PENDING_GOOGLE_SUB_INFO"
  const val PENDING_GOOGLE_SUB_SAVED_AT: String = "PENDING_GOOGLE_SUB_SAVED_AT"
  const val PENDING_ALIPAY_PAYMENT_INFO: String = "PENDING_ALIPAY_PAYMENT_INFO"
  /**
   * paymentRecordKeys repeats these payment key strings as literals rather than referring to the
   * constants. A change to any value here must be made there too, or the reset will no longer
   * carry that entry over.
   */
  const val PENDING_ALIPAY_PAYMENT_SAVED_AT: String = "PENDING_ALIPAY_PAYMENT_SAVED_AT"

  /// 보류 중인 구글 충전 기록.
  const val PENDING_GOOGLE_CHARGE_INFO: String = "PENDING_GOOGLE_CHARGE_INFO"

  /// 보류 중인 리워드 코드.
  const val PENDING_REWARD_CODE: String = "PENDING_REWARD_CODE"

  /// 보류 버퍼(파킹된 결제 기록).
  const val PENDING_WECHAT_PARKED_INFO: String = "PENDING_WECHAT_PARKED_INFO"
  /**
   * Only the nine keys in paymentRecordKeys, this one included, survive resetPreserving;
   * PENDING_REWARD_CODE is not among them and is cleared.
   */
  const val PENDING_GOOGLE_SUB_PARKED_INFO: String = "PENDING_GOOGLE_SUB_PARKED_INFO"
  const val FUNNEL_LOGGED_CHAT_LIST: String = "FUNNEL_LOGGED_CHAT_LIST"
  const val FUNNEL_LOGGED_CHAT_LIST_ARTIST_ADD: String = "FUNNEL_LOGGED_CHAT_LIST_ARTIST_ADD"
  const val FUNNEL_LOGGED_ARTIST_CHATROOM: String = "FUNNEL_LOGGED_ARTIST_CHATROOM"
  const val EXACT_ALARM_ASKED_AT: String = "EXACT_ALARM_ASKED_AT"

  /// 결제 기록 키 묶음 — resetPreserving이 전체 삭제 후에도 이 키들의 값을 되살린다.
  val paymentRecordKeys: List<String> =
    listOf(
      "PENDING_WECHAT_PAYMENT_INFO",
      "PENDING_WECHAT_PAYMENT_SAVED_AT",
      "PENDING_GOOGLE_SUB_INFO",
      "PENDING_GOOGLE_SUB_SAVED_AT",
      "PENDING_ALIPAY_PAYMENT_INFO",
      "PENDING_ALIPAY_PAYMENT_SAVED_AT",
      "PENDING_GOOGLE_CHARGE_INFO",
      "PENDING_WECHAT_PARKED_INFO",
      "PENDING_GOOGLE_SUB_PARKED_INFO",
    )
}
