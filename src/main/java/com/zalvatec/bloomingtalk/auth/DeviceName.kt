/*
 * Builds a device label from the manufacturer and model, defaulting to the running device's
 * values.
 */
package com.zalvatec.bloomingtalk.auth

import android.os.Build

/** 제조사 + 모델명(중복 제거). */
fun buildDeviceName(
    model: String = Build.MODEL,
    manufacturer: String = Build.MANUFACTURER,
): String {
    val brand = manufacturer.lowercase().replaceFirstChar { it.uppercase() }
    // For example, "ACME" becomes "Acme": model "X1" gives "Acme X1", while "Acme X1" stays
    // unchanged.
    return if (model.contains(brand, ignoreCase = true)) model else "$brand $model"
}
