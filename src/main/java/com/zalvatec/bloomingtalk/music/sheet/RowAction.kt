/*
 * The action a result row offers; the fragment uses Preview when none is given.
 */
package com.zalvatec.bloomingtalk.music.sheet

enum class RowAction {
    Preview,
    Select
}
