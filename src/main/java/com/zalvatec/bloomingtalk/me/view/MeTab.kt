/*
 * Hosts the Me tab by showing the view model's state in MeScreen and routing screen intents back
 * to handleIntent. It also sends MeIntent.Load on every resume and turns the view model's effects
 * into activity launches.
 */
package com.zalvatec.bloomingtalk.me.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import org.koin.androidx.compose.koinViewModel
import androidx.compose.runtime.LaunchedEffect
import com.zalvatec.bloomingtalk.me.intent.MeIntent
import com.zalvatec.bloomingtalk.me.viewmodel.MeViewModel

@Composable
fun MeTab(viewModel: MeViewModel = koinViewModel()) {
    val context = LocalContext.current
    val state by viewModel.state.collectAsState()

    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.handleIntent(MeIntent.Load)
    }
    // Keyed on the view model, so one collection runs per view model instance and is cancelled
    // when MeTab leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effect.collect(MeTabNavigationCollector(context))
    }

    MeScreen(
        state = state,
        onIntent = viewModel::handleIntent,
    )
}
