/*
 * Runs a minor-mode settings flow in Compose across three screens: an explanation screen, a
 * password entry screen and a password confirmation screen. The local currentScreen value picks
 * which one is shown. The view model's LiveData state, toast events and screen events are observed
 * here, and each event handler clears its event after acting on it. When the mode is on, a
 * submitted password is verified; when it is off, the password is stored and the flow moves to
 * confirmation, whose outcome comes back as a screen event. The system back button and the top bar
 * arrow share one back routine.
 */
package com.zalvatec.bloomingtalk.minormode

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import org.koin.androidx.compose.koinViewModel

@Composable
fun MinorModeApp(
    viewModel: MinorModeViewModel = koinViewModel(),
    onFinish: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // MinorModeState() is the value used until the LiveData emits one.
    val state by viewModel.state.observeAsState(MinorModeState())
    val toastEvent by viewModel.toastEvent.observeAsState()
    val screenEvent by viewModel.screenEvent.observeAsState()
    // The step is kept in composition through remember, not in the view model. EnabledStatus shows
    // the explanation screen, PendingStatus shows password entry and DisabledStatus shows
    // confirmation.
    var currentScreen by remember { mutableStateOf<MinorModeStatus>(MinorModeStatus.EnabledStatus) }

    // Reruns whenever toastEvent changes. If LocalizedStrings.t finds no text for the key, the raw
    // messageKey is shown instead.
    LaunchedEffect(toastEvent) {
        toastEvent?.let { event ->
            val message = LocalizedStrings.t(context, event.file, event.messageKey)
            Toast.makeText(context, message ?: event.messageKey, Toast.LENGTH_SHORT).show()
            viewModel.clearToastEvent()
        }
    }

    LaunchedEffect(screenEvent) {
        // Confirmed and Dismissed both discard the stored password and return to the explanation
        // screen. PasswordSet stores the password and moves to confirmation.
        when (screenEvent) {
            is MinorModeState2.Confirmed -> {
                viewModel.clearPassword()
                currentScreen = MinorModeStatus.EnabledStatus
                viewModel.clearScreenEvent()
            }
            is MinorModeState2.PasswordSet -> {
                // The explicit cast is needed because screenEvent is a delegated property, so
                // Kotlin cannot smart-cast it inside the when branch.
                viewModel.updatePassword((screenEvent as MinorModeState2.PasswordSet).password)
                currentScreen = MinorModeStatus.DisabledStatus
                viewModel.clearScreenEvent()
            }
            is MinorModeState2.Dismissed -> {
                viewModel.clearPassword()
                currentScreen = MinorModeStatus.EnabledStatus
                viewModel.clearScreenEvent()
            }
            // Null means there is no pending event, including after a clearScreenEvent call.
            null -> Unit
        }
    }

    // Back steps one screen back; on the first screen it finishes with the current enabled flag.
    val handleBack: () -> Unit = {
        when (currentScreen) {
            MinorModeStatus.EnabledStatus -> onFinish(state.isEnabled)
            MinorModeStatus.PendingStatus -> {
                // Leaving password entry drops whatever password was typed.
                viewModel.clearPassword()
                currentScreen = MinorModeStatus.EnabledStatus
            }
            // From confirmation, back returns to password entry without clearing inputPassword, so
            // that screen can be prefilled through initialPassword.
            MinorModeStatus.DisabledStatus -> currentScreen = MinorModeStatus.PendingStatus
        }
    }

    // Without this, the system back button would bypass the step logic and leave the screen
    // directly.
    BackHandler(onBack = handleBack)

    Scaffold(
        topBar = {
            MinorModeTopBar(
                onBackClick = handleBack
            )
        }
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .background(AppColors2.white),
            contentAlignment = Alignment.TopStart
        ) {
            when (currentScreen) {
                MinorModeStatus.EnabledStatus -> {
                    MinorModeExplanationScreen(
                        isEnabled = state.isEnabled,
                        onNextClick = { currentScreen = MinorModeStatus.PendingStatus }
                    )
                }
                MinorModeStatus.PendingStatus -> {
                    MinorModePasswordInputScreen(
                        isEnabled = state.isEnabled,
                        initialPassword = state.inputPassword,
                        onPasswordSubmit = { password ->
                            if (state.isEnabled) {
                                // When the mode is on, the screen does not change here. Any move
                                // arrives later as a screen event.
                                viewModel.verifyPassword(password)
                            } else {
                                // When the mode is off, the first entry is stored and the flow
                                // goes straight to confirmation. Screen events are not involved in
                                // this step.
                                viewModel.updatePassword(password)
                                currentScreen = MinorModeStatus.DisabledStatus
                            }
                        }
                    )
                }
                MinorModeStatus.DisabledStatus -> {
                    MinorModePasswordConfirmScreen(
                        onPasswordSubmit = { confirmPassword ->
                            viewModel.submitPasswordConfirmation(state.inputPassword, confirmPassword)
                        }
                    )
                }
            }

            // The loading overlay is declared after the screen content inside the same Box, so it
            // is drawn on top of it.
            if (state.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = AppColors2.primary600)
                }
            }
        }
    }
}

/**
 * Material3 marks TopAppBar as experimental, which is why the opt-in is needed. The bar has an
 * empty title and shows only the back arrow.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun MinorModeTopBar(
    onBackClick: () -> Unit
) {
    TopAppBar(
        title = {
            Text(
                text = "",
                color = AppColors2.white,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            )
        },
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_left),
                    contentDescription = "뒤로가기",
                    modifier = Modifier.size(18.dp),
                    tint = AppColors2.black
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors2.white)
    )
}
