/*
 * Lists the fixed set of visual variants a button can take.
 */
package com.zalvatec.bloomingtalk.theme

enum class ButtonVariant { Primary, Secondary, Default, Grey, Danger, Transparent, Disabled }
