package memory

// 기억 상세 이벤트 (UI 로직 이벤트)
sealed interface MemoryDetailEvent {
    // 상세 열기
    data object OpenMemoryDetail : MemoryDetailEvent
}
