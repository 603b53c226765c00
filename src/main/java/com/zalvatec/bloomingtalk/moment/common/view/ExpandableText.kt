/*
 * Shows text clipped to a line limit with an ellipsis, plus a tappable label that expands or
 * collapses it. The text's layout callback reports whether the collapsed text overflows. That flag
 * and the expanded flag together decide whether the label shows. Tapping the label flips the
 * expanded flag, which changes the line limit and recomposes.
 */
package com.zalvatec.bloomingtalk.moment.common.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString

/**
 * Line limit used while collapsed when the caller passes none.
 */
private const val DEFAULT_MAX_LINES = 5
/**
 * 可展开互动文字组件
 *
 * 支持长文本截断显示，点击展开/收起全文
 *
 * @param text 文本内容
 * @param modifier 修饰符
 * @param maxLines 默认显示最大行数，默认5行
 * @param style 文字样式
 * @param color 文字颜色
 */
@Composable
fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = DEFAULT_MAX_LINES,
    style: TextStyle = AppTypography.body,
    color: Color = AppColors2.coolGrey1200
) {
    // Both flags below are keyed on text, so a new string starts collapsed and has its overflow
    // measured again.
    val context = LocalContext.current
    // 展开状态
    var expanded by remember(text) { mutableStateOf(false) }
    // 是否需要展开按钮（文字超过maxLines时显示）
    var isOverflowing by remember(text) { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = text,
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (expanded) Int.MAX_VALUE else maxLines,
            onTextLayout = {
                // 仅收起状态下检测是否超过maxLines
                if (!expanded) {
                    // While expanded, the unlimited line count never overflows, so the last
                    // collapsed result is kept and the label still shows after collapsing.
                    isOverflowing = it.hasVisualOverflow
                }
            },
            style = style
        )

        // 仅当文字超过maxLines 或 已展开时，展示展开/收起按钮
        if (isOverflowing || expanded) {
        // 展开操作提示
            val spanText = getStoredString(context,"group_d_m", if (expanded) "group_dm_1_toggle_2"  else "group_dm_1_toggle_1") ?: ""
            Text(
                text = spanText,
                modifier = Modifier.clickable {
                    // Example: an 8-line text with the default limit shows 5 lines and the label;
                    // a tap renders all 8.
                    expanded = !expanded
                },
                color = AppColors2.coolGrey800,
                style = style,
            )
        }
    }
}
