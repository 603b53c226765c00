/*
 * Groups the shared spacer item lambdas of 25, 14, 13 and 12 dp.
 */
package com.zalvatec.bloomingtalk.me.view

internal object MeScreenSingletons {
    val spacerItem25 = SpacerItem25
    val spacerItem14 = SpacerItem14
    val spacerItem13 = SpacerItem13
    val spacerItem12 = SpacerItem12
}
