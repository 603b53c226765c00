/*
 * Renders the artist's own profile tab: a header with a settings action, a profile summary and the
 * list of greetings, plus a bottom sheet for editing one greeting. ArtistMeTab connects the screen
 * to ArtistMeViewModel by collecting its state flow and sending every user action back as an
 * ArtistMeIntent through handleIntent. ArtistMeScreen and the composables below it keep no state
 * of their own and only read ArtistMeState. The editing sheet is driven by state: it shows while
 * state.editing holds a GreetingDraft, and a dimming overlay shows while state.isSaving is true.
 * Labels are read from stored string tables by key, and language codes map to display names
 * through a small fixed table.
 */
package com.zalvatec.bloomingtalk.artistme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.home.view.HomeTabHeader
import com.zalvatec.bloomingtalk.home.view.homeTabTopPadding
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppCheckbox
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppInput
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredString
import app.model.ArtistGreeting
import org.koin.androidx.compose.koinViewModel

/** me_profile 테이블에서 키에 해당하는 문구를 읽는다. 없으면 빈 문자열. */
@Composable
private fun text(key: String): String {
    val context = LocalContext.current
    // remember keyed on key means each call site looks the string up once per key and reuses it
    // across recompositions; a null lookup becomes an empty string, so callers always get a
    // String.
    return remember(key) { getStoredString(context, "me_profile", key) ?: "" }
}

@Composable
fun ArtistMeTab(
    viewModel: ArtistMeViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    val state by viewModel.state.collectAsState()

    // Fires on every ON_RESUME, so Shown is sent when the screen first appears and again each time
    // the user comes back to it, not just once.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.handleIntent(ArtistMeIntent.Shown)
    }

    // Keyed on the view model, so one collector runs while this composable stays in composition
    // with the same instance; each emitted effect goes to an ArtistMeEffectHandler built with the
    // current context.
    LaunchedEffect(viewModel) {
        viewModel.effect.collect(ArtistMeEffectHandler(context))
    }

    // Only the state and the intent callback pass into ArtistMeScreen, so the screen can be driven
    // by any ArtistMeState and callback.
    ArtistMeScreen(state = state, onIntent = viewModel::handleIntent)
}

@Composable
fun ArtistMeScreen(
    state: ArtistMeState,
    onIntent: (ArtistMeIntent) -> Unit,
) {
    // The Box draws its children in order: the page column first, then the sheet when a draft
    // exists, and last the saving scrim, so the scrim draws over the page.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(AppColors.white),
    ) {
        Column(
            modifier = Modifier.fillMaxSize().homeTabTopPadding(),
        ) {
            HomeTabHeader(
                title = text("Me_1_title_0"),
                icon = R.drawable.ic_settings_feather,
                onAction = { onIntent(ArtistMeIntent.ClickSettings) },
            )

            // While loading, a centered spinner replaces everything below the header; the profile
            // block and greetings appear only once isLoading is false.
            if (state.isLoading) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AppColors.primary600)
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 100.dp),
                ) {
                    // The profile block is a single list item with a fixed key, so it scrolls with
                    // the greetings instead of staying pinned.
                    item(key = "profile") {
                        ProfileBlock(
                            state = state,
                            onIntent = onIntent,
                        )
                    }
                    // Greetings are keyed by language code, so codes must be unique within the
                    // list, because Compose fails on duplicate keys. The default chip goes to the
                    // first greeting: with codes [en, ko], only en shows it.
                    items(
                        items = state.greetings,
                        key = { greeting -> greeting.code },
                    ) { greeting ->
                        GreetingRow(
                            greeting = greeting,
                            isDefault = greeting.code == state.greetings.firstOrNull()?.code,
                            onClick = { onIntent(ArtistMeIntent.ClickGreeting(greeting)) },
                        )
                    }
                }
            }
        }

        // The sheet exists only while state.editing is non-null, so clearing editing in state is
        // what closes it.
        state.editing?.let { draft ->
            GreetingSheet(draft = draft, isSaving = state.isSaving, onIntent = onIntent)
        }

        // Half-transparent black scrim with a white spinner, shown while a save is in progress.
        if (state.isSaving) {
            Box(
                Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppColors.white)
            }
        }
    }
}

