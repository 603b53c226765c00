/*
 * Compose UI for the subscription screens: a terms section with collapsible panels, an agreement
 * checkbox row, a benefits list, and a shared renderer that turns {key} placeholders in localized
 * text into tappable links. All text comes from LocalizedStrings by group and key, and a missing
 * string becomes an empty string. The terms section and the agreement row both pass key-to-(title,
 * url, type) pairs to LinkedTemplateText, and their callback opens WebViewActivity.
 * IS_BLOOMING_TENANT chooses between LegalUrls html documents and fixed pdf links, and it hides
 * the agreement row entirely. The caller owns the agreement state; rememberSubscriptionTermsAgreed
 * provides it, seeded from SUBSCRIPTION_TERMS_AGREED_DEFAULT.
 */
package com.zalvatec.bloomingtalk.payment

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppCheckbox
import com.zalvatec.bloomingtalk.theme.IconShape
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.webview.WebViewActivity

import legal.LegalUrls

/**
 * Shows a grey spacer band above a white panel holding two accordions: subscription details and
 * legal links. Opening a legal link starts the web view first and then calls onDismiss, so the
 * host closes this section once navigation has begun.
 */
@Composable
fun SubscriptionTermsSection(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    isSubscribe: Boolean = true,
) {
    val context = LocalContext.current
    val isBlooming = IS_BLOOMING_TENANT
    val coolGrey50 = colorResource(id = R.color.coolGrey50)

    // Local helpers for the "subscribe" and "public" string groups; orEmpty turns a missing entry
    // into blank text instead of null.
    fun stringTerm(key: String): String =
        LocalizedStrings.getString(context, "subscribe", key).orEmpty()

    fun stringPublic(key: String): String =
        LocalizedStrings.getString(context, "public", key).orEmpty()

    // isSubscribe selects the pair subscribe_label_7 / subscribe_1_text_6; otherwise it selects
    // subscribe_label_8 / subscribe_1_text_8.
    val subscriptionLabel = stringTerm(if (isSubscribe) "subscribe_label_7" else "subscribe_label_8")
    val subscriptionValue = stringTerm(if (isSubscribe) "subscribe_1_text_6" else "subscribe_1_text_8")
    val legalLabel = stringTerm("subscribe_label_6")
    val legalTemplate = stringTerm("subscribe_1_text_7")
    // The extension becomes the third Triple element, which reaches WebViewActivity.createIntent
    // as its type argument.
    val legalDocFileExt = if (isBlooming) "html" else "pdf"
    val terms = if (isBlooming) LegalUrls.termsOfUseUrl() else "https://legal-docs.example/docs/terms_of_use_v1.1.pdf"
    val privacy = if (isBlooming) LegalUrls.privacyPolicyUrl() else "https://legal-docs.example/docs/privacy_policy_v1.1.pdf"
    val termsTitle = stringPublic("terms_of_use")
    val privacyTitle = stringPublic("privacy_policy")
    // These keys must match the {placeholders} in legalTemplate. A placeholder with no entry here
    // is drawn as its own key text and opens nothing.
    val legalLinks = listOf(
        "terms_of_use" to Triple(termsTitle, terms, legalDocFileExt),
        "privacy_policy" to Triple(privacyTitle, privacy, legalDocFileExt),
    )

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .background(coolGrey50),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(top = 16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // expanded only seeds the accordion's initial state, so both panels open expanded and
            // the user can collapse them afterward.
            TermsAccordion(label = subscriptionLabel, expanded = true) {
                Text(
                    text = subscriptionValue,
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                    style = AppTypography.body.copy(
                        color = AppColors.coolGrey1000,
                        letterSpacing = 0.25.sp,
                    ),
                )
            }
            TermsAccordion(label = legalLabel, expanded = true) {
                LinkedTemplateText(
                    template = legalTemplate,
                    links = legalLinks,
                    onOpenLink = { title, url, type ->
                        context.startActivity(WebViewActivity.createIntent(context, title, url, type))
                        onDismiss()
                    },
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                    style = AppTypography.body.copy(
                        color = AppColors.coolGrey1000,
                        letterSpacing = 0.25.sp,
                    ),
                )
            }
        }
    }
}

/**
 * Tapping anywhere on the header row flips a local flag. The flag animates the chevron between 0
 * and 180 degrees and shows or hides content through AnimatedVisibility. The remember call takes
 * no key, so the expanded parameter is read only on first composition; changing it later has no
 * effect.
 */
