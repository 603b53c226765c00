/*
 * Lists the two outline shapes available for icons: circle or square.
 */
package com.zalvatec.bloomingtalk.theme

enum class IconShape { Circle, Square }
