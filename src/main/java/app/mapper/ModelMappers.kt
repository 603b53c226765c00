/*
 * Converts api and dto models into app models, mostly by replacing null fields with empty strings,
 * zero, false or empty lists. Composite mappers such as toPost, toEvent and toModel build their
 * nested parts by calling the smaller mappers in this file, so a change to a leaf mapper shows up
 * in every composite that uses it. Of the mappers defined here, only toAlarm and toDetail can
 * return null, and a null from toAlarm leaves a chat item's alarm null. The ModelMappers object at
 * the end gives non-extension access to seven of these mappers.
 */
package app.mapper

import ai.lordevia.blooming.data.model.Alarm
import ai.lordevia.blooming.data.model.Sender
import api.model.MusicCard
import api.model.MutedChannel
import api.model.User
import api.model.Video
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

// ─── Alarm -> app Alarm2 ───
//
// due 는 ISO datetime 문자열이므로 ZonedDateTime 으로 파싱한다. id·due 가 없거나
// 파싱에 실패하면 null 을 반환한다.
fun Alarm.toAlarm(): app.model.Alarm2? {
    // Both the id and the raw due string are required; if either is null the whole alarm is
    // dropped rather than given a default.
    val id = this.id ?: return null
    val dueStr = this._due ?: return null
    // runCatching turns any parse failure into null; text with only a local date and time, lacking
    // an offset or zone, cannot form a ZonedDateTime and ends the same way.
    val dueZoned = runCatching {
        ZonedDateTime.parse(dueStr, DateTimeFormatter.ISO_DATE_TIME)
    }.getOrNull() ?: return null
    // Unlike id and due, message, timezone and voiceUrl fall back to empty strings, repeatDays and
    // channel pass through as they are, and a null artist leaves the sender null.
    return app.model.Alarm2(
        id = id,
        due = dueZoned,
        message = message ?: "",
        repeatDays = repeatDays,
        timezone = timezone ?: "",
        artist = _artist?.toSender(),
        voiceUrl = voiceUrl ?: "",
        channel = channel,
    )
}

// ─── Audio -> app AudioModel ───
fun api.model.Audio.toAddress(): app.model.AudioModel =
    app.model.AudioModel(
        url = url ?: "",
        duration = duration,
        waveform = waveform,
    )

// ─── CallConfig: CallConfigResponse -> app CallConfigModel ───
// 0 이하이거나 없는 값은 기본 설정값으로 대체한다.
fun app.dto.CallConfigResponse.toPaging(): app.model.CallConfigModel {
    // Each duration is kept only when strictly positive: a callSecondsPerTurn of 45 is kept, while
    // 0, a negative value or null falls back to the DEFAULT voice value.
    val default = app.model.CallConfigModel.DEFAULT
    // The two fields are checked separately, so a response may override just one of them and keep
    // the default for the other.
    return app.model.CallConfigModel(
        voiceSecondsPerMessage = callSecondsPerTurn?.takeIf { it > 0 }
            ?: default.voiceSecondsPerMessage,
        videoSecondsPerMessage = videoCallSecondsPerTurn?.takeIf { it > 0 }
            ?: default.videoSecondsPerMessage,
    )
}

// ─── ChatItem -> app ChatItemModel ───
//
// timeStamp 가 없으면 reqTimestamp 를 timestamp 로 사용한다.
fun api.model.ChatItem.toPost(): app.model.ChatItemModel {
    // For alarm and music the wrapper object carries both a nested value and a side field:
    // alarmStatus and musicAction are read from the wrapper, so an alarm whose due cannot be
    // parsed still keeps its status while its alarm is null. Most other fields are copied without
    // defaults, so their nulls reach the app model.
    return app.model.ChatItemModel(
        contentType = contentType,
        text = text,
        sender = sender?.toSender(),
        images = images,
        video = video?.toInfo(),
        timeStamp = timeStamp ?: reqTimestamp,
        channel = channel,
        numAlarm = numAlarm,
        users = users?.map { it.toItem() },
        heartLevel = heartLevel,
        numPoint = numPoint,
        errorCode = errorCode,
        emojiValue = emojiValue,
        isDeleted = isDeleted,
        openAt = openAt,
        alarm = alarm?.alarm?.toAlarm(),
        alarmStatus = alarm?.alarmStatus,
        music = music?.music?.toTrackModel(),
        musicAction = music?.action,
        isTyping = isTyping,
        originMessage = originMessage?.toSpec(),
        isMuted = isMuted,
        experienceOriginalDate = experienceOriginalDate,
        audio = audio?.toAddress(),
        musicCard = musicCard?.toSettings(),
    )
}

