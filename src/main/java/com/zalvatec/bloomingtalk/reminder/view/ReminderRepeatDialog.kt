/*
 * Shows a bottom sheet for choosing how a reminder repeats: every day, on chosen weekdays, or
 * never. The choice is held as a sorted list of day numbers from 1 to 7 that starts as a copy of
 * the given list. The radio group and the seven day switches each edit that list, and every edit
 * re-checks whether Done may be pressed. Done passes the list to onConfirm and closes the sheet.
 */
package com.zalvatec.bloomingtalk.reminder.view

import android.content.Context
import android.view.View
import com.zalvatec.bloomingtalk.databinding.RepeatSelectBinding
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.google.android.material.bottomsheet.BottomSheetDialog

class ReminderRepeatDialog(
    context: Context,
    private val initialRepeatDays: List<Int>, // 1-7 representing Monday to Sunday
    private val onConfirm: (List<Int>) -> Unit
) : BottomSheetDialog(context) {

    private val binding = RepeatSelectBinding.inflate(layoutInflater)
    
    /**
     * toMutableList copies the list, so the toggles below never change initialRepeatDays itself.
     */
    private var selectedRepeatDays = initialRepeatDays.toMutableList()
    
    /**
     * Maps each day number to its switch, so listeners and syncDaySwitches can go from a switch to
     * its day and back.
     */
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
     * initViews sets the radio buttons and switches before bindListeners attaches handlers, so
     * those first changes do not run the handlers.
     */
    init {
        setContentView(binding.root)

        initViews()
        bindListeners()
    }

    private fun bindListeners() {
        binding.rgRepeatMode.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                binding.rbEveryday.id -> {
                    // Switching to Every week afterwards turns all seven switches on, because
                    // syncDaySwitches reads this full list.
                    selectedRepeatDays = mutableListOf(1, 2, 3, 4, 5, 6, 7)
                    binding.llDaysOfWeek.visibility = View.GONE
                    updateDoneButtonState()
                }
                binding.rbEveryweek.id -> {
                    binding.llDaysOfWeek.visibility = View.VISIBLE
                    // Setting isChecked here runs the switch listeners, and the contains check
                    // keeps days already in the list from being added twice.
                    syncDaySwitches()
                    updateDoneButtonState()
                }
                binding.rbNever.id -> {
                    selectedRepeatDays.clear()
                    binding.llDaysOfWeek.visibility = View.GONE
                    updateDoneButtonState()
                }
            }
        }

        daySwitches.forEach { (dayIndex, switchView) ->
            switchView.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    if (!selectedRepeatDays.contains(dayIndex)) {
                        selectedRepeatDays.add(dayIndex)
                        // Sorting keeps the list ascending: adding 3 to [1, 5] gives [1, 3, 5].
                        selectedRepeatDays.sort()
                    }
                } else {
                    selectedRepeatDays.remove(dayIndex)
                }
                updateDoneButtonState()
            }
        }

        binding.btnDone.setOnClickListener {
            onConfirm(selectedRepeatDays)
            dismiss()
        }
    }

    private fun initViews() {
        // Localization (dm module)
        binding.rbEveryday.text = LocalizedStrings.getString(context, "dm", "dm_edit_reminder_text_1") ?: "Every day"
        binding.rbEveryweek.text = LocalizedStrings.getString(context, "dm", "dm_edit_reminder_text_2") ?: "Every week"
        binding.rbNever.text = LocalizedStrings.getString(context, "dm", "dm_edit_reminder_text_3") ?: "None"
        binding.btnDone.text = LocalizedStrings.getString(context, "dm", "reminder_item2") ?: "Done"

        // Mode selection based on initial state
        if (selectedRepeatDays.isEmpty()) {
            binding.rbNever.isChecked = true
            binding.llDaysOfWeek.visibility = View.GONE
        } else if (selectedRepeatDays.size == 7) {
            binding.rbEveryday.isChecked = true
            binding.llDaysOfWeek.visibility = View.GONE
        } else {
            binding.rbEveryweek.isChecked = true
            binding.llDaysOfWeek.visibility = View.VISIBLE
            syncDaySwitches()
        }
        updateDoneButtonState()
    }

    private fun syncDaySwitches() {
        daySwitches.forEach { (dayIndex, switchView) ->
            switchView.isChecked = selectedRepeatDays.contains(dayIndex)
        }
    }

    private fun updateDoneButtonState() {
        // Done is disabled only when weekly mode is selected without any day.
        binding.btnDone.isEnabled = !binding.rbEveryweek.isChecked || selectedRepeatDays.isNotEmpty()
    }
}
