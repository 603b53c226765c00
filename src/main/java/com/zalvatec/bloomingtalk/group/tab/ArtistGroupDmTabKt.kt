package com.zalvatec.bloomingtalk.group.tab

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.dmlist.view.BubbleTail
import com.zalvatec.bloomingtalk.group.view.ArtistGroupChatFragment
import com.zalvatec.bloomingtalk.home.view.HomeHeaderIconButton
import com.zalvatec.bloomingtalk.home.view.applyHeaderPadding
import com.zalvatec.bloomingtalk.home.view.getHomeHeaderHeight
import com.zalvatec.bloomingtalk.home.view.homeTabTopPadding
import com.zalvatec.bloomingtalk.qna.ArtistFanQnaActivity
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString
import org.koin.androidx.compose.koinViewModel

private const val FRAGMENT_TAG = "artist_group_chat"

private const val MAX_QUESTION_BADGE = 5

@Composable
fun ArtistGroupDmTab(viewModel: ArtistGroupDmViewModel = koinViewModel()) {
    val activity = LocalContext.current as AppCompatActivity
    val state by viewModel.state.collectAsState()
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refreshUnreadCount() }
    Box(Modifier.fillMaxSize().background(AppColors2.white)) {
        Column(Modifier.fillMaxSize().homeTabTopPadding()) {
            Row(Modifier.fillMaxWidth().applyHeaderPadding().height(getHomeHeaderHeight()), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = remember {
                        getStoredString(activity, "group_d_m", "group_dm_1_title_1").orEmpty()
                    },
                    modifier = Modifier.weight(1f),
                    color = AppColors2.coolGrey1500,
                    style = AppTypography.heading4.copy(
                        fontWeight = AppTypography.localizedFontWeight
                    )
                )
                Box {
                    HomeHeaderIconButton(DrawableResources.ic_fan_qna) {
                        viewModel.hideHint()
                        activity.startActivity(
                            ArtistFanQnaActivity.createIntent(
                                activity
                            )
                        )
                    }
                    if (state.unreadQuestionCount > 0) {
                        Text(
                            text = state.unreadQuestionCount.coerceAtMost(
                                MAX_QUESTION_BADGE
                            ).toString(),
                            modifier = Modifier.align(Alignment.TopEnd).padding(top = 2.dp, end = 2.dp).sizeIn(minWidth = 16.dp).height(16.dp).clip(CircleShape).background(AppColors2.red500).padding(horizontal = 3.dp),
                            color = AppColors2.white,
                            style = AppTypography.subtext.copy(fontSize = 10.sp, lineHeight = 14.sp, fontWeight = FontWeight.Bold)
                        )
                    }
                }
            }
            GroupChatFragmentHost(activity, Modifier.fillMaxWidth().weight(1f))
        }
        if (state.isQuestionHintVisible) {
            Column(
                modifier = Modifier.align(Alignment.TopEnd).homeTabTopPadding().padding(top = getHomeHeaderHeight() - 2.dp, end = 16.dp),
                horizontalAlignment = Alignment.End
            ) {
                BubbleTail(Modifier.padding(end = 11.dp).offset(y = 1.5.dp).rotate(180f))
                Text(
                    text = remember {
                        getStoredString(activity, "group_d_m", "group_dm_1_text_7").orEmpty()
                    },
                    modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(AppColors2.white).border(1.dp, AppColors2.primary200, RoundedCornerShape(12.dp)).widthIn(min = 161.dp).padding(horizontal = 12.dp, vertical = 10.dp),
                    color = AppColors2.coolGrey1500,
                    style = AppTypography.body.copy(fontSize = 13.sp, lineHeight = 20.sp)
                )
            }
        }
    }
}

@Composable
private fun GroupChatFragmentHost(activity: AppCompatActivity, modifier: Modifier = Modifier) {
    val containerId = remember { View.generateViewId() }
    AndroidView(
        factory = { context ->
            FragmentContainerView(context).also { container ->
                container.id = containerId
                // Attach the fragment once the container has been laid out
                container.post {
                    val fm = activity.supportFragmentManager
                    val existing = fm.findFragmentByTag(FRAGMENT_TAG)
                    if (!fm.isStateSaved && (existing == null || existing.view?.parent !== container)
                    ) {
                        fm.beginTransaction().apply {
                            if (existing != null) remove(existing)
                        }.replace(
                            containerId,
                            ArtistGroupChatFragment(),
                            FRAGMENT_TAG
                        ).commit()
                    }
                }
            }
        },
        modifier = modifier
    )
    DisposableEffect(activity) {
        onDispose {
            val fm = activity.supportFragmentManager
            val fragment = fm.findFragmentByTag(FRAGMENT_TAG)
            if (fragment != null && !fm.isStateSaved) {
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
    }
}
