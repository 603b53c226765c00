/*
 * Renders one row of a lazy list of strings. The caller passes the list index. The row whose text
 * equals the selected value is highlighted, and taps are reported through the selection callback.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography

internal class SelectableItemContent(
    private val items: List<String>,
    private val selected: String,
    private val onSelect: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val item = items[i]
        // The check is plain string equality, so if the list holds duplicates of the selected
        // text, every copy shows as selected.
        val isSelected = item == selected
        // Selected rows get the light primary background, and the others stay white.
        val containerColor = if (isSelected) AppColors2.primary100 else AppColors2.white
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(containerColor)
                .clickable { onSelect(item) }
                .padding(horizontal = 8.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 24 dp box is drawn even when it is empty, so selected and unselected labels
            // start at the same horizontal offset.
            Box(modifier = Modifier.width(24.dp), contentAlignment = Alignment.TopStart) {
                if (isSelected) {
                    Icon(
                        painter = painterResource(DrawableResources.ic_check),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = AppColors2.coolGrey1500,
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Weight and colour change with selection: bold primary text when selected,
            // medium-weight grey otherwise.
            Text(
                text = item,
                style = AppTypography.body.copy(
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                ),
                color = if (isSelected) AppColors2.primary600 else AppColors2.coolGrey1200,
            )
        }
    }
}
