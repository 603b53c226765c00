/*
 * Declares three module-internal category constants for the DM list view.
 */
package com.zalvatec.bloomingtalk.dmlist.view

internal enum class DmListCategory {
    None,
    Music,
    New,
}
