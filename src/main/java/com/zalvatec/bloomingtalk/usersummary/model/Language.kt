/*
 * Lists the supported languages, each with a code and its display name in five languages.
 * getLocalizedName picks one of those names by language code, by default the app's current
 * language. fromCode maps a code back to its entry.
 */
package com.zalvatec.bloomingtalk.usersummary.model

import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * 언어 enum
 */
enum class Language(
    val code: String,
    val nameEn: String,  // 영어
    val nameKo: String,  // 한국어
    val nameJa: String,  // 日本語
    val nameZh: String,  // 中文
    val nameEs: String   // Español
) {
    ENGLISH("en", "English", "영어", "英語", "英语", "Inglés"),
    KOREAN("ko", "Korean", "한국어", "韓国語", "韩语", "Coreano"),
    JAPANESE("ja", "Japanese", "일본어", "日本語", "日语", "Japonés"),
    CHINESE("zh", "Chinese", "중국어", "中国語", "中文", "Chino"),
    SPANISH("es", "Spanish", "스페인어", "スペイン語", "西班牙语", "Español");

    /**
     * Any code outside the five, such as "fr", falls back to the English name.
     */
    fun getLocalizedName(currentLanguage: String = LocalizedStrings.currentLanguage()): String {
        return when (currentLanguage) {
            "en" -> nameEn    // 영어 → 영문
            "ko" -> nameKo    // 한국어 → 한글
            "ja" -> nameJa    // 일본어 → 日本語
            "zh" -> nameZh    // 중국어 → 中文
            "es" -> nameEs    // 스페인어 → Español
            else -> nameEn    // 기본값은 영문
        }
    }

    companion object {
        fun fromCode(code: String?): Language? {
            // A null or unmatched code yields null.
            return values().find { it.code == code }
        }
    }
}
