/*
 * Runs a multi-step onboarding flow for sign-up and sign-in: start, optional invite code, artist
 * selection, phone number, SMS code, and then a profile form or an existing session. UI intents
 * come in through dispatchIntent, and each handler reads a snapshot of the single OnboardingState
 * flow, updates it with immutable copies and launches use-case calls in viewModelScope. Screen
 * navigation is a backStack list that grows through pushStep and shrinks through goBack. One-off
 * effects such as toasts and screen exits go through a buffered channel, and analytics go through
 * logEvent. Per-number send attempts and cooldown end times persist in PhoneAttemptStore and drive
 * two per-second tickers.
 */
package com.zalvatec.bloomingtalk.onboarding.viewmodel

import ai.lordevia.blooming.domain.usecase.CheckInviteCode
import ai.lordevia.blooming.domain.usecase.CheckItemPair
import ai.lordevia.blooming.domain.usecase.GetSettingByKeyUseCase
import ai.lordevia.blooming.domain.usecase.SaveFlagsUseCase
import ai.lordevia.blooming.domain.usecase.SubmitFormUseCase
import ai.lordevia.blooming.domain.usecase.SubmitReport
import ai.lordevia.blooming.domain.usecase.ValidateInput
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.auth.LaunchSessionProvider
import com.zalvatec.bloomingtalk.auth.SessionStore
import com.zalvatec.bloomingtalk.onboarding.AppEnvironment
import com.zalvatec.bloomingtalk.onboarding.OnboardingEventLogger
import com.zalvatec.bloomingtalk.onboarding.OnboardingLocalStore
import com.zalvatec.bloomingtalk.onboarding.phone.cooldownMs
import com.zalvatec.bloomingtalk.onboarding.phone.PhoneAttemptStore
import com.zalvatec.bloomingtalk.onboarding.phone.PhoneNumberFormatter
import com.zalvatec.bloomingtalk.region.RegionManager
import onboarding.event.NavigationEffect
import onboarding.event.VerificationEvent
import onboarding.intent.SignUpAction
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.AuthSession
import app.model.OnboardingArtist
import app.model.SignUpInfo
import app.onboarding.ArtistSelectionState
import app.onboarding.InviteCodeState
import app.onboarding.InviteError
import app.onboarding.KrSignUpState
import app.onboarding.VerifyError as NameError
import app.onboarding.OnboardingState
import app.onboarding.OnboardingStep2 as OnboardingStep
import app.onboarding.PhoneNumberState
import app.onboarding.SignUpInfoState
import app.onboarding.VerifyCodeState
import app.result.ApiResponse

