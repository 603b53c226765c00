/*
 * Provides the onboarding pickers: a platform date dialog limited to a range, three bottom sheets
 * for choosing from options, and a button that clears the phone number. Every sheet draws its rows
 * with the private OptionRow. OptionRow makes the whole row clickable and can add a trailing radio
 * mark. Picking a row only calls the sheet's callback, and onDismiss fires only on the sheet's own
 * dismiss request, so the caller's state must close the sheet after a pick. Country names come
 * from getCountryDisplayName, which names each ISO code in the device's current language.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppRadioButton
import com.zalvatec.bloomingtalk.theme.AppTypography
import onboarding.intent.SignUpAction
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

/** Shape of the dial-code chip and the phone field beside it. */
internal val phoneInputShape = RoundedCornerShape(8.dp)

/** Opens the platform date dialog on [initial], limited to [minDate]..[maxDate]. */
fun showDatePicker(
    context: Context,
    initial: LocalDate,
    minDate: LocalDate,
    maxDate: LocalDate,
    onSelected: (LocalDate) -> Unit,
) {
    // DatePickerDialog counts months from 0.
    val dialog = DatePickerDialog(
        context,
        { _, year, month, day -> onSelected(LocalDate.of(year, month + 1, day)) },
        initial.year,
        initial.monthValue - 1,
        initial.dayOfMonth,
    )
    // DatePicker limits take epoch milliseconds, so each bound day is turned into its midnight in
    // the device's time zone.
    val zone = ZoneId.systemDefault()
    dialog.datePicker.minDate = minDate.atStartOfDay(zone).toInstant().toEpochMilli()
    dialog.datePicker.maxDate = maxDate.atStartOfDay(zone).toInstant().toEpochMilli()
    dialog.show()
}

/** The country's name in the current language, e.g. "KR" -> "South Korea". */
fun getCountryDisplayName(code: String): String = Locale("", code).displayCountry

/** Bottom sheet of options with a radio mark on [selectedOption]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> RadioOptionSheet(
    title: String,
    options: List<T>,
    selectedOption: T?,
    labelOf: @Composable (T) -> String,
    onSelect: (T) -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping an option calls onSelect and nothing else, so the sheet stays open until the caller
    // stops showing it.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.white) {
        Text(
            text = title,
            style = AppTypography.heading5,
            color = AppColors.coolGrey1500,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
        )
        // Every option is composed at once in the sheet's column, unlike the lazy country list.
        options.forEach { option ->
            OptionRow(label = labelOf(option), onClick = { onSelect(option) }) {
                // Rows are matched with equals, so a null selectedOption marks no row and equal
                // duplicates are all marked.
                AppRadioButton(selected = option == selectedOption)
            }
        }
    }
}

/** Bottom sheet of plain text options. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlainOptionSheet(
    options: List<String>,
    labelOf: @Composable (String) -> String,
    onSelected: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // This sheet has no title and no radio marks; each row only reports its option string.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.white) {
        options.forEach { option ->
            OptionRow(label = labelOf(option), onClick = { onSelected(option) })
        }
    }
}

/** Bottom sheet of all ISO countries by display name; the selected one is marked. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CountryPickerSheet(
    selectedCode: String?,
    onSelected: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // remember builds the sorted list once while the sheet stays in the composition, so a language
    // change made while it is open does not reorder it.
    val countries = remember {
        // Each entry pairs an ISO code with its display name, for example ("KR", "South Korea"),
        // and entries are ordered by that name in the current language.
        Locale.getISOCountries().map { it to getCountryDisplayName(it) }.sortedBy { it.second }
    }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.white) {
        // The list is capped at 65% of the height and scrolls inside the sheet.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(0.65f),
            contentPadding = PaddingValues(vertical = 12.dp),
        ) {
            // The ISO code is the key, and it is unique for each country, so rows keep their
            // identity as the list scrolls.
            items(countries, key = { it.first }) { (code, name) ->
                OptionRow(label = name, onClick = { onSelected(code) }) {
                    AppRadioButton(selected = code == selectedCode)
                }
            }
        }
    }
}

/**
 * The label takes all the width left by the trailing control, so the control stays at the row's
 * end and long labels wrap.
 */
@Composable
private fun OptionRow(label: String, onClick: () -> Unit, trailing: (@Composable () -> Unit)? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, style = AppTypography.body, color = AppColors.coolGrey1500, modifier = Modifier.weight(1f))
        // The 8 dp gap is added only when a trailing control exists, so plain rows have no space
        // at the end.
        if (trailing != null) {
            Spacer(Modifier.width(8.dp))
            trailing()
        }
    }
}

/** Clears the phone digits and keeps the keyboard on the field. */
@Composable
fun PhoneNumberClearButton(onIntent: (SignUpAction) -> Unit, focusRequester: FocusRequester) {
    // An empty number clears the field through onIntent, and runCatching absorbs the exception
    // requestFocus throws when the requester is not attached to a field.
    IconButton(
        onClick = {
            onIntent(SignUpAction.ChangePhoneNumber(""))
            runCatching { focusRequester.requestFocus() }
        },
        modifier = Modifier.size(32.dp),
    ) {
        Icon(
            painter = painterResource(DrawableResources.ic_close_circle),
            contentDescription = null,
            tint = AppColors.coolGrey600,
            modifier = Modifier.size(18.dp),
        )
    }
}
