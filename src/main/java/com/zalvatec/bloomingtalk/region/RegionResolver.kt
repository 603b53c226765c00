/*
 * Decides at launch whether the app treats the user's region as China by feeding several signals
 * into RegionManager. resolveAtLaunch first applies the device region flag. It then runs one
 * network probe, chosen by the build flag: the faster-server check for IS_ARTIST builds, otherwise
 * a geo-IP lookup. Probes report through updateFromSource or onSourceSelected, and RegionManager
 * weighs the sources. markResolved is called last, and the value returned comes from isChina after
 * that.
 */
package com.zalvatec.bloomingtalk.region

import ai.lordevia.blooming.domain.usecase.GetRawString
import ai.lordevia.blooming.domain.usecase.SelectFasterServerUseCase
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.base.awaitResult
import com.zalvatec.bloomingtalk.region.RegionManager.RegionSource
import com.zalvatec.bloomingtalk.util.RegionChecker

class RegionResolver(
    private val appRegion: RegionManager,
    private val getGeoIsoCodeUseCase: GetRawString,
    private val selectFasterServerUseCase: SelectFasterServerUseCase,
    private val deviceChecker: RegionChecker,
) {
    fun isFasterServer(): Boolean = appRegion.isChina()
    fun isGeoIp(): Boolean = appRegion.isResolvedInThisProcess()

    private suspend fun probeFasterServer() {
        val result = selectFasterServerUseCase(
            version = "2.6.2",
            tenant = "blooming",
        ).awaitResult()
        if (result is ApiResponse.SuccessResponse) {
            // A success whose data is null or false still records a non-China result from this
            // source. A failed call leaves the state untouched.
            appRegion.updateFromSource(result.data == true, RegionSource.FASTER_SERVER)
        }
    }

    private suspend fun probeGeoIpIfNeeded() {
        val state = appRegion.getState()
        // A strong source or the locale already decided the region; the geo lookup cannot override it.
        val overriddenByStrong =
            state.isChina && (state.source.strong || state.source == RegionSource.LOCALE)
        if (overriddenByStrong) return

        val result = getGeoIsoCodeUseCase.execute().awaitResult()
        if (result is ApiResponse.SuccessResponse) {
            // A null ISO code is still recorded as a GEO_IP result, as an empty string, instead of
            // being skipped.
            val iso = result.data ?: ""
            appRegion.updateFromSource(RegionManager.isChinaCountryCode(iso), RegionSource.GEO_IP)
        } else if (result is ApiResponse.ErrorResponse && result.code == 500) {
            appRegion.onSourceSelected(RegionSource.GEO_IP_FAILED)
        }
    }

    suspend fun resolveAtLaunch(): Boolean {
        when (deviceChecker.getRegionFlag()) {
            true -> appRegion.onSourceSelected(RegionSource.NETWORK)
            false -> appRegion.onNetworkSourceChanged()
            // On a null flag neither call is made, so earlier state stays in place for the probe.
            null -> {}
        }

        if (BuildConfig.IS_ARTIST) {
            probeFasterServer()
        } else {
            probeGeoIpIfNeeded()
        }

        // Marking resolved comes after the probe, so the returned value already reflects it.
        appRegion.markResolved()
        return appRegion.isChina()
    }
}
