/*
 * Every input the call flow can receive, as one sealed interface so a when over CallEvent can
 * cover all cases. Object cases carry no data, and class cases carry values such as a nullable
 * Surface, a pixel size, a seek position or a language.
 */
package app.call

import android.view.Surface

sealed interface CallEvent {
    data class PlaybackSurface(
        val surface: Surface?,
    ) : CallEvent

    data object Enter : CallEvent

    data class PersoViewSized(
        val widthPx: Int,
        val heightPx: Int
    ) : CallEvent

    data object Back : CallEvent
    data object CloseAfterCall : CallEvent
    data object Disconnect : CallEvent

    data object PressSpeaker : CallEvent

    data class SetAudioSheetOpen(val open: Boolean) : CallEvent

    /**
     * deviceType is private, so callers cannot read it back, but as a data class constructor
     * property it still counts in equals, hashCode and toString.
     */
    data class SelectAudioDevice(
        val deviceId: String,
        private val deviceType: String
    ) : CallEvent

    data object PlayToolVideo : CallEvent
    data object ToolVideoStarted : CallEvent
    data object ToolVideoFinished : CallEvent

    data object ConfirmMembershipAlert : CallEvent
    data object DismissMembershipAlert : CallEvent


    data object SeekStart : CallEvent
    data class SeekTo(val positionSec: Double) : CallEvent
    data object PressPlay : CallEvent

    data class SelectLanguage(val language: CallLanguage) : CallEvent
    data class SetLanguageSheetOpen(val open: Boolean) : CallEvent
}
