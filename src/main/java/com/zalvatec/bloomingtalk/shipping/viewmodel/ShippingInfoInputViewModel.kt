/*
 * Drives a shipping-info form. onIntent turns each FormEvent into a copy of
 * ShippingInfoInputState, and every change goes through updateState, which recomputes
 * isSubmitEnabled from isFormValid. Initialize builds a sorted country list and a list of distinct
 * dial codes, picks default selections from a locale country code, and stores the event id. Submit
 * reads the current state, builds the name, phone and address strings, calls the profile use case,
 * and maps each ApiResponse to state changes and one-shot effects. State is exposed as a StateFlow
 * and effects as a SharedFlow.
 */
package com.zalvatec.bloomingtalk.shipping.viewmodel

import ai.lordevia.blooming.domain.usecase.UpdateProfileUseCase
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.Country
import com.zalvatec.bloomingtalk.shipping.effect.ShippingInfoInputEffect
import app.form.event.FormEvent
import app.result.ApiResponse
import app.shipping.ShippingInfoInputState
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ShippingInfoInputViewModel(
    private val submitShippingInfoUseCase: UpdateProfileUseCase
) : ViewModel() {

    /**
     * Single source of truth for the form; write it only through updateState so that
     * isSubmitEnabled stays consistent with the fields.
     */
    private val _state = MutableStateFlow(ShippingInfoInputState())
    val state: StateFlow<ShippingInfoInputState> = _state.asStateFlow()

    /**
     * With no replay or buffer, an effect emitted while nothing is collecting is dropped.
     */
    private val _effect = MutableSharedFlow<ShippingInfoInputEffect>()
    val effect: SharedFlow<ShippingInfoInputEffect> = _effect.asSharedFlow()

    /**
     * Each reducer below copies exactly one field from its event. The field written is the one in
     * its copy call, and onIntent pairs each reducer with its event type.
     */
    private fun updateFirstName(
        event: FormEvent.UpdateLastName,
        state: ShippingInfoInputState
    ): ShippingInfoInputState { return state.copy(lastName = event.value) }
    private fun updateLastName(
        event: FormEvent.UpdateFirstName,
        state: ShippingInfoInputState
    ): ShippingInfoInputState { return state.copy(firstName = event.value) }
    private fun updateEmail(
        event: FormEvent.UpdateEmail,
        state: ShippingInfoInputState
    ): ShippingInfoInputState { return state.copy(email = event.value) }
    private fun updatePhoneNumber(
        event: FormEvent.UpdateCustomsCode,
        state: ShippingInfoInputState
    ): ShippingInfoInputState { return state.copy(customsCode = event.value) }
    private fun updateCountryIndex(
        event: FormEvent.UpdateCountryRegionIndex,
        state: ShippingInfoInputState
    ): ShippingInfoInputState { return state.copy(selectedCountryRegionIndex = event.index) }
    private fun updatePostalIndex(
        event: FormEvent.UpdateAddress,
        state: ShippingInfoInputState
    ): ShippingInfoInputState { return state.copy(address = event.value) }
    private fun updateAddressLine(
        event: FormEvent.UpdateDetailAddress,
        state: ShippingInfoInputState
    ): ShippingInfoInputState { return state.copy(detailAddress = event.value) }
    private fun updateCityLine(
        event: FormEvent.UpdateCity,
        state: ShippingInfoInputState
    ): ShippingInfoInputState { return state.copy(city = event.value) }
    private fun updateStateLine(
        event: FormEvent.UpdateDistrict,
        state: ShippingInfoInputState
    ): ShippingInfoInputState { return state.copy(district = event.value) }
    private fun updateCountryLine(
        event: FormEvent.UpdatePostalCode,
        state: ShippingInfoInputState
    ): ShippingInfoInputState { return state.copy(postalCode = event.value) }
    private fun updateExtraLine(
        event: FormEvent.UpdateDialCodeIndex,
        state: ShippingInfoInputState
    ): ShippingInfoInputState { return state.copy(selectedDialCodeIndex = event.index) }
    private fun updateNote(
        event: FormEvent.UpdatePhoneNumber,
        state: ShippingInfoInputState
    ): ShippingInfoInputState { return state.copy(phoneNumber = event.value)}

    /**
     * Options are built first, and eventId and the placeholder are set in a second update, so
     * validity is recomputed after each step.
     */
    private fun handleCountrySelected(event: FormEvent.Initialize) {
        buildCountryOptions(event.languageCode, event.localeCountryCode)
        updateState { applyCountrySelection(event, it) }
    }

    private fun applyCountrySelection(
        event: FormEvent.Initialize,
        state: ShippingInfoInputState
    ): ShippingInfoInputState {
        return state.copy(
            eventId = event.eventId,
            countryRegionPlaceholder = event.countryPlaceholder
        )
    }

    private fun buildCountryOptions(
        language: String,
        countryCode: String?
    ) {
        val countries = Country.values().toList()
        // Blank or missing language falls back to "en"; the value only reaches createCollator.
        val normalizedLanguage = language.takeIf { it.isNotBlank() }?.lowercase() ?: "en"
        val collator = createCollator(normalizedLanguage)
        val sortedCountries = countries.sortedWith { a, b -> compareCountries(collator, a, b) }
        val countryOptions = sortedCountries.map { "${it.flag} ${it.nameEn}" }
        val normalizedCountryCode =
            countryCode?.takeIf { it.isNotBlank() }?.uppercase()
        // The locale code is matched against the unsorted list, ignoring case. Its position in the
        // sorted list is then found by code and is -1 when there is no code or no match.
        val detectedCountry =
            normalizedCountryCode?.let { code ->
                countries.firstOrNull { it.code.equals(code, ignoreCase = true) }
            }
        val detectedDialCode = detectedCountry?.dialCode
        val detectedCountryIndex = detectedCountry?.let { country ->
            sortedCountries.indexOfFirst { it.code == country.code }
        } ?: -1
        // Dial codes ordered by their numeric value, then alphabetically
        val dialCodeEntries = countries.groupBy { it.dialCode }.keys
            .sortedWith(ThenByComparator(NumericSuffixComparator()))
        // groupBy keys give each dial code once before sorting, so codes shared by several
        // countries appear once; e.g. "+7" sorts before "+44" because 7 < 44. indexOf yields -1
        // when the detected code is absent.
        val defaultDialIndex = detectedDialCode?.let { dialCodeEntries.indexOf(it) } ?: -1

        updateState { current ->
            current.copy(
                countryRegionOptions = countryOptions,
                countryRegionEntries = sortedCountries,
                selectedCountryRegionIndex = when {
                    sortedCountries.isEmpty() -> -1
                    // An existing choice is kept but clamped to the new list; e.g. index 7 with 5
                    // entries becomes 4. Otherwise the detected country is used, else nothing is
                    // selected.
                    current.selectedCountryRegionIndex >= 0 -> current.selectedCountryRegionIndex.coerceIn(0, sortedCountries.lastIndex)
                    detectedCountryIndex >= 0 -> detectedCountryIndex
                    else -> -1
                },
                dialCodeOptions = dialCodeEntries,
                dialCodeEntries = dialCodeEntries,
                selectedDialCodeIndex = when {
                    // Unlike countries, the dial code falls back to the first entry, index 0,
                    // rather than -1.
                    dialCodeEntries.isEmpty() -> -1
                    current.selectedDialCodeIndex >= 0 -> current.selectedDialCodeIndex.coerceIn(0, dialCodeEntries.lastIndex)
                    defaultDialIndex >= 0 -> defaultDialIndex
                    else -> 0
                }
            )
        }
    }

    private fun compareCountries(collator: Collator, a: Country, b: Country): Int {
        // PRIMARY strength ignores case and accents, so names differing only in those tie, and the
        // country code decides the order.
        val match = collator.compare(a.nameEn, b.nameEn)
        return if (match != 0) match else a.code.compareTo(b.code)
    }

    private fun submitShippingInfo()  {
        // Fast guard before launching. The isSubmitEnabled check inside also blocks, because
        // updateState clears it while isSubmitting is true.
        if (_state.value.isSubmitting) return
        viewModelScope.launch {
            val current = _state.value
            if (!current.isSubmitEnabled) return@launch
            // getOrNull yields null for -1 or an out-of-range index, which isFormValid only checks
            // for being non-negative.
            val country = current.countryRegionEntries?.getOrNull(current.selectedCountryRegionIndex)
            val dialCode = current.dialCodeEntries?.getOrNull(current.selectedDialCodeIndex)
            val eventId = current.eventId
            if (country == null || dialCode == null || dialCode.isBlank() || eventId <= 0L) {
                return@launch
            }
            // Last name comes first; e.g. "Kim" and "Jisoo" give "Kim Jisoo", and a blank part is
            // skipped without an extra space.
            val fullName = listOf(current.lastName, current.firstName)
                .filter { !it.isNullOrBlank() }
                .joinToString(" ")
            // Keeps only digit characters, so "010-1234 5678" becomes "01012345678".
            val sanitizedDigits = current.phoneNumber.orEmpty().filter { it.isDigit() }
                .ifBlank { current.phoneNumber.orEmpty().replace("[^0-9]".toRegex(), "") }
            if (sanitizedDigits.isBlank()) {
                _effect.emit(
                    ShippingInfoInputEffect.ShowSubmitErrorToast
                )
                return@launch
            }
            // Dial code and digits are concatenated and all whitespace removed, e.g. "+82" +
            // "1012345678" gives "+821012345678".
            val combinedNumber = (dialCode + sanitizedDigits).replace("\\s".toRegex(), "")
            // City, district and detail joined by spaces; e.g. "Seoul", blank, "Apt 3" gives
            // "Seoul Apt 3", and all blank gives null, later sent as "".
            val cachedAddress = listOf(current.city, current.district, current.detailAddress)
                .filter { !it.isNullOrBlank() }
                .joinToString(" ")
                .ifBlank { null }
            val customsCode = current.customsCode ?: ""


            // Marked before the call so that repeated Submit intents return early and the submit
            // flag turns off.
            updateState { it.copy(isSubmitting = true) }
            try {
                // collect runs handleResult for every emission inside this coroutine, so several
                // responses can each change state and emit effects.
                submitShippingInfoUseCase.updateProfile(
                    eventId,
                    fullName,
                    current.email.orEmpty(),
                    combinedNumber,
                    current.postalCode.orEmpty(),
                    current.address.orEmpty(),
                    cachedAddress.orEmpty(),
                    country.nameEn,
                    customsCode
                ).collect { result ->
                    handleResult(result)
                }
            } catch (e: Exception) {
                // Clears the flag so the form can be submitted again once it is valid.
                updateState { it.copy(isSubmitting = false) }
                _effect.emit(
                    ShippingInfoInputEffect.ShowSubmitErrorToast
                )
            }
        }
    }

    /**
     * Success and Error clear isSubmitting and emit an effect. Empty sets isSubmitting to true and
     * emits nothing, so submit stays disabled.
     */
    private suspend fun handleResult(result: ApiResponse<Boolean>) {
        when(result){
            is ApiResponse.SuccessResponse -> {
                clearLoading()
                _effect.emit(
                    ShippingInfoInputEffect.ShowSubmissionSuccess
                )
            }
            is ApiResponse.ErrorResponse -> {
                clearSubmitting()
                _effect.emit(
                    ShippingInfoInputEffect.ShowSubmitErrorToast
                )
            }
            is ApiResponse.EmptyResponse -> {
                setSubmitted()
            }
        }
    }

    /**
     * Clearing isSubmitting lets updateState re-enable submit if the form is still valid.
     */
    private fun clearLoading(){
        updateState { it.copy(isSubmitting = false) }
    }


    private fun clearSubmitting(){
        updateState { it.copy(isSubmitting = false)}
    }

    private fun setSubmitted(){
        updateState { it.copy(isSubmitting = true) }
    }

    // Applies the transform atomically and recomputes whether submitting is allowed
    private fun updateState(transform: (ShippingInfoInputState) -> ShippingInfoInputState) {
        // Retries until no concurrent write slipped in between read and compareAndSet, so the
        // transform may run more than once and must only build a new state.
        while (true) {
            val current = _state.value
            val updated = transform(current)
            val enabled = isFormValid(updated) && !updated.isSubmitting
            val result = updated.copy(isSubmitEnabled = enabled)
            if (_state.compareAndSet(current, result)) return
        }
    }

    /**
     * Every text field must be non-blank, both selections non-negative, eventId positive, and the
     * email must match Android's Patterns.EMAIL_ADDRESS.
     */
    private fun isFormValid(state: ShippingInfoInputState): Boolean {
        return state.eventId > 0L &&
                !state.lastName.isNullOrBlank() &&
                !state.firstName.isNullOrBlank() &&
                state.selectedCountryRegionIndex >= 0 &&
                !state.address.isNullOrBlank() &&
                !state.detailAddress.isNullOrBlank() &&
                !state.city.isNullOrBlank() &&
                !state.district.isNullOrBlank() &&
                !state.postalCode.isNullOrBlank() &&
                state.selectedDialCodeIndex >= 0 &&
                !state.phoneNumber.isNullOrBlank() &&
                !state.email.isNullOrBlank() &&
                Patterns.EMAIL_ADDRESS.matcher(state.email).matches() &&
                !state.customsCode.isNullOrBlank()

    }

    // Country names are always collated in English, whatever language is requested
    private fun createCollator(languageCode: String): Collator {
        // PRIMARY strength treats case and accent differences as equal.
        return Collator.getInstance(Locale.ENGLISH).apply { strength = Collator.PRIMARY }
    }

    private fun emitFinish() {
        // Launched because emit suspends while collectors are slow to receive.
        viewModelScope.launch {
            _effect.emit(ShippingInfoInputEffect.Finish)
        }
    }

    fun onIntent(intent: FormEvent) {
        when (intent) {
            is FormEvent.Initialize -> handleCountrySelected(intent)
            is FormEvent.UpdateLastName -> updateState { updateFirstName(intent, it) }
            is FormEvent.UpdateFirstName -> updateState { updateLastName(intent, it) }
            is FormEvent.UpdateEmail -> updateState { updateEmail(intent, it) }
            is FormEvent.UpdateCustomsCode -> updateState { updatePhoneNumber(intent, it) }
            is FormEvent.UpdateCountryRegionIndex -> updateState { updateCountryIndex(intent, it) }
            is FormEvent.UpdateAddress -> updateState { updatePostalIndex(intent, it) }
            is FormEvent.UpdateDetailAddress -> updateState { updateAddressLine(intent, it) }
            is FormEvent.UpdateCity -> updateState { updateCityLine(intent, it) }
            is FormEvent.UpdateDistrict -> updateState { updateStateLine(intent, it) }
            is FormEvent.UpdatePostalCode -> updateState { updateCountryLine(intent, it) }
            is FormEvent.UpdateDialCodeIndex -> updateState { updateExtraLine(intent, it) }
            is FormEvent.UpdatePhoneNumber -> updateState { updateNote(intent, it) }
            // Submit and Reset are objects, so they are matched by equality, not by type.
            FormEvent.Submit -> submitShippingInfo()
            FormEvent.Reset -> emitFinish()
        }
    }

    /**
     * Orders by the wrapped comparator and breaks ties by the natural order of toString().
     */
    class ThenByComparator<T>(
        private val thenBy: Comparator<T>
    ) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val first = thenBy.compare(o1, o2)
            if (first != 0) return first
            // E.g. two codes with equal numeric value fall back to plain string comparison, so the
            // final order is deterministic.
            return o1.toString().compareTo(o2.toString())
        }
    }

    // Compares by the number formed from all digits in the string; strings without digits sort last
    class NumericSuffixComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            // Digits that overflow Int also give null and sort last with digit-free strings; e.g.
            // "+1" and "+1 0" compare as 1 vs 10.
            val a = o1.filter { it.isDigit() }.toIntOrNull() ?: Int.MAX_VALUE
            val b = o2.filter { it.isDigit() }.toIntOrNull() ?: Int.MAX_VALUE
            return a.compareTo(b)
        }
    }


}
