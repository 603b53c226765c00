/*
 * Renders one collected-info entry as a card, with a divider composable to separate cards. The
 * card shows the item's label as a title, then four label/value rows for content, purpose, scene
 * and status. It picks the value colors from item.isCollected and passes them to the private row
 * composable. Row label text comes from the caller's CollectedInfoRowLabels.
 */
package com.zalvatec.bloomingtalk.collectedinfo.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import sendText.CollectedInfoItem
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography

/**
 * A fixed label width lines up the value column across every row; a longer label wraps inside 64dp
 * instead of pushing its value sideways.
 */
private val LABEL_WIDTH = 64.dp

private val previewLabels = CollectedInfoRowLabels(
    content = "信息内容",
    purpose = "使用目的",
    scene = "使用场景",
    status = "收集情况"
)

@Composable
internal fun CollectedInfoDivider() {
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = 1.dp,
        color = AppColors2.coolGrey100
    )
}

@Composable
internal fun CollectedInfoItemCard(
    item: CollectedInfoItem,
    labels: CollectedInfoRowLabels,
    modifier: Modifier = Modifier
) {
    // A collected item shows black values with a primary600 content value; otherwise every value
    // falls back to coolGrey1000, so only collected items get the accent.
    val primaryColor = if (item.isCollected) AppColors2.black else AppColors2.coolGrey1000
    val accentColor = if (item.isCollected) AppColors2.primary600 else AppColors2.coolGrey1000

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = item.label,
            color = AppColors2.black,
            style = AppTypography.heading5.copy(lineHeight = 22.sp)
        )

        // spacedBy(6.dp) also applies around this spacer, so the gap from title to first row is 6
        // + 2 + 6 = 14dp.
        Spacer(modifier = Modifier.height(2.dp))

        CollectedInfoRow(labels.content, item.value, accentColor)
        CollectedInfoRow(labels.purpose, item.purpose, primaryColor)
        CollectedInfoRow(labels.scene, item.scene, primaryColor)
        CollectedInfoRow(labels.status, item.collectedLabel, primaryColor)
    }
}

@Composable
private fun CollectedInfoRow(
    label: String,
    value: String,
    valueColor: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            modifier = Modifier.width(LABEL_WIDTH),
            color = AppColors2.coolGrey1000,
            style = AppTypography.body.copy(fontSize = 13.sp, lineHeight = 20.sp)
        )
        // weight(1f) gives the value whatever width remains after the 64dp label and 12dp gap, so
        // long values wrap while Alignment.Top keeps the label beside their first line.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = valueColor,
            style = AppTypography.body2.copy(
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp
            )
        )
    }
}
