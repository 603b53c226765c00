package com.zalvatec.bloomingtalk.group.tab

import prefs.PreferenceStore

/** Remembers that the artist dismissed the fan Q&A hint bubble on the group DM tab. */
class QuestionTooltipStore(private val pref: PreferenceStore) {

    fun isHintDismissed(): Boolean = pref.getBoolean(KEY_HINT_DISMISSED, false)

    fun dismissHint() = pref.putBoolean(true, KEY_HINT_DISMISSED)

    private companion object {
        const val KEY_HINT_DISMISSED = "IS_FAN_QNA_HINT_DISMISSED"
    }
}
