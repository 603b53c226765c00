/*
 * Shows one alarm in an editable bottom sheet, seeded from its due time converted to the device
 * time zone, and reports the user's choices through the onUpdate and onDelete callbacks. The
 * shared state is the Calendar selectedDate: the custom date picker, the time picker and the Save
 * handler all read or write it. selectedRepeatDays holds the repeat choice. Every edit sets
 * isEdited and then calls updateSaveButtonState, so Save stays disabled until something changes.
 * The date picker is a dialog of three number wheels whose month and day minimums are recomputed
 * whenever the year or month wheel moves, so dates before today cannot be chosen.
 */
package com.zalvatec.bloomingtalk.reminder.view

import ai.lordevia.blooming.domain.model.AlarmModel
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.databinding.BottomSheetEditReminderBinding
import com.zalvatec.bloomingtalk.databinding.DialogDatePickerBinding
import com.zalvatec.bloomingtalk.util.Common
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Calendar
import java.util.Locale

class EditReminderBottomSheet(
    context: Context,
    private val alarm: AlarmModel,
    private val onUpdate: (reminderId: Long, date: String, time: String, repeatDays: List<Int>) -> Unit,
    private val onDelete: (reminderId: Long) -> Unit
) : BottomSheetDialog(context) {

    /**
     * Inflated during construction so the init block can pass its root to setContentView before
     * any view is wired.
     */
    internal val binding: BottomSheetEditReminderBinding = BottomSheetEditReminderBinding.inflate(layoutInflater)

    /**
     * This is only ever set to true. It decides both whether Save is enabled and whether the Save
     * handler calls onUpdate.
     */
    internal var isEdited: Boolean = false // 사용자가 수정 여부를 추적하기 위한 변수

    /**
     * withZoneSameInstant keeps the same moment and changes only the wall-clock fields; for
     * example, 01:00 UTC becomes 10:00 in a UTC+9 zone.
     */
    private val dueDate = alarm.due
    // ZonedDateTime을 현지 시간대로 변환
    private val localDateTime = dueDate.withZoneSameInstant(ZoneId.systemDefault())

    // LocalDateTime을 Calendar로 변환
    private val calendar = Calendar.getInstance().apply {
        set(Calendar.YEAR, localDateTime.year)
        set(Calendar.MONTH, localDateTime.monthValue - 1) // Calendar는 0부터 시작
        set(Calendar.DAY_OF_MONTH, localDateTime.dayOfMonth)
        set(Calendar.HOUR_OF_DAY, localDateTime.hour)
        set(Calendar.MINUTE, localDateTime.minute)
        set(Calendar.SECOND, localDateTime.second)
    }

    /**
     * A clone is used so that picker edits never change the seed calendar.
     */
    internal var selectedDate: Calendar = calendar.clone() as Calendar // 기본 값 설정
    /**
     * A null repeatDays becomes an empty list, which convertNumbersToDays shows with the "none"
     * label.
     */
    internal var selectedRepeatDays: MutableList<Int> = alarm.repeatDays?.toMutableList() ?: mutableListOf()

    /**
     * These locale-dependent formats are used only for button labels. The Save handler builds its
     * own Locale.US formats, so the strings given to onUpdate do not vary with the device locale.
     */
    internal val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val timeFormat = SimpleDateFormat("a hh:mm", Locale.getDefault())

    init {
        // The init block runs after every property initializer above, so selectedDate and both
        // formats already exist when setupUI reads them.
        setContentView(binding.root)

        setupUI()
        setupListeners()
    }

    private fun setupUI() {
        binding.tvReminderMessage.text = alarm.message
        binding.btnSelectDate.text = dateFormat.format(selectedDate.time)
        binding.btnSelectTime.text = timeFormat.format(selectedDate.time)
        binding.btnSelectRepeat.text = convertNumbersToDays(selectedRepeatDays)

        // 저장 버튼 초기 비활성화 설정
        updateSaveButtonState()
    }

    private fun setupListeners() {
        binding.btnSelectDate.setOnClickListener {
            // The callback's month is 0-based, the same as Calendar.MONTH, so it is stored without
            // adjustment.
            showCustomDatePicker(selectedDate) { year, month, day ->
                selectedDate.set(Calendar.YEAR, year)
                selectedDate.set(Calendar.MONTH, month)
                selectedDate.set(Calendar.DAY_OF_MONTH, day)
                binding.btnSelectDate.text = dateFormat.format(selectedDate.time)

                isEdited = true
                updateSaveButtonState()
            }
        }
        binding.btnSelectTime.setOnClickListener {
            // The dialog opens on selectedDate's hour and minute in 12-hour display. Only
            // HOUR_OF_DAY and MINUTE are replaced, so the chosen date and the seconds are left as
            // they were.
            val timePickerDialog = TimePickerDialog(
                context,
                R.style.CustomTimePickerTheme, // 테마 적용
                { _, hourOfDay, minute ->
                    // Calendar 객체 업데이트
                    selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    selectedDate.set(Calendar.MINUTE, minute)

                    // 버튼 텍스트 업데이트
                    binding.btnSelectTime.text = timeFormat.format(selectedDate.time)

                    isEdited = true
                    updateSaveButtonState()
                },
                selectedDate.get(Calendar.HOUR_OF_DAY), // 현재 시간
                selectedDate.get(Calendar.MINUTE),     // 현재 분
                false                                 // 24시간 형식 비활성화
            )
            timePickerDialog.show()
        }
        binding.btnSelectRepeat.setOnClickListener {
            // The repeat sheet receives the current list. Its result is copied into a new mutable
            // list rather than kept as given.
            SelectRepeatBottomSheet(context, selectedRepeatDays) { repeatDays ->
                selectedRepeatDays = repeatDays.toMutableList()
                binding.btnSelectRepeat.text = convertNumbersToDays(selectedRepeatDays)

                isEdited = true
                updateSaveButtonState()

            }.show()
        }

        // Delete does not depend on isEdited and closes the sheet straight after the callback.
        binding.btnDelete.setOnClickListener {
            onDelete(alarm.id)
            dismiss()
        }

        // onUpdate gets the date as yyyy-MM-dd and the time in 24-hour HH:mm:ss; for example, 2:05
        // PM becomes "14:05:00". The seconds come from the alarm's original due time, because no
        // picker changes them.
        binding.btnSave.setOnClickListener {
            // 사용자가 수정한 경우에만 동작 수행
            if (isEdited) {
                // 선택된 날짜 및 시간 형식 업데이트
                val updatedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate.time)
                val updatedTime = SimpleDateFormat("HH:mm:ss", Locale.US).format(selectedDate.time)

                // 업데이트 콜백 호출
                onUpdate(alarm.id, updatedDate, updatedTime, selectedRepeatDays)
            }
        }
    }

    // 저장 버튼 활성화/비활성화 상태 업데이트 함수
    internal fun updateSaveButtonState() {
        binding.btnSave.isEnabled = isEdited
    }

    /**
     * Numbers 1 to 7 map to translation keys. The "every day" case checks only the count of
     * entries, not which numbers they are. For [1, 3] the result is the "every" label followed by
     * day 1 and day 3 joined with ", ". Numbers outside 1..7, and days whose translation comes
     * back null, are dropped by mapNotNull.
     */
    internal fun convertNumbersToDays(days: List<Int>): String {
        // 빈 리스트인 경우
        if (days.isEmpty()) {
            return Common.getFanTranslation(context, "dm", "dm_edit_reminder_text_3")
                ?: "None" // 번역이 없을 경우 기본값 사용
        }

        // 모든 요일(1..7)일 경우
        if (days.size == 7) {
            return Common.getFanTranslation(context, "dm", "dm_edit_reminder_text_1")
                ?: "Every day" // 번역이 없을 경우 기본값 사용
        }

        // 숫자에 따른 요일 매핑
        val dayMapping = mapOf(
            1 to "dm_edit_reminder_text_4",
            2 to "dm_edit_reminder_text_5",
            3 to "dm_edit_reminder_text_6",
            4 to "dm_edit_reminder_text_7",
            5 to "dm_edit_reminder_text_8",
            6 to "dm_edit_reminder_text_9",
            7 to "dm_edit_reminder_text_10"
        )

        // 숫자를 요일로 변환하기
        val translatedDays = days.mapNotNull { number ->
            dayMapping[number]?.let { key ->
                Common.getFanTranslation(context, "dm", key)
            }
        }

        // 번역된 요일들을 ", "로 연결
        val daysLabel = Common.getFanTranslation(context, "dm", "dm_edit_reminder_text_2") ?: "Every"
        return  "$daysLabel " + translatedDays.joinToString(", ")
    }

    /**
     * The passed calendar is only read; the choice is returned through onDateSelected when Confirm
     * is pressed.
     */
    private fun showCustomDatePicker(calendar: Calendar, onDateSelected: (year: Int, month: Int, day: Int) -> Unit) {
        val binding = DialogDatePickerBinding.inflate(layoutInflater)

        val dialog = Dialog(context)
        dialog.setContentView(binding.root)

        val today = Calendar.getInstance()
        // Initialize values for current date
        val currentYear = today.get(Calendar.YEAR)
        val currentMonth = today.get(Calendar.MONTH)
        val currentDay = today.get(Calendar.DAY_OF_MONTH)

        // Initialize values for selected date
        val selectedYear = calendar.get(Calendar.YEAR)
        val selectedMonth = calendar.get(Calendar.MONTH)
        val selectedDay = calendar.get(Calendar.DAY_OF_MONTH)

        // Maximum values
        val maxYear = currentYear + 10 // Maximum year set as 10 years ahead
        // The starting day range uses the passed calendar's month. updatePickers recomputes it on
        // every year or month change.
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        // Years run from the current year to ten years ahead. With wrapping off, scrolling stops
        // at either end.
        with(binding.yearPicker) {
            minValue = currentYear // Starting year
            maxValue = maxYear     // Ending year
            value = selectedYear
            wrapSelectorWheel = false
        }

        // Set month names
        val monthNames = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
        with(binding.monthPicker) {
            // In the current year, earlier months are excluded. The labels are sliced from
            // minValue so their count matches the range; for example, minValue 4 gives May through
            // Dec, eight labels for values 4..11.
            minValue = if (binding.yearPicker.value == currentYear) currentMonth else 0
            maxValue = 11
            value = selectedMonth
            displayedValues = monthNames.copyOfRange(minValue, 12) // Display month names
            wrapSelectorWheel = true
        }

        with(binding.dayPicker) {
            // Days before today are blocked only when the starting year and month are both the
            // current ones.
            minValue = if (binding.yearPicker.value == currentYear && binding.monthPicker.value == currentMonth) currentDay else 1
            maxValue = maxDay
            value = selectedDay
            wrapSelectorWheel = true
        }

        // This is called by the year and month listeners to rebuild the month and day ranges from
        // the wheels' current values.
        fun updatePickers() {
            val year = binding.yearPicker.value
            // Set minimum for Month picker
            binding.monthPicker.displayedValues = null
            binding.monthPicker.minValue = if (year == currentYear) currentMonth else 0
            binding.monthPicker.displayedValues = monthNames.copyOfRange(binding.monthPicker.minValue, 12)
            // Moving into the current year can leave the month below the new minimum, so it is
            // raised to that minimum.
            if (binding.monthPicker.value < binding.monthPicker.minValue) {
                binding.monthPicker.value = binding.monthPicker.minValue
            }
            val month = binding.monthPicker.value

            // Set minimum for Day picker
            val cal = Calendar.getInstance().apply {
                // Start from the first day so the month does not roll over
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
            }
            // This is the month's true length; for example, February 2024 gives 29.
            val daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH)

            // Get basic minimum value
            val baseDayMin = when {
                year == currentYear && month == currentMonth -> currentDay
                else -> 1
            }

            // Past days of the current month cannot be selected
            binding.dayPicker.minValue = baseDayMin

            // Set maximum for the month
            binding.dayPicker.maxValue = daysInMonth

            // Reset current day value
            if (binding.dayPicker.value < binding.dayPicker.minValue) {
                // The day is clamped into the new range.
                binding.dayPicker.value = binding.dayPicker.minValue
            }
            if (binding.dayPicker.value > daysInMonth) {
                binding.dayPicker.value = daysInMonth
            }
        }

        // The day wheel has no listener, because changing the day affects no other wheel.
        binding.yearPicker.setOnValueChangedListener { _, _, _ -> updatePickers() }
        binding.monthPicker.setOnValueChangedListener { _, _, _ -> updatePickers() }

        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        binding.btnConfirm.setOnClickListener {
            val year = binding.yearPicker.value
            val month = binding.monthPicker.value
            val day = binding.dayPicker.value
            // The month is passed 0-based, the same as the month wheel's value.
            onDateSelected(year, month, day)
            dialog.dismiss()
        }

        // Falls back to "Select date" when no translation is returned.
        binding.tvTitle.text = Common.getFanTranslation(context, "dm", "dm_edit_reminder_label_1") ?: "Select date"
        dialog.show()
    }
}
