package com.zalvatec.bloomingtalk.qna

/**
 * The Q&A inbox screen's view model: the same class as [ArtistFanQnaViewModel] (same constructor,
 * and the inbox members ArtistFanQnaActivity uses).
 */
typealias ArtistFanQnaViewModel2 = ArtistFanQnaViewModel