// ─── User -> app UserModel ───
fun User.toItem(): app.model.UserModel =
    app.model.UserModel(
        id = id ?: 0,
        name = name ?: "",
        image = image,
    )

// ─── Sender -> app Sender2 ───
fun Sender.toSender(): app.model.Sender2 =
    app.model.Sender2(
        id = id ?: 0,
        name = name ?: "",
        image = image ?: "",
        senderType = senderType ?: 0,
        useVoice = useVoice ?: false,
    )

// ─── Video -> app VideoModel ───
fun Video.toInfo(): app.model.VideoModel =
    app.model.VideoModel(
        url = url ?: "",
        thumbnail = thumbnail ?: "",
        duration = duration ?: "",
        ratio = ratio,
    )

// ─── MutedChannel -> app MutedChannelModel ───
fun MutedChannel.toRange(): app.model.MutedChannelModel =
    app.model.MutedChannelModel(
        id = id ?: 0L,
        name = name ?: "",
        profileImage = profileImage ?: "",
        channel = channel ?: "",
    )

// ─── FanCareReplyItem -> app FanCareReplyItem ───
fun api.model.FanCareReplyItem.toSchedule(): app.model.FanCareReplyItem =
    app.model.FanCareReplyItem(
        id = id ?: 0L,
        text = text ?: "",
        userId = user?.id ?: 0L,
        userName = user?.name ?: "",
        userImage = user?.image ?: "",
        channelName = channelName,
        createdAt = createdAt?.let { runCatching { ZonedDateTime.parse(it) }.getOrNull() },
        timeStamp = timeStamp ?: 0L,
        isReply = isReply,
    )

// ─── FanCareItem -> app FanCareItem ───
//
// `fanCareCreatedAt` 를 우선, 없으면 `createdAt` 을 파싱한다. 파싱에 실패하면 null 로 둔다.
// sub-type (`VideoModel` / `OriginMessage` / `AudioModel` / `MusicCardModel`) 매핑은
// `toInfo()` 같은 sub-mapper 로 위임한다.
fun api.model.FanCareItem.toEvent(): app.model.FanCareItem {
    // The fallback only covers a null fanCareCreatedAt: if it is present but unparsable, createdAt
    // is not tried and the result is null. ZonedDateTime.parse here uses its default ISO zoned
    // format, which needs an offset.
    val parsedCreatedAt = (fanCareCreatedAt ?: createdAt)?.let { raw ->
        runCatching { ZonedDateTime.parse(raw) }.getOrNull()
    }
    // Scalar fields are passed through with no defaults, unlike the reply item mapper, so any
    // nulls from the api item reach the app model unchanged.
    return app.model.FanCareItem(
        createdAt = parsedCreatedAt,
        id = id,
        images = images,
        text = text,
        type = type,
        video = video?.toInfo(),
        rejected = rejected,
        fanCareId = fanCareId,
        channel = channel,
        isDeleted = isDeleted,
        originMessage = originMessage?.toSpec(),
        audio = audio?.toAddress(),
        musicCard = musicCard?.toSettings(),
    )
}

// ─── MusicCard -> app MusicCardModel ───
fun MusicCard.toSettings(): app.model.MusicCardModel =
    app.model.MusicCardModel(
        musicId = musicId,
        isrc = isrc,
        appleId = appleId,
        spotifyId = spotifyId,
        applePreviewUrl = applePreviewUrl,
        artworkUrl = artworkUrl,
        songArtist = songArtist ?: "",
        title = title ?: "",
        sharedByArtist = sharedByArtist ?: false,
    )

// ─── OriginMessage -> app OriginMessage ───
fun api.model.OriginMessage.toSpec(): app.model.OriginMessage =
    app.model.OriginMessage(
        id = id ?: 0L,
        timestamp = timestamp ?: 0L,
        text = text ?: "",
        isDeleted = isDeleted ?: false,
    )

// ─── CompanionHistoryItem -> app CompanionHistoryItem ───
fun api.model.CompanionHistoryItem.toUser(): app.model.CompanionHistoryItem =
    app.model.CompanionHistoryItem(
        contentType = this.contentType ?: 1,
        text = this.text ?: "",
        timestamp = this.timestamp,
        userId = this.sender?.id ?: -1L,
        userName = this.sender?.name ?: "",
        images = this.images ?: listOf(),
        video = this.video?.let { it.toInfo() },
        senderType = this.senderType ?: 0,
        isTyping = this.isTyping ?: false,
    )

