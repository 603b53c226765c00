/*
 * Builds a scrollable heart screen from an ArtistContentState: a header with the level image,
 * title and a filled-in greeting, then a point card and a card of today's gains and losses. Nearly
 * every visible text is looked up by key through getStoredString or getStoredValue, and an empty
 * string is shown when a lookup returns null. HeartTabContent owns two remembered flags that open
 * HeartLevelSheet or HeartPointSheet; each sheet's dismiss callback clears its own flag.
 * buildTodayLog turns the raw heart logs into per-type sums that HeartTodayLogCard and
 * TodayLogItem display.
 */
package com.zalvatec.bloomingtalk.artistcontent.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.artist.content.ArtistContentState
import app.model.ChatHeartModel
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import java.time.LocalDate
import java.time.ZoneId

/**
 * Shows one log category as a label, a "+" count and, when needed, a "-" count. Both counts are
 * non-negative magnitudes from buildTodayLog, so the signs come only from the text templates.
 */
@Composable
private fun TodayLogItem(label: String, pos: Long, neg: Long, isMessage: Boolean) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = AppColors.coolGrey1500,
            style = AppTypography.heading5.copy(fontWeight = FontWeight.SemiBold)
        )
        Text(
            text = "+${pos}",
            color = AppColors.red500,
            style = AppTypography.heading5.copy(fontWeight = FontWeight.SemiBold)
        )
        // The message row always shows its minus count, even "-0". The attendance row shows it
        // only when something was lost, so a day of attendance gains renders as just "+5".
        if (isMessage || neg != 0L) {
            Text(
                text = "-${neg}",
                color = AppColors.blue500,
                style = AppTypography.heading5.copy(fontWeight = FontWeight.SemiBold)
            )
        }
    }
}

/**
 * Reads the heart model and level from state and lays out the header and the two cards. The bottom
 * sheets are composed after the scrolling column, so they are not part of the scrolled content.
 */
@Composable
fun HeartTabContent(state: ArtistContentState) {
    val context = LocalContext.current
    // Plain remember, so both flags reset to closed when this composable leaves composition; the
    // two sheets are independent and could both be true.
    var showLevelSheet by remember { mutableStateOf(false) }
    var showPointSheet by remember { mutableStateOf(false) }

    val heart = state.heart
    val level = state.heartLevel

    // The same looked-up level name serves as the header title and as the "heart_color"
    // placeholder in the greeting below.
    val heartTitle = getStoredString(context, "public", "heart_level_${level}") ?: ""

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.coolGrey50)
            .verticalScroll(rememberScrollState())
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(AppColors.white, AppColors.coolGrey50)
                    )
                )
                .padding(top = 24.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image follows state.heartLevel, while HeartPointCard reads its level from the
            // heart model itself.
            Image(
                painter = painterResource(getHeartIcon(level)),
                contentDescription = null,
                modifier = Modifier.width(200.dp).height(134.dp)
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The whole title row, name plus arrow, opens the level sheet.
            Row(
                modifier = Modifier.clickable { showLevelSheet = true },
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = heartTitle,
                    color = AppColors.coolGrey1500,
                    style = AppTypography.heading3.copy(fontWeight = FontWeight.SemiBold)
                )
                Icon(
                    painter = painterResource(DrawableResources.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.coolGrey800
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // A null heart model still renders the greeting, with an empty user name substituted.
            val userName = heart?.userName ?: ""
            // getStoredValue fills the four named placeholders in the stored template; heartEmoji
            // picks the symbol for the current level.
            Text(
                text = getStoredValue(context, "heart", "heart_1_text_1", mapOf(
                    "user_name" to userName,
                    "artist_name" to state.artistName,
                    "heart_color" to heartTitle,
                    "colored_heart" to heartEmoji(level)
                )) ?: "",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = AppColors.coolGrey1000,
                textAlign = TextAlign.Center,
                style = AppTypography.body.copy(fontSize = 16.sp)
            )
        }

        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            HeartPointCard(heart = heart, onClick = { showPointSheet = true })
            HeartTodayLogCard(heart = heart)
        }
    }

    // The sheet is only in composition while the flag is true, so dismissing it removes it
    // entirely and reopening starts a fresh sheet state.
    if (showLevelSheet) {
        HeartLevelSheet(onDismiss = { showLevelSheet = false })
    }

    if (showPointSheet) {
        HeartPointSheet(onDismiss = { showPointSheet = false })
    }
}

