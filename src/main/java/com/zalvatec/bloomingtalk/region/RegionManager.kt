/*
 * Tracks whether the user is treated as in China, and which signal decided it, and stores both in
 * a KeyValueStore. Signals arrive through updateFromSource and onSourceSelected, where strong
 * sources shield a China state from weak ones. onNetworkSourceChanged, withdrawPhone86 and
 * restoreStateBeforeInput demote or undo a source. Every state change ends in applyState, which
 * skips equal states, saves persistable sources and tells listeners only when isChina flips.
 */
package com.zalvatec.bloomingtalk.region

import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class RegionManager(
    private val pref: KeyValueStore,
    private val localeCountry: () -> String = { Locale.getDefault().country },
) {
    // A weak China update cannot replace a strong China state. PHONE_86_INPUT alone has persist
    // false, so it is never saved, and loadInitialState ignores it if found.
    enum class RegionSource(val strong: Boolean, val persist: Boolean = true) {
        LOCALE(strong = false),
        GEO_IP(strong = false),
        GEO_IP_FAILED(strong = false),
        FASTER_SERVER(strong = false),
        PHONE_86(strong = true),
        PHONE_86_INPUT(strong = false, persist = false),
        PHONE_86_WITHDRAWN(strong = false),
        DEVICE_NO_PLAY_STORE(strong = false),
        NETWORK(strong = true),
        NETWORK_LEFT(strong = false),
    }

    data class State(val isChina: Boolean, val source: RegionSource)

    @Volatile
    private var state: State = loadInitialState()

    @Volatile
    private var resolvedInThisProcess: Boolean = false

    // Not volatile, but it is read and written only inside synchronized methods.
    private var stateBeforeInput: State? = null
    private val listeners: CopyOnWriteArrayList<(State, State) -> Unit> = CopyOnWriteArrayList()

    fun addListener(listener: (State, State) -> Unit) {
        listeners += listener
    }

    fun isResolvedInThisProcess(): Boolean = resolvedInThisProcess

    fun getState(): State = state

    fun isChina(): Boolean = state.isChina

    @Synchronized
    fun updateFromSource(isChina: Boolean, source: RegionSource) {
        // China updates follow the strong/weak rules, while a non-China update is dropped whenever
        // the current source is strong, whatever the current isChina.
        if (isChina) {
            applySourceUpdate(source)
            return
        }

        val currentState = state
        if (currentState.source.strong) return
        updateState(isChina = false, source = source)
    }

    fun markResolved() {
        resolvedInThisProcess = true
        pref.putLong(System.currentTimeMillis(), "REGION_RESOLVED_AT")
    }

    @Synchronized
    fun onSourceSelected(source: RegionSource) {
        // Only the first switch into PHONE_86_INPUT saves the prior state, so repeated input
        // selections keep the original for restoring.
        if (source == RegionSource.PHONE_86_INPUT && state.source != RegionSource.PHONE_86_INPUT) {
            stateBeforeInput = state
        }
        applySourceUpdate(source)
    }

    @Synchronized
    fun restoreStateBeforeInput() {
        if (state.source != RegionSource.PHONE_86_INPUT) return
        val previousState = stateBeforeInput ?: return
        stateBeforeInput = null
        // Goes straight to applyState, so a saved non-China state such as (false, LOCALE) can
        // replace the China input state.
        applyState(previousState)
    }

    @Synchronized
    fun onNetworkSourceChanged() {
        val current = state
        if (current.source != RegionSource.NETWORK) return

        // Keeps isChina but demotes NETWORK: to strong PHONE_86 if a China number flag is stored,
        // otherwise to weak NETWORK_LEFT.
        val hasChinaMobileNumber = pref.getBoolean("IS_CHINA_PHONE_NUMBER")
        val replacement = if (hasChinaMobileNumber) {
            RegionSource.PHONE_86
        } else {
            RegionSource.NETWORK_LEFT
        }
        updateState(isChina = current.isChina, source = replacement)
    }

    @Synchronized
    fun withdrawPhone86() {
        val current = state
        if (current.source == RegionSource.PHONE_86 || current.source == RegionSource.PHONE_86_INPUT) {
            updateState(isChina = current.isChina, source = RegionSource.PHONE_86_WITHDRAWN)
        }
    }

    private fun updateState(isChina: Boolean, source: RegionSource) {
        applyState(State(isChina = isChina, source = source))
    }

    private fun persistState(newState: State) {
        pref.putBoolean(newState.isChina, "REGION_IS_CHINA")
        pref.putString(newState.source.name, "REGION_SOURCE")
    }

    private fun applySourceUpdate(source: RegionSource) {
        val currentState = state

        // 강한 출처로 정해진 중국 상태를 약한 출처가 덮어쓰지 않게 한다.
        if (currentState.isChina && currentState.source.strong && !source.strong) return

        // 이미 PHONE_86 출처로 중국 지역이면 NETWORK 출처로 바꾸지 않는다.
        if (currentState.isChina && currentState.source == RegionSource.PHONE_86 && source == RegionSource.NETWORK) return

        updateState(isChina = true, source = source)
    }

    private fun applyState(newState: State) {
        val previous = state
        // Data-class equality means an identical isChina and source cause no write and no
        // callback.
        if (previous == newState) return

        state = newState
        if (newState.source.persist) persistState(newState)
        // For example, (true, NETWORK) to (true, NETWORK_LEFT) is persisted but notifies nobody;
        // listeners run on the caller's thread, inside its lock when the caller is synchronized.
        if (previous.isChina != newState.isChina) listeners.forEach { it(previous, newState) }
    }

    private fun loadInitialState(): State {
        // Only a persistable source name matches. A stored PHONE_86 without the China-number flag
        // loads as PHONE_86_WITHDRAWN, keeping the stored isChina.
        val storedSource = pref.getString("REGION_SOURCE")
            ?.let { RegionSource.entries.firstOrNull { source -> source.name == it && source.persist } }
        if (storedSource != null) {
            val storedIsChina = pref.getBoolean("REGION_IS_CHINA")
            val effectiveSource = if (
                storedSource == RegionSource.PHONE_86 &&
                !pref.getBoolean("IS_CHINA_PHONE_NUMBER")
            ) {
                RegionSource.PHONE_86_WITHDRAWN
            } else {
                storedSource
            }
            return State(isChina = storedIsChina, source = effectiveSource)
        }

        if (pref.getBoolean("IS_CHINA_PHONE_NUMBER")) {
            return State(isChina = true, source = RegionSource.PHONE_86)
        }

        // For example, locale country "hk" uppercases to HK and counts as China, as do CN and MO.
        return State(isChina = isChinaCountryCode(localeCountry()), source = RegionSource.LOCALE)
    }

    companion object {
        fun isChinaCountryCode(countryCode: String): Boolean {
            return countryCode.uppercase(Locale.ENGLISH) in setOf(Locale.CHINA.country, "HK", "MO")
        }
    }
}
