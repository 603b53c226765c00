/*
 * Two visual variants a button can take: Base or Outline.
 */
package com.zalvatec.bloomingtalk.theme

enum class ButtonVariant2 {
    Base, Outline
}
