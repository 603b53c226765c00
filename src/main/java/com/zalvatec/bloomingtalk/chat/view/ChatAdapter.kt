/*
 * Renders a chat conversation in a RecyclerView, using right-side rows for the current user's
 * messages, left-side rows for everyone else, an error row for items whose content type is -1, and
 * an optional draft section after the last message. Messages come from ListAdapter's currentList,
 * while drafts live in a separate field that adds one extra row at index currentList.size;
 * getItemCount, getItemViewType and both bind methods all check that row. For each message,
 * onBindViewHolder compares neighbouring items to decide whether the date, time, name, profile and
 * bot-date parts show, using shouldShowProfile and checkSenderType. Callers change drafts only
 * through updateDrafts and refreshDraftExpanded, which send the matching notify calls.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.AlarmModel
import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.OriginMessageModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.databinding.ItemChatLeftBinding
import com.zalvatec.bloomingtalk.databinding.ItemChatRightBinding
import com.zalvatec.bloomingtalk.databinding.ItemDraftSectionBinding
import com.zalvatec.bloomingtalk.databinding.LayoutAllUseErrorBinding
import com.zalvatec.bloomingtalk.util.ArtistSendType
import com.zalvatec.bloomingtalk.util.ChatContentType
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.hasDifferentDateThan
import com.zalvatec.bloomingtalk.util.hasDifferentTimeThan

/**
 * Each lambda is passed on to the view holders created in onCreateViewHolder, and myId decides
 * which side a message is drawn on.
 */
