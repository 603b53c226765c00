/*
 * Two top-level compile-time integer constants, visible across the package without qualification.
 */
package com.zalvatec.bloomingtalk.chat.view

const val CHAT_ITEM_MARGIN = 96
const val LIST_PADDING = 32
