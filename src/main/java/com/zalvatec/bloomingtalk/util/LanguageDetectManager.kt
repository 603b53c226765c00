package com.zalvatec.bloomingtalk.util

object LanguageDetectManager {

    enum class Lang { ko, ja, zh, en, LatinOther, Other }

    //----------------------------------------------------
    // 1) 신뢰도 높은 “단일 스크립트 블록”만 검사
    //----------------------------------------------------
    // Hangul
    private val reHangul = Regex("[\\uAC00-\\uD7A3]")

    // Kana (히라가나 + 가타카나 + 장음부호)
    private val reKana = Regex("[\\u3040-\\u309F\\u30A0-\\u30FF\\u30FC]")

    // CJK Unified Ideographs (한자 통합)
    private val reCjk  = Regex("[\\u4E00-\\u9FFF]")

    // Basic Latin alphabet
    private val reLatin = Regex("[A-Za-z]")

    // Latin-1 악센트 포함 범위
    private val reAccented = Regex("[\\u00C0-\\u024F]")

    //----------------------------------------------------
    // 2) 언어 감지 함수
    //----------------------------------------------------
    private fun detect(raw: String?): Lang {
        val text = raw?.trim().orEmpty()
        // Null, empty and whitespace-only input all give Other.
        if (text.isEmpty()) return Lang.Other

        val hasHangul = reHangul.containsMatchIn(text)
        val hasKana   = reKana.containsMatchIn(text)
        val hasCjk    = reCjk.containsMatchIn(text)
        val hasLatin  = reLatin.containsMatchIn(text)
        val hasAccent = reAccented.containsMatchIn(text)

        // Order decides ties. Any Hangul wins, and any kana makes the text ja even alongside CJK
        // ideographs; ideographs without kana give zh.
        return when {
            hasHangul                              -> Lang.ko
            hasKana                                -> Lang.ja
            hasCjk                                 -> Lang.zh
            // Accented letters count only alongside A-Z. Accented-only text falls through to
            // Other.
            hasLatin && hasAccent                  -> Lang.LatinOther
            hasLatin                               -> Lang.en
            else                                   -> Lang.Other
        }
    }

    //----------------------------------------------------
    // 3) 감지 언어 Enum 이름 반환
    //----------------------------------------------------
    fun getLanguage(text : String?) : String {
        // Returns the enum name as is, such as "ko" or "LatinOther".
        return detect(text).name
    }
    //----------------------------------------------------
    // 4) 번역 버튼 노출 결정용
    //----------------------------------------------------
    fun shouldShowTranslate(text: String?, appLang: String, alreadyTranslated: Boolean = false): Boolean {
        // Blank or already translated text never shows the button.
        if (text.isNullOrBlank() || alreadyTranslated) return false

        val inputLang = detect(text)

        //-----------------------------------------------------------------
        // "같은 언어면 숨김"
        //-----------------------------------------------------------------
        val equalSameTarget = when (appLang) {
            "ko" -> inputLang == Lang.ko
            "ja" -> inputLang == Lang.ja
            "zh" -> inputLang == Lang.zh
            "en" -> inputLang == Lang.en
            // 에스파냐어도 여기서는 라틴 전부 묶임
            "es" -> inputLang == Lang.LatinOther
            else -> false
        }
        // Any appLang not listed always shows the button. "es" hides it for all accented Latin
        // text.
        return !equalSameTarget
    }

    // The same checks under the names the chat and moment screens call.
    fun needsTranslation(text: String?, appLang: String, alreadyTranslated: Boolean = false): Boolean =
        shouldShowTranslate(text, appLang, alreadyTranslated)

    fun isTranslatable(text: String?, appLang: String, alreadyTranslated: Boolean = false): Boolean =
        shouldShowTranslate(text, appLang, alreadyTranslated)

    fun detectLanguageCode(text: String?): String = getLanguage(text)
}

/** The script-based language check under the name most screens import. */
typealias LanguageDetector = LanguageDetectManager
