package com.zalvatec.bloomingtalk.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.res.colorResource
import com.zalvatec.bloomingtalk.ColorResources

/**
 * Colors are looked up from resources each time they are read, not stored as constants, so every
 * value follows the current configuration and resources. Nothing is cached here. A new color needs
 * its entry in ColorResources first.
 */
object AppColors {
    val primary500 @Composable @ReadOnlyComposable get() = colorResource(ColorResources.primary500)
    val primary600 @Composable @ReadOnlyComposable get() = colorResource(ColorResources.primary600)
    val red500     @Composable @ReadOnlyComposable get() = colorResource(ColorResources.red500)
    val white      @Composable @ReadOnlyComposable get() = colorResource(ColorResources.white)
    val white80    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.white80)
    val black      @Composable @ReadOnlyComposable get() = colorResource(ColorResources.black)
    val black20    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.black20)

    /**
     * The same pattern applies below. A misspelled or missing ColorResources entry fails at
     * compile time, not when the color is read.
     */
    val blue500                    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.blue500)
    val coolGrey100   @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey100)
    val coolGrey1000  @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey1000)
    val coolGrey1100  @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey1100)
    val coolGrey1200  @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey1200)
    val coolGrey1300  @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey1300)
    val coolGrey1400  @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey1400)
    val coolGrey1500  @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey1500)
    val coolGrey200   @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey200)
    val coolGrey300   @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey300)
    val coolGrey400   @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey400)
    val coolGrey50    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey50)
    val coolGrey500   @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey500)
    val coolGrey600   @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey600)
    val coolGrey700   @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey700)
    val coolGrey800   @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey800)
    val coolGrey900   @Composable @ReadOnlyComposable get() = colorResource(ColorResources.coolGrey900)
    val error                      @Composable @ReadOnlyComposable get() = colorResource(ColorResources.error)
    val error10                      @Composable @ReadOnlyComposable get() = colorResource(ColorResources.error10)
    val error300                    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.error300)
    val primary100    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.primary100)
    val primary200    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.primary200)
    val primary300    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.primary300)
    val primary400    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.primary400)
}