/**
 * Shows the current point total, a bar of point against the level range and a hint about the next
 * level. A null heart falls back to point 0, min 0, max 14 and level 0.
 */
@Composable
private fun HeartPointCard(heart: ChatHeartModel?, onClick: () -> Unit) {
    val context = LocalContext.current
    val point = heart?.point ?: 0L
    val min = heart?.min ?: 0L
    val max = heart?.max ?: 14L
    val level = heart?.level ?: 0
    // The divisor is the largest of max, min and point, so an over-range point fills the bar
    // instead of overflowing it. For example, point 20 with max 14 gives maxSpan 20 and progress
    // 1.
    val maxSpan = maxOf(max, min, point)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.white, RoundedCornerShape(16.dp))
            .padding(16.dp)
    ) {
        Text(
            text = getStoredString(context, "heart", "heart_1_label_1") ?: "",
            color = AppColors.coolGrey800,
            style = AppTypography.subtext
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "$point",
                color = AppColors.coolGrey1500,
                style = AppTypography.heading2.copy(fontWeight = FontWeight.SemiBold)
            )
            // Only this 16dp arrow is clickable, not the number beside it.
            Icon(
                painter = painterResource(DrawableResources.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .clickable(onClick = onClick),
                tint = AppColors.coolGrey800
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
        // Progress is measured from zero, not from min. For example, point 7 and max 14 give 7 /
        // 14 = 0.5. The guard avoids dividing by zero when all three values are 0.
        val progress = if (maxSpan > 0) point.toFloat() / maxSpan.toFloat() else 0f
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(AppColors.coolGrey100),
            contentAlignment = Alignment.TopStart
        ) {
            // The width is floored at 1% so a zero score still shows a sliver of fill.
            Box(
                modifier = Modifier
                    .fillMaxWidth(maxOf(0.01f, progress))
                    .fillMaxHeight()
                    .background(AppColors.primary600, RoundedCornerShape(8.dp))
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "${min}",
                color = AppColors.coolGrey800,
                style = AppTypography.subtext
            )
            // The right-hand label is one past the larger of max and min, so max 14 is shown as
            // 15.
            Text(
                text = "${maxOf(max, min) + 1}",
                color = AppColors.coolGrey800,
                style = AppTypography.subtext
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
        // Levels 0 and 1 get a "next level" hint, and level 2 or higher gets a fixed text.
        val levelHintText = if (level < 2) {
            val nextHeartColor = getStoredString(context, "public", "heart_level_${level + 1}") ?: ""
            // Fills the next level's name and the points still needed, (max + 1) - point. For
            // example, max 14 and point 9 give "6".
            getStoredValue(context, "heart", "heart_1_text_2", mapOf(
                "next_heart_color" to nextHeartColor,
                "points_for_next" to "${(max + 1L) - point}"
            )) ?: ""
        } else {
            getStoredString(context, "heart", "heart_1_text_4") ?: ""
        }
        Text(
            text = levelHintText,
            color = AppColors.coolGrey1000,
            style = AppTypography.body
        )
    }
}

/**
 * Shows today's net change plus attendance and message breakdowns built from the heart logs.
 */
@Composable
private fun HeartTodayLogCard(heart: ChatHeartModel?) {
    val context = LocalContext.current
    // Keyed on heart, so the summary is recomputed only when a different model arrives. Today's
    // date is fixed at that moment.
    val summary = remember(heart) { buildTodayLog(heart?.logs ?: emptyList()) }
    val totalPlus = summary.attendancePos + summary.messagePos
    val totalMinus = summary.attendanceNeg + summary.messageNeg
    // Net is gains minus losses over both categories. For example, attendance +5/-0 and message
    // +3/-2 give 8 - 2 = 6.
    val totalNet = totalPlus - totalMinus
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.white, RoundedCornerShape(16.dp))
            .padding(16.dp)
    ) {
        Text(
            text = getStoredString(context, "heart", "heart_1_label_2") ?: "",
            color = AppColors.coolGrey800,
            style = AppTypography.subtext
        )
        Text(
            text = "+ ${totalNet}",
            color = AppColors.coolGrey1500,
            style = AppTypography.heading2.copy(fontWeight = FontWeight.SemiBold)
        )
        Row(
            modifier = Modifier.padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(32.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Attendance passes isMessage = false, so its minus count appears only when non-zero.
            TodayLogItem(
                label = getStoredString(context, "heart", "heart_1_label_3") ?: "",
                pos = summary.attendancePos,
                neg = summary.attendanceNeg,
                isMessage = false
            )
            // Message passes isMessage = true, so its minus count is always shown.
            TodayLogItem(
                label = getStoredString(context, "heart", "heart_1_label_4") ?: "",
                pos = summary.messagePos,
                neg = summary.messageNeg,
                isMessage = true
            )
        }
        Text(
            text = getStoredString(context, "heart", "heart_1_text_3") ?: "",
            color = AppColors.coolGrey1000,
            style = AppTypography.body
        )
    }
}

/**
 * Explains the heart levels with a title, the bar chart and three bullet texts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun HeartLevelSheet(onDismiss: () -> Unit) {
    val context = LocalContext.current
    // skipPartiallyExpanded opens the sheet straight to full height instead of a half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Any dismiss gesture calls onDismiss, which clears the caller's flag and removes the sheet.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = AppColors.white
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = getStoredString(context, "heart", "heart_2_title_1") ?: "",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = AppColors.coolGrey1500,
                style = AppTypography.heading4
            )
            Spacer(modifier = Modifier.height(16.dp))
            HeartLevelChart()
            Spacer(modifier = Modifier.height(32.dp))
            // Bullets render in list order, each followed by an 8dp gap.
            val bulletTextKeys = listOf("heart_2_text_1_1", "heart_2_text_1_2", "heart_2_text_1_3")
            bulletTextKeys.forEach { key ->
                BulletText(getStoredString(context, "heart", key) ?: "")
                Spacer(modifier = Modifier.height(8.dp))
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Shows two headed groups of two bullet texts each, all fetched by fixed keys; it has the same
 * full-height, dismiss-clears-flag behaviour as HeartLevelSheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun HeartPointSheet(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = AppColors.white
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = getStoredString(context, "heart", "heart_3_title_1") ?: "",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = AppColors.coolGrey1500,
                style = AppTypography.heading4
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = getStoredString(context, "heart", "heart_3_label_1") ?: "",
                color = AppColors.coolGrey1500,
                style = AppTypography.heading5
            )
            Spacer(modifier = Modifier.height(8.dp))
            BulletText(getStoredString(context, "heart", "heart_3_text_1_1") ?: "")
            BulletText(getStoredString(context, "heart", "heart_3_text_1_2") ?: "")
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = getStoredString(context, "heart", "heart_3_label_2") ?: "",
                color = AppColors.coolGrey1500,
                style = AppTypography.heading5
            )
            Spacer(modifier = Modifier.height(8.dp))
            BulletText(getStoredString(context, "heart", "heart_3_text_2_1") ?: "")
            BulletText(getStoredString(context, "heart", "heart_3_text_2_2") ?: "")
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * The weight(1f) on the text makes it take the remaining row width, so long text wraps beside the
 * bullet instead of pushing it off.
 */
@Composable
private fun BulletText(text: String) {
    Row(verticalAlignment = Alignment.Top) {
        Text(
            text = "•",
            modifier = Modifier.padding(end = 8.dp),
            color = AppColors.coolGrey1500,
            style = AppTypography.body
        )
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = AppColors.coolGrey1500,
            style = AppTypography.body
        )
    }
}

