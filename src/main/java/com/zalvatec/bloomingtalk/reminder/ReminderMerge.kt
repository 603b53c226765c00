package com.zalvatec.bloomingtalk.reminder

import app.model.Alarm2

/**
 * 리마인더(알러트) 목록 합치기 — 한 채널을 다시 받아온 [fresh] 를 그 채널의 [saved] 와 교체하고,
 * 다른 채널들은 보존한다. 같은 alarm id 가 다른 채널에 중복되어 있으면 [fresh] 쪽을 따른다.
 * 채널이 없는 저장 항목은 버린다.
 */
internal fun mergeReminders(saved: List<Alarm2>, channel: String, fresh: List<Alarm2>): List<Alarm2> {
    val freshIds = fresh.mapTo(HashSet()) { it.id }
    // Drops this channel's saved entries, entries with no channel, and any id that reappears in
    // fresh. Example: saved [1@a, 2@b], channel a, fresh [2@a] gives [2@a].
    val kept = saved.filter { it.channel != null && it.channel != channel && it.id !in freshIds }
    return kept + fresh
}
