package com.zalvatec.bloomingtalk.bulkdm

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * SendBulkDMActivity 화면에서 사용하는 컴포저블 람다 모음.
 */
internal object SendBulkDmComposables {

    // 본문: Scaffold 의 innerPadding 을 적용한 VariationListContent
    val contentLambda: @Composable (PaddingValues) -> Unit = { innerPadding ->
        VariationListContent(modifier = Modifier.padding(innerPadding))
    }

    // 상단 제목: key=1_1_d_m / template=one_dm_1_bulkdm_1_title, 없으면 빈 문자열
    val titleLambda: @Composable () -> Unit = {
        val context = LocalContext.current
        val title = LocalizedStrings.getLocalizedString(context, "1_1_d_m", "one_dm_1_bulkdm_1_title") ?: ""
        Text(text = title, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }

    // 뒤로가기 아이콘
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "뒤로가기"
        )
    }
}
