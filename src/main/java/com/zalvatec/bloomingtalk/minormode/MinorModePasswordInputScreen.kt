/*
 * Shows a full-screen form for entering a four-digit PIN. The title, guide text and button label
 * each pick between two "settings" translation keys based on isEnabled. The typed value lives in
 * local Compose state seeded from initialPassword, and it reaches onPasswordSubmit only when the
 * bottom button is pressed. That button is enabled only while the value is exactly four characters
 * long. When isEnabled is true, a sentence with an underlined customer-support phrase is added,
 * and tapping that phrase opens an email app chooser; the bottom padding follows the soft keyboard
 * so the button stays above it.
 */
package com.zalvatec.bloomingtalk.minormode

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.AppButtonCore
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * 미성년자 모드 비밀번호 입력 화면
 *
 * @param isEnabled 미성년자 모드 활성화 상태
 * @param onPasswordSubmit 비밀번호 제출 콜백
 */
@Composable
fun MinorModePasswordInputScreen(
    isEnabled: Boolean,
    initialPassword: String = "",
    onPasswordSubmit: (String) -> Unit
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // remember has no key, so initialPassword is read only on first composition; a later change to
    // the parameter does not reset the field, and plain remember keeps nothing across
    // configuration changes.
    var password by remember { mutableStateOf(initialPassword) }

    // 키보드 높이 계산
    val density = LocalDensity.current
    // Bottom inset of the soft keyboard in pixels, which is 0 while the keyboard is hidden.
    val textToolbarBottom = WindowInsets.ime.getBottom(density)
    // Only 85% of the keyboard height is used, converted to dp; for example, an 800 px inset at
    // density 2.0 gives 680 px, or 340 dp, and this is added on top of the 24 dp padding.
    val btnPaddingBottom = with(density) { (textToolbarBottom * 0.85f).toDp() }

    // 비밀번호 4자리 입력 완료 여부
    val isPasswordComplete = password.length == 4

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)  // 좌우 상하 패딩
            .padding(bottom = btnPaddingBottom),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) makes this column take all height the button does not use, which is what pins
        // the button to the bottom.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 상단 패딩 40dp
            Spacer(modifier = Modifier.height(40.dp))

            // 타이틀
            TranslationText(
                file = "settings",
                key = if (isEnabled) {
                    "setting_minor_5_title"
                } else {
                    "setting_minor_2_title"
                },
                modifier = Modifier.fillMaxWidth(),
                style = AppTypography.heading2.copy(fontWeight = FontWeight.ExtraBold),
                textAlign = TextAlign.Start
            )

            // 안내 텍스트
            TranslationText(
                file = "settings",
                key = if (isEnabled) {
                    "setting_minor_5_label"
                } else {
                    "setting_minor_2_label"
                },
                textColor = AppColors.coolGrey800,
                modifier = Modifier.fillMaxWidth(),
                style = AppTypography.body.copy(fontSize = 14.sp),
                textAlign = TextAlign.Start
            )

            Spacer(modifier = Modifier.height(24.dp))

            // 4자리 PIN 입력 필드
            PinInputRow(
                value = password,
                onValueChange = { newPassword ->
                    password = newPassword

                    // 4자리 완료되면 포커스 해제
                    if (newPassword.length == 4) {
                        // Clearing focus once the fourth character arrives lets the keyboard
                        // close, so the IME inset and the extra bottom padding fall back to zero.
                        focusManager.clearFocus()
                    }
                }
            )

            // 고객센터 링크 (활성화 상태에서만 표시)
            if (isEnabled) {
                Spacer(modifier = Modifier.height(24.dp))

                // 고객센터 텍스트 가져오기
                val customerSupportText =
                    LocalizedStrings.getText(context, "settings", "connect_customer_support") ?: ""
                // The localized sentence has the support phrase substituted in through the map,
                // and a missing string falls back to an empty one rather than failing.
                val fullText =
                    LocalizedStrings.getText(
                        context,
                        "settings",
                        "setting_minor_5_text",
                        mapOf("connect_customer_support" to customerSupportText)
                    ) ?: ""

                // AnnotatedString으로 클릭 가능한 링크 생성 (밑줄 추가)
                val annotatedString = buildAnnotatedString {
                    // Only the first occurrence of the phrase is found; for "Contact support now"
                    // with phrase "support", startIndex is 8 and endIndex is 15.
                    val startIndex = fullText.indexOf(customerSupportText)
                    // If the translated sentence does not contain the phrase, the else branch
                    // shows it as plain text with no clickable part.
                    if (startIndex >= 0) {
                        val endIndex = startIndex + customerSupportText.length
                        // The text is rebuilt in three pieces around the phrase: the text before
                        // it, the phrase itself and the text after it; in the example these are
                        // "Contact ", "support" and " now".
                        append(fullText.substring(0, startIndex))
                        // The tag "link" must match the tag queried in onClick, or taps will never
                        // find the annotation.
                        pushStringAnnotation(
                            tag = "link",
                            annotation = "link"
                        )
                        withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                            append(customerSupportText)
                        }
                        // pop closes the annotation here so the trailing text appended next is not
                        // clickable.
                        pop()
                        append(fullText.substring(endIndex))
                    } else {
                        append(fullText)
                    }
                }

                // ClickableText로 링크 처리
                ClickableText(
                    text = annotatedString,
                    style = AppTypography.body.copy(fontSize = 14.sp),
                    onClick = { offset ->
                        annotatedString.getStringAnnotations(
                            tag = "link",
                            start = offset,
                            end = offset
                        )
                            .firstOrNull()?.let {
                                // The annotation lookup uses start and end both set to the tapped
                                // offset, so this runs only when the tapped character lies inside
                                // the underlined phrase.
                                val intent = Intent(Intent.ACTION_SENDTO).apply {
                                    // ACTION_SENDTO with a mailto URI limits the offered apps to
                                    // ones that handle email.
                                    data = Uri.parse("mailto:help@mail.example")
                                }
                                // The chooser is given an empty title.
                                context.startActivity(Intent.createChooser(intent, ""))
                            }
                    }
                )
            }
        }

        // 하단 버튼
        AppButtonCore(
            onClick = { onPasswordSubmit(password) },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            variant = ButtonVariant.Primary,
            enabled = isPasswordComplete,
            contentPadding = PaddingValues(0.dp),
        ) { textColor ->
            TranslationText(
                file = "settings",
                key = if (isEnabled) {
                    "setting_minor_5_cta"
                } else {
                    "setting_minor_2_cta"
                },
                textColor = textColor,
                style = AppTypography.body.copy(fontSize = 16.sp)
            )
        }
    }
}
