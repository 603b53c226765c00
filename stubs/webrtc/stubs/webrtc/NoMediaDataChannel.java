// Stands in for a native WebRTC data channel (see NoMediaPeerConnection): with no transport it stays
// CONNECTING, sends nothing and only tells its observer when it is closed.
package stubs.webrtc;

import org.webrtc.DataChannel;

public final class NoMediaDataChannel extends DataChannel {
    private final String label;
    private final int id;
    private Observer observer;
    private State state = State.CONNECTING;

    NoMediaDataChannel(String label, int id) {
        super(0L);
        this.label = label;
        this.id = id;
    }

    @Override public void registerObserver(Observer observer) { this.observer = observer; }
    @Override public void unregisterObserver() { observer = null; }
    @Override public String label() { return label; }
    @Override public int id() { return id; }
    @Override public State state() { return state; }
    @Override public long bufferedAmount() { return 0; }
    @Override public boolean send(Buffer buffer) { return false; }

    @Override public void close() {
        if (state == State.CLOSED) return;
        state = State.CLOSED;
        if (observer != null) observer.onStateChange();
    }

    @Override public void dispose() { close(); }
}
