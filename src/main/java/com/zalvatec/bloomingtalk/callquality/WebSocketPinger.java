package com.zalvatec.bloomingtalk.callquality;

import okhttp3.WebSocket;

import okhttp3.internal.concurrent.TaskQueue;

import kotlin.Unit;

import okhttp3.internal.ws.RealWebSocket;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicLong;

/**
 * OkHttp {@code RealWebSocket} 의 태스크 큐({@code taskQueue}) 에 PING 태스크를 직접 주입한다.
 *
 * <p>태스크 큐 필드는 리플렉션으로 읽으며, webSocket 이 RealWebSocket 인스턴스가 아니면 {@code -1} 을 반환한다.
 */
final class WebSocketPinger {

    /** {@code RealWebSocket#taskQueue} 의 {@link Field} 캐시 — 첫 호출에서만 setAccessible. */
    private static volatile Field taskQueueField;

    /** RealWebSocket 의 {@code u()} 값. RealWebSocket 이 아니면 {@code -1}. */
    static int pingCount(WebSocket webSocket) {
        if (!(webSocket instanceof RealWebSocket)) {
            return -1;
        }
        return ((RealWebSocket) webSocket).receivedPongCount();
    }

    /**
     * PING 을 보내는 태스크를 OkHttp 태스크 큐에 직접 주입한다.
     *
     * @param webSocket WebSocket 인스턴스 (null 또는 RealWebSocket 가 아니면 -1)
     * @param pingSentAt 태스크 실행 시 발신 시각({@link System#nanoTime()})을 기록할 AtomicLong
     * @return 주입한 ping 의 번호 ({@code x() + 1}). 처리 불가면 {@code -1}.
     */
    static int sendPing(WebSocket webSocket, AtomicLong pingSentAt) {
        // A null webSocket also returns -1 here, because instanceof is false for null.
        if (!(webSocket instanceof RealWebSocket)) {
            return -1;
        }
        RealWebSocket realWs = (RealWebSocket) webSocket;

        // u() 와 x() 가 다르면 신규 PING 을 주입하지 않는다.
        if (realWs.sentPingCount() != realWs.receivedPongCount()) {
            return -1;
        }
        // The returned number is computed when the task is enqueued, not when it runs. For
        // example, x() == 4 returns 5.
        int expected = realWs.sentPingCount() + 1;

        // pingSentAt is written inside the task, immediately before z(), so it holds the time the
        // task ran rather than the time it was enqueued.
        getTaskQueue(realWs).execute("call-quality ping", 0L, true,
                () -> {
                    // 태스크 큐 위에서 발신 시각을 기록한 뒤 PING 을 보낸다.
                    pingSentAt.set(System.nanoTime());
                    realWs.writePingFrame$okhttp();
                    return Unit.INSTANCE;
                });
        return expected;
    }

    private static TaskQueue getTaskQueue(RealWebSocket realWs) {
        // Two threads racing here may both look up and open the field. Each stores an equivalent
        // Field, so the race only repeats the lookup.
        Field f = taskQueueField;
        if (f == null) {
            try {
                f = RealWebSocket.class.getDeclaredField("taskQueue");
                f.setAccessible(true);
                taskQueueField = f;
            } catch (ReflectiveOperationException e) {
                // A reflection failure surfaces as an unchecked IllegalStateException, not as -1.
                throw new IllegalStateException("RealWebSocket.taskQueue 를 읽지 못함", e);
            }
        }
        try {
            return (TaskQueue) f.get(realWs);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("RealWebSocket.taskQueue 를 읽지 못함", e);
        }
    }
}
