/*
 * A MainActivity extension that only calls its startSocket method.
 */
package com.zalvatec.bloomingtalk.react.view

internal fun MainActivity.startDialMediaSocket() {
    startSocket()
}