/**
 * Draws a fixed bar chart with three bars from points, guide lines and a name row underneath.
 * Values map to height as value / 800 of the 160dp plot area, and everything is positioned from
 * the bottom of a 190dp box.
 */
@Composable
private fun HeartLevelChart() {
    // The bottom 30dp (labelHeight) holds the level names, and the left 52dp (labelWidth) holds
    // the guide labels.
    val height = 160.dp
    val labelHeight = 30.dp
    val barWidth = 36.dp
    val labelWidth = 52.dp
    // points, colors and textColors are read by the same index, and the name row iterates 0..2, so
    // all three lists must keep three entries.
    val points = listOf(350f, 700f, 900f)
    val colors = listOf(AppColors.coolGrey200, AppColors.blue500, AppColors.primary600)
    val textColors = listOf(AppColors.black, AppColors.blue500, AppColors.primary600)
    // All children align to BottomStart and are moved up by negative offsets, so heights are
    // measured from the bottom edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height + labelHeight),
        contentAlignment = Alignment.TopStart
    ) {
        // Horizontal guide lines with their point labels; the chart scale tops out at 800 points.
        val guides = listOf(0f to "0P", 350f to "200P", 700f to "700P")
        // Each line's height above the box bottom is its scaled value plus labelHeight. For
        // example, 700 gives 160 × 0.875 + 30 = 170dp. The zero line is pulled down 1dp to 29dp so
        // it sits on the bars' base.
        guides.forEach { (value, label) ->
            val y = (height * (value / 800f)) + labelHeight - (if (value == 0f) 1.dp else 0.dp)
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = labelWidth)
                    .fillMaxWidth()
                    .offset(y = -y)
                    .height(1.dp)
                    .background(AppColors.coolGrey800)
            )
            // The label shares the line's offset plus 9dp downward so the text sits level with its
            // line, right-aligned in the left gutter.
            Text(
                text = label,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .width(labelWidth - 8.dp)
                    .offset(y = -y + 9.dp),
                color = AppColors.coolGrey800,
                textAlign = TextAlign.End,
                style = AppTypography.subtext
            )
        }

        // Bottom padding of labelHeight makes the bars rise from the zero line, and SpaceEvenly
        // with equal 60dp slots keeps them over the names below.
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = labelWidth, bottom = labelHeight)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Bottom
        ) {
            // Any value above 800 is marked over-range; of the fixed values only 900 is.
            points.forEachIndexed { idx, value ->
                val isOver = value > 800f
                Box(
                    modifier = Modifier.width(barWidth + 24.dp),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // The height is capped at the full 160dp. For example, 350 gives 70dp, 700
                    // gives 140dp and 900 is clamped to 160dp.
                    val barHeight = height * (value / 800f).coerceAtMost(1f)
                    // An over-range bar loses its rounded top, leaving a square edge under the
                    // white fade.
                    val shape = if (isOver) RectangleShape else RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)
                    Box(
                        modifier = Modifier
                            .width(barWidth)
                            .height(barHeight)
                            .background(colors[idx], shape),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // A bar above the scale gets a fade at its top.
                        if (isOver) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(24.dp)
                                    .background(
                                        Brush.verticalGradient(
                                            listOf(Color.White.copy(alpha = 0.9f), Color.Transparent)
                                        )
                                    )
                            )
                        }
                    }
                }
            }
        }

        // Each name cell uses the bar slot width of barWidth + 24dp, so under SpaceEvenly every
        // name centres below its bar.
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = labelWidth)
                .fillMaxWidth()
                .height(labelHeight),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            (0..2).forEach { idx ->
                Text(
                    text = heartColorName(idx),
                    modifier = Modifier.width(barWidth + 24.dp),
                    color = textColors[idx],
                    textAlign = TextAlign.Center,
                    style = AppTypography.heading5
                )
            }
        }
    }
}

