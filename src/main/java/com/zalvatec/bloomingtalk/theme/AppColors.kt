/*
 * Gives composables one place to read the app's colours. Most entries are read-only composable
 * getters that look up a colour resource through colorResource on every read. They must therefore
 * be called during composition, and they follow whichever resource variant the current
 * configuration selects. Every capitalised alias, get-function, derived shade and role getter
 * delegates to one of those base getters, so changing a resource mapping there changes every name
 * built on it. Only the four tag tints at the end are fixed colours that need no composition.
 */
package com.zalvatec.bloomingtalk.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.res.colorResource
import com.zalvatec.bloomingtalk.ColorResources

object AppColors {
    /**
     * Nothing is cached: each read calls colorResource again. ReadOnlyComposable tells the
     * compiler the getter only reads composition state, so no group is generated around its body.
     */
    val primary500 @Composable @ReadOnlyComposable get() = colorResource(ColorResources.primary500)
    val primary600 @Composable @ReadOnlyComposable get() = colorResource(ColorResources.primary600)
    val red500     @Composable @ReadOnlyComposable get() = colorResource(ColorResources.red500)
    val white      @Composable @ReadOnlyComposable get() = colorResource(ColorResources.white)
    val white80    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.white80)
    val black      @Composable @ReadOnlyComposable get() = colorResource(ColorResources.black)
    val black20    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.black20)

    /**
     * Each name is resolved through ColorResources, so a shade added here also needs a matching
     * entry there, or the file will not compile.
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
    /**
     * error10 is the entry errorContainer reads further down.
     */
    val error                      @Composable @ReadOnlyComposable get() = colorResource(ColorResources.error)
    val error10                      @Composable @ReadOnlyComposable get() = colorResource(ColorResources.error10)
    val error300                    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.error300)
    val primary100    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.primary100)
    val primary200    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.primary200)
    val primary300    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.primary300)
    val primary400    @Composable @ReadOnlyComposable get() = colorResource(ColorResources.primary400)

    // Names other screens use for the same palette entries: capitalised, getter-style, and
    // semantic aliases. The JVM names keep them apart from the getters above.
    val Black         @Composable @ReadOnlyComposable @JvmName("capBlack") get() = black
    /**
     * On the JVM a property named White would get the getter getWhite, the same signature as the
     * getter of white. The capWhite name is what lets both exist, and the same holds for every
     * alias below that carries a JvmName.
     */
    val White         @Composable @ReadOnlyComposable @JvmName("capWhite") get() = white
    /**
     * Red needs no JvmName, because its getter getRed does not collide with getRed500.
     */
    val Red           @Composable @ReadOnlyComposable get() = red500
    val Error         @Composable @ReadOnlyComposable @JvmName("capError") get() = error
    val Error300      @Composable @ReadOnlyComposable @JvmName("capError300") get() = error300
    val Primary100    @Composable @ReadOnlyComposable @JvmName("capPrimary100") get() = primary100
    val Primary300    @Composable @ReadOnlyComposable @JvmName("capPrimary300") get() = primary300
    val Primary500    @Composable @ReadOnlyComposable @JvmName("capPrimary500") get() = primary500
    val Primary600    @Composable @ReadOnlyComposable @JvmName("capPrimary600") get() = primary600
    val CoolGrey50    @Composable @ReadOnlyComposable @JvmName("capCoolGrey50") get() = coolGrey50
    val CoolGrey100   @Composable @ReadOnlyComposable @JvmName("capCoolGrey100") get() = coolGrey100
    val CoolGrey200   @Composable @ReadOnlyComposable @JvmName("capCoolGrey200") get() = coolGrey200
    val CoolGrey300   @Composable @ReadOnlyComposable @JvmName("capCoolGrey300") get() = coolGrey300
    val CoolGrey500   @Composable @ReadOnlyComposable @JvmName("capCoolGrey500") get() = coolGrey500
    val CoolGrey600   @Composable @ReadOnlyComposable @JvmName("capCoolGrey600") get() = coolGrey600
    val CoolGrey700   @Composable @ReadOnlyComposable @JvmName("capCoolGrey700") get() = coolGrey700
    val CoolGrey800   @Composable @ReadOnlyComposable @JvmName("capCoolGrey800") get() = coolGrey800
    val CoolGrey900   @Composable @ReadOnlyComposable @JvmName("capCoolGrey900") get() = coolGrey900
    val CoolGrey1000  @Composable @ReadOnlyComposable @JvmName("capCoolGrey1000") get() = coolGrey1000
    val CoolGrey1500  @Composable @ReadOnlyComposable @JvmName("capCoolGrey1500") get() = coolGrey1500

    /**
     * A function named getBlack would clash with the JVM getter of the property black, so each of
     * these gets an fn-prefixed JVM name. Kotlin callers still write getBlack().
     */
    @Composable @ReadOnlyComposable @JvmName("fnBlack") fun getBlack() = black
    @Composable @ReadOnlyComposable @JvmName("fnWhite") fun getWhite() = white
    @Composable @ReadOnlyComposable @JvmName("fnPrimary100") fun getPrimary100() = primary100
    @Composable @ReadOnlyComposable @JvmName("fnPrimary400") fun getPrimary400() = primary400
    @Composable @ReadOnlyComposable @JvmName("fnPrimary500") fun getPrimary500() = primary500
    @Composable @ReadOnlyComposable @JvmName("fnPrimary600") fun getPrimary600() = primary600
    @Composable @ReadOnlyComposable @JvmName("fnCoolGrey50") fun getCoolGrey50() = coolGrey50
    @Composable @ReadOnlyComposable @JvmName("fnCoolGrey100") fun getCoolGrey100() = coolGrey100
    @Composable @ReadOnlyComposable @JvmName("fnCoolGrey800") fun getCoolGrey800() = coolGrey800
    @Composable @ReadOnlyComposable @JvmName("fnCoolGrey900") fun getCoolGrey900() = coolGrey900
    @Composable @ReadOnlyComposable @JvmName("fnCoolGrey1000") fun getCoolGrey1000() = coolGrey1000
    @Composable @ReadOnlyComposable @JvmName("fnCoolGrey1400") fun getCoolGrey1400() = coolGrey1400

    // Shades with no entry of their own, made from the palette.
    val primary          @Composable @ReadOnlyComposable get() = primary600
    /**
     * copy replaces the alpha rather than scaling it, so the result is primary600 at 0.2 alpha,
     * whatever alpha the resource itself has.
     */
    val primary20        @Composable @ReadOnlyComposable get() = primary600.copy(alpha = 0.2f)
    /**
     * A fraction of 0.5 gives the colour halfway between coolGrey100 and coolGrey200. Moving the
     * fraction toward 0 leans it to coolGrey100, and toward 1 leans it to coolGrey200.
     */
    val coolGrey150      @Composable @ReadOnlyComposable get() = lerp(coolGrey100, coolGrey200, 0.5f)

    // Roles: which palette entry a kind of element uses.
    val textPrimary          @Composable @ReadOnlyComposable get() = coolGrey1500
    val textColor            @Composable @ReadOnlyComposable get() = coolGrey1500
    val textSecondary        @Composable @ReadOnlyComposable get() = coolGrey800
    val placeholder          @Composable @ReadOnlyComposable get() = coolGrey600
    val divider              @Composable @ReadOnlyComposable get() = coolGrey200
    /**
     * buttonBackground, progressIndicator, loadingIndicator and ToolPulse all resolve to
     * primary600, the same entry that primary returns.
     */
    val buttonBackground     @Composable @ReadOnlyComposable get() = primary600
    val progressIndicator    @Composable @ReadOnlyComposable get() = primary600
    val loadingIndicator     @Composable @ReadOnlyComposable get() = primary600
    val ToolPulse            @Composable @ReadOnlyComposable get() = primary600
    val errorContainer       @Composable @ReadOnlyComposable get() = error10
    val inputText            @Composable @ReadOnlyComposable get() = coolGrey1500
    val inputBackground      @Composable @ReadOnlyComposable get() = coolGrey50
    val inputFieldBackground @Composable @ReadOnlyComposable get() = coolGrey50
    val inputBarBackground   @Composable @ReadOnlyComposable get() = white
    val chipBackground       @Composable @ReadOnlyComposable get() = coolGrey50
    val actionBackground     @Composable @ReadOnlyComposable get() = coolGrey50
    val avatarBackground     @Composable @ReadOnlyComposable get() = coolGrey100
    val bubbleLeft           @Composable @ReadOnlyComposable get() = coolGrey50
    val userBubble           @Composable @ReadOnlyComposable get() = coolGrey100

    // Profile tag tints; the palette has no entries for them.
    val MintGreen  = Color(0xFFD9F5EA)
    val OrangeLight = Color(0xFFFFE8D4)
    val CyanLight  = Color(0xFFD9F3FA)
    val IvoryLight = Color(0xFFFFF9EC)
}
