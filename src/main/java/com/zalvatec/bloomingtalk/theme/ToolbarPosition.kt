/*
 * Lists where a toolbar can be placed: Top or Bottom.
 */
package com.zalvatec.bloomingtalk.theme

enum class ToolbarPosition {
    Top,
    Bottom,
}
