package com.zalvatec.bloomingtalk.usersummary.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.usersummary.model.Language
import com.zalvatec.bloomingtalk.usersummary.viewmodel.UserSummaryViewModel

// Missing from the tree (UserSummaryActivity calls it): the fan summary an artist opens from a
// 1:1 chat. Shows what UserSummaryViewModel loaded from api/chats/{ch}/user-summary.
@Composable
fun UserSummaryScreen(viewModel: UserSummaryViewModel, onBackClick: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    Column(Modifier.fillMaxSize().background(AppColors2.white).statusBarsPadding()) {
        IconButton(onClick = onBackClick, content = ComposableSingletonsUserSummaryActivity.`lambda-1`)
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    AppAvatar(url = state.userImageUrl, size = 56.dp)
                    Text(state.userName, style = AppTypography.heading4, color = AppColors2.coolGrey1500)
                }
                val facts = listOfNotNull(
                    "D+${state.friendDays}",
                    "♥ ${state.heartPoint}",
                    Language.fromCode(state.language)?.getLocalizedName(),
                    state.birthDate,
                    state.gender,
                    state.userSummary?.location,
                )
                Text(facts.joinToString(" · "), Modifier.padding(vertical = 12.dp), style = AppTypography.body2, color = AppColors2.coolGrey1000)
                state.userSummary?.let { s ->
                    listOfNotNull(s.shortSummary, s.mainHobbies, s.idolFavorites, s.personalityType, s.specialNotes, s.pastPhysicalMeetings)
                        .filter { it.isNotEmpty() }
                        .forEach { lines -> SummaryBlock(lines) }
                    s.recentTopics.orEmpty().forEach { topic ->
                        SummaryBlock(listOfNotNull(topic.date, topic.content))
                    }
                }
                state.errorMessage?.let { Text(it, Modifier.padding(vertical = 12.dp), color = AppColors2.coolGrey800) }
            }
            if (state.isLoading) {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = AppColors2.primary600)
            }
        }
    }
}

@Composable
private fun SummaryBlock(lines: List<String>) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        lines.forEach { Text(it, style = AppTypography.body, color = AppColors2.coolGrey1500) }
    }
}
