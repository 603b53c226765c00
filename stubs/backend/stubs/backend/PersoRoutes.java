// Stands in for the backend's perso-session route and the Perso video-avatar platform (its session REST API:
// ICE servers, SDP exchange, session events), which the app reaches at <server>/perso when no https base URL
// comes with the session. A session belongs to one video call session of the caller. The answer mirrors the
// offer's m-lines (the avatar sends what the app receives), carries fresh ICE credentials and one host candidate
// on this machine; no media is ever sent.
package stubs.backend;

import static stubs.backend.BackendServer.L;
import static stubs.backend.BackendServer.S;
import static stubs.backend.BackendServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.UUID;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Raw;

final class PersoRoutes {
    private PersoRoutes() {}

    static void install(BackendServer s) {
        s.on("POST", "api/chats/perso-session", c -> {
            JsonObject me = c.me(), cs = s.callSessions.get(c.num("call_session_id"));
            if (cs == null || L(cs, "user_id") != L(me, "id")) throw new ApiError(404, "no call session");
            if (!"video".equals(S(cs, "mode"))) throw new ApiError(400, "not a video call session");
            String id = "perso-" + L(cs, "id") + "-" + s.persoSessions.size();
            s.persoSessions.put(id, o("session_id", id, "call_session_id", L(cs, "id"), "events", new JsonArray()));
            return o("session_id", id, "ice_servers", new JsonArray());
        });
        s.on("GET", "perso/session/{id}/ice-servers", c -> {
            persoSession(s, c.p("id"));
            JsonArray servers = new JsonArray();
            servers.add(o("urls", "stun:127.0.0.1:" + s.port()));
            return Raw.json(o("ice_servers", servers));
        });
        s.on("POST", "perso/session/{id}/exchange", c -> {
            JsonObject ps = persoSession(s, c.p("id")), offer = c.body().getAsJsonObject("client_sdp");
            if (offer == null || !"offer".equals(S(offer, "type"))) throw new ApiError(400, "client_sdp offer is required");
            ps.addProperty("offer", S(offer, "sdp"));
            ps.addProperty("answer", answer(S(offer, "sdp"), s.port()));
            return Raw.json(o("server_sdp", o("type", "answer", "sdp", S(ps, "answer"))));
        });
        s.on("POST", "perso/session/{id}/event/create", c -> {
            persoSession(s, c.p("id")).getAsJsonArray("events").add(c.str("event"));
            return Raw.json(new JsonObject());
        });
    }

    private static JsonObject persoSession(BackendServer s, String id) {
        JsonObject ps = s.persoSessions.get(id);
        if (ps == null) throw new ApiError(404, "no perso session " + id);
        return ps;
    }

    /** One answer section per offer section, the direction turned round (recvonly offers get sendonly). */
    static String answer(String offer, int port) {
        String ufrag = UUID.randomUUID().toString().substring(0, 8), pwd = UUID.randomUUID().toString().replace("-", "");
        StringBuilder sdp = new StringBuilder("v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (String line : offer.split("\r\n")) {
            if (line.startsWith("m=")) {
                sdp.append(line).append("\r\nc=IN IP4 127.0.0.1\r\na=mid:").append(mid++).append("\r\na=ice-ufrag:").append(ufrag)
                   .append("\r\na=ice-pwd:").append(pwd).append("\r\na=setup:active\r\na=candidate:1 1 udp 2130706431 127.0.0.1 ")
                   .append(port).append(" typ host\r\n");
            } else if (line.equals("a=recvonly")) {
                sdp.append("a=sendonly\r\n");
            } else if (line.equals("a=sendonly")) {
                sdp.append("a=recvonly\r\n");
            }
        }
        return sdp.toString();
    }
}
