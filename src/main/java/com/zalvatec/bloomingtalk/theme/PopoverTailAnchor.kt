package com.zalvatec.bloomingtalk.theme

/**
 * Where a popover's tail sits: the edge ([position]) and the fraction of the width ([bias]).
 */
enum class PopoverTailAnchor(val position: ToolbarPosition, val bias: Float) {
    TopStart(ToolbarPosition.Top, 0.1f),
    TopCenter(ToolbarPosition.Top, 0.5f),
    TopEnd(ToolbarPosition.Top, 0.9f),
    BottomStart(ToolbarPosition.Bottom, 0.1f),
    BottomCenter(ToolbarPosition.Bottom, 0.5f),
    BottomEnd(ToolbarPosition.Bottom, 0.9f),
}
