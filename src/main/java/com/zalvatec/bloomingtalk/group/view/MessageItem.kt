/*
 * An interface with one member, getId, declared without a return type.
 */
package com.zalvatec.bloomingtalk.group.view

interface MessageItem {
    fun getId()
}
