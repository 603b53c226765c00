/*
 * Renders a purchase history screen driven by two flows from PurchaseHistoryViewModel: uiState
 * picks one of three layouts (spinner, list or error message), and showAll decides whether the
 * list is cut to its first three records. The load is started from a LaunchedEffect, and tapping
 * the "more" row calls showAllHistory; the full list appears once showAll becomes true.
 * PurchaseHistoryItem draws one record as a two-column row and adds a refund label under the
 * amount when the record is flagged as refunded.
 */
package com.zalvatec.bloomingtalk.purchasehistory.view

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.purchasehistory.viewmodel.PurchaseHistoryViewModel
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTopBarLayout
import org.koin.androidx.compose.koinViewModel

/**
 * 구매 내역 화면
 * - 사용자 구매 내역 조회 및 표시
 * - 기본 3건 표시, "더 보기" 버튼으로 전체 표시
 * - 환불된 항목 빨간색 텍스트 표시
 */
@Composable
fun PurchaseHistoryScreen(
    onBackPress: () -> Unit,
    viewModel: PurchaseHistoryViewModel = koinViewModel()
) {
    // collectAsState turns the flow into Compose state, so each new emission recomposes the screen
    // and re-runs the when block below.
    val uiState by viewModel.uiState.collectAsState()
    // Kept apart from uiState so that expanding the list only changes how the already-loaded
    // records are sliced, with no new load.
    val showAll by viewModel.showAll.collectAsState()

    // 화면 진입 시 데이터 로드
    LaunchedEffect(Unit) {
        // The Unit key makes this run once each time the screen enters composition; later
        // recompositions caused by state changes do not start another load.
        viewModel.loadPurchaseHistory()
    }

    // Every state branch applies paddingValues to its root so that content is not drawn under the
    // top bar.
    Scaffold(
        topBar = {
            AppTopBarLayout(
                navigationIcon = {
                    AppBackButton(onBackPress)
                },
                title = {
                    Text(text = "Purchase History")
                }
            )
        }
    ) { paddingValues ->
        when (val state = uiState) {
            is PurchaseHistoryState.Loading -> {
                // 로딩 상태
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .background(AppColors.white),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }

            is PurchaseHistoryState.Success -> {
                // Example: with five records and showAll false, items holds the first three; with
                // two records, take(3) returns both of them.
                val items = if (showAll) state.records else state.records.take(3)

                // The white background and the 16dp horizontal content padding apply to both the
                // record rows and the empty-state message.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .background(AppColors.white),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
                ) {
                    // The sliced list is empty only when state.records is empty, because take(3) of
                    // a non-empty list always keeps at least one record.
                    if (items.isEmpty()) {
                        // 빈 상태
                        item {
                            // Shown as a fixed string, unlike the "more" label below, which goes
                            // through TranslationText.
                            Text(text = "No purchase history")
                        }
                    } else {
                        // 구매 내역 아이템들
                        items(items) { item ->
                            PurchaseHistoryItem(record = item)
                        }

                        // "더 보기" 버튼 (아직 전체를 보지 않았고, 3개 초과인 경우)
                        if (!showAll && state.records.size > 3) {
                            // Example: five records with showAll false show this row; after the
                            // tap, showAll is true and the row disappears. Two or three records
                            // never show it, because take(3) already lists them all, and no
                            // control here collapses the list again.
                            item {
                                // clickable comes before padding in the modifier chain, so the
                                // 12dp vertical padding is part of the touch area.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable(onClick = { viewModel.showAllHistory() })
                                        .padding(horizontal = 0.dp, vertical = 12.dp),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The label text is looked up by TranslationText from the
                                    // "settings" file using this key.
                                    TranslationText(
                                        file = "settings",
                                        key = "setting_purchase_history_text1"
                                    )
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Icon(
                                        imageVector = Icons.Default.KeyboardArrowDown,
                                        contentDescription = "Show More",
                                        modifier = Modifier.size(16.dp),
                                        tint = AppColors.coolGrey800
                                    )
                                }
                            }
                        }
                    }
                }
            }

            is PurchaseHistoryState.Error -> {
                // 에러 상태
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .background(AppColors.white),
                    contentAlignment = Alignment.Center
                ) {
                    // The message from the Error state is shown as-is in the error colour, and no
                    // retry action is offered here.
                    Text(
                        text = state.message,
                        color = AppColors.error
                    )
                }
            }
        }
    }
}

/**
 * 구매 내역 아이템
 * - 왼쪽: 아티스트명 + 상품명, 아래 구매일
 * - 오른쪽: 금액, 환불된 경우 라벨 표시
 */
@Composable
fun PurchaseHistoryItem(record: PurchaseRecord) {
    // SpaceBetween, together with the weighted left column, keeps the amount column against the
    // right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives this column the width left over after the spacer and the amount column
        // are measured, so a long name takes more lines instead of pushing the amount off screen.
        Column(modifier = Modifier.weight(1f)) {
            // The artist and product names are joined with one space, so an empty artistName
            // leaves a leading space.
            Text(
                text = record.artistName + " " + record.productName,
                color = AppColors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = record.formattedDate,
                color = AppColors.textSecondary,
                fontSize = 12.sp
            )
        }

        // Keeps at least 16dp between the name column and the amount, even when the name fills its
        // whole width.
        Spacer(modifier = Modifier.width(16.dp))

        // End alignment keeps the amount and the refund label flush right when their widths
        // differ.
        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = record.formattedAmount,
                color = AppColors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.End
            )
            // The spacer sits inside the check, so rows that are not refunded get no extra 4dp at
            // the bottom.
            if (record.refunded) {
                Spacer(modifier = Modifier.height(4.dp))
                TranslationText(
                    file = "membership",
                    key = "membership_label_7",
                    textColor = AppColors.error,
                    style = LocalTextStyle.current.copy(fontSize = 12.sp),
                    textAlign = TextAlign.End
                )
            }
        }
    }
}
