package com.zalvatec.bloomingtalk.moment.common

import app.model.MomentCommentModel

/** A reply target: the parent comment plus the name shown in the reply banner. */
data class CommentReplyTarget(
    val parent: MomentCommentModel,
    val bannerName: String,
)
