/*
 * Schedules, cancels and restores broadcast alarms through AlarmManager, one per (artistId,
 * alarmId) pair, and mirrors them in two places: a preference string set of "artistId:alarmId"
 * keys and an alarm store reached through the use cases. Preference edits and the restore
 * bookkeeping run under a monitor lock, while store reads and writes run on one single-thread
 * dispatcher under a mutex. syncChannel merges incoming alarms with the stored ones, cancels
 * alarms it no longer keeps, schedules the incoming ones and saves the result. restoreAll
 * re-schedules stored alarms and skips any that are cancelled while it runs.
 */
package com.zalvatec.bloomingtalk.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import app.mapper.putAlarmExtra
import app.model.Alarm2
import com.zalvatec.bloomingtalk.reminder.nextAlarmMillis
import com.zalvatec.bloomingtalk.reminder.ReminderVoiceCache
import com.zalvatec.bloomingtalk.reminder.mergeReminders
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import prefs.PreferenceStore
import usecase.DeleteAllMemoriesUseCase
import usecase.GetGroupedMemoriesUseCase
import usecase.SaveMemoriesUseCase

class AlarmScheduler(
    private val context: Context,
    private val pref: PreferenceStore,
    private val voiceCache: ReminderVoiceCache,
    private val saveScheduledAlarms: SaveMemoriesUseCase,
    private val getScheduledAlarms: GetGroupedMemoriesUseCase,
    private val clearScheduledAlarms: DeleteAllMemoriesUseCase
) {

    private val alarmManager =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // 음성 프리페치 등 IO 작업용 스코프.
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    // 알람 저장소 접근을 직렬화하는 단일 스레드 디스패처.
    private val storeDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * SupervisorJob keeps one failing store job from cancelling later ones on this scope.
     */
    private val storeScope = CoroutineScope(storeDispatcher + SupervisorJob())
    /**
     * Every store access takes this mutex, including the withContext blocks in cancelAllAlarms and
     * restoreAll, so a read-then-save in one job cannot interleave with another job's writes.
     */
    private val storeMutex = Mutex()

    private fun prefetchVoice(alarm: Alarm2) {
        ioScope.launch {
            voiceCache.prefetch(alarm.voiceUrl)
        }
    }

    private val lock = Any()
    // restoreAll 복구 루프 중 취소된 (artistId, alarmId) 기록 — 복구로 잘못 되살아나는 것 방지.
    private val cancelledWhileRestoring = mutableSetOf<Pair<Long, Long>>()
    /**
     * Counts overlapping restoreAll calls, so the cancel records are cleared only when the last
     * restore finishes.
     */
    private var restoringCount = 0
    /**
     * Set by cancelAllAlarms during a restore, so the restore skips every alarm that remains.
     */
    private var allCancelledWhileRestoring = false

    /**
     * The read-modify-write of the key set is done under the lock so that concurrent adds do not
     * lose entries.
     */
    private fun rememberScheduledAlarm(artistId: Long, alarmId: Long): Unit = synchronized(lock) {
        val next = pref.getStringSetOrNull("SCHEDULED_ALARMS")?.toMutableSet() ?: mutableSetOf()
        next.add("$artistId:$alarmId")
        pref.putStringSet(next, "SCHEDULED_ALARMS")
    }

    /**
     * This runs unsynchronized here, but its only caller, cancelAlarm, already holds the lock. If
     * no set is stored, there is nothing to remove.
     */
    private fun forgetScheduledAlarm(artistId: Long, alarmId: Long) {
        val next = pref.getStringSetOrNull("SCHEDULED_ALARMS")?.toMutableSet() ?: return
        next.remove("$artistId:$alarmId")
        pref.putStringSet(next, "SCHEDULED_ALARMS")
    }

    @RequiresApi(Build.VERSION_CODES.S)
    fun hasExactAlarmPermission(): Boolean {
        return alarmManager.canScheduleExactAlarms()
    }

    /**
     * The intent is rebuilt with the same component and request code as in scheduleAlarm, so it
     * matches the scheduled PendingIntent, because extras do not count in PendingIntent matching.
     */
    fun cancelAlarm(artistId: Long, alarmId: Long): Unit = synchronized(lock) {
        // 복구 중 취소된 (artistId, alarmId) 기록 — restoreAll 루프가 이 알람을 되살리지 않도록.
        if (restoringCount > 0) cancelledWhileRestoring.add(Pair(artistId, alarmId))

        val intent = Intent(context, AlarmReceiver::class.java)
        val requestCode = alarmRequestCode(artistId, alarmId)

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        pendingIntent?.let {
            alarmManager.cancel(it)
            it.cancel()
        }

        forgetScheduledAlarm(artistId, alarmId)

        // The store update runs later on the store scope, so cancelAlarm returns before the store
        // changes. The save is skipped when the artist or the alarm is absent.
        storeScope.launch {
            storeMutex.withLock {
                val existing = getScheduledAlarms.execute()[artistId] ?: return@launch
                if (existing.none { it.id == alarmId }) return@launch
                val kept = existing.filterNot { it.id == alarmId }
                saveScheduledAlarms.execute(artistId, kept)
            }
        }
    }

    /**
     * Keys that fail to parse or that belong to other artists are ignored. For example, with keys
     * {"5:1","5:2","7:1"}, artistId 5 and keepIds {2}, only alarm 5:1 is cancelled.
     */
    fun cancelAlarmsExcept(artistId: Long, keepIds: Set<Long>) {
        val keys = pref.getStringSetOrNull("SCHEDULED_ALARMS") ?: return
        val activeIds = keys.mapNotNull { key ->
            val parts = key.split(":")
            if (parts.size == 2 && parts[0].toLongOrNull() == artistId) parts[1].toLongOrNull() else null
        }
        activeIds.filter { it !in keepIds }.forEach { cancelAlarm(artistId, it) }
    }

    /**
     * The flag is set first so that a running restore stops reviving alarms. The preferences are
     * cleared under the lock, and then the store is cleared under the mutex on the store thread.
     */
    suspend fun cancelAllAlarms() {
        synchronized(lock) {
            if (restoringCount > 0) allCancelledWhileRestoring = true
            val keys = pref.getStringSetOrNull("SCHEDULED_ALARMS")
            if (keys != null) {
                for (key in keys) {
                    val parts = key.split(":")
                    if (parts.size != 2) continue
                    val artistId = parts[0].toLongOrNull() ?: continue
                    val alarmId = parts[1].toLongOrNull() ?: continue
                    val intent = Intent(context, AlarmReceiver::class.java)
                    val pendingIntent = PendingIntent.getBroadcast(
                        context,
                        alarmRequestCode(artistId, alarmId),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    alarmManager.cancel(pendingIntent)
                    pendingIntent.cancel()
                }
                pref.putStringSet(emptySet<String>(), "SCHEDULED_ALARMS")
            }
        }

        withContext(storeDispatcher) {
            storeMutex.withLock { clearScheduledAlarms.execute() }
        }
    }

    /**
     * The same pair always yields the same code, for example the hash of "3-7". Because of this,
     * rescheduling replaces the earlier PendingIntent and cancelAlarm can find it.
     */
    fun alarmRequestCode(artistId: Long, alarmId: Long): Int {
        return "$artistId-$alarmId".hashCode()
    }

    /**
     * restoringCount is raised before the store is read, so a cancellation made during that read
     * is already recorded. The return value counts the alarms passed to scheduleAlarm.
     */
    suspend fun restoreAll(): Int {
        // 복구 중에는 취소 요청을 기록해 재예약 대상에서 걸러낸다.
        synchronized(lock) { restoringCount++ }
        try {
            var count = 0
            val grouped = withContext(storeDispatcher) {
                storeMutex.withLock { getScheduledAlarms.execute() }
            }
            for ((artistId, alarms) in grouped) {
                for (alarm in alarms) {
                    // The check and the scheduling share one lock hold, so a cancel cannot slip in
                    // between them. The nested synchronized calls inside scheduleAlarm re-enter
                    // this same monitor.
                    synchronized(lock) {
                        // 복구 중 전체/개별 취소된 알람은 재예약하지 않는다.
                        if (allCancelledWhileRestoring ||
                            cancelledWhileRestoring.contains(Pair(artistId, alarm.id))
                        ) return@synchronized
                        scheduleAlarm(artistId, alarm.channel.orEmpty(), alarm)
                        count++
                    }
                }
            }
            return count
        } finally {
            synchronized(lock) {
                restoringCount--
                if (restoringCount == 0) {
                    cancelledWhileRestoring.clear()
                    allCancelledWhileRestoring = false
                }
            }
        }
    }

    /**
     * For example, a one-time alarm whose due time has already passed is cancelled here instead of
     * being set.
     */
    fun scheduleAlarm(artistId: Long, channel: String, alarm: Alarm2) {
        // 반복 알람은 due가 과거여도 다음 발생을 계산해 재예약. 일회성은 due가 지난 건 만료라 취소.
        val hasRepeat = !alarm.repeatDays.isNullOrEmpty()
        if (!hasRepeat && alarm.due.toInstant().toEpochMilli() <= System.currentTimeMillis()) {
            cancelAlarm(artistId, alarm.id)
            return
        }

        // alarm.channel is assigned before putAlarmExtra, so the serialized alarm carries the
        // channel argument.
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            alarm.channel = channel
            putAlarmExtra(alarm)
            putExtra("artistId", artistId)
            putExtra("channel", channel)
        }

        val requestCode = alarmRequestCode(artistId, alarm.id)

        // FLAG_UPDATE_CURRENT replaces the extras of an existing match, so rescheduling updates
        // the payload.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val triggerAt = nextAlarmMillis(alarm.repeatDays.orEmpty(), alarm.due)

        // From API 31, setAlarmClock needs exact-alarm permission. Without it, the alarm falls
        // back to setAndAllowWhileIdle, which may fire inexactly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !alarmManager.canScheduleExactAlarms()
        ) {
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerAt,
                pendingIntent
            )
        } else {
            alarmManager.setAlarmClock(
                AlarmManager.AlarmClockInfo(triggerAt, pendingIntent),
                pendingIntent
            )
        }

        rememberScheduledAlarm(artistId, alarm.id)
        prefetchVoice(alarm)
    }



    fun syncChannel(artistId: Long, channel: String, alarms: List<Alarm2>) {
        // Incoming alarms that have no channel take the argument's channel.
        val incoming = alarms.map { a ->
            a.copy(channel = a.channel ?: channel)
        }
        storeScope.launch {
            storeMutex.withLock {
                val existing = getScheduledAlarms.execute()[artistId] ?: emptyList()
                val merged = mergeReminders(existing, channel, incoming)
                val keepIds = merged.map { it.id }.toSet()
                // The cancelAlarm calls queue their own store jobs. Those jobs run only after this
                // block releases the mutex, and by then the cancelled ids are already absent from
                // the saved list.
                cancelAlarmsExcept(artistId, keepIds)
                for (alarm in incoming) {
                    scheduleAlarm(artistId, alarm.channel ?: channel, alarm)
                }
                val nowMs = System.currentTimeMillis()
                // Repeating alarms are kept, and one-time alarms are kept only if they are still
                // in the future. For example, with nowMs at 1000, a one-time alarm due at 900 is
                // dropped.
                val toSave = merged.filter { a ->
                    !a.repeatDays.isNullOrEmpty() ||
                        (a.due.toInstant().toEpochMilli() > nowMs)
                }
                saveScheduledAlarms.execute(artistId, toSave)
            }
        }
    }

}