class ChatAdapter(
    val myId: Long,
    val onClickResendButton: (ChatItemModel) -> (Unit),
    val onClickCancelButton: (ChatItemModel) -> (Unit),
    val onClickSubscribeButton: (Int?) -> (Unit),
    val onLongClickItem: (ChatItemModel, View?) -> (Unit),
    val onClickReactionLayout: (ChatItemModel) -> (Unit),
    val onDoubleTapEvent: (ChatItemModel) -> (Unit),
    val onClickProfileEvent: (ChatItemModel) -> (Unit),
    val onClickTranslateEvent: (ChatItemModel) -> (Unit),
    val onClickImage: (List<String>?, Int) -> (Unit),
    val onClickAlarm: (AlarmModel?) -> (Unit),
    val onClickAiGuide: () -> (Unit),
    val onClickReplyItem: (OriginMessageModel?) -> (Unit),
    val onClickDraft: (String) -> (Unit)
): ListAdapter<ChatItemModel,RecyclerView.ViewHolder>(ChatDiff) {

    companion object{
        private const val VIEW_TYPE_RIGHT = 0
        private const val VIEW_TYPE_LEFT = 1
        private const val VIEW_TYPE_ERROR = -1
        private const val VIEW_TYPE_DRAFT = 2
    }

    /**
     * Holds the draft texts, whether the section is expanded, and whether the next full bind
     * animates. Null means no draft row exists. updateDrafts turns an empty list into null, so a
     * non-null value always carries at least one draft.
     */
    private var draftData: Triple<List<String>, Boolean, Boolean>? = null

    /**
     * Any type other than error, right or draft falls to the last branch as a left row. Right
     * holders get the resend and cancel callbacks. Left holders get the reaction, double-tap,
     * profile, translate and alarm callbacks. The error row gets only the subscribe callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ERROR) {
            val binding = LayoutAllUseErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ChatErrorViewHolder(binding, onClickSubscribeButton)
        } else if (viewType == VIEW_TYPE_RIGHT) {
            val binding = ItemChatRightBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ChatRightViewHolder(
                binding,
                onClickResendButton,
                onClickCancelButton,
                onLongClickItem,
                onClickImage,
                onClickAiGuide,
                onClickReplyItem
            )
        } else if (viewType == VIEW_TYPE_DRAFT) {
            val binding = ItemDraftSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            DraftSectionViewHolder(binding, onClickDraft)
        } else {
            val binding = ItemChatLeftBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ChatLeftViewHolder(
                binding,
                onLongClickItem,
                onClickReactionLayout,
                onDoubleTapEvent,
                onClickProfileEvent,
                onClickTranslateEvent,
                onClickImage,
                onClickAlarm,
                onClickAiGuide,
                onClickReplyItem
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // 드래프트 섹션 바인딩
        if (position == itemCount - 1 && draftData != null) {
            // The cast holds because getItemViewType returned the draft type under the same
            // condition, since itemCount - 1 equals currentList.size while draftData is set.
            val (drafts, expanded, animate) = draftData!!
            (holder as DraftSectionViewHolder).bind(drafts, expanded, animate)
            return
        }

        val isProfileVisibleState: Boolean
        val isTimeVisibleState: Boolean
        val isDateVisibleState: Boolean
        val isNameVisibleState: Boolean
        val isChinaBotSendState : Boolean

        val bindItem = getItem(position)
        val curSendTime = bindItem

        // The message after this one, or null for the last message. It feeds the time and name
        // checks.
        val lastItem = if(position < currentList.size - 1) getItem(position + 1) else null


        val beforeSendTime: ChatItemModel? = if (position > 0) getItem(position - 1) else null
        // The nearest earlier item that is neither an error nor a typing indicator, so a date
        // header is compared against a real message.
        val beforeDate: ChatItemModel? = if (position > 0) currentList.subList(0, position).asReversed()
            .firstOrNull { it.errorCode == null && it.contentType != ChatContentType.TYPING.value } else null
        // The nearest earlier item with the same sender type that myId did not send. At position 0
        // the sublist is empty, so this is null.
        val beforeChinaBotItem: ChatItemModel? = currentList.subList(0, position).asReversed()
            .firstOrNull { it.sender?.senderType == bindItem.sender?.senderType && it.sender?.id != myId }

        // The time shows when it differs from the next message's time, and it never shows on
        // typing rows.
        isTimeVisibleState = curSendTime.hasDifferentTimeThan(lastItem) && curSendTime.contentType != ChatContentType.TYPING.value
        isDateVisibleState = curSendTime.hasDifferentDateThan(beforeDate) && curSendTime.contentType != ChatContentType.TYPING.value && curSendTime.errorCode == null
        // The name is hidden only when the next item has the same sender id, is not a typing row,
        // has the same date, and checkSenderType finds no switch involving DM or fan-care. With no
        // next item, the name shows.
        isNameVisibleState = if(lastItem != null){
            if(curSendTime.sender?.id == lastItem.sender?.id){
                if(lastItem.contentType == ChatContentType.TYPING.value || curSendTime.hasDifferentDateThan(lastItem) || checkSenderType(curSendTime, lastItem)) {
                    true
                }
                else {
                    false
                }
            }
            else{
                true
            }
        }
        else true

        // The profile shows for the first message, on a sender change, on a DM or fan-care type
        // switch, under a new date header, or on a typing row.
        isProfileVisibleState = when{
            shouldShowProfile(beforeSendTime, curSendTime) || isDateVisibleState || curSendTime.isTyping == true -> true
            else -> false
        }

        // This is set only in China mode. It applies when the previous item of the same sender
        // type from another user is a bot message from a different date, and it excludes typing
        // rows.
        isChinaBotSendState = if(Common.isChina){
            when{
                beforeChinaBotItem != null
                        && beforeChinaBotItem.sender?.senderType == ArtistSendType.BOT.value
                        && curSendTime.hasDifferentDateThan(beforeChinaBotItem) && curSendTime.contentType != ChatContentType.TYPING.value -> true
                else -> false
            }
        }else false

        // Draft holders never reach this point because of the early return above.
        when(holder){
            is ChatRightViewHolder -> {
                holder.bind(bindItem, isProfileVisibleState, isTimeVisibleState, isDateVisibleState, position == 0)
            }
            is ChatLeftViewHolder -> {
                holder.bind(bindItem, isProfileVisibleState, isTimeVisibleState, isDateVisibleState, isNameVisibleState, isChinaBotSendState, position == 0)
            }
            is ChatErrorViewHolder -> {
                holder.bind(bindItem)
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Empty payloads fall through to super, which runs the full two-argument bind. Non-empty
        // payloads are handled only for the draft row, where each "toggle" payload rebinds the
        // expansion state without the animate flag.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (position == itemCount - 1 && draftData != null && holder is DraftSectionViewHolder) {
            for (payload in payloads) {
                if (payload == "toggle") {
                    val (drafts, expanded) = draftData!!
                    holder.bindToggle(drafts, expanded)
                }
            }
        }
    }

    /**
     * Returns false only when both items share a sender id and checkSenderType is false. With no
     * previous item, it returns true. For example, two messages in a row from the same sender and
     * type give false, while the same sender switching from ARTIST_DM to another type gives true.
     */
    fun shouldShowProfile(prevItem: ChatItemModel?, currentItem: ChatItemModel): Boolean {
        if (prevItem == null) return true
        return !(prevItem.sender?.id == currentItem.sender?.id && !checkSenderType(prevItem, currentItem))
    }

    fun checkSenderType(prevItem: ChatItemModel, currentItem: ChatItemModel): Boolean {

        val senderType = setOf(ArtistSendType.ARTIST_DM.value, ArtistSendType.ARTIST_FAN_CARE.value)

        val prevSenderType = prevItem.sender?.senderType
        val currentSenderType = currentItem.sender?.senderType

        // True when the types differ and at least one is ARTIST_DM or ARTIST_FAN_CARE. For
        // example, ARTIST_DM then ARTIST_FAN_CARE gives true, two messages of one type give false,
        // and a change between two other types gives false. A null type counts as its own type, so
        // null next to ARTIST_DM gives true.
        return if(prevSenderType != currentSenderType && (senderType.contains(prevSenderType) || senderType.contains(currentSenderType))){
            true
        }
        else{
            false
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 마지막 위치에 드래프트 섹션 타입 반환
        if (position == currentList.size && draftData != null) {
            return VIEW_TYPE_DRAFT
        }
        // Content type -1 marks an error row regardless of sender.
        if(getItem(position).contentType == -1){
            return VIEW_TYPE_ERROR
        }
        else{
            // Only a sender id equal to myId gives a right row; a null sender or any other id
            // gives a left row.
            return if(getItem(position).sender != null) {
                (if(myId == getItem(position).sender?.id) VIEW_TYPE_RIGHT else VIEW_TYPE_LEFT)
            }
            else VIEW_TYPE_LEFT
        }
    }

    override fun getItemCount(): Int {
        var count = currentList.size
        if (draftData != null) count++
        return count
    }

    /**
     * The draft row always sits at index currentList.size. If there was no draft before and there
     * is none now, no notification is sent.
     */
    fun updateDrafts(drafts: List<String>, isExpanded: Boolean, shouldAnimate: Boolean = false) {
        val hadDraft = draftData != null
        draftData = if (drafts.isNotEmpty()) Triple(drafts, isExpanded, shouldAnimate) else null

        if (hadDraft && draftData != null) {
            // 기존 드래프트 업데이트
            notifyItemChanged(currentList.size)
        } else if (hadDraft && draftData == null) {
            // 드래프트 제거 - 마지막 메시지 그룹핑 업데이트 필요
            notifyItemRemoved(currentList.size)
            // This guard keeps an empty message list from notifying index -1.
            if (currentList.isNotEmpty()) {
                notifyItemChanged(currentList.size - 1)
            }
        } else if (!hadDraft && draftData != null) {
            // 새 드래프트 추가 - 마지막 메시지 그룹핑 업데이트 필요
            if (currentList.isNotEmpty()) {
                notifyItemChanged(currentList.size - 1)
            }
            notifyItemInserted(currentList.size)
        }
    }

    /**
     * Does nothing when there is no draft. It resets animate to false and sends the "toggle"
     * payload so that only the partial bind in the payload overload runs.
     */
    fun refreshDraftExpanded(isExpanded: Boolean) {
        draftData?.let { (drafts, _, _) ->
            draftData = Triple(drafts, isExpanded, false)
            notifyItemChanged(currentList.size, "toggle")
        }
    }

}
