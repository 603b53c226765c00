/*
 * Shows a bottom sheet for changing one reminder's date, time and repeat days, or for deleting it.
 * The working state is selectedDate, a Calendar seeded from the due time in the device zone, plus
 * selectedRepeatDays. The date picker, time picker and repeat dialog each write into that state,
 * refresh their button label and set isEdited, which enables save. Save turns the state into fixed
 * US-locale date and time strings for onUpdate; delete asks for confirmation, then calls onDelete
 * and closes the sheet.
 */
package com.zalvatec.bloomingtalk.reminder.view

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.model.Alarm2
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.databinding.DialogDatePickerBinding
import com.zalvatec.bloomingtalk.databinding.ReminderEditBinding
import com.zalvatec.bloomingtalk.dialogs.ConfirmDialog
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Calendar
import java.util.Locale

/**
 * Dialog for the edit a reminder
 */
class ReminderEditDialog(
    context: Context,
    private val alarm: Alarm2,
    private val onUpdate: (Long, String, String, List<Int>) -> Unit,
    private val onDelete: (Long) -> Unit
) : BottomSheetDialog(context) {

    /**
     * Inflated at construction; init installs its root as the sheet content before any view is
     * filled.
     */
    private val binding = ReminderEditBinding.inflate(layoutInflater)

    private val dueDate = alarm.due
    private val localDateTime = dueDate.withZoneSameInstant(ZoneId.systemDefault())
    /**
     * Fields are copied one by one into a Calendar in the default zone. Milliseconds are never set
     * and keep their value from construction time, which no format here prints.
     */
    private val calendar = Calendar.getInstance().apply {
        set(Calendar.YEAR, localDateTime.year)
        set(Calendar.MONTH, localDateTime.monthValue - 1)
        set(Calendar.DAY_OF_MONTH, localDateTime.dayOfMonth)
        set(Calendar.HOUR_OF_DAY, localDateTime.hour)
        set(Calendar.MINUTE, localDateTime.minute)
        set(Calendar.SECOND, localDateTime.second)
    }

    /**
     * Edits go to this clone, leaving calendar at the original due time.
     */
    private var selectedDate = calendar.clone() as Calendar
    /**
     * Copied so that picking days does not change the alarm's own list; a null list starts empty.
     */
    private var selectedRepeatDays = alarm.repeatDays?.toMutableList() ?: mutableListOf()
    /**
     * These two formats only label the buttons in the user's locale; save uses its own US-locale
     * formats.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", LocalizedStrings.locale())
    private val timeFormat = SimpleDateFormat("a hh:mm", LocalizedStrings.locale())
    /**
     * Starts false, so save stays disabled until a picker or the repeat dialog reports a change.
     */
    private var isEdited = false

    init {
        this.setContentView(binding.root)

        refreshViews()
        setClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Clearing the container's background leaves only the layout's own background visible; the
        // safe call skips this if the view is absent.
        val bottomSheet = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun refreshViews() {
        binding.tvReminderMessage.text = alarm.message
        binding.btnSelectDate.text = dateFormat.format(selectedDate.time)
        binding.btnSelectTime.text = timeFormat.format(selectedDate.time)
        binding.btnSelectRepeat.text = formatRepeatDays(selectedRepeatDays)
        updateSaveButton()
    }

    /**
     * Builds a dialog of three number pickers. The year runs from this year to ten years ahead,
     * and past months and days of the current year are blocked. Only confirm reports a date, with
     * the month counted from 0 as Calendar does.
     */
    private fun showDatePicker(initDate: Calendar, onDateSelected: (year: Int, month: Int, day: Int) -> Unit) {
        val binding = DialogDatePickerBinding.inflate(layoutInflater)
        val datePickerDialog = Dialog(context)
        datePickerDialog.setContentView(binding.root)

        val calendar = Calendar.getInstance()
        val todayYear = calendar.get(Calendar.YEAR)
        val todayMonth = calendar.get(Calendar.MONTH)
        val todayDay = calendar.get(Calendar.DAY_OF_MONTH)

        val currentYear = initDate.get(Calendar.YEAR)
        val currentMonth = initDate.get(Calendar.MONTH)
        val currentDay = initDate.get(Calendar.DAY_OF_MONTH)
        val monthLabels = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

        // Keeps the month and day ranges from reaching before today and the day within the chosen month
        fun syncDatePickers() {
            val year = binding.yearPicker.value

            // Cleared before minValue changes, so the previous label array, sized for the old
            // range, is never read against the new range.
            binding.monthPicker.displayedValues = null
            binding.monthPicker.minValue = if (year == todayYear) todayMonth else 0
            // Labels must cover minValue..11. With minValue 4 the picker shows eight values, and
            // copyOfRange(4, 12) supplies eight labels starting at "May".
            binding.monthPicker.displayedValues = monthLabels.copyOfRange(binding.monthPicker.minValue, 12)
            if (binding.monthPicker.value < binding.monthPicker.minValue) {
                binding.monthPicker.value = binding.monthPicker.minValue
            }
            val month = binding.monthPicker.value

            val tempCalendar = Calendar.getInstance()
            // Day 1 is set first so a month change cannot roll over. On the 31st, setting February
            // would otherwise move the calendar into March and report 31 days.
            tempCalendar.set(Calendar.DAY_OF_MONTH, 1)
            tempCalendar.set(Calendar.YEAR, year)
            tempCalendar.set(Calendar.MONTH, month)
            val maxDay = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)

            val isTodayMonth = (year == todayYear && month == todayMonth)
            // In the current month the earliest day is today; the checks below clamp the value
            // into the new range.
            binding.dayPicker.minValue = if (isTodayMonth) todayDay else 1
            binding.dayPicker.maxValue = maxDay

            if (binding.dayPicker.value < binding.dayPicker.minValue) {
                binding.dayPicker.value = binding.dayPicker.minValue
            }

            if (binding.dayPicker.value > maxDay) {
                binding.dayPicker.value = maxDay
            }
        }

        binding.yearPicker.apply {
            minValue = todayYear
            maxValue = todayYear + 10
            value = currentYear
            wrapSelectorWheel = false
            // Only year and month changes resync, because the day range depends only on them.
            setOnValueChangedListener { _, _, _ -> syncDatePickers() }
        }

        binding.monthPicker.apply {
            minValue = if (binding.yearPicker.value == todayYear) todayMonth else 0
            maxValue = 11
            value = currentMonth
            displayedValues = monthLabels.copyOfRange(minValue, 12)
            wrapSelectorWheel = true
            setOnValueChangedListener { _, _, _ -> syncDatePickers() }
        }

        binding.dayPicker.apply {
            minValue = if (binding.yearPicker.value == todayYear && binding.monthPicker.value == todayMonth) todayDay else 1
            // The first day range comes from the initial date's month; syncDatePickers recomputes
            // it later.
            maxValue = initDate.getActualMaximum(Calendar.DAY_OF_MONTH)
            value = currentDay
            wrapSelectorWheel = true
        }

        binding.btnCancel.setOnClickListener { datePickerDialog.dismiss() }

        binding.btnConfirm.setOnClickListener {
            val year = binding.yearPicker.value
            val month = binding.monthPicker.value
            val day = binding.dayPicker.value
            onDateSelected(year, month, day)
            datePickerDialog.dismiss()
        }

        binding.tvTitle.text = LocalizedStrings.translate(context, "dm", "dm_edit_reminder_label_1") ?: "Select date"

        datePickerDialog.show()
    }

    private fun updateSaveButton() {
        binding.btnSave.isEnabled = isEdited
    }

    private fun formatRepeatDays(days: List<Int>): String {
        if (days.isEmpty()){
            return LocalizedStrings.translate(context, "dm", "dm_edit_reminder_text_3") ?: "None"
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

    private fun setClickListeners(){
        binding.btnSelectDate.setOnClickListener {
            // selectedDate is both the picker's start and the object changed on confirm, so hour,
            // minute and second stay as they were.
            showDatePicker(selectedDate) { year, month, day ->
                selectedDate.apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }
                binding.btnSelectDate.text = dateFormat.format(selectedDate.time)
                isEdited = true
                updateSaveButton()
            }
        }

        binding.btnSelectTime.setOnClickListener {
            // The final false opens the clock in 12-hour mode, matching the AM/PM button label.
            val timePicker = TimePickerDialog(
                context,
                R.style.CustomTimePickerTheme,
                { _, hour, minute ->
                    selectedDate.apply {
                        set(Calendar.HOUR_OF_DAY, hour)
                        set(Calendar.MINUTE, minute)
                    }
                    binding.btnSelectTime.text = timeFormat.format(selectedDate.time)
                    isEdited = true
                    updateSaveButton()
                },
                selectedDate.get(Calendar.HOUR_OF_DAY),
                selectedDate.get(Calendar.MINUTE),
                false
            )
            timePicker.show()
        }

        binding.btnSelectRepeat.setOnClickListener {
            ReminderRepeatDialog(context,selectedRepeatDays) { days ->
                selectedRepeatDays = days.toMutableList()
                binding.btnSelectRepeat.text = formatRepeatDays(selectedRepeatDays)
                isEdited = true
                updateSaveButton()
            }.show()
        }

        binding.btnDelete.setOnClickListener {
            ConfirmDialog(
                context,
                LocalizedStrings.translate(context, "dm", "dm_edit_reminder_popup_2_0")?: "이 알림을 삭제하시겠습니까?\n이 작업은 되돌릴 수 없습니다.",
                LocalizedStrings.translate(context, "dm", "dm_edit_reminder_popup_2_2")?: "삭제",
                LocalizedStrings.translate(context, "dm", "dm_edit_reminder_popup_2_1")?: "취소",
                {
                    // After onDelete the edit sheet itself is closed too.
                    onDelete(alarm.id)
                    super.dismiss()
                },
                positiveButtonColor = ContextCompat.getColor(context, R.color.error)
            ).show()
        }

        binding.btnSave.setOnClickListener {
            if (isEdited) {
                // Locale.US keeps the strings free of locale-specific digits. Seconds come from
                // the original due time, so a reminder due at 09:30:15 that is moved to 10:00 is
                // sent as "10:00:15". The sheet stays open after saving.
                val newDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate.time)
                val timeFormatForApp = SimpleDateFormat("HH:mm:ss", Locale.US)
                val newTime = timeFormatForApp.format(selectedDate.time)
                onUpdate(alarm.id, newDate, newTime, selectedRepeatDays)
                isEdited = false
            }
        }
    }
}
