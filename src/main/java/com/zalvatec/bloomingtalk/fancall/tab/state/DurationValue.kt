package com.zalvatec.bloomingtalk.fancall.tab.state

/** Remaining call time split for display: the two largest units, e.g. 3725 s → 1 h 2 min, 125 s → 2 min 5 s. */
data class DurationValue(val primary: DurationPart?, val secondary: DurationPart) {
    enum class DurationUnit { Hours, Minutes, Seconds }

    data class DurationPart(val amount: Int, val unit: DurationUnit)

    companion object {
        fun fromSeconds(seconds: Int): DurationValue {
            val s = seconds.coerceAtLeast(0)
            return when {
                s >= 3600 -> DurationValue(DurationPart(s / 3600, DurationUnit.Hours), DurationPart(s % 3600 / 60, DurationUnit.Minutes))
                s >= 60 -> DurationValue(DurationPart(s / 60, DurationUnit.Minutes), DurationPart(s % 60, DurationUnit.Seconds))
                else -> DurationValue(null, DurationPart(s, DurationUnit.Seconds))
            }
        }
    }
}
