package com.zalvatec.bloomingtalk.payment

/**
 * 메시지 충전 요금제 데이터.
 *
 * @param id 요금제 식별자
 * @param messageCount 충전 메시지 수
 * @param formattedPrice 포맷된 가격 문자열
 * @param sailDate 세일 일자 값
 * @param sailPercent 세일 비율 (없으면 null)
 * @param isBest "BEST" 뱃지 표시 여부
 */
data class ChargeTierData(
    val id: String,
    val messageCount: Int,
    val formattedPrice: String,
    val sailDate: Int,
    val sailPercent: Int?,
    val isBest: Boolean,
)
