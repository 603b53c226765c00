/*
 * Shows a payment bottom sheet where the user picks a payment platform and, for subscriptions paid
 * outside the Play Store, a period of 1, 3 or 6 months. PaymentPlatformSheet holds both selections
 * as state and draws one PlatformOption per platform. When the period section is shown, its rows
 * report the chosen month count back through onSelect. The pay button's label comes from
 * buildPayButtonText, which multiplies the unit price by the months and formats the total with
 * formatPrice. Pressing the button hands the selected platform id and month count to onClickPay,
 * and all visible text is looked up from the "payment" string set.
 */
package com.zalvatec.bloomingtalk.payment

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppCtaButton
import com.zalvatec.bloomingtalk.theme.AppFontFamily
import com.zalvatec.bloomingtalk.theme.AppLabelBadge
import com.zalvatec.bloomingtalk.theme.AppRadioButton
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import java.text.NumberFormat
import java.util.Currency

/**
 * 플랫폼 선택 바텀시트
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PaymentPlatformSheet(
    isPlayStoreActive: Boolean,
    price: Double?,
    currency: String?,
    isSubscribe: Boolean,
    onDismiss: () -> Unit,
    onClickPay: (identifier: String, months: Int) -> Unit,
) {
    val context = LocalContext.current
    // payment 리소스 문자열 조회
    val t = remember(context) { { key: String -> LocalizedStrings.getString(context, "payment", key) ?: "" } }
    // Starts at 1 and only changes through PeriodSection, so when that section is hidden the pay
    // button and onClickPay always use one month.
    var selectedMonths by remember { mutableStateOf(1) }

    // Google is listed first and flagged as recommended, but only when the Play Store is active.
    // ALIPAY and WECHAT are always present, so the list is never empty and first() has an element.
    val platforms = buildList {
        if (isPlayStoreActive) add(PlatformItem("GOOGLE", DrawableResources.ic_google_logo, "payment_label_3", recommended = true))
        add(PlatformItem("ALIPAY", DrawableResources.ic_alipay_logo, "payment_label_1"))
        add(PlatformItem("WECHAT", DrawableResources.ic_wechat_logo, "payment_label_2"))
    }
    // Defaults to GOOGLE when the Play Store is active, otherwise ALIPAY. It is remembered without
    // a key, so it keeps its first value across recompositions even if the platform list changes.
    var selectedPlatform by remember { mutableStateOf(platforms.first().platform) }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppColors2.White
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = t("payment_title"),
                fontSize = 20.sp,
                fontWeight = FontWeight(600),
                fontFamily = AppFontFamily,
                color = AppColors2.CoolGrey1500,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 8.dp),
                textAlign = TextAlign.Center
            )
            // The same condition gates the notice text above the button, so the period choice and
            // that notice appear together.
            if (isSubscribe && !isPlayStoreActive) {
                PeriodSection(
                    price = price,
                    currency = currency,
                    selectedMonths = selectedMonths,
                    onSelect = { selectedMonths = it }
                )
            }

            Text(
                text = t("payment_subtitle_1"),
                fontSize = 15.sp,
                fontFamily = AppFontFamily,
                color = AppColors2.CoolGrey700,
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 4.dp)
            )
            // Rows are matched to the selection by platform id string, which is also the
            // identifier passed to onClickPay.
            platforms.forEach { item ->
                PlatformOption(
                    iconRes = item.iconRes,
                    label = t(item.labelKey),
                    badge = if (item.recommended) t("payment_recommended") else null,
                    isSelected = selectedPlatform == item.platform,
                    onClick = { selectedPlatform = item.platform }
                )
            }


            Spacer(Modifier.height(24.dp))
            // CTA button
            if (isSubscribe && !isPlayStoreActive) {
                Text(
                    text = t("payment_text_1"),
                    fontSize = 12.sp,
                    fontFamily = AppFontFamily,
                    color = AppColors2.Primary600,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            AppCtaButton(
                text = buildPayButtonText(context, price, currency, selectedMonths),
                onClick = { onClickPay(selectedPlatform, selectedMonths) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            )

            Spacer(Modifier.height(24.dp))
        }
    }
}

// 가격 포맷 유틸
private fun formatPrice(price: Double, currency: String?): String {
    // Uses the default locale's currency pattern with the given code, or KRW when the code is
    // null.
    return try {
        // Fraction digits are set after the currency, so they override that currency's defaults.
        // Under a US locale, 9.5 USD shows as "$9.5", and 29.700000000000003 rounds to 29.7.
        val format = NumberFormat.getCurrencyInstance().apply {
            this.currency = Currency.getInstance(currency ?: "KRW")
            maximumFractionDigits = 2
            minimumFractionDigits = 0
        }
        val formatted = format.format(price)
        // "KR" 또는 "JP" 등의 국가코드 접두어 제거 (예: "KR₩13,000" -> "₩13,000")
        val cleaned = formatted.replace(Regex("^[A-Z]{2}(?=[^A-Z\\s])"), "")
        cleaned
    } catch (e: Exception) {
        // Reached when, for example, the code is not a known ISO 4217 currency, and the raw double
        // is then shown instead: 13000.0 prints as "13000.0".
        price.toString()
    }
}

/**
 * Draws the period heading and one selectable row per month option. It holds no state of its own
 * and relies on the caller to pass the new selectedMonths back after onSelect.
 */
