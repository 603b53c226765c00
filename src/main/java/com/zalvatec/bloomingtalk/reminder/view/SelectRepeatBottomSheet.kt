/*
 * A bottom-sheet dialog for picking which weekdays a reminder repeats on, using three modes: every
 * day, every week on chosen days, or none. The starting list sets the first mode and switch
 * states. Radio and switch listeners then edit one shared mutable list of day numbers, and each
 * change re-checks whether Done may be pressed. Done passes that list to the callback and closes
 * the dialog.
 */
package com.zalvatec.bloomingtalk.reminder.view

import android.content.Context
import com.zalvatec.bloomingtalk.databinding.BottomSheetSelectRepeatBinding
import com.zalvatec.bloomingtalk.util.Common
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 반복 요일 선택을 위한 BottomSheetDialog
 * XML 레이아웃 기반 RadioGroup/RadioButton UI
 */
class SelectRepeatBottomSheet(
    context: Context,
    private val initialRepeatDays: List<Int>,
    private val onConfirm: (List<Int>) -> Unit
) : BottomSheetDialog(context) {

    private val binding = BottomSheetSelectRepeatBinding.inflate(layoutInflater)
    /**
     * A mutable copy, so selection edits do not change initialRepeatDays.
     */
    private var selectedRepeatDays = initialRepeatDays.toMutableList()

    // 요일별 스위치 매핑 (요일 번호: 1=월요일, 7=일요일)
    private val daySwitches = listOf(
        1 to binding.switchMonday,
        2 to binding.switchTuesday,
        3 to binding.switchWednesday,
        4 to binding.switchThursday,
        5 to binding.switchFriday,
        6 to binding.switchSaturday,
        7 to binding.switchSunday
    )

    /**
     * setupUI runs before setupListeners, so the initial radio and switch changes fire no
     * listeners and do not edit the list.
     */
    init {
        setContentView(binding.root)
        setupUI()
        setupListeners()
    }

    private fun setupUI() {
        // Each label falls back to fixed English text when the translation lookup returns null.
        val morning = Common.getFanTranslation(context, "dm", "dm_edit_reminder_text_1") ?: "Every day"
        val afternoon = Common.getFanTranslation(context, "dm", "dm_edit_reminder_text_2") ?: "Every week"
        val evening = Common.getFanTranslation(context, "dm", "dm_edit_reminder_text_3") ?: "None"

        binding.rbEveryday.text = morning
        binding.rbEveryweek.text = afternoon
        binding.rbNever.text = evening
        binding.btnDone.text = Common.getFanTranslation(context, "dm", "reminder_item2") ?: "Done"

        // 초기 상태 설정
        when {
            // The mode is chosen by list size. For example, [] selects None, seven entries select
            // Every day, and [1, 3, 5] selects Every week with those switches on.
            selectedRepeatDays.isEmpty() -> {
                binding.rbNever.isChecked = true
                binding.llDaysOfWeek.visibility = android.view.View.GONE
            }
            selectedRepeatDays.size == 7 -> {
                binding.rbEveryday.isChecked = true
                binding.llDaysOfWeek.visibility = android.view.View.GONE
            }
            else -> {
                binding.rbEveryweek.isChecked = true
                binding.llDaysOfWeek.visibility = android.view.View.VISIBLE
                updateDaySwitches() // 기존 선택 상태 반영
            }
        }
        // 초기 버튼 상태 설정
        updateDoneButtonState()
    }

    private fun setupListeners() {
        // RadioGroup 변경 리스너
        binding.rgRepeatMode.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                binding.rbEveryday.id -> {
                    // Every day replaces the list with all seven days, so the callback gets 1
                    // through 7.
                    selectedRepeatDays = mutableListOf(1, 2, 3, 4, 5, 6, 7) // 모든 요일
                    binding.llDaysOfWeek.visibility = android.view.View.GONE
                    updateDoneButtonState()
                }
                binding.rbEveryweek.id -> {
                    // Every week keeps the current list. Coming from Every day shows all switches
                    // on; coming from None shows none on and disables Done.
                    binding.llDaysOfWeek.visibility = android.view.View.VISIBLE
                    updateDaySwitches()
                    updateDoneButtonState()
                }
                binding.rbNever.id -> {
                    // The list is cleared in place, dropping all chosen days.
                    selectedRepeatDays.clear() // 반복 없음
                    binding.llDaysOfWeek.visibility = android.view.View.GONE
                    updateDoneButtonState()
                }
            }
        }

        // 각 요일 스위치 리스너
        daySwitches.forEach { (dayValue, switch) ->
            switch.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // The check blocks duplicates, and sorting keeps the days in ascending order.
                    // For example, checking 3 on [1, 5] gives [1, 3, 5].
                    if (!selectedRepeatDays.contains(dayValue)) {
                        selectedRepeatDays.add(dayValue)
                        selectedRepeatDays.sort() // 정렬
                    }
                } else {
                    // On a MutableList<Int>, remove takes an element, not an index, so this drops
                    // the day value itself.
                    selectedRepeatDays.remove(dayValue)
                }
                updateDoneButtonState()
            }
        }

        // 완료 버튼 클릭
        binding.btnDone.setOnClickListener {
            // The callback receives the dialog's own list object before the dialog is dismissed.
            onConfirm(selectedRepeatDays)
            dismiss()
        }
    }

    /**
     * 요일 스위치들의 체크 상태 업데이트
     */
    private fun updateDaySwitches() {
        // This sets each switch to match the list. Once listeners are attached, the switch
        // callbacks fire but change nothing, since the states already match.
        daySwitches.forEach { (dayValue, switch) ->
            switch.isChecked = selectedRepeatDays.contains(dayValue)
        }
    }

    /**
     * Done 버튼의 활성화 상태 업데이트
     */
    private fun updateDoneButtonState() {
        // RadioGroup에서 Every week이 선택되어 있고 요일이 선택되지 않았으면 버튼 비활성화
        binding.btnDone.isEnabled = !binding.rbEveryweek.isChecked || selectedRepeatDays.isNotEmpty()
    }
}
