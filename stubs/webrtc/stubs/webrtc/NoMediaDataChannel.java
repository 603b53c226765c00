// Stands in for a native WebRTC data channel (see NoMediaPeerConnection): with no transport it stays
// CONNECTING, sends nothing and only tells its observer when it is closed.
package stubs.webrtc;

import org.webrtc.DataChannel;

public final class NoMediaDataChannel extends DataChannel {
    private Observer observer;
    private State state = State.CONNECTING;

    NoMediaDataChannel() {
        super(0L);
    }

    @Override public void registerObserver(Observer observer) { this.observer = observer; }
    @Override public void unregisterObserver() { observer = null; }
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
