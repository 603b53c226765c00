package com.zalvatec.bloomingtalk.playlist

import androidx.fragment.app.DialogFragment
import java.lang.ref.WeakReference

/**
 * 열린 음악 관련 BottomSheet 상태 관리 Registry
 *
 * 목적:
 * - 열린 음악 BottomSheet 추적
 * - DialogFragment 참조를 WeakReference로 보관해 액티비티 누수 방지
 */
object MusicSheetRegistry {

    /**
     * key: sheetTag (예: "MusicIntegrationBottomSheet")
     * value: 약한 참조로 보유한 열린 Fragment
     */
    private val openSheets = mutableMapOf<String, WeakReference<DialogFragment>>()

    /**
     * BottomSheet가 열릴 때 등록
     */
    fun register(tag: String, fragment: DialogFragment) {
        // One entry per tag, and a later register with the same tag overwrites it.
        openSheets[tag] = WeakReference(fragment)
    }

    /**
     * BottomSheet가 닫힐 때 해제
     */
    fun unregister(tag: String) {
        openSheets.remove(tag)
    }

    fun hasOpenSheets(): Boolean {
        // Prunes fragments that were garbage-collected or are no longer added, covering sheets
        // that closed without calling unregister.
        openSheets.entries.removeAll { (_, ref) ->
            val f = ref.get()
            f == null || !f.isAdded
        }
        return openSheets.isNotEmpty()
    }
}
