/*
 * Pins down the app's text and network rules by calling them with literal inputs. It covers when
 * LanguageDetector asks for a translation button, which responses count as a service restriction,
 * which URLs may be reported, and how a restriction body parses.
 */
package com.zalvatec.bloomingtalk.util

import com.zalvatec.bloomingtalk.app.model.ServiceRestriction
import com.zalvatec.bloomingtalk.app.model.parseServiceRestriction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextRulesTest {

    @Test
    fun translateButtonHiddenForTheAppsOwnLanguage() {
        // Korean text needs no button in a Korean app, but the same text needs one in an English
        // app.
        assertFalse(LanguageDetector.needsTranslation("안녕하세요", "ko"))
        assertTrue(LanguageDetector.needsTranslation("안녕하세요", "en"))
        assertFalse(LanguageDetector.needsTranslation("hello", "en", alreadyTranslated = true))
        assertFalse(LanguageDetector.needsTranslation("¿Qué tal, señor?", "es"))
        assertEquals("ja", LanguageDetector.detectLanguageCode("こんにちは"))
    }

    @Test
    fun japaneseWithKanjiCountsAsJapanese() {
        // A sentence that mixes kanji with kana must come out as Japanese, so a Japanese app shows
        // no button.
        assertFalse(LanguageDetector.needsTranslation("今日は天気がいいです", "ja"))
    }

    @Test
    fun restrictionResponsesAndReportedUrls() {
        // Status 451 counts as restricted on any path, but 404 counts only on the heart-level
        // path.
        assertTrue(isRestrictedResponse("/v1/anything", 451))
        assertTrue(isRestrictedResponse("/v1/users/heart-level/", 404))
        assertFalse(isRestrictedResponse("/v1/users/me", 404))
        val hosts = setOf("api.example")
        // A URL passes only if its host is in the set, and a perso-session path is refused even on
        // a listed host.
        assertTrue(isApiUrlAllowed("https://api.example/v1/chats", hosts))
        assertFalse(isApiUrlAllowed("https://api.example/v1/perso-session/1", hosts))
        assertFalse(isApiUrlAllowed("https://other.example/v1/chats", hosts))
    }

    @Test
    fun restrictionBodyParsing() {
        assertEquals(
            ServiceRestriction(reason = "spam", penaltyStartedAt = "2024-05-01T00:00:00Z"),
            parseServiceRestriction("""{"reason":"spam","penalty_started_at":"2024-05-01T00:00:00Z"}"""),
        )
        assertEquals(ServiceRestriction(null, null), parseServiceRestriction("{}"))
        // An object with missing fields yields nulls, while text that is not JSON yields null for
        // the whole result.
        assertNull(parseServiceRestriction("not json"))
    }
}