@Composable
private fun PeriodSection(
    price: Double?,
    currency: String?,
    selectedMonths: Int,
    onSelect: (months: Int) -> Unit,
) {
    val context = LocalContext.current
    Text(
        text = LocalizedStrings.getString(context, "payment", "payment_subtitle_2") ?: "",
        fontSize = 15.sp,
        fontFamily = AppFontFamily,
        color = AppColors2.CoolGrey700,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
    )

    // Only 1, 3 and 6 are offered, so any other selectedMonths value leaves every row unselected.
    listOf(1, 3, 6).forEach { months ->
        val isSelected = selectedMonths == months
        // The total is a plain product with no discount: a price of 9.9 at 3 months gives 29.7
        // after rounding. A null price hides the amount column.
        val totalPrice = price?.let { formatPrice(it * months, currency) }
        // The same month_count argument fills both the title and the sub-label.
        val monthsArg = mapOf("month_count" to months.toString())
        val monthText = LocalizedStrings.getFormattedString(context, "payment", "payment_label_4_single", monthsArg) ?: ""
        val subText = LocalizedStrings.getFormattedString(context, "payment", "payment_label_4_single_text", monthsArg) ?: ""

        // clickable comes before padding, so the whole padded row responds to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onSelect(months) }
                .background(if (isSelected) AppColors2.Primary100 else AppColors2.White)
                .padding(start = 24.dp, end = 24.dp, top = 14.dp, bottom = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AppRadioButton(selected = isSelected)
            Spacer(modifier = Modifier.size(12.dp))
            // weight(1f) takes the free width and pushes the total price to the row's end.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp)
            ) {
                Text(
                    text = monthText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = AppFontFamily,
                    color = AppColors2.CoolGrey1500
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = subText,
                    fontSize = 12.sp,
                    fontFamily = AppFontFamily,
                    color = AppColors2.Primary600
                )
            }
            if (totalPrice != null) {
                Text(
                    text = totalPrice,
                    fontSize = 15.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = AppFontFamily,
                    color = AppColors2.CoolGrey1500
                )
            }
        }
    }

    Spacer(Modifier.height(16.dp))
}

/**
 * One platform row with a radio, logo, label and optional badge. Tapping anywhere calls onClick,
 * and the caller decides the selected state.
 */
@Composable
private fun PlatformOption(
    @DrawableRes iconRes: Int,
    label: String,
    badge: String?,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(if (isSelected) AppColors2.Primary100 else AppColors2.White)
            .padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppRadioButton(selected = isSelected)

        Spacer(modifier = Modifier.size(12.dp))

        // Color.Unspecified keeps the logo's own colors instead of tinting it, and the null
        // description leaves the label text to describe the row.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )

        Text(
            text = label,
            fontSize = 15.sp,
            fontWeight = FontWeight(600),
            fontFamily = AppFontFamily,
            color = AppColors2.CoolGrey1500,
            modifier = Modifier.padding(horizontal = 8.dp),
        )

        // Only a recommended platform receives a badge string from the caller, so only that row
        // shows one.
        if (badge != null) {
            AppLabelBadge(text = badge)
        }
    }
}

private fun buildPayButtonText(context: Context, price: Double?, currency: String?, months: Int): String {
    // Without a price, the same payment_cta key is read unformatted, with no cost argument.
    if (price == null) return LocalizedStrings.getString(context, "payment", "payment_cta") ?: ""
    // Multiplied by the selected months so the button matches the PeriodSection row: 9.9 at 6
    // months becomes 59.4 once formatted.
    val total = price * months
    val formatted = formatPrice(total, currency)
    val args = mapOf("cost" to formatted)
    return LocalizedStrings.getFormattedString(context, "payment", "payment_cta", args) ?: ""
}