@Composable
fun TermsAccordion(
    label: String,
    expanded: Boolean = false,
    content: @Composable () -> Unit,
) {
    var isExpanded by remember { mutableStateOf(expanded) }
    val rotation by animateFloatAsState(
        targetValue = if (isExpanded) 180f else 0f,
        label = "chevron",
    )
    Column(horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { isExpanded = !isExpanded }
                .padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
            // The icon has no content description, so only the label text describes the header.
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .rotate(rotation),
            )
        }
        AnimatedVisibility(visible = isExpanded) {
            content()
        }
    }
}

/**
 * Gives the caller a MutableState that survives recomposition while this call stays in
 * composition. The caller then passes its value and setter to SubscriptionAgreementRow.
 */
@Composable
fun rememberSubscriptionTermsAgreed(): MutableState<Boolean> =
    remember { mutableStateOf(SUBSCRIPTION_TERMS_AGREED_DEFAULT) }

/**
 * Builds an annotated string from template and renders it with ClickableText. A tap on a link
 * calls onOpenLink with that link's title, url and type. Any other tap goes to onClick, if one is
 * given.
 */
@Composable
fun LinkedTemplateText(
    template: String,
    links: List<Pair<String, Triple<String, String, String>>>,
    onOpenLink: (String, String, String) -> Unit,
    modifier: Modifier = Modifier,
    style: TextStyle = AppTypography.body.copy(color = AppColors.coolGrey1000),
    onClick: (() -> Unit)? = null,
) {
    // toMap keeps the last pair when a key repeats.
    val linkMap = links.toMap()
    // Each {key} in the template is replaced by the linked title, underlined and annotated with the key.
    val annotated = buildAnnotatedString {
        // Scans left to right. For example, "Read {terms_of_use}." appends "Read ", then the terms
        // title underlined and tagged terms_of_use, then ".". A '{' with no later '}' is appended
        // literally and ends the scan. A '}' that appears before any '{' stays plain text.
        var rest = template
        while (rest.isNotEmpty()) {
            val markerIndex = rest.indexOf('{')
            if (markerIndex == -1) {
                append(rest)
                break
            }
            append(rest.substring(0, markerIndex))
            rest = rest.substring(markerIndex)
            val closeIndex = rest.indexOf('}')
            if (closeIndex == -1) {
                append(rest)
                break
            }
            // The key is the text between the braces, so "{}" yields an empty key.
            val key = rest.substring(1, closeIndex)
            // For an unknown key, the key itself is used as the label, with an empty url and type.
            // It is still tagged, but the click lookup in linkMap finds nothing, so the tap falls
            // through to onClick.
            val linked = linkMap[key] ?: Triple(
                first = key,
                second = "",
                third = "",
            )
            val label = linked.component1()
            // The tag and annotation are both the key. The two pops close the style and then the
            // annotation, in reverse order of pushing.
            pushStringAnnotation(tag = key, annotation = key)
            pushStyle(SpanStyle(color = style.color, textDecoration = TextDecoration.Underline))
            append(label)
            pop()
            pop()
            rest = rest.substring(closeIndex + 1)
        }
    }

    // The click handler first looks for an annotation at the exact offset. If none is found, it
    // widens the search to start one character earlier. For example, if a label's last character
    // is at 16 and the tap reports 17, the second query covering 16..17 still finds the link.
    ClickableText(
        text = annotated,
        modifier = modifier,
        style = style,
        onClick = { offset ->
            val annotation = annotated.getStringAnnotations(offset, offset).firstOrNull()
                ?: annotated.getStringAnnotations((offset - 1).coerceAtLeast(0), offset).firstOrNull()
            val link = annotation?.let { linkMap[it.tag] }
            if (link != null) {
                onOpenLink(link.first, link.second, link.third)
            } else {
                // Taps on plain text, or on placeholders with no link, reach onClick. The
                // agreement row uses this to toggle its checkbox.
                onClick?.invoke()
            }
        },
    )
}

/**
 * Nothing is emitted unless IS_BLOOMING_TENANT is set. The whole row is toggleable with the
 * Checkbox role and a minimum height of 48dp. Tapping it calls onCheckedChange with the inverted
 * value; the caller must then update checked.
 */
