/*
 * Click callback that opens a themed DatePickerDialog starting on the stored birth date and writes
 * the chosen day back through ProfileViewModel.setBirthDate as a yyyy-MM-dd string. The stored
 * string is parsed with the same pattern the selection callback writes, so an earlier pick reopens
 * on that day. Only dates between 150 and 3 years before now can be chosen.
 */
package com.zalvatec.bloomingtalk.profile.view

import android.app.DatePickerDialog
import android.content.Context
import android.view.ContextThemeWrapper
import androidx.compose.runtime.State
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Opens the Android DatePickerDialog for the birth date.
internal class OpenBirthDatePicker(
    private val context: Context,
    private val birthDate: State<String?>,
    private val viewModel: ProfileViewModel
) : () -> Unit {
    override fun invoke() {
        val calendar = Calendar.getInstance()

        // Start from the stored birth date if it can be parsed
        birthDate.value?.let { dateStr ->
            try {
                // If the birth date is null or cannot be parsed, calendar keeps the current
                // moment.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val date = sdf.parse(dateStr)
                date?.let { calendar.time = it }
            } catch (e: Exception) {
                // Ignore parsing error, use current date
            }
        }

        // Max date: 3 years ago
        val maxCalendar = Calendar.getInstance()
        // The range is computed each time the dialog opens, so it moves with the current date.
        maxCalendar.add(Calendar.YEAR, -3)

        // Min date: 150 years ago
        val minCalendar = Calendar.getInstance()
        minCalendar.add(Calendar.YEAR, -150)

        val themedContext = ContextThemeWrapper(context, R.style.CustomDatePickerTheme)

        // The picker reports zero-based months, so month + 1 is written, and month index 4 becomes
        // "05"; Locale.US keeps the digits ASCII.
        val datePickerDialog = DatePickerDialog(
            themedContext,
            { _, year, month, dayOfMonth ->
                val newDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
                viewModel.setBirthDate(newDate)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // maxDate and minDate take epoch milliseconds and are set before show().
        datePickerDialog.datePicker.maxDate = maxCalendar.timeInMillis
        datePickerDialog.datePicker.minDate = minCalendar.timeInMillis
        datePickerDialog.show()
    }
}
