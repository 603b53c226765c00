/*
 * Wraps one private SharedPreferences file with typed get and put helpers, a device-id generator,
 * a change-listener hook and a reset that wipes the file but keeps chosen entries. Each put opens
 * its own editor and calls apply, so the in-memory value changes at once and the disk write
 * happens later. resetPreserving reads what it keeps, clears the file, then writes those values
 * back, and it depends on that order.
 */
package prefs

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences

class PreferenceStore(
  context: Context,
) {
  private val preferences =
    context.getSharedPreferences("pref", Context.MODE_PRIVATE)

  private val resolver =
    context.contentResolver

  // SharedPreferences keeps listeners only weakly, so they are held here.
  private val changeListeners =
    mutableListOf<SharedPreferences.OnSharedPreferenceChangeListener>()

  /**
   * 일부 값만 보존하고 나머지 전부 삭제.
   *
   * 보존할 값을 백업 → [SharedPreferences.Editor.clear] → 백업값 재기록 순서를 지킵니다.
   *
   * 보존 대상:
   * - [getOrCreateDeviceId] — 기기 식별자(없으면 새로 만든다).
   * - [PrefKeys.POLICY_AGREED_VERSIONS] — 서비스 이용 동의 이력.
   * - [PrefKeys.AGREED_ALBUM_ACCESS] — 앨범 접근 동의(동의한 경우만).
   * - [PrefKeys.paymentRecordKeys] — 결제 기록(String·Long 값만).
   *
   * 설치·온보딩·퍼널 로그 플래그는 true로 다시 기록한다.
   */
  fun resetPreserving() {
    // Called before the clear so that a missing id is created now. The value is rewritten after
    // the clear, so the id survives whether it already existed or was just made.
    val wasDeviceIdExisted = getOrCreateDeviceId()
    val policyVersion = getStringOrNull(PrefKeys.POLICY_AGREED_VERSIONS)
    val hasAgreedAlbumAccess = getBoolean(PrefKeys.AGREED_ALBUM_ACCESS)
    // Captures raw values before the wipe. A key with nothing stored maps to null, for example
    // {PENDING_GOOGLE_SUB_INFO=null, PENDING_GOOGLE_SUB_SAVED_AT=42L, ...}.
    val savedPaymentState =
      PrefKeys.paymentRecordKeys.associateWith { key ->
        preferences.all[key]
      }
    preferences.edit().clear().apply()
    putBoolean(true, PrefKeys.IS_SEND_INSTALL_EVENT)
    putBoolean(true, PrefKeys.IS_ONBOARDING_EVENT_CALLED)
    putBoolean(true, PrefKeys.FUNNEL_LOGGED_CHAT_LIST)
    putBoolean(true, PrefKeys.FUNNEL_LOGGED_CHAT_LIST_ARTIST_ADD)
    putBoolean(true, PrefKeys.FUNNEL_LOGGED_ARTIST_CHATROOM)
    if (policyVersion != null) {
      putString(policyVersion, PrefKeys.POLICY_AGREED_VERSIONS)
    }
    if (hasAgreedAlbumAccess) {
      putBoolean(true, PrefKeys.AGREED_ALBUM_ACCESS)
    }
    putString(wasDeviceIdExisted, PrefKeys.ANDROID_ID)
    /// 결제 기록은 String·Long 값만 되살린다.
    val editor = preferences.edit()
    // Only String and Long values are written back, so in the example above only SAVED_AT=42L
    // returns. Null values and values of any other type are dropped.
    savedPaymentState.forEach { (key, value) ->
      when (value) {
        is String -> editor.putString(key, value)
        is Long -> editor.putLong(key, value)
      }
    }
    editor.apply()
  }

  fun getOrCreateDeviceId(): String {
    val existed = getStringOrNull(PrefKeys.ANDROID_ID)
    if (existed != null) return existed

    val deviceId = java.util.UUID.randomUUID().toString()
    putString(deviceId, PrefKeys.ANDROID_ID)
    return deviceId
  }

  fun getBoolean(
    key: String,
    default: Boolean = false,
  ) = preferences.getBoolean(key, default)

  fun getIntOrZero(key: String) = preferences.getInt(key, 0)

  fun getLongOrZero(key: String) = preferences.getLong(key, 0)

  fun getStringOrNull(key: String) = preferences.getString(key, null)

  fun getStringSetOrNull(key: String) = preferences.getStringSet(key, null)

  fun addChangeListener(onChange: (key: String) -> Unit) {
    // A null key, which SharedPreferences sends when the file is cleared on newer Android
    // releases, is not passed on to onChange.
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
      when (key) {
        null -> Unit
        else -> onChange(key)
      }
    }
    // Nothing removes entries from this list or unregisters them, so each callback stays active
    // for as long as the store exists.
    changeListeners.add(listener)
    preferences.registerOnSharedPreferenceChangeListener(listener)
  }

  /**
   * The put helpers take the value first and the key second, the reverse of the
   * SharedPreferences.Editor order.
   */
  fun putBoolean(
    value: Boolean,
    key: String,
  ) = preferences.edit().putBoolean(key, value).apply()

  fun putInt(
    value: Int,
    key: String,
  ) = preferences.edit().putInt(key, value).apply()

  fun putLong(
    value: Long,
    key: String,
  ) = preferences.edit().putLong(key, value).apply()

  fun putString(
    value: String,
    key: String,
  ) = preferences.edit().putString(key, value).apply()

  fun putStringSet(
    value: Set<String>,
    key: String,
  ) = preferences.edit().putStringSet(key, value).apply()
}