@Composable
fun SubscriptionAgreementRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (!IS_BLOOMING_TENANT) return
    val context = LocalContext.current
    val url = LegalUrls.subscriptionAgreementUrl()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .defaultMinSize(minHeight = 48.dp)
            .toggleable(
                value = checked,
                role = Role.Checkbox,
                onValueChange = onCheckedChange,
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox only displays checked and gets a null change handler. Changes come from the
        // row's toggleable or from the text's onClick.
        AppCheckbox(
            checked = checked,
            onCheckedChange = null,
            shape = IconShape.Circle,
        )
        val linkText = LocalizedStrings.getString(context, "membership", "subscription_agreement").orEmpty()
        // A tap on the agreement link opens the web view without changing the checkbox. A tap on
        // any other part of the text toggles the checkbox through onClick.
        LinkedTemplateText(
            template = LocalizedStrings.getString(context, "membership", "membership_text_3").orEmpty(),
            links = listOf("subscription_agreement" to Triple(linkText, url, "html")),
            onOpenLink = { title, linkUrl, type ->
                context.startActivity(WebViewActivity.createIntent(context, title, linkUrl, type))
            },
            modifier = Modifier.weight(1f),
            style = AppTypography.body.copy(color = AppColors.coolGrey1000),
            onClick = { onCheckedChange(!checked) },
        )
    }
}

/**
 * Draws a centered title over a divider, followed by stacked label-and-body pairs. isSubscribe
 * decides whether the first benefit appears and which text the second benefit shows.
 */
@Composable
fun SubscriptionBenefitList(
    modifier: Modifier = Modifier,
    isSubscribe: Boolean = true,
    topPadding: Dp = 16.dp,
) {
    val context = LocalContext.current
    val divider = colorResource(id = R.color.coolGrey200)
    val coolGrey1000 = colorResource(id = R.color.coolGrey1000)
    Column(
        modifier = modifier.padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider and the title overlap in a centered Box. The title's white background and
        // 16dp side padding hide the line behind the words.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topPadding, bottom = 24.dp),
            contentAlignment = Alignment.Center,
        ) {
            HorizontalDivider(color = divider)
            Text(
                text = LocalizedStrings.getString(context, "subscribe", "subscribe_title_4").orEmpty(),
                modifier = Modifier
                    .background(Color.White)
                    .padding(horizontal = 16.dp),
                color = coolGrey1000,
                fontSize = 12.sp,
            )
        }
        // The list holds six pairs when isSubscribe is true and five when it is false. Order
        // follows label keys 1, 2, 3, 9, 4, 5.
        val benefits = buildList {
            if (isSubscribe) {
                add(LocalizedStrings.getString(context, "subscribe", "subscribe_label_1").orEmpty() to
                    LocalizedStrings.getString(context, "subscribe", "subscribe_1_text_1").orEmpty())
            }
            add(LocalizedStrings.getString(context, "subscribe", "subscribe_label_2").orEmpty() to
                LocalizedStrings.getString(context, "subscribe", if (isSubscribe) "subscribe_1_text_2" else "subscribe_1_text_10").orEmpty())
            add(LocalizedStrings.getString(context, "subscribe", "subscribe_label_3").orEmpty() to
                LocalizedStrings.getString(context, "subscribe", "subscribe_1_text_3").orEmpty())
            add(LocalizedStrings.getString(context, "subscribe", "subscribe_label_9").orEmpty() to
                LocalizedStrings.getString(context, "subscribe", "subscribe_1_text_9").orEmpty())
            add(LocalizedStrings.getString(context, "subscribe", "subscribe_label_4").orEmpty() to
                LocalizedStrings.getString(context, "subscribe", "subscribe_1_text_4").orEmpty())
            add(LocalizedStrings.getString(context, "subscribe", "subscribe_label_5").orEmpty() to
                LocalizedStrings.getString(context, "subscribe", "subscribe_1_text_5").orEmpty())
        }
        // Each pair gets its own column with 24dp spacing below it.
        benefits.forEach { (label, content) ->
            Column(
                modifier = Modifier.padding(bottom = 24.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = label,
                    style = AppTypography.heading4.copy(
                        fontSize = 18.sp,
                        fontWeight = AppTypography.localizedFontWeight,
                    ),
                )
                Text(
                    text = content,
                    modifier = Modifier.padding(top = 8.dp),
                    style = AppTypography.body.copy(
                        color = AppColors.coolGrey1000,
                        letterSpacing = 0.25.sp,
                    ),
                )
            }
        }
    }
}