class OnboardingViewModel(
    private val env: AppEnvironment,
    private val getOnboardingArtists: GetSettingByKeyUseCase,
    private val checkInviteCodeRequired: ValidateInput,
    private val checkInviteCode: CheckInviteCode,
    private val sendSmsCode: SaveFlagsUseCase,
    private val checkSmsCode: SubmitReport,
    private val checkText: CheckItemPair,
    private val signUp: SubmitFormUseCase,
    private val sessionStore: SessionStore,
    private val launchSessionProvider: LaunchSessionProvider,
    private val appRegion: RegionManager,
    private val localStore: OnboardingLocalStore,
    private val cooldownStore: PhoneAttemptStore,
    private val phoneFormatter: PhoneNumberFormatter,
    private val events: OnboardingEventLogger,
) : ViewModel() {
    /**
     * Holds every step's sub-state and the back stack in one value; each handler changes it
     * through update, so concurrent coroutines never overwrite each other's fields.
     */
    private val _state = MutableStateFlow(createInitialState())
    val state = _state.asStateFlow()

    /**
     * Buffered so that effects sent while no collector is active are kept; receiveAsFlow gives
     * each effect to only one collector.
     */
    private val _effect = Channel<NavigationEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    /**
     * At most one phone cooldown ticker runs; startCooldownTicker and showPhoneNumberStep cancel
     * the previous job before another one starts.
     */
    private var cooldownTicker: Job? = null
    /**
     * Job that decrements the verify step's resend countdown; it is replaced on each resend and
     * cancelled when the flow leaves the verify step.
     */
    private var verifyCountdown: Job? = null
    /**
     * Option names already logged during the current visit to the sign-up form; showSignUpInfo
     * clears the set so each input is logged once per visit.
     */
    private val sentSignUpInputEvents = mutableSetOf<String>()

    /**
     * The artist app starts directly on the phone step (see createInitialState), so it skips the
     * artist list; the other app logs the start screen and begins loading artists in the
     * background.
     */
    init {
        if (env.isArtistApp) {
            logEvent(EVENT_PHONE_NUMBER)
        } else {
            logEvent(EVENT_START)
            loadArtists()
        }
    }

    /**
     * Single entry point for UI actions; each branch either changes state synchronously or
     * delegates to a handler that may launch a coroutine.
     */
    fun dispatchIntent(intent: SignUpAction) {
        when (intent) {
            SignUpAction.ClickSignUp -> startSignUp()
            SignUpAction.ClickSignIn -> {
                logEvent(EVENT_START, "signin_click")
                showPhoneNumberStep(isSignIn = true, inviteCode = null)
            }
            SignUpAction.Back -> goBack()
            SignUpAction.ConfirmArtist -> confirmArtist()
            // Skipping passes 0L as the artist id recorded in localStore, and sign-up continues on
            // the phone step as with a confirmed artist.
            SignUpAction.SkipArtist -> saveArtistAndProceed(EVENT_ARTIST_SKIP, 0L)
            SignUpAction.SubmitInviteCode -> submitInviteCode()
            SignUpAction.SubmitPhoneNumber -> submitPhoneNumber()
            // The flag only moves from false to true, so repeated scroll events after the first
            // cause no state emission.
            SignUpAction.ScrollArtists -> if (!_state.value.artists.hasScrolled) {
                _state.update { it.copy(artists = it.artists.copy(hasScrolled = true)) }
            }
            SignUpAction.SubmitSignUp -> submitSignUp()
            SignUpAction.SubmitVerifyCode -> submitVerifyCode()
            SignUpAction.ResendVerifyCode -> resendVerifyCode()
            // Replaces the whole back stack with Start instead of pushing, so going back
            // afterwards cannot return to the sign-in phone step.
            SignUpAction.ClickSignUpRedirect -> {
                _state.update {
                    it.copy(
                        backStack = listOf(OnboardingStep.Start),
                        phone = it.phone.copy(isSignUpRedirectVisible = false),
                    )
                }
            }
            SignUpAction.DismissSignUpRedirect -> _state.update { it.copy(phone = it.phone.copy(isSignUpRedirectVisible = false)) }
            is SignUpAction.SelectDialCode -> updatePhoneInput(intent.dialCode)
            is SignUpAction.SelectCountry -> updateSignUpForm { it.copy(countryCode = intent.countryCode) }
            is SignUpAction.ChangeAgreement -> _state.update { state ->
                val agreements = if (intent.isAccepted) {
                    // Agreements form a set-like collection; acceptance adds the item, and
                    // withdrawal removes it, so hasAllAgreements can be derived from it.
                    state.phone.agreements + intent.agreement
                } else {
                    state.phone.agreements - intent.agreement
                }
                state.copy(phone = state.phone.copy(agreements = agreements))
            }
            is SignUpAction.SelectArtistGroup -> filterArtistList(intent.group)
            is SignUpAction.SelectArtist -> _state.update { state ->
                val selected = if (state.artists.selectedArtistId == intent.artistId) null else intent.artistId
                state.copy(artists = state.artists.copy(selectedArtistId = selected))
            }
            is SignUpAction.ChangeInviteCode -> setInviteCode(intent.text)
            is SignUpAction.ChangeNickname -> updateName(intent.text)
            is SignUpAction.SelectBirthDate -> {
                updateSignUpForm { it.copy(birthDate = intent.date) }
                trackSignUpInput("birthday_input")
            }
            is SignUpAction.SelectGender -> {
                updateSignUpForm { it.copy(gender = intent.gender) }
                trackSignUpInput("gender_input")
            }
            is SignUpAction.SelectKrCarrier -> updateKrForm { it.copy(carrier = intent.carrier) }

            is SignUpAction.ChangePhoneNumber -> updatePhoneNumber(intent.digits)
            is SignUpAction.ChangeVerifyCode -> updateVerifyCode(intent.code)
            is SignUpAction.ChangeKrName -> updateKrForm { it.copy(name = intent.name) }
            is SignUpAction.SelectKrBirthDate -> updateKrForm {
                // Marks the user as under age when the birth date is later than today minus
                // KR_MIN_AGE (14) years; someone who turns 14 today is not under age, because
                // isAfter is strict.
                val today = env.today()
                it.copy(
                    birthDate = intent.date,
                    isUnderAge = intent.date.isAfter(today.minusYears(KR_MIN_AGE)),
                )
            }
            is SignUpAction.SelectKrGender -> updateKrForm { it.copy(gender = intent.gender) }
            is SignUpAction.SelectKrNationality -> updateKrForm { it.copy(nationality = intent.nationality) }
        }
    }

    /**
     * Pure formatting helper for the UI; it only delegates to the formatter and does not touch
     * state.
     */
    fun formatPhoneNumber(digits: String, dialCode: String): String = phoneFormatter.formatDigits(
        digits = digits,
        dialCode = dialCode,
    )

    /**
     * Skips EmptyResponse emissions and suspends until the first real success or error; if the
     * flow completes without one, first throws NoSuchElementException.
     */
    private suspend fun <T> Flow<ApiResponse<T>>.collectResult(): ApiResponse<T> =
        first { it !is ApiResponse.EmptyResponse }

    /**
     * On a single-step stack, Back closes onboarding via an effect rather than popping; the stack
     * never becomes empty because Start is restored.
     */
    private fun goBack() {
        if (!_state.value.hasMultipleSteps) {
            sendEffect(NavigationEffect.Close)
            return
        }
        _state.update {
            // The sign-up form is entered right after the verify step, so both are skipped together.
            val backStack = if (it.currentStep == OnboardingStep.SignUpInfo) {
                it.backStack.dropLast(2)
            } else {
                it.backStack.dropLast(1)
            }
            it.copy(backStack = backStack.ifEmpty { listOf(OnboardingStep.Start) })
        }
        // The resend countdown only makes sense on the verify screen, so leaving it in either
        // direction stops the ticking job.
        if (_state.value.currentStep != OnboardingStep.VerifyCode) verifyCountdown?.cancel()
    }

    private fun startSignUp() {
        // The flag guards against double taps launching two invite-requirement checks at once.
        if (_state.value.start.isCheckingInvite) return
        _state.update { it.copy(start = it.start.copy(isCheckingInvite = true)) }
        viewModelScope.launch {
            val response = checkInviteCodeRequired.execute(env.tenant).collectResult()
            // The loading flag is cleared before the outcome is inspected, so the button is
            // re-enabled even when the check fails.
            _state.update { it.copy(start = it.start.copy(isCheckingInvite = false)) }
            val requiresInvite = (response as? ApiResponse.SuccessResponse)?.data
            // Any non-success response, including an error code, shows a generic send-failed toast
            // and keeps the user on the start screen.
            if (response !is ApiResponse.SuccessResponse) {
                sendEffect(NavigationEffect.ShowToast(VerificationEvent.SendFailed))
                return@launch
            }
            logEvent(EVENT_START, "signup_click")
            // Only an explicit true requires the invite step, which is pushed with a fresh
            // InviteCodeState so old input and errors are cleared; false goes straight to artist
            // selection without an invite code.
            if (requiresInvite == true) {
                pushStep(OnboardingStep.InviteCode) { it.copy(invite = InviteCodeState()) }
            } else {
                showArtistSelection(inviteCode = null)
            }
        }
    }

    private fun submitInviteCode() {
        val snapshot = _state.value.invite
        if (snapshot.isLoading) return
        // setInviteCode already caps input at 6 characters, so this catches codes that are too
        // short, without any network call.
        if (snapshot.code.length != 6) {
            _state.update { it.copy(invite = it.invite.copy(error = InviteError.WrongLength)) }
            return
        }

        _state.update { it.copy(invite = it.invite.copy(isLoading = true)) }
        viewModelScope.launch {
            // Uses the code from the snapshot taken before launch, so edits typed while the
            // request is running do not change what is checked.
            val response = checkInviteCode.execute(snapshot.code, env.tenant).collectResult()
            val result = (response as? ApiResponse.SuccessResponse)?.data
            // A failed request or exists != true both map to NotFound; an existing but unavailable
            // code maps to AlreadyUsed, and only an existing, available code clears the error.
            val error = when {
                result?.exists != true -> InviteError.NotFound
                !result.available -> InviteError.AlreadyUsed
                else -> null
            }
            _state.update { it.copy(invite = it.invite.copy(error = error, isLoading = false)) }
            // The validated code is passed along and stored in the artist state, from where
            // saveArtistAndProceed forwards it to the phone step.
            if (error == null) showArtistSelection(snapshot.code)
        }
    }

    private fun confirmArtist() {
        // Confirming without a selection does nothing; the UI has to select an artist first.
        val artistId = _state.value.artists.selectedArtistId ?: return
        saveArtistAndProceed(EVENT_ARTIST_CONFIRM, artistId)
    }

    private fun saveArtistAndProceed(
        action: String,
        artistId: Long,
    ) {
        logEvent(action)
        // Records the onboarding time for the chosen artist id before the phone step is pushed.
        localStore.setArtistOnboardingTime(artistId)
        showPhoneNumberStep(isSignIn = false, inviteCode = _state.value.artists.inviteCode)
    }

    /**
     * Changing the country resets the typed digits and the Korean form, because the old number and
     * limits belong to a different dial code, then reloads the stored cooldown for the new full
     * number.
     */
    private fun updatePhoneInput(dialCode: String) {
        _state.update {
            it.copy(
                phone = it.phone.copy(
                    dialCode = dialCode,
                    digits = "",
                    placeholder = phoneFormatter.getExampleNationalNumber(dialCode),
                    maxDigits = phoneFormatter.getMaxNationalDigits(dialCode),
                    kr = KrSignUpState(),
                ),
            )
        }
        refreshCooldown()
    }

    private fun updatePhoneNumber(digits: String) {
        // Non-digits are dropped first, so a pasted "010-1234" becomes "0101234".
        val normalized = digits.filter(Char::isDigit)
        // Input over the dial code's maximum is rejected as a whole, leaving the previous digits,
        // instead of being truncated.
        if (normalized.length > _state.value.phone.maxDigits) return
        _state.update { it.copy(phone = it.phone.copy(digits = normalized)) }
        refreshCooldown()
    }

    private fun submitPhoneNumber() {
        val snapshot = _state.value.phone
        if (snapshot.isLoading) return
        // Logs the raw form state on every tap, before validation, so failed attempts are counted
        // too.
        logEvent(
            EVENT_PHONE_NUMBER,
            "click",
            mapOf(
                "phone_filled" to snapshot.digits.isNotEmpty(),
                "terms_agreed" to snapshot.hasAllAgreements,
                "country_code" to snapshot.dialCode,
                "phone_len" to snapshot.digits.length,
            ),
        )
        // Checks run in a fixed order: a missing number first (with the terms state in the event
        // name), then terms, then the cooldown; each failure returns before any attempt is
        // recorded.
        if (snapshot.digits.isEmpty()) {
            logEvent(EVENT_PHONE_NUMBER, if (snapshot.hasAllAgreements) "fail_no_phone" else "fail_no_phone_no_terms")
            sendEffect(NavigationEffect.ShowToast(VerificationEvent.EnterPhoneNumber))
            return
        }
        if (!snapshot.hasAllAgreements) {
            logEvent(EVENT_PHONE_NUMBER, "fail_no_terms")
            sendEffect(NavigationEffect.ShowToast(VerificationEvent.AcceptTerms))
            return
        }
        // remaining_sec rounds up: 1500 ms left gives (1500 + 999) / 1000 = 2 seconds; the
        // cooldown failure returns silently with no toast.
        val cooldownRemaining = snapshot.cooldownEndTime?.let { it - env.now() } ?: 0L
        if (cooldownRemaining > 0L) {
            logEvent(
                EVENT_PHONE_NUMBER,
                "fail_cooldown",
                mapOf(
                    "remaining_sec" to (cooldownRemaining + 999) / 1000,
                    "attempt_count" to snapshot.attemptCount,
                ),
            )
            return
        }
        if (snapshot.isCoolingDown) return

        logEvent(EVENT_PHONE_NUMBER, "submit")
        // The attempt count and new end time are saved to the store before the request, so the
        // cooldown applies even if the send fails or the screen is recreated.
        val attemptCount = snapshot.attemptCount + 1
        val endTime = env.now() + cooldownMs(attemptCount, env.isDebugBuild)
        cooldownStore.saveAttempts(snapshot.fullNumber, attemptCount, endTime)
        startCooldownTicker(attemptCount, endTime)
        // A +86 number is reported to the region manager as a phone-based region source; every
        // other dial code triggers the network-based region path instead.
        if (snapshot.dialCode == CHINA_DIAL_CODE) {
            appRegion.onSourceSelected(RegionManager.RegionSource.PHONE_86_INPUT)
        } else {
            appRegion.onNetworkSourceChanged()
        }
        _state.update { it.copy(phone = it.phone.copy(isLoading = true)) }

        viewModelScope.launch {
            val response = sendSmsCode.saveFlags(
                snapshot.fullNumber,
                snapshot.isSignIn,
                env.isArtistApp,
                env.tenant,
            ).collectResult()
            _state.update { it.copy(phone = it.phone.copy(isLoading = false)) }
            val data = (response as? ApiResponse.SuccessResponse)?.data
            if (data != null) {
                // Korean verification data is passed to the verify step only if Korean sign-up was
                // used and completed; otherwise the later sign-up form gets kr = null.
                showVerifyCode(
                    data.accountExists,
                    snapshot.inviteCode,
                    if (snapshot.isKrSignUp && snapshot.isKrVerified) snapshot.kr else null,
                    snapshot.fullNumber,
                )
                logEvent(EVENT_PHONE_NUMBER, "success", mapOf("account_exists" to data.accountExists))
            } else {
                // isSignIn is passed as the redirect flag, so a 400 during sign-in shows the
                // sign-up redirect while a 400 during sign-up shows a rejection toast.
                handleSignUpError(response.code, snapshot.isSignIn)
            }
        }
    }

    /**
     * Resends reuse the same per-number attempt store as submitPhoneNumber, so the cooldown grows
     * across first sends and resends of one number.
     */
    private fun resendVerifyCode() {
        val snapshot = _state.value.verify
        if (snapshot.isResending || !snapshot.canResend) return
        // During cooldown the toast gets the remaining milliseconds; with an end time 4000 ms
        // ahead it shows ResendCooldown(4000).
        if (snapshot.cooldownEndTime != null && env.now() < snapshot.cooldownEndTime) {
            sendEffect(
                NavigationEffect.ShowToast(
                    VerificationEvent.ResendCooldown(
                        snapshot.cooldownEndTime - env.now(),
                    ),
                ),
            )
            return
        }

        logEvent(EVENT_VERIFY_CODE, "resend")
        val attemptCount = snapshot.attemptCount + 1
        val endTime = env.now() + cooldownMs(attemptCount, env.isDebugBuild)
        cooldownStore.saveAttempts(snapshot.phone, attemptCount, endTime)
        _state.update {
            it.copy(
                verify = it.verify.copy(
                    isResending = true,
                    attemptCount = attemptCount,
                    cooldownEndTime = endTime,
                ),
            )
        }

        viewModelScope.launch {
            // The second argument here is the verify step's account-exists flag from the earlier
            // send response.
            val response = sendSmsCode.saveFlags(
                snapshot.phone,
                snapshot.isAccountExists,
                env.isArtistApp,
                env.tenant,
            ).collectResult()
            // Only a successful resend resets the countdown to 300 seconds and restarts the
            // ticker; on failure the old countdown value stays and no toast appears.
            val success = response is ApiResponse.SuccessResponse
            _state.update {
                it.copy(
                    verify = it.verify.copy(
                        isResending = false,
                        countdownSeconds = if (success) {
                            300
                        } else {
                            it.verify.countdownSeconds
                        },
                    ),
                )
            }
            if (success) {
                startVerifyCountdown()
                sendEffect(NavigationEffect.ShowToast(VerificationEvent.CodeResent(snapshot.phone)))
            }
        }
    }

    private fun updateVerifyCode(code: String) {
        // Keeps at most six digits, so "12a3456789" becomes "123456"; any edit also clears the
        // previous failure marker.
        val normalized = code.filter(Char::isDigit).take(6)
        _state.update { it.copy(verify = it.verify.copy(code = normalized, isFailed = false)) }
    }

    private fun submitVerifyCode() {
        val snapshot = _state.value.verify
        // Ignored while a check is running or after verification succeeded, so one code cannot
        // start a second sign-up or session.
        if (snapshot.isSubmitting || snapshot.isVerified) return
        _state.update { it.copy(verify = it.verify.copy(isSubmitting = true)) }

        viewModelScope.launch {
            val response = checkSmsCode.execute(
                snapshot.phone,
                snapshot.code,
                env.tenant,
                env.isArtistApp,
                env.deviceUuid(),
                env.deviceName,
                env.version,
            ).collectResult()
            val result = (response as? ApiResponse.SuccessResponse)?.data
            val session = result?.session
            val errorCode = (response as? ApiResponse.ErrorResponse)?.code

            // Branch order matters: rate limiting (429) is tested first, then a missing result
            // (wrong code or other error), then the new-account path, and only then the session.
            when {
                errorCode == HTTP_TOO_MANY_REQUESTS -> {
                    logEvent(EVENT_VERIFY_CODE, "fail")
                    sendEffect(
                        NavigationEffect.ShowToast(
                            VerificationEvent.VerifyLocked(VERIFY_LOCK_MINUTES),
                        ),
                    )
                }
                result == null -> {
                    logEvent(EVENT_VERIFY_CODE, "fail")
                    _state.update { it.copy(verify = it.verify.copy(isFailed = true)) }
                }
                // A number with no existing account that needs sign-up is marked verified and
                // moves on to the profile form, carrying phone, invite code and Korean data.
                !snapshot.isAccountExists && result.signUpNeeded -> {
                    _state.update { it.copy(verify = it.verify.copy(isFailed = false, isVerified = true)) }
                    logEvent(EVENT_VERIFY_CODE, "success")
                    showSignUpInfo(
                        phoneNumber = snapshot.phone,
                        inviteCode = snapshot.inviteCode,
                        krState = snapshot.kr,
                    )
                }
                session == null -> sendEffect(NavigationEffect.ShowToast(VerificationEvent.UnexpectedError))
                else -> {
                    // Existing accounts go straight to main: the funnel is marked as logged and
                    // the session is stored before the navigation effect is sent.
                    localStore.markFunnelLogged()
                    startSession(session)
                    sendEffect(NavigationEffect.OpenMain)
                }
            }
            // Runs after every branch, so the submit button is re-enabled whatever the outcome.
            _state.update { it.copy(verify = it.verify.copy(isSubmitting = false)) }
        }
    }

    private fun updateName(name: String) {
        // Input over 20 characters or with any non-letter/digit character is rejected, keeping the
        // previous name; the empty string passes so the field can be cleared, and the minimum
        // length is enforced only in submitSignUp.
        if (name.length > 20 || !name.all { it.isLetterOrDigit() }) return
        _state.update { it.copy(signUp = it.signUp.copy(nickname = name, error = null)) }
        if (name.isNotEmpty()) {
            trackSignUpInput("name_input")
        }
    }

    private fun updateSignUpForm(transform: (SignUpInfoState) -> SignUpInfoState) {
        _state.update { it.copy(signUp = transform(it.signUp)) }
    }

    /**
     * wasEverComplete becomes true the first time the Korean form is complete and then stays true,
     * even if a later edit makes the form incomplete again.
     */
    private fun updateKrForm(transform: (KrSignUpState) -> KrSignUpState) {
        _state.update {
            val kr = transform(it.phone.kr)
            it.copy(phone = it.phone.copy(kr = kr.copy(wasEverComplete = kr.wasEverComplete || kr.isComplete())))
        }
    }

    private fun submitSignUp() {
        val form = _state.value.signUp
        if (form.isLoading) return
        // Length 2 to 20 is checked locally first; a 1-character name shows WrongLength without a
        // network call.
        if (form.nickname.length !in 2..20) {
            _state.update { it.copy(signUp = it.signUp.copy(error = NameError.WrongLength)) }
            return
        }

        _state.update { it.copy(signUp = it.signUp.copy(isLoading = true)) }

        viewModelScope.launch {
            val nameCheck = checkText.execute(form.nickname, env.supportedLanguage()).collectResult()
            // The text check returns true for sensitive names; a failed check (null data) blocks
            // sign-up with CheckFailed instead of letting the name through.
            val nameError = when ((nameCheck as? ApiResponse.SuccessResponse)?.data) {
                true -> NameError.Sensitive
                false -> null
                null -> NameError.CheckFailed
            }
            if (nameError != null) {
                _state.update { it.copy(signUp = it.signUp.copy(error = nameError, isLoading = false)) }
                return@launch
            }

            logEvent(EVENT_USER_INFO, "submit")
            // Gender and birth date from the Korean verification take precedence over the form
            // values; the birth date is sent as its toString text, or null if neither source has
            // one.
            val response = signUp.submitForm(
                SignUpInfo(
                    form.nickname,
                    form.phoneNumber,
                    env.tenant,
                    form.kr?.gender ?: form.gender,
                    (form.kr?.birthDate ?: form.birthDate)?.toString(),
                    env.timezone(),
                    env.language(),
                    form.countryCode,
                    env.isArtistApp,
                    env.deviceUuid(),
                    form.inviteCode,
                    env.version,
                ),
            ).collectResult()
            val session = (response as? ApiResponse.SuccessResponse)?.data
            if (session == null) {
                _state.update { it.copy(signUp = it.signUp.copy(isLoading = false)) }
                // 412 is routed through handleSignUpError and opens the under-age screen; any
                // other failure shows a generic error, and the form stays editable because
                // isLoading is reset.
                if (response.code == 412) handleSignUpError(response.code, false)
                else sendEffect(NavigationEffect.ShowToast(VerificationEvent.UnexpectedError))
                return@launch
            }

            // On success isLoading is left set, because the flow ends with OpenMainAfterSignUp.
            localStore.markStartPopupShown()
            startSession(session)
            sendEffect(NavigationEffect.OpenMainAfterSignUp)
        }
    }

    /**
     * The session is persisted first and then handed to the launch provider, both before any
     * navigation effect is sent.
     */
    private suspend fun startSession(session: AuthSession) {
        sessionStore.saveSession(session)
        launchSessionProvider.hold(session)
    }

    private fun filterArtistList(groupName: String?) {
        val artists = _state.value.artists
        // Does nothing until the artist list has loaded; loadArtists applies the stored group
        // filter itself once data arrives.
        if (artists.allArtists.isEmpty()) return
        val filtered = filterArtists(artists.allArtists, groupName)
        // A group with no artists keeps the previous filter and selection and only shows a toast.
        if (filtered.isEmpty()) {
            sendEffect(NavigationEffect.ShowToast(VerificationEvent.EmptyArtistGroup))
            return
        }
        // Changing the group clears the selection, because the selected artist may no longer be
        // visible.
        _state.update {
            it.copy(
                artists = it.artists.copy(
                    selectedGroup = groupName,
                    visibleArtists = filtered.toList(),
                    selectedArtistId = null,
                ),
            )
        }
    }

    private fun filterArtists(
        artists: List<OnboardingArtist>,
        groupName: String?,
    ): List<OnboardingArtist> {
        // A null group means no filter and returns the full list.
        if (groupName == null) return artists
        return artists.filter { it.groupName == groupName }
    }

    private fun loadArtists() {
        viewModelScope.launch {
            // Waits 3 s after the first failure, then 6, 12, 24 and 48 s, and then stays at 60 s;
            // there is no retry limit, and the loop only ends on success or when viewModelScope is
            // cancelled.
            var delayMs = ARTISTS_RETRY_MS
            // Retries with exponential backoff until the artist list is loaded.
            while (true) {
                val response = getOnboardingArtists.getSettingByKey(env.tenant, env.language()).collectResult()
                val loaded = (response as? ApiResponse.SuccessResponse)?.data
                if (loaded != null) {
                    _state.update {
                        it.copy(
                            artists = it.artists.copy(
                                allArtists = loaded.artists,
                                groups = loaded.groups,
                                visibleArtists = filterArtists(loaded.artists, it.artists.selectedGroup).toList(),
                            ),
                        )
                    }
                    return@launch
                }
                delay(delayMs)
                delayMs = (delayMs * 2).coerceAtMost(ARTISTS_RETRY_MAX_MS)
            }
        }
    }

    private fun logEvent(eventName: String, option: String? = null, eventData: Map<String, Any>? = null) {
        viewModelScope.launch {
            // Each event is logged in its own coroutine so callers never suspend; a missing option
            // becomes an empty string and missing data an empty map.
            events.log(eventName, option.orEmpty(), eventData.orEmpty())
        }
    }

    private fun trackSignUpInput(option: String) {
        // add returns false for an option already in the set, so each input type is logged once
        // per form visit.
        if (sentSignUpInputEvents.add(option)) {
            logEvent(EVENT_USER_INFO, option)
        }
    }

    private fun refreshCooldown() {
        val phone = _state.value.phone
        // Stored attempts are looked up only once at least seven digits are typed; shorter input
        // resets to zero attempts and no cooldown.
        val attempts = if (phone.digits.length >= 7) cooldownStore.loadAttempts(phone.fullNumber) else null
        startCooldownTicker(attemptCount = attempts?.attemptCount ?: 0, cooldownEndTime = attempts?.cooldownEndTime)
    }

    private fun startCooldownTicker(
        attemptCount: Int,
        cooldownEndTime: Long?,
    ) {
        // Cancels any running ticker so two jobs never write cooldownRemainingMs; the remaining
        // time is set at once, clamped at 0 for an end time already in the past.
        cooldownTicker?.cancel()
        _state.update {
            it.copy(
                phone = it.phone.copy(
                    attemptCount = attemptCount,
                    cooldownEndTime = cooldownEndTime,
                    cooldownRemainingMs = cooldownEndTime?.let { end -> (end - env.now()).coerceAtLeast(0L) } ?: 0L,
                ),
            )
        }
        // Without an end time, no job is started and the state keeps 0 remaining.
        if (cooldownEndTime == null) return

        cooldownTicker = viewModelScope.launch {
            while (true) {
                delay(TICK_MS)
                // Each tick recomputes from the fixed end time and the clock, so the value stays
                // correct even if ticks are delayed; at the end, both fields are cleared and the
                // loop ends.
                val remaining = cooldownEndTime - env.now()
                if (remaining <= 0L) {
                    _state.update { state ->
                        state.copy(
                            phone = state.phone.copy(cooldownRemainingMs = 0L, cooldownEndTime = null),
                        )
                    }
                    break
                }
                _state.update { state ->
                    state.copy(
                        phone = state.phone.copy(cooldownRemainingMs = remaining),
                    )
                }
            }
        }
    }

    private fun startVerifyCountdown() {
        verifyCountdown?.cancel()
        verifyCountdown = viewModelScope.launch {
            // The first decrement comes one second after start; the loop stops once the count
            // reaches 0 or the code is verified, and coerceAtLeast keeps it from going negative.
            if (_state.value.verify.isVerified || _state.value.verify.countdownSeconds <= 0) return@launch
            delay(TICK_MS)
            while (true) {
                _state.update {
                    it.copy(
                        verify = it.verify.copy(countdownSeconds = (it.verify.countdownSeconds - 1).coerceAtLeast(0)),
                    )
                }
                if (_state.value.verify.isVerified || _state.value.verify.countdownSeconds <= 0) return@launch
                delay(TICK_MS)
            }
        }
    }

    private fun showArtistSelection(inviteCode: String?) {
        logEvent(EVENT_ARTIST_SELECT)
        // A fresh ArtistSelectionState drops any earlier selection, group filter and scroll flag,
        // but keeps the loaded artists and groups and shows all of them.
        pushStep(OnboardingStep.ArtistSelection) { state ->
            state.copy(
                artists = ArtistSelectionState(
                    inviteCode = inviteCode,
                    allArtists = state.artists.allArtists,
                    groups = state.artists.groups,
                    visibleArtists = state.artists.allArtists.toList(),
                ),
            )
        }
    }

    private fun showPhoneNumberStep(
        isSignIn: Boolean,
        inviteCode: String?,
    ) {
        // The cooldown ticker of a previous phone visit is stopped; the new phone state starts
        // without cooldown until digits are typed and refreshCooldown runs.
        cooldownTicker?.cancel()
        logEvent(EVENT_PHONE_NUMBER)
        pushStep(OnboardingStep.PhoneNumber) { state ->
            state.copy(phone = createPhoneState(isSignIn, inviteCode))
        }
    }

    private fun createPhoneState(
        isSignIn: Boolean,
        inviteCode: String?,
    ): PhoneNumberState {
        // The dial code comes from the device's country ISO code, with "+82" used when the
        // formatter returns none for that region.
        val dialCode = phoneFormatter.getDialCodeForRegion(env.countryIso()) ?: "+82"
        return PhoneNumberState(
            isSignIn = isSignIn,
            inviteCode = inviteCode,
            dialCode = dialCode,
            placeholder = phoneFormatter.getExampleNationalNumber(dialCode),
            maxDigits = phoneFormatter.getMaxNationalDigits(dialCode),
            isKrSignUpEnabled = KR_SIGN_UP_ENABLED,
        )
    }

    private fun showVerifyCode(
        isAccountExists: Boolean,
        inviteCode: String?,
        kr: KrSignUpState?,
        phoneNumber: String,
    ) {
        // Reads the attempts just saved by submitPhoneNumber for this full number, so the verify
        // step continues the same cooldown for resends.
        val attempts = cooldownStore.loadAttempts(phoneNumber)
        logEvent(EVENT_VERIFY_CODE)
        pushStep(OnboardingStep.VerifyCode) { state ->
            state.copy(
                verify = VerifyCodeState(
                    phone = phoneNumber,
                    isAccountExists = isAccountExists,
                    inviteCode = inviteCode,
                    kr = kr,
                    attemptCount = attempts.attemptCount,
                    cooldownEndTime = attempts.cooldownEndTime,
                ),
            )
        }
        // Started after pushStep so that the countdown reads the new VerifyCodeState instead of
        // the previous one.
        startVerifyCountdown()
    }

    private fun showSignUpInfo(
        phoneNumber: String,
        inviteCode: String?,
        krState: KrSignUpState?,
    ) {
        // The verify countdown is stopped and the logged inputs are reset so the form's input
        // events are logged again on this visit.
        verifyCountdown?.cancel()
        sentSignUpInputEvents.clear()
        logEvent(EVENT_USER_INFO)
        pushStep(OnboardingStep.SignUpInfo) { state ->
            state.copy(
                signUp = SignUpInfoState(
                    phoneNumber = phoneNumber,
                    inviteCode = inviteCode,
                    kr = krState,
                ),
            )
        }
    }

    private fun pushStep(
        step: OnboardingStep,
        transform: (OnboardingState) -> OnboardingState,
    ) {
        // The transform and the push happen in one atomic update, so observers never see the new
        // step with stale sub-state.
        _state.update { state ->
            transform(state).copy(backStack = state.backStack + step)
        }
    }

    private fun sendEffect(effect: NavigationEffect) {
        // Launched so that non-suspending callers can send; with the buffered channel, the send
        // does not wait for a collector.
        viewModelScope.launch { _effect.send(effect) }
    }

    private fun handleSignUpError(
        code: Int?,
        isSignUpRedirectVisible: Boolean,
    ) {
        // 400 means already registered (redirect or toast), 412 opens the under-age screen, 403
        // and 451 show specific results, and null or -1 are treated as network errors; every other
        // code is logged as a server error with a generic toast.
        when (code) {
            400 -> {
                logPhoneFailure("already_registered", 400)
                if (isSignUpRedirectVisible) {
                    _state.update { it.copy(phone = it.phone.copy(isSignUpRedirectVisible = true)) }
                } else {
                    sendEffect(NavigationEffect.ShowToast(VerificationEvent.SendRejected))
                }
            }
            412 -> {
                logPhoneFailure("under_age", 412)
                sendEffect(NavigationEffect.OpenUnderAge)
            }
            403 -> {
                logPhoneFailure("policy_denied", 403)
                sendEffect(NavigationEffect.ShowToast(VerificationEvent.SendDenied))
            }
            451 -> {
                logPhoneFailure("unsupported_region", 451)
                sendEffect(NavigationEffect.ShowToast(VerificationEvent.SendFailed))
            }
            null, -1 -> {
                logPhoneFailure("network_error", null)
                sendEffect(NavigationEffect.ShowToast(VerificationEvent.SendFailed))
            }
            else -> {
                logPhoneFailure("server_error", code)
                sendEffect(NavigationEffect.ShowToast(VerificationEvent.SendFailed))
            }
        }
    }

    private fun logPhoneFailure(
        reason: String,
        statusCode: Int?,
    ) {
        logEvent(
            EVENT_PHONE_NUMBER,
            "fail_send",
            buildMap<String, Any> {
                put("reason", reason)
                // status_code is omitted for network errors, which pass a null status.
                if (statusCode != null) put("status_code", statusCode)
            },
        )
    }

    private fun createInitialState(): OnboardingState {
        // The artist app starts with only the phone step, in sign-in mode, so Back on it closes
        // onboarding; the other app starts on Start, with isBliss set only for the bliss tenant.
        return if (env.isArtistApp) {
            OnboardingState(
                backStack = listOf(OnboardingStep.PhoneNumber),
                phone = createPhoneState(isSignIn = true, inviteCode = null),
                isArtistApp = true,
            )
        } else {
            OnboardingState(
                backStack = listOf(OnboardingStep.Start),
                isArtistApp = false,
                isBliss = env.tenant == TENANT_BLISS,
            )
        }
    }

    private fun setInviteCode(value: String) {
        // Locale.ROOT keeps uppercasing independent of the device language, and take(6) caps the
        // input at the length that submitInviteCode requires.
        val normalized = value.uppercase(Locale.ROOT).take(6)
        _state.update { it.copy(invite = it.invite.copy(code = normalized, error = null)) }
    }

    private companion object {
        const val TENANT_BLOOMING = "blooming"
        const val TENANT_BLISS = "bliss"
        const val CHINA_DIAL_CODE = "+86"
        const val TICK_MS = 1_000L
        const val HTTP_TOO_MANY_REQUESTS = 429
        /**
         * Start and cap of the artist-loading backoff, which doubles between these two bounds.
         */
        const val ARTISTS_RETRY_MS = 3_000L
        const val VERIFY_LOCK_MINUTES = 15
        const val ARTISTS_RETRY_MAX_MS = 60_000L
        const val EVENT_START = "splash"
        const val EVENT_ARTIST_SKIP = "artist_skip"
        const val EVENT_ARTIST_CONFIRM = "artist_confirm"
        const val EVENT_ARTIST_SELECT = "artist_select"
        const val EVENT_PHONE_NUMBER = "phone_number"
        const val EVENT_VERIFY_CODE = "verification_code"
        const val EVENT_USER_INFO = "user_info"
        /**
         * With this false, every phone state is created with Korean sign-up disabled.
         */
        const val KR_SIGN_UP_ENABLED = false
        const val KR_MIN_AGE = 14L
    }
}
