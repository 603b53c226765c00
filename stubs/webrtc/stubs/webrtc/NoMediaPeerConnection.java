// Stands in for a native WebRTC peer connection (org.webrtc from stream-webrtc-android, served, but its
// libjingle_peerconnection_so is Android-only) where that library can't load, e.g. on the JVM under
// Robolectric. It does the SDP/ICE bookkeeping without media or network: the offer lists one m-line per
// transceiver and data channel the app added (with ICE credentials), the answer must be an ANSWER that
// carries the same m-lines, and signaling and ICE states move as a real connection's would up to "checking". No transport ever forms, so no track arrives
// and data channels stay CONNECTING until closed.
package stubs.webrtc;

import org.webrtc.DataChannel;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class NoMediaPeerConnection extends PeerConnection {
    private final Observer observer;
    private final List<String> mLines = new ArrayList<>();
    private final List<NoMediaDataChannel> channels = new ArrayList<>();
    private SessionDescription local;
    private SignalingState signaling = SignalingState.STABLE;
    private PeerConnectionState state = PeerConnectionState.NEW;

    public NoMediaPeerConnection(Observer observer) {
        super(() -> 0L);
        this.observer = observer;
    }

    @Override public DataChannel createDataChannel(String label, DataChannel.Init init) {
        if (channels.isEmpty()) mLines.add("application 9 UDP/DTLS/SCTP webrtc-datachannel");
        NoMediaDataChannel dc = new NoMediaDataChannel();
        channels.add(dc);
        return dc;
    }

    @Override public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType type, RtpTransceiver.RtpTransceiverInit init) {
        String kind = type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO ? "audio" : "video";
        mLines.add(kind + " 9 UDP/TLS/RTP/SAVPF 96 " + direction(init));
        return null; // the app keeps no transceiver
    }

    @Override public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + Math.abs(UUID.randomUUID().getMostSignificantBits()) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        String ufrag = UUID.randomUUID().toString().substring(0, 8), pwd = UUID.randomUUID().toString().replace("-", "");
        for (int i = 0; i < mLines.size(); i++) {
            String[] m = mLines.get(i).split(" ");
            sdp.append("m=").append(m[0]).append(' ').append(m[1]).append(' ').append(m[2]).append(' ').append(m[3]).append("\r\n")
               .append("c=IN IP4 0.0.0.0\r\na=mid:").append(i).append("\r\na=ice-ufrag:").append(ufrag).append("\r\na=ice-pwd:").append(pwd)
               .append("\r\na=setup:actpass\r\n");
            if (m.length > 4) sdp.append("a=").append(m[4]).append("\r\n");
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
    }

    @Override public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        local = sdp;
        setSignaling(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
    }

    @Override public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (local == null || sdp.type != SessionDescription.Type.ANSWER) {
            sdpObserver.onSetFailure("an answer is expected after the local offer");
            return;
        }
        long sections = sdp.description.lines().filter(l -> l.startsWith("m=")).count();
        if (sections != mLines.size()) {
            sdpObserver.onSetFailure("the answer has " + sections + " m-lines, the offer " + mLines.size());
            return;
        }
        setSignaling(SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        state = PeerConnectionState.CONNECTING;
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(state);
    }

    private static String direction(RtpTransceiver.RtpTransceiverInit init) {
        try { // the init keeps its direction private
            Field f = RtpTransceiver.RtpTransceiverInit.class.getDeclaredField("direction");
            f.setAccessible(true);
            switch ((RtpTransceiver.RtpTransceiverDirection) f.get(init)) {
                case RECV_ONLY: return "recvonly";
                case SEND_ONLY: return "sendonly";
                case SEND_RECV: return "sendrecv";
                default: return "inactive";
            }
        } catch (ReflectiveOperationException e) {
            return "sendrecv";
        }
    }

    @Override public void getStats(RTCStatsCollectorCallback callback) {
        callback.onStatsDelivered(new RTCStatsReport(System.nanoTime() / 1000, Collections.emptyMap()));
    }

    @Override public void close() {
        if (state == PeerConnectionState.CLOSED) return;
        for (NoMediaDataChannel dc : channels) dc.close();
        setSignaling(SignalingState.CLOSED);
        state = PeerConnectionState.CLOSED;
        observer.onConnectionChange(state);
    }

    @Override public void dispose() { close(); }

    private void setSignaling(SignalingState next) {
        if (next == signaling) return;
        signaling = next;
        observer.onSignalingChange(next);
    }
}
