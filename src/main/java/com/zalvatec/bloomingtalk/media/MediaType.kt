package com.zalvatec.bloomingtalk.media

/**
 * 媒体类型枚举
 */
enum class MediaType {
    /**
     * Selects which media kinds are offered; ALL allows both.
     */
    IMAGE_ONLY,    // 仅图片
    VIDEO_ONLY,    // 仅视频
    ALL            // 图片+视频
}