/**
 * Maps a level index to an English colour name; 2 and every other value, including negatives, give
 * "Purple".
 */
fun heartColorName(level: Int): String {
    return when (level) {
        0 -> "White"
        1 -> "Blue"
        else -> "Purple"
    }
}

/**
 * Returns one of three fixed symbols by level; as with heartColorName, any level other than 0 or 1
 * gets the last one.
 */
fun heartEmoji(level: Int): String {
    return when (level) {
        0 -> "\ud83e\udd0d"
        1 -> "\ud83d\udc99"
        else -> "\ud83d\udc9c"
    }
}

// Sums today's gained and lost heart points separately for attendance and message logs.
private fun buildTodayLog(logs: List<ChatHeartModel.HeartLogModel>): TodayLogSummary {
    // LocalDate.now() uses the system default zone, matching the conversion applied to each log
    // below.
    val today = LocalDate.now()
    var attendancePos = 0L
    var attendanceNeg = 0L
    var messagePos = 0L
    var messageNeg = 0L
    logs.forEach { log ->
        val logDate = log.timestamp?.withZoneSameInstant(ZoneId.systemDefault())?.toLocalDate()
        // Logs from other days are dropped, as are types other than "attendance" and "message".
        if (logDate != today) return@forEach
        when (log.type) {
            "attendance" -> {
                // Negative points are subtracted, so the loss total stays a positive magnitude. A
                // zero-point log falls into this branch and changes nothing. For example, +5, -2
                // and 0 give a gain of 5 and a loss of 2.
                if (log.point > 0L) attendancePos += log.point else attendanceNeg -= log.point
            }
            "message" -> {
                if (log.point > 0L) messagePos += log.point else messageNeg -= log.point
            }
            else -> Unit
        }
    }
    return TodayLogSummary(
        attendancePos = attendancePos,
        attendanceNeg = attendanceNeg,
        messagePos = messagePos,
        messageNeg = messageNeg
    )
}
