package timing

/// 경과 시간 측정용 "나노초" 값을 돌려준다 — System.nanoTime 그대로(monotonic, 벽시계 시각 아님).
object NanoClock {
  /// 현재 나노초(System.nanoTime).
  fun currentNanos(): Long = System.nanoTime()
}
