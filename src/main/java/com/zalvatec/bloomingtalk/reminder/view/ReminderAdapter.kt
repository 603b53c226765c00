/*
 * Renders reminders as list rows, using the drawer or regular row layout for every row as set by
 * useDrawerLayout. ListAdapter diffs each submitted list with AlarmDiffCallback. onBindViewHolder
 * passes each row's Alarm2 to AlarmViewHolder.bind, which fills the message and the date or
 * repeat-day line and links the row click to onItemClick. Day names come from LocalizedStrings
 * with English fallbacks.
 */
package com.zalvatec.bloomingtalk.reminder.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.Alarm2
import com.zalvatec.bloomingtalk.databinding.ReminderDrawerItemBinding
import com.zalvatec.bloomingtalk.databinding.ReminderItemBinding
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class ReminderAdapter(
    private val onItemClick: (Alarm2) -> Unit,
    private val useDrawerLayout: Boolean
) : ListAdapter<Alarm2, ReminderAdapter.AlarmViewHolder>(AlarmDiffCallback()) {

    /**
     * Both branches give the holder the same three views, so it works with either layout. viewType
     * is ignored because the layout is chosen per adapter, not per row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (useDrawerLayout) {
            val binding = ReminderDrawerItemBinding.inflate(inflater, parent, false)
            AlarmViewHolder(binding.tvMessage, binding.tvDateTime, binding.root, onItemClick)
        } else {
            val binding = ReminderItemBinding.inflate(inflater, parent, false)
            AlarmViewHolder(binding.tvMessage, binding.tvDateTime, binding.root, onItemClick)
        }
    }


    override fun onBindViewHolder(holder: AlarmViewHolder, position: Int) {
        val alarm = getItem(position)
        holder.bind(alarm)
    }

    class AlarmViewHolder(
        private val tvMessage: TextView,
        private val tvDateTime: TextView,
        private val rootView: View,
        private val onItemClick: (Alarm2) -> Unit

    ) : RecyclerView.ViewHolder(rootView) {

        /**
         * A list of exactly seven entries gives the every-day text, judged by count alone.
         * Otherwise each number from 1 to 7 becomes its translated key in the given order. Numbers
         * outside that range, and keys with no translation, are dropped from the comma-joined
         * list.
         */
        private fun formatRepeatDays(days: List<Int>): String {
            val context = rootView.context

            if (days.isEmpty()){
                return ""
            } else if (days.size == 7){
                return LocalizedStrings.translate(context, "dm", "dm_edit_reminder_text_1") ?: "Every day"
            } else {
                val dayKeys = mapOf(
                    1 to  "dm_edit_reminder_text_4",
                    2 to  "dm_edit_reminder_text_5",
                    3 to  "dm_edit_reminder_text_6",
                    4 to  "dm_edit_reminder_text_7",
                    5 to  "dm_edit_reminder_text_8",
                    6 to  "dm_edit_reminder_text_9",
                    7 to  "dm_edit_reminder_text_10",
                )

                val localizedDays = days.mapNotNull { dayKeys[it]?.let { key -> LocalizedStrings.translate(context, "dm", key) } }

                return (LocalizedStrings.translate(context, "dm", "dm_edit_reminder_text_2") ?: "Every") + " " + localizedDays.joinToString(", ")
            }
        }

        /**
         * Reminders without repeat days show date and time; repeating ones show their day text and
         * the time only. The due value is first moved to the device zone so the shown clock time
         * is local.
         */
        fun bind(alarm: Alarm2) {
            tvMessage.text = alarm.message
            val localDateTime = alarm.due.withZoneSameInstant(ZoneId.systemDefault())
            val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd",LocalizedStrings.locale())
            // "a" puts the AM/PM marker first: 14:05 prints as "PM 02:05" in an English locale.
            val timeFormatter = DateTimeFormatter.ofPattern("a hh:mm",LocalizedStrings.locale())

            try {
                if(alarm.repeatDays.isNullOrEmpty())
                tvDateTime.text = "${localDateTime.format(dateFormatter)} ${localDateTime.format(timeFormatter)}"
                else
                    tvDateTime.text = "${formatRepeatDays(alarm.repeatDays!!)} ${localDateTime.format(timeFormatter)}"
            } catch (e: Exception) {
                // If formatting throws, the raw due value is shown so the row never keeps an
                // earlier row's text.
                tvDateTime.text = alarm.due.toString()
            }

            // Set on every bind, so a recycled row always reports the alarm it currently shows.
            rootView.setOnClickListener {
                onItemClick(alarm)
            }
        }

    }

    private class AlarmDiffCallback : DiffUtil.ItemCallback<Alarm2>() {
        /**
         * Rows match by id. Contents also compare message, due and repeatDays, so a change to any
         * of them rebinds the row.
         */
        override fun areItemsTheSame(oldItem: Alarm2, newItem: Alarm2): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Alarm2, newItem: Alarm2): Boolean {
            return oldItem.id == newItem.id &&
                    oldItem.message == newItem.message &&
                    oldItem.due == newItem.due &&
                    oldItem.repeatDays == newItem.repeatDays
        }
    }
}