// ─── Relation -> app Relation ───
fun api.model.Relation.toCounts(): app.model.Relation =
    app.model.Relation(
        id = id ?: 0,
        level = level ?: 0,
        point = point ?: 0,
    )

// ─── MessageQueueItem: MessageQueue -> app MessageQueueItem ───
//
// `fanCareItem` 이 없으면 null 을 반환한다.
fun api.model.MessageQueue.toDetail(): app.model.MessageQueueModel? {
    // The fan care item is the only required part; every other field below has a fallback, so it
    // alone decides whether a queue entry yields a model.
    val fancare = fanCareItem ?: return null
    // A missing artist or artist id becomes artistId 0, and a missing type or status becomes an
    // empty string; the nested item goes through toEvent and so follows its createdAt rules.
    return app.model.MessageQueueModel(
        artistId = artist?.id ?: 0,
        type = type ?: "",
        status = status ?: "",
        fanCareItemModel = fancare.toEvent(),
    )
}

// ─── Membership -> app Membership ───
fun api.model.Membership.toStats(): app.model.MembershipModel =
    app.model.MembershipModel(
        id = id ?: 0,
        stop = stop ?: false,
        planId = planId,
        nextPlanId = nextPlanId,
        subscriptionDate = subscriptionDate,
        renewDate = renewDate,
        method = method,
        freeDueDate = freeDueDate,
        freeNumChatStr = freeNumChatStr,
        oldPurchaseToken = oldPurchaseToken,
        status = status,
    )

// ─── Member -> app MemberModel ───
fun api.model.Member.toReaction(): app.model.MemberModel =
    app.model.MemberModel(
        chatLanguage = chatLanguage ?: "",
        hashId = hashId ?: "",
        id = id ?: 0,
        name = name ?: "",
        profileImage = profileImage ?: "",
        useVoice = useVoice ?: false,
    )

// ─── Inviter -> app Inviter ───
fun api.model.Inviter.toSummary(): app.model.Inviter =
    app.model.Inviter(
        id = id ?: 0L,
        name = name ?: "",
    )

// ─── GetChatResponse -> app GetChatResponseModel ───
fun app.dto.GetChatResponse.toModel(): chat2.GetChatResponseModel =
    chat2.GetChatResponseModel(
        agentOn = this.agentOn ?: false,
        channel = this.channel ?: "",
        roomType = this.roomType ?: "",
        name = this.name ?: "",
        history = (this.history ?: emptyList()).map { it.toPost() },
        chatNoti = this.chatNoti ?: false,
        id = this.id ?: 0,
        isArtist = this.isArtist ?: false,
        isGroup = this.isGroup ?: false,
        level = this.level ?: 0,
        members = (this.members ?: emptyList()).map { it.toReaction() },
        inviter = this.inviter?.toSummary(),
        updatedAt = this.updatedAt,
        membership = this.membership?.toStats(),
        artistProductName = this.artistProductName,
        heartRelation = this.heartRelation?.toCounts(),
        stopEndAt = this.stopEndAt,
        playListId = this.playList?.id,
        userAlias = this.userAlias,
        artistAlias = this.artistAlias,
        subscriptionImage = this.subscriptionImage,
        isMutedByFan = this.isMutedByFan,
        freeTrialRemainingCount = this.freeTrialRemainingCount,
        freeTrialRemainingDays = this.freeTrialRemainingDays,
        lastMessageId = this.lastMessageId,
    )

/**
 * Entry point for callers that use the mappers above as `ModelMappers.toX(value)`.
 */
object ModelMappers {
    // Each method forwards straight to the extension of the same name, so results, including the
    // nulls from toAlarm and toDetail, are identical; the other mappers in this file are reachable
    // only as extensions.
    fun toAlarm(alarm: Alarm): app.model.Alarm2? = alarm.toAlarm()
    fun toPost(item: api.model.ChatItem): app.model.ChatItemModel = item.toPost()
    fun toEvent(item: api.model.FanCareItem): app.model.FanCareItem = item.toEvent()
    fun toSchedule(item: api.model.FanCareReplyItem): app.model.FanCareReplyItem = item.toSchedule()
    fun toRange(channel: MutedChannel): app.model.MutedChannelModel = channel.toRange()
    fun toUser(item: api.model.CompanionHistoryItem): app.model.CompanionHistoryItem = item.toUser()
    fun toDetail(queue: api.model.MessageQueue): app.model.MessageQueueModel? = queue.toDetail()
}
