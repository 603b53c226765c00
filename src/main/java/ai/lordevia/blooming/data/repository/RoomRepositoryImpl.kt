/*
 * Keeps chat rooms, chat messages and per-artist alarm lists in three DAOs, and exposes them
 * through two interfaces. The domain RoomRepository methods call the LocalStore ones or the same
 * DAOs. Alarm lists are stored as one JSON string per artist, written from Alarm2 models and read
 * back into them.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.model.Alarm
import ai.lordevia.blooming.data.room.AlarmDao
import ai.lordevia.blooming.data.room.ChatDao
import ai.lordevia.blooming.data.room.RoomChatDao
import api.LocalStore
import memory.MemorySearchResult
import app.mapper.toAlarm
import app.mapper.toAlarm as toAlarmModel
import app.mapper.toSearchResult
import app.model.Alarm2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ai.lordevia.blooming.data.model.room.AlarmEntity
import ai.lordevia.blooming.data.model.room.ChatRoomEntity as ChatEntity
import ai.lordevia.blooming.data.model.room.RoomChatItem
import ai.lordevia.blooming.domain.model.room.RoomChatItemModel
import ai.lordevia.blooming.domain.repository.RoomRepository

class RoomRepositoryImpl(
    private val chatMessageDao: RoomChatDao,
    private val chatRoomDao: ChatDao,
    private val alarmDao: AlarmDao
) : LocalStore, RoomRepository {

    /**
     * One Gson instance serves both directions: saveEntries writes Alarm JSON and getAllEntries
     * parses the same shape back.
     */
    private val gson = Gson()

    override suspend fun queryEntries(chatRoomName: String): List<MemorySearchResult> = chatMessageDao.getMessages(chatRoomName).map { roomChatItem ->
        roomChatItem.toSearchResult()
    }

    /**
     * Clears only the alarm table, leaving chat rooms and messages untouched.
     */
    override suspend fun clearCache() {
        alarmDao.deleteAll()
    }

    override suspend fun removeEntry(chatRoomName: String) {
        // Inserts a chat room row named chatRoomName, and createChatRoom delegates here.
        chatRoomDao.insert(ChatEntity(chatRoomName))
    }

    override suspend fun getAllEntries(): Map<Long, List<Alarm2>> {
        // The TypeToken keeps the generic element type, so Gson builds Alarm objects instead of
        // generic maps.
        val type = object : TypeToken<List<Alarm>>() {}.type
        // associate keeps the last entity for a repeated artistId. Alarms whose toAlarmModel
        // returns null are dropped by mapNotNull.
        return alarmDao.getAll().associate { entity ->
            // Stored JSON that cannot be parsed yields an empty alarm list
            entity.artistId to runCatching { gson.fromJson<List<Alarm>>(entity.alarmListJson, type) }
                .getOrNull()
                .orEmpty()
                .mapNotNull { alarm -> alarm.toAlarmModel() }
        }
    }

    override suspend fun saveEntry(
        chatRoomName: String,
        text: String,
        timeStamp: Long
    ) {
            chatMessageDao.insert(
            RoomChatItem(
                _timeStamp = timeStamp,
                _text = text,
                chatRoomName = chatRoomName,
            )
        )
    }

    override suspend fun saveEntries(artistId: Long, alarms: List<Alarm2>) {
            // An empty list deletes the artist's row instead of storing an empty JSON array, so
            // that artist drops out of getAllEntries.
            if (alarms.isEmpty()) {
                alarmDao.deleteByArtistId(artistId)
            } else {
                alarmDao.insert(
                    AlarmEntity(
                        artistId = artistId,
                        alarmListJson = gson.toJson(alarms.map { it.toAlarm() })
                    )
                )
            }
        }

    override suspend fun removeEntryForUser(
        chatRoomName: String,
        id: Long
    ) {
        chatMessageDao.deleteMessage(chatRoomName, id)
    }

    // The domain RoomRepository (the room use cases' names), over the same DAOs and the members above.
    override suspend fun getAllAlarmList(): List<String?> = alarmDao.getAll().map { it.alarmListJson }

    /**
     * Scans every row in memory. If an artist has several rows, the last one in getAll order wins,
     * matching getAllEntries.
     */
    override suspend fun getAlarmList(artistId: Long): String? =
        alarmDao.getAll().lastOrNull { it.artistId == artistId }?.alarmListJson

    override suspend fun deleteAlarmList(artistId: Long) = alarmDao.deleteByArtistId(artistId)

    override suspend fun setAlarmList(artistId: Long, alarmJsonString: String) =
        alarmDao.insert(AlarmEntity(artistId = artistId, alarmListJson = alarmJsonString))

    override suspend fun createChatRoom(name: String) = removeEntry(name)

    override suspend fun getAllChatRooms(): List<String> = chatRoomDao.getAllNames()

    /**
     * The DAO's messages are returned as they are, with no mapping as in queryEntries.
     */
    override suspend fun getMessagesForChatRoom(channel: String): List<RoomChatItemModel> =
        chatMessageDao.getMessages(channel)

    override suspend fun addMessageToChatRoom(channel: String, message: String, timeStamp: Long) =
        saveEntry(channel, message, timeStamp)

    /**
     * The timestamp is passed as the id argument of removeEntryForUser, which hands it to the
     * DAO's deleteMessage.
     */
    override suspend fun deleteMessage(channel: String, timeStamp: Long) = removeEntryForUser(channel, timeStamp)
}