/**
 * Top item of the list: a section title, the avatar with name and profile text, a chevron that
 * sends ClickProfile, a grey band, and a title showing the greeting count.
 */
@Composable
internal fun ProfileBlock(
    state: ArtistMeState,
    onIntent: (ArtistMeIntent) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 18.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SectionTitle(
            text = text("Me_1_label_1"),
            modifier = Modifier.padding(horizontal = 18.dp),
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 13.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            AppAvatar(
                url = state.profileImage,
                size = 64.dp,
                backgroundColor = AppColors.coolGrey200,
            )
            // weight(1f) gives the text column the width left between the 64dp avatar and the 44dp
            // chevron, so long text ellipsizes instead of pushing the chevron out.
            Column(
                modifier = Modifier.weight(1f).padding(start = 13.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(modifier = Modifier.height(29.dp), contentAlignment = Alignment.CenterStart) {
                    Text(
                        text = state.name,
                        color = AppColors.coolGrey1500,
                        style = AppTypography.heading5.copy(fontWeight = AppTypography.emphasisWeight),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The minimum height keeps a 17dp line reserved even when profileText is empty;
                // longer text wraps to two lines and is then ellipsized.
                Box(modifier = Modifier.heightIn(min = 17.dp), contentAlignment = Alignment.CenterStart) {
                    Text(
                        text = state.profileText,
                        color = AppColors.coolGrey1000,
                        style = AppTypography.subtext.copy(lineHeight = 17.sp),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // clip comes before clickable, so the press ripple stays inside the 44dp circle, while
            // the arrow itself is only 20dp.
            Box(
                modifier =
                    Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .clickable { onIntent(ArtistMeIntent.ClickProfile) },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AppColors.coolGrey400,
                )
            }
        }
        // 8dp grey band that separates the profile from the greetings section.
        Box(
            modifier = Modifier.fillMaxWidth().height(8.dp).background(AppColors.coolGrey50),
        )
        Row(
            modifier = Modifier.padding(horizontal = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            SectionTitle(text = text("Me_1_label_4"))
            // Shows how many greetings the state holds; for example, three items display 3.
            Text(
                text = state.greetings.size.toString(),
                color = AppColors.coolGrey800,
                style = AppTypography.heading5.copy(fontWeight = AppTypography.emphasisWeight),
            )
        }
    }
}

/**
 * The fixed 32dp height box gives every section title the same height, whether it stands alone or
 * sits inside a row.
 */
@Composable
private fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    Box(modifier = modifier.height(32.dp), contentAlignment = Alignment.CenterStart) {
        Text(
            text = text,
            color = AppColors.coolGrey1500,
            style = AppTypography.heading3.copy(fontWeight = AppTypography.emphasisWeight),
        )
    }
}

/** 인사말 한 줄: 본문 + 언어명 + 기본 인사말 chip, 그리고 chevron. */
@Composable
internal fun GreetingRow(
    greeting: ArtistGreeting,
    isDefault: Boolean,
    onClick: () -> Unit,
) {
    // clickable is applied before padding, so the whole padded row, chevron included, is the touch
    // target; the chevron box has no handler of its own.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 18.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Box(modifier = Modifier.height(24.dp), contentAlignment = Alignment.CenterStart) {
                Text(
                    text = greeting.value,
                    color = AppColors.coolGrey1500,
                    style = AppTypography.body,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The fixed height keeps the language line the same size whether or not the chip is
            // shown.
            Row(
                modifier = Modifier.height(21.5.dp),
                horizontalArrangement = Arrangement.spacedBy(7.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A code not in LANGUAGES shows as the raw code.
                Text(
                    text = languageName(greeting.code),
                    color = AppColors.coolGrey1000,
                    style = AppTypography.body,
                )
                // isDefault comes from the caller, which works it out from list position; it is
                // not read from the greeting.
                if (isDefault) {
                    Text(
                        text = text("Me_1_label_6"),
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(AppColors.primary600)
                                .padding(horizontal = 7.dp),
                        color = AppColors.white,
                        style = AppTypography.subtext,
                    )
                }
            }
        }
        Box(
            modifier = Modifier.size(44.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppColors.coolGrey800,
            )
        }
    }
}

/** 인사말 편집 바텀 시트. */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun GreetingSheet(draft: GreetingDraft, isSaving: Boolean, onIntent: (ArtistMeIntent) -> Unit) {
    // Every change in the sheet is sent as an intent, and the sheet keeps no local copy of the
    // draft, so the text and checkbox show only what comes back in state.
    val context = LocalContext.current
    // Dismissing the sheet sends CloseDraft; skipPartiallyExpanded makes it open straight to full
    // height.
    ModalBottomSheet(
        onDismissRequest = { onIntent(ArtistMeIntent.CloseDraft) },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppColors.white,
    ) {
        // imePadding is applied before the content padding, which lifts the fields above the
        // on-screen keyboard while typing.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .imePadding()
                    .navigationBarsPadding()
                    .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(13.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            AppInput(
                value = draft.value,
                onValueChange = { onIntent(ArtistMeIntent.ChangeDraftText(it)) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 160.dp),
                placeholder =
                    remember {
                        // remember without keys reads the placeholder once while the sheet stays
                        // composed; a missing entry gives an empty placeholder.
                        getStoredString(context, "me_greetings", "Me_2_placeholder_1") ?: ""
                    },
                textStyle = AppTypography.body.copy(fontWeight = AppTypography.emphasisWeight),
                contentPadding = PaddingValues(13.dp),
                minHeight = 160.dp,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(18.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "Language",
                    color = AppColors.coolGrey800,
                    style = AppTypography.body,
                )
                // The language is shown as plain text, so the draft's code cannot be changed in
                // this sheet.
                Text(
                    text = languageName(draft.code),
                    modifier =
                        Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(10.dp))
                            .background(AppColors.coolGrey50)
                            .padding(horizontal = 18.dp, vertical = 13.dp),
                    color = AppColors.coolGrey600,
                    style = AppTypography.body,
                )
            }
            // Tapping anywhere on the row toggles the default flag; the checkbox only mirrors
            // draft.isDefault.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 13.dp)
                        .clickable { onIntent(ArtistMeIntent.ToggleDraftDefault) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = "Set as a default greeting",
                    modifier = Modifier.weight(1f),
                    color = AppColors.coolGrey800,
                    style = AppTypography.body,
                )
                AppCheckbox(checked = draft.isDefault)
            }
            Spacer(modifier = Modifier.height(18.dp))
            // Save is allowed only when the draft has a value and no save is running, which also
            // blocks a second SaveDraft while one is in flight; variant and enabled share this
            // flag, so the button's look matches its behaviour.
            val canSave = draft.hasValue() && !isSaving
            AppButton(
                text = "Save",
                onClick = { onIntent(ArtistMeIntent.SaveDraft) },
                modifier = Modifier.fillMaxWidth(),
                variant = if (canSave) ButtonVariant.Primary else ButtonVariant.Disabled,
                enabled = canSave,
            )
        }
    }
}

/**
 * Ordered pairs of language code and display name; lookups scan these four entries in order.
 */
private val LANGUAGES =
    listOf(
        "ko" to "Korean",
        "zh" to "Chinese",
        "ja" to "Japanese",
        "en" to "English",
    )

/**
 * Returns the display name for a known code and otherwise the code itself; for example, ja gives
 * Japanese, while fr stays fr.
 */
private fun languageName(code: String): String = LANGUAGES.firstOrNull { it.first == code }?.second ?: code
