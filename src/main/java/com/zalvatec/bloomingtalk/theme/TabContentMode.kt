/*
 * Lists the two tab content modes that can be chosen, FullTab and Text.
 */
package com.zalvatec.bloomingtalk.theme

enum class TabContentMode {
    FullTab,
    Text,
}
