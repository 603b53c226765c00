// Stands in for part of the app's own REST backend (see BackendServer): chat rooms and messages between fans
// and artists, mutes, hearts, secret and companion rooms, calls' session records, fan-care broadcasts and the
// artist's message queue, fan Q&A and bulk DMs.
package stubs.backend;

import static stubs.backend.AccountRoutes.ok;
import static stubs.backend.BackendServer.B;
import static stubs.backend.BackendServer.L;
import static stubs.backend.BackendServer.S;
import static stubs.backend.BackendServer.arr;
import static stubs.backend.BackendServer.list;
import static stubs.backend.BackendServer.now;
import static stubs.backend.BackendServer.o;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.pick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.Raw;

final class ChatRoutes {
    static final int FAN = 1, ARTIST_DM = 4, FAN_CARE = 5;

    private ChatRoutes() {}

    static void install(BackendServer s) {
        // ---- rooms ----
        s.on("GET", "api/chats/chatrooms/free-trial", c -> {
            c.me();
            JsonObject t = s.freeTrial();
            return o("free_trial_max_artist_count", L(t, "max_artist_count"), "free_trial_total_message_count", L(t, "total_message_count"),
                    "free_trial_total_days", L(t, "total_days"));
        });
        s.on("POST", "api/chats/chatrooms", c -> {
            JsonObject me = c.me();
            boolean first = s.roomsOf(me, "normal").isEmpty();
            JsonObject room = openRoom(s, me, s.artist(c.num("artist_id")));
            return o("channel_name", S(room, "channel_name"), "is_onboarding", first);
        });
        s.on("GET", "api/chats/chatrooms/{channel_name}", c -> chat(s, c.me(), s.myRoom(c, c.p("channel_name"))));
        s.on("PATCH", "api/chats/chatrooms/{channel_name}", c -> {
            JsonObject room = artistRoom(s, c, c.p("channel_name"));
            if (!c.body().has("agent_on")) throw new ApiError(400, "agent_on is required");
            room.addProperty("agent_on", B(c.body(), "agent_on"));
            return ok();
        });
        s.on("GET", "api/chats/{channel_name}/status", c -> {
            JsonObject me = c.me(), room = s.myRoom(c, c.p("channel_name"));
            return B(me, "is_artist") ? o("status", "normal", "chat_available", true) : s.channelStatus(me, room);
        });
        s.on("GET", "api/chats/chatrooms/with-secret", c -> {
            JsonObject me = c.me();
            return o("artist_list", arr(s.roomsOf(me, "normal").stream().filter(r -> L(r, "fan_id") == L(me, "id")).map(r -> {
                JsonObject a = s.artist(L(r, "artist_id")), secret = s.rooms.get("secret_" + S(r, "channel_name"));
                return o("id", L(r, "id"), "artist_id", L(a, "id"), "name", S(a, "name"), "channel_name", S(r, "channel_name"),
                        "image_url", S(a, "profile_image"), "image", S(a, "profile_image"), "last_message", s.lastMessage(r),
                        "unread_count", s.unread(r, L(me, "id")), "profile_music", a.get("music"),
                        "secret", secret == null ? null : o("unread_count", s.unread(secret, L(me, "id"))));
            }).collect(Collectors.toList())));
        });
        s.on("GET", "api/chats/chatrooms/by-artist/{artistId}", c -> {
            JsonObject me = c.me(), room = s.fanRoom(L(me, "id"), s.artist(c.id("artistId")).get("id").getAsLong());
            if (room == null) throw new ApiError(404, "no chat room with this artist");
            JsonObject secret = s.rooms.get("secret_" + S(room, "channel_name"));
            return o("normal", pair(s, me, room), "secret", secret == null ? null : pair(s, me, secret));
        });
        s.on("GET", "api/chats/chatrooms/artist", c -> {
            JsonObject me = c.artistMe();
            String cursor = c.q("last_chattime");
            List<JsonObject> rooms = s.roomsOf(me, "normal").stream().filter(r -> cursor == null || S(r, "updated_at").compareTo(cursor) < 0)
                    .sorted("unread".equals(c.q("sort_by")) ? Comparator.comparingInt((JsonObject r) -> -s.unread(r, L(me, "id")))
                            : Comparator.comparing((JsonObject r) -> S(r, "updated_at")).reversed())
                    .limit(c.qLong("size", 100)).collect(Collectors.toList());
            JsonObject comp = s.rooms.get("companion_" + L(me, "id"));
            return o("rooms", dmRooms(s, me, rooms), "whitelist", new JsonArray(),
                    "free_trial", dmRooms(s, me, rooms.stream().filter(r -> s.activeMembership(L(r, "fan_id"), L(me, "id")) == null).collect(Collectors.toList())),
                    "companion", o("channel_name", "companion_" + L(me, "id"), "last_message", comp == null ? null : s.lastMessage(comp)));
        });
        s.on("GET", "api/chats/chatrooms/search", c -> {
            JsonObject me = c.me();
            String t = c.qReq("text").toLowerCase();
            return o("rooms", dmRooms(s, me, s.roomsOf(me, "normal").stream()
                    .filter(r -> String.valueOf(S(other(s, me, r), "name")).toLowerCase().contains(t)).collect(Collectors.toList())));
        });
        s.on("GET", "api/chats/chatrooms/suggestion", c -> {
            JsonObject me = c.me();
            return o("artists", arr(s.artists().stream().filter(a -> s.fanRoom(L(me, "id"), L(a, "id")) == null)
                    .map(a -> pick(a, "id", "name", "profile_image", "bio_text", "music")).collect(Collectors.toList())));
        });
        s.on("POST", "api/chats/chatrooms/{chatroomId}/secret", c -> {
            JsonObject me = c.me(), room = s.roomById(c.id("chatroomId"));
            if (L(room, "fan_id") != L(me, "id")) throw new ApiError(403, "not your chat room");
            if (s.activeMembership(L(me, "id"), L(room, "artist_id")) == null) throw new ApiError(402, "a membership is required");
            String ch = "secret_" + S(room, "channel_name");
            boolean isNew = !s.rooms.containsKey(ch);
            JsonObject secret = isNew ? s.newRoom(me, s.artist(L(room, "artist_id")), "secret", ch) : s.rooms.get(ch);
            return o("id", L(secret, "id"), "channel_name", ch, "room_type", "secret", "is_new", isNew, "created_at", S(secret, "created_at"),
                    "image_url", S(s.artist(L(room, "artist_id")), "profile_image"));
        });
        s.on("POST", "api/chats/chatrooms/{chatroomId}/reset-memory", c -> {
            JsonObject room = s.roomById(c.id("chatroomId"));
            if (L(room, "fan_id") != L(c.me(), "id")) throw new ApiError(403, "not your chat room");
            // A secret room forgets its conversation; a normal room keeps its history and records from when
            // the artist's memory of the fan starts again.
            if (!"secret".equals(S(room, "room_type"))) {
                room.addProperty("memory_reset_at", now());
                return ok();
            }
            room.add("history", new JsonArray());
            return ok();
        });
        s.on("POST", "api/chats/chatrooms/{channel_name}/view", c -> view(s, c, c.p("channel_name")));
        s.on("POST", "api/chats/chatrooms/{channel_name}/artist-view", c -> { c.artistMe(); return view(s, c, c.p("channel_name")); });

        // ---- messages ----
        s.on("GET", "api/chats/chatrooms/{channel_name}/history", c -> {
            JsonObject room = s.myRoom(c, c.p("channel_name"));
            long last = c.qLong("last_id", 0);
            return o("history", page(room, last <= 0 ? Long.MAX_VALUE : last, 30));
        });
        s.on("GET", "api/chats/chatrooms/{channel_name}/history-contents", c -> {
            JsonObject room = s.myRoom(c, c.p("channel_name"));
            List<String> types = Arrays.asList(c.qReq("types").split(","));
            long last = c.qLong("last_id", Long.MAX_VALUE);
            JsonArray all = new JsonArray();
            List<JsonElement> h = list(room, "history");
            for (int i = h.size() - 1; i >= 0; i--) {
                JsonObject m = h.get(i).getAsJsonObject();
                if (B(m, "is_deleted")) continue;
                long ts = L(m, "timestamp");
                List<JsonElement> imgs = list(m, "images");
                for (int k = 0; k < imgs.size() && types.contains("image"); k++) all.add(content(room, m, ts * 100 + k, "image", imgs.get(k).getAsString(), null));
                if (types.contains("video") && obj(m, "video") != null) all.add(content(room, m, ts * 100, "video", S(obj(m, "video"), "url"), obj(m, "video")));
            }
            int size = (int) c.qLong("size", 30);
            List<JsonElement> pageItems = all.asList().stream().filter(e -> L(e.getAsJsonObject(), "id") < last).limit(size).collect(Collectors.toList());
            return o("history_contents", arr(pageItems), "total_size", "true".equals(c.q("check_total_size")) ? all.size() : null);
        });
        s.on("POST", "api/chats/{channel_name}/send", c -> send(s, c, c.p("channel_name")));
        s.on("POST", "api/chats/{channel_name}/send-voice", c -> {
            JsonObject res = send(s, c, c.p("channel_name"));
            return Raw.json(o("data", res, "message", "success"));
        });
        s.on("DELETE", "api/chats/chatrooms/{channel_name}/history/{timestamp}", c -> {
            JsonObject m = s.message(s.myRoom(c, c.p("channel_name")), c.id("timestamp"));
            if (L(obj(m, "sender"), "id") != L(c.me(), "id")) throw new ApiError(403, "not your message");
            m.addProperty("is_deleted", true);
            return ok();
        });
        s.on("POST", "api/chats/chatrooms/{channel_name}/history/{timestamp}/emoji", c -> {
            s.message(s.myRoom(c, c.p("channel_name")), c.id("timestamp")).addProperty("emoji", c.str("emoji"));
            return ok();
        });
        s.on("DELETE", "api/chats/chatrooms/{channel_name}/history/{timestamp}/emoji", c -> {
            s.message(s.myRoom(c, c.p("channel_name")), c.id("timestamp")).remove("emoji");
            return ok();
        });
        s.on("GET", "api/chats/check", c -> {
            s.myRoom(c, c.qReq("channel_name"));
            return o("success", !s.sensitive(c.qReq("text")));
        });
        s.on("POST", "api/chats/{channel_name}/send-reminder-greeting", c -> {
            JsonObject room = artistRoom(s, c, c.p("channel_name")), me = c.me();
            String greeting = list(me, "bio_text").stream().map(e -> S(e.getAsJsonObject(), "value")).findFirst()
                    .orElseThrow(() -> new ApiError(404, "no greeting set"));
            s.post(room, me, ARTIST_DM, o("text", greeting));
            return ok();
        });
        s.on("POST", "api/chats/anniversary", c -> {
            JsonObject room = s.myRoom(c, c.str("channel_name"));
            boolean first = !B(room, "anniversary_sent");
            room.addProperty("anniversary_sent", true);
            if (first) s.addHeart(room, 10, "anniversary");
            return o("success", first);
        });

        // ---- mutes ----
        s.on("POST", "api/chats/chatrooms/{channel_name}/mute", c -> mute(s, c, c.qLong("timestamp", 0)));
        s.on("POST", "api/chats/chatrooms/{channel_name}/mute-by-fan", c -> {
            if (B(c.me(), "is_artist")) throw new ApiError(403, "fans only");
            return mute(s, c, 0);
        });
        s.on("DELETE", "api/chats/chatrooms/{channel_name}/mute", c -> mute(s, c, -1));
        s.on("DELETE", "api/chats/chatrooms/{channel_name}/mute-by-fan", c -> mute(s, c, -1));
        s.on("GET", "api/chats/chatrooms/muted", c -> {
            JsonObject me = c.me();
            return o("muted_chatroom_list", arr(s.roomsOf(me, null).stream().filter(r -> obj(r, "mutes").has(String.valueOf(L(me, "id")))).map(r -> {
                JsonObject other = other(s, me, r);
                return o("user_id", L(other, "id"), "user_name", S(other, "name"), "user_profile_image", String.valueOf(S(other, "profile_image")),
                        "channel_name", S(r, "channel_name"));
            }).collect(Collectors.toList())));
        });

        // ---- hearts, summaries, drafts, voice ----
        s.on("GET", "api/chats/heart", c -> {
            JsonObject room = s.roomById(c.qLong("relation_id", 0)), me = c.me();
            s.myRoom(c, S(room, "channel_name"));
            long[] lv = s.heartLevel(L(room, "heart_point"));
            return o("id", L(room, "id"), "point", L(room, "heart_point"), "level", lv[0], "min", lv[1], "max", lv[2],
                    "user", o("name", S(s.user(L(room, "fan_id")), "name")), "logs", room.get("heart_logs"));
        });
        s.on("GET", "api/chats/{channel_name}/user-summary", c -> {
            JsonObject room = artistRoom(s, c, c.p("channel_name")), fan = s.user(L(room, "fan_id"));
            List<JsonObject> said = list(room, "history").stream().map(JsonElement::getAsJsonObject)
                    .filter(m -> L(obj(m, "sender"), "id") == L(fan, "id") && S(m, "text") != null && !B(m, "is_deleted")).collect(Collectors.toList());
            JsonArray topics = arr(said.subList(Math.max(0, said.size() - 5), said.size()).stream()
                    .map(m -> o("date", BackendServer.tsTime(L(m, "timestamp")), "content", S(m, "text"))).collect(Collectors.toList()));
            return o("friend_days", ChronoUnit.DAYS.between(OffsetDateTime.parse(S(room, "created_at")), OffsetDateTime.now(ZoneOffset.UTC)) + 1,
                    "heart_point", L(room, "heart_point"), "language", S(fan, "language"), "birth_date", S(fan, "birth_date"), "gender", S(fan, "gender"),
                    "user_summary", o("location", S(fan, "country"), "recent_topics", topics));
        });
        s.on("GET", "api/chats/{channel_name}/ai-draft", c -> o("drafts", drafts(s, artistRoom(s, c, c.p("channel_name")))));
        s.on("POST", "api/chats/{channel_name}/ai-draft-log", c -> {
            artistRoom(s, c, c.p("channel_name"));
            s.draftLogs.add(o("channel_name", c.p("channel_name"), "type", c.str("type"), "draft_content", S(c.body(), "draft_content")));
            return ok();
        });
        s.on("GET", "api/artists/{artist_id}/call-audio", c -> noSpeech());
        s.on("GET", "api/chats/voice", c -> noSpeech());
        s.on("GET", "api/chats/{channel_name}/voice-nudge", c -> noSpeech());

        // ---- TIM signature, companion ----
        s.on("GET", "api/chats/user-sig", c -> {
            String id = String.valueOf(L(c.me(), "id"));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(S(s.tenant, "user_sig_key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return o("user_id", id, "user_sig", Base64.getEncoder().encodeToString(mac.doFinal(id.getBytes(StandardCharsets.UTF_8))));
        });
        s.on("GET", "api/chats/chatrooms/companion", c -> {
            JsonObject room = companion(s, c.artistMe());
            return o("chatroom", o("channel_name", S(room, "channel_name"), "history", page(room, Long.MAX_VALUE, 30),
                    "unread_memory_count", s.memories.values().stream().filter(m -> L(m, "artist_id") == L(room, "artist_id") && !B(m, "read")).count()));
        });
        s.on("GET", "api/chats/chatrooms/companion/history", c -> {
            long last = c.qLong("last_id", 0);
            return o("history", page(companion(s, c.artistMe()), last <= 0 ? Long.MAX_VALUE : last, 30));
        });
        s.on("POST", "api/chats/send-companion-chat-message", c -> {
            JsonObject me = c.artistMe(), m = s.post(companion(s, me), me, FAN, c.body());
            m.addProperty("sender_type", FAN);
            return ok();
        });

        // ---- calls ----
        s.on("GET", "api/tenants/call-config", c -> { c.me(); return obj(s.tenant, "call"); });
        s.on("GET", "api/users/artists/call/", c -> {
            JsonObject me = c.me();
            return o("artists", arr(s.artists().stream().filter(a -> B(a, "use_voice") || B(a, "use_video_call")).map(a -> {
                JsonObject room = s.fanRoom(L(me, "id"), L(a, "id")), m = s.activeMembership(L(me, "id"), L(a, "id"));
                JsonObject v = pick(a, "id", "name", "origin_name", "cover_image", "profile_image", "subscription_image", "use_video_call",
                        "pre_call_image", "product_name", "use_voice", "bio_text");
                v.add("channel_name", room == null ? null : room.get("channel_name"));
                v.addProperty("remain_call_sec", m == null ? 0 : L(m, "remain_call_sec"));
                // Time called: the fan's call sessions with this artist, summed.
                v.addProperty("call_seconds", room == null ? 0 : s.callSessions.values().stream()
                        .filter(x -> L(x, "user_id") == L(me, "id") && S(room, "channel_name").equals(S(x, "channel_name"))).mapToLong(x -> L(x, "seconds")).sum());
                v.add("membership", m == null ? null : o("id", L(m, "id"), "status", S(m, "status")));
                v.add("heart_summary", room == null ? null : o("level", s.heartLevel(L(room, "heart_point"))[0], "point", L(room, "heart_point")));
                return v;
            }).collect(Collectors.toList())));
        });
        s.on("PATCH", "api/chats/call-session", c -> {
            JsonObject cs = callSession(s, c, c.num("session_id")), b = c.body();
            if (b.has("metadata")) setMetadata(cs, b.get("metadata"));
            if (b.has("url")) {
                cs.addProperty("url", c.str("url"));
                cs.addProperty("seconds", c.num("seconds"));
            }
            return ok();
        });
        s.on("POST", "api/chats/call-session/{sessionId}/add-usage", c -> {
            JsonObject cs = callSession(s, c, c.id("sessionId")), me = c.me();
            JsonObject room = s.room(String.valueOf(S(cs, "channel_name")));
            JsonObject m = s.activeMembership(L(me, "id"), L(room, "artist_id"));
            long turn = L(obj(s.tenant, "call"), "video".equals(S(cs, "mode")) ? "video_call_seconds_per_turn" : "call_seconds_per_turn");
            if (m == null || L(m, "remain_call_sec") < turn) throw new ApiError(402, "no call time left");
            m.addProperty("remain_call_sec", L(m, "remain_call_sec") - turn);
            return ok();
        });
        s.on("GET", "api/chats/call-session", c -> {
            JsonObject me = c.me();
            String ch = c.qReq("channel_name");
            long last = c.qLong("last_id", Long.MAX_VALUE);
            Comparator<JsonObject> by = Comparator.comparing((JsonObject x) -> S(x, "created_at")).thenComparing(x -> L(x, "id"));
            return o("sessions", arr(s.callSessions.values().stream().filter(x -> L(x, "user_id") == L(me, "id") && ch.equals(S(x, "channel_name")) && L(x, "id") < last)
                    .sorted("ASC".equalsIgnoreCase(c.q("order")) ? by : by.reversed()).limit(c.qLong("size", 20))
                    .map(x -> pick(x, "id", "created_at", "seconds", "url", "mode")).collect(Collectors.toList())));
        });
        s.on("DELETE", "api/chats/call-session/{sessionId}", c -> {
            JsonObject cs = s.callSessions.get(c.id("sessionId"));
            if (cs == null) throw new ApiError(404, "no call session");
            if (L(cs, "user_id") != L(c.me(), "id")) throw new ApiError(403, "not your call session");
            s.callSessions.remove(L(cs, "id"));
            return ok();
        });
        s.on("POST", "api/chats/call-session/{sessionId}/upload-file", c -> {
            JsonObject cs = callSession(s, c, c.id("sessionId"));
            String url = s.storeFile(c.parts().get("file"));
            if (c.parts().containsKey("metadata")) setMetadata(cs, JsonParser.parseString(c.parts().get("metadata").text()));
            cs.addProperty("url", url);
            return o("url", url, "seconds", cs.get("seconds"), "ratio", null);
        });
        s.on("POST", "api/chats/companion-call-session/{sessionId}/upload-file", c -> {
            c.artistMe();
            return o("url", s.storeFile(c.parts().get("file")), "seconds", null, "ratio", null);
        });

        // ---- fan care (artist broadcasts), message queue ----
        s.on("GET", "api/fancare", c -> {
            JsonObject me = c.artistMe();
            long last = c.qLong("last_id", Long.MAX_VALUE);
            return o("fancare", arr(s.fancares.values().stream().filter(f -> L(f, "artist_id") == L(me, "id") && L(f, "id") < last)
                    .sorted(Comparator.comparingLong((JsonObject f) -> L(f, "id")).reversed()).limit(c.qLong("size", 20))
                    .map(ChatRoutes::fancareItem).collect(Collectors.toList())));
        });
        s.on("POST", "api/fancare", c -> {
            JsonObject me = c.artistMe(), f = c.body().deepCopy();
            long id = s.nextId();
            f.addProperty("id", id);
            f.addProperty("fancare_id", id);
            f.addProperty("artist_id", L(me, "id"));
            f.addProperty("created_at", now());
            for (JsonObject r : s.roomsOf(me, "normal")) s.post(r, me, FAN_CARE, c.body());
            s.fancares.put(id, f);
            return fancareItem(f);
        });
        s.on("DELETE", "api/fancare", c -> {
            JsonObject f = s.fancares.get(c.qLong("fancare_id", 0));
            if (f == null) throw new ApiError(404, "no fan care");
            if (L(f, "artist_id") != L(c.artistMe(), "id")) throw new ApiError(403, "not your fan care");
            s.fancares.remove(L(f, "id"));
            return ok();
        });
        s.on("GET", "api/fancare/replies", c -> {
            JsonObject me = c.artistMe(), f = s.fancares.get(c.qLong("fancare_id", 0));
            if (f == null || L(f, "artist_id") != L(me, "id")) throw new ApiError(404, "no fan care");
            long last = c.qLong("last_id", Long.MAX_VALUE);
            return o("replies", arr(s.fancareReplies.values().stream().filter(r -> L(r, "fancare_id") == L(f, "id") && L(r, "id") < last)
                    .sorted(Comparator.comparingLong((JsonObject r) -> L(r, "id")).reversed()).limit(c.qLong("size", 20))
                    .map(r -> pick(r, "id", "text", "user", "channel_name", "created_at", "timestamp", "replied")).collect(Collectors.toList())));
        });
        s.on("POST", "api/chats/{channel_name}/send-fancare-dm", c -> {
            JsonObject room = artistRoom(s, c, c.p("channel_name")), me = c.me(), b = c.body().deepCopy();
            JsonObject reply = s.fancareReplies.get(L(b, "fancare_reply_id"));
            if (reply != null) {
                reply.addProperty("replied", true);
                b.add("origin_message", o("id", L(reply, "id"), "text", S(reply, "text"), "timestamp", L(reply, "timestamp")));
            }
            JsonObject m = s.post(room, me, ARTIST_DM, b), q = fancareItem(b);
            // The queued item's id is the posted message's timestamp: the app lists the sent message under it.
            long id = L(m, "timestamp");
            q.addProperty("id", id);
            q.addProperty("created_at", now());
            q.addProperty("type", ARTIST_DM);
            q.addProperty("channel_name", S(room, "channel_name"));
            q.addProperty("origin_timestamp", L(m, "timestamp"));
            q.addProperty("artist_id", L(me, "id"));
            s.messageQueue.put(id, q);
            return o("message_queue", q, "success", true);
        });
        s.on("POST", "api/fancare/experience", c -> {
            JsonObject room = s.myRoom(c, c.str("channel_name"));
            JsonObject f = s.fancares.values().stream().filter(x -> L(x, "artist_id") == L(room, "artist_id")).reduce((a, b) -> b).orElse(null);
            boolean sent = f != null && !list(room, "experienced").contains(f.get("id"));
            if (sent) {
                s.post(room, s.artist(L(room, "artist_id")), FAN_CARE, f);
                if (!room.has("experienced")) room.add("experienced", new JsonArray());
                room.getAsJsonArray("experienced").add(L(f, "id"));
            }
            return o("fancare_id", f == null ? null : L(f, "id"), "sent", sent);
        });
        s.on("GET", "api/message-queue", c -> {
            JsonObject me = c.artistMe();
            String ch = c.q("channel_name");
            return o("message_queue_list", arr(s.messageQueue.values().stream().filter(q -> L(q, "artist_id") == L(me, "id")
                    && (ch == null || ch.equals(S(q, "channel_name")))).collect(Collectors.toList())));
        });
        s.on("DELETE", "api/message-queue/{message_queue_id}", c -> {
            JsonObject q = s.messageQueue.get(c.id("message_queue_id"));
            if (q == null) throw new ApiError(404, "no queued message");
            if (L(q, "artist_id") != L(c.artistMe(), "id")) throw new ApiError(403, "not your message");
            s.messageQueue.remove(L(q, "id"));
            JsonObject room = s.rooms.get(S(q, "channel_name"));
            if (room != null) s.message(room, L(q, "origin_timestamp")).addProperty("is_deleted", true);
            return ok();
        });

        // ---- fan Q&A: questions fans asked in chat, answered in a batch ----
        s.on("GET", "api/fan-qa/unread-count", c -> o("count", qaItems(s, c.artistMe()).size()));
        s.on("GET", "api/fan-qa/inbox", c -> {
            List<JsonObject> items = qaItems(s, c.artistMe());
            JsonArray out = new JsonArray();
            for (int i = 0; i < items.size(); i++) {
                JsonObject q = items.get(i);
                out.add(o("id", L(q, "id"), "item_type", "question", "representative_question", S(q, "question"),
                        "member_count", list(q, "members").size(), "rank", i + 1, "surfaced_at", S(q, "surfaced_at")));
            }
            return o("items", out);
        });
        s.on("GET", "api/fan-qa/items/{id}/fans", c -> {
            JsonObject q = qaItem(s, c);
            return o("members", q.get("members"), "representative_question", S(q, "question"), "item_type", "question", "item_id", L(q, "id"));
        });
        s.on("POST", "api/fan-qa/items/{id}/generate-replies", c -> {
            JsonObject q = qaItem(s, c);
            String answer = c.str("artist_answer");
            JsonArray replies = new JsonArray();
            for (JsonElement e : list(q, "members")) {
                JsonObject m = e.getAsJsonObject();
                replies.add(o("user_id", L(m, "user_id"), "user_name", S(m, "user_name"), "user_image", S(m, "user_image"), "session_id", L(m, "session_id"),
                        "platform_history_id", list(m, "platform_history_ids").get(0), "original_text", list(m, "original_texts").get(0), "reply", answer));
            }
            return o("replies", replies, "artist_answer", answer, "item_id", L(q, "id"));
        });
        s.on("POST", "api/fan-qa/items/{id}/submit-batch", c -> {
            JsonObject q = qaItem(s, c), me = c.me();
            c.str("artist_answer");
            if (B(q, "answered")) throw new ApiError(409, "already answered");
            List<JsonElement> replies = list(c.body(), "replies");
            if (replies.isEmpty()) throw new ApiError(400, "replies is required");
            for (JsonElement e : replies) {
                JsonObject r = e.getAsJsonObject(), room = s.roomById(L(r, "session_id"));
                if (L(room, "artist_id") != L(me, "id")) throw new ApiError(403, "not your chat room");
                s.post(room, me, ARTIST_DM, o("text", S(r, "reply"), "origin_message",
                        o("text", S(r, "original_text"), "timestamp", L(r, "platform_history_id"))));
            }
            q.addProperty("answered", true);
            return ok();
        });

        // ---- bulk DMs to free-trial fans ----
        s.on("GET", "api/free-trial-bulk-dm/nudge", c -> {
            JsonObject me = c.artistMe();
            int n = bulkTargets(s, me).size();
            boolean sentToday = s.bulkDms.stream().anyMatch(b -> L(b, "artist_id") == L(me, "id") && S(b, "sent_at").startsWith(now().substring(0, 10)));
            return o("show_nudge", n > 0 && !sentToday, "target_count", n);
        });
        s.on("GET", "api/free-trial-bulk-dm/targets", c -> {
            JsonObject me = c.artistMe();
            return arr(bulkTargets(s, me).stream().map(r -> o("channel_name", S(r, "channel_name"), "user_id", L(r, "fan_id"),
                    "user_name", S(s.user(L(r, "fan_id")), "name"))).collect(Collectors.toList()));
        });
        s.on("GET", "api/free-trial-bulk-dm/recent", c -> {
            long id = L(c.artistMe(), "id");
            return arr(s.bulkDms.stream().filter(b -> L(b, "artist_id") == id).collect(Collectors.toList()));
        });
        s.on("POST", "api/free-trial-bulk-dm/generate", c -> {
            JsonObject me = c.artistMe();
            String text = S(c.body(), "original_text") != null ? c.str("original_text") : bulkDraft(s, me);
            List<JsonObject> targets = bulkTargets(s, me);
            return o("total", targets.size(), "draft_message", text, "variations", arr(targets.stream().map(r -> o("text", text,
                    "user_name", S(s.user(L(r, "fan_id")), "name"), "channel_name", S(r, "channel_name"))).collect(Collectors.toList())));
        });
        s.on("POST", "api/free-trial-bulk-dm/submit", c -> {
            JsonObject me = c.artistMe();
            String text = c.str("original_text");
            List<JsonElement> vs = list(c.body(), "variations");
            if (vs.isEmpty()) throw new ApiError(400, "variations is required");
            for (JsonElement e : vs) s.post(artistRoom(s, c, S(e.getAsJsonObject(), "channel_name")), me, ARTIST_DM, o("text", S(e.getAsJsonObject(), "text")));
            s.bulkDms.add(o("artist_id", L(me, "id"), "text", text, "count", vs.size(), "sent_at", now()));
            return ok();
        });
    }

    /** The fan's room with the artist, opened on first contact within the free-trial artist limit. */
    static JsonObject openRoom(BackendServer s, JsonObject fan, JsonObject artist) {
        if (B(fan, "is_artist")) throw new ApiError(403, "fans only");
        JsonObject room = s.fanRoom(L(fan, "id"), L(artist, "id"));
        if (room != null) return room;
        long trialRooms = s.roomsOf(fan, "normal").stream().filter(r -> s.activeMembership(L(fan, "id"), L(r, "artist_id")) == null).count();
        if (s.activeMembership(L(fan, "id"), L(artist, "id")) == null && trialRooms >= L(s.freeTrial(), "max_artist_count")) {
            throw new ApiError(402, "free trial artist limit reached");
        }
        if (!fan.has("trial_started_at")) fan.addProperty("trial_started_at", now());
        room = s.newRoom(fan, artist, "normal", "ch_" + L(artist, "id") + "_" + L(fan, "id"));
        for (JsonElement e : list(artist, "alarms")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            long id = s.nextId();
            a.addProperty("id", id);
            a.addProperty("user_id", L(fan, "id"));
            a.addProperty("artist_id", L(artist, "id"));
            a.addProperty("channel", S(room, "channel_name"));
            s.alarms.put(id, a);
        }
        return room;
    }

    static JsonObject send(BackendServer s, Call c, String channel) {
        JsonObject me = c.me(), room = s.myRoom(c, channel);
        boolean fan = L(room, "fan_id") == L(me, "id");
        if (!fan) {
            s.post(room, me, ARTIST_DM, c.body());
            return ok();
        }
        if (B(room, "banned")) throw new ApiError(403, "blocked by the artist");
        JsonObject status = s.channelStatus(me, room);
        if (!B(status, "chat_available")) throw new ApiError(402, S(status, "status"));
        if (s.sensitive(S(c.body(), "text"))) throw new ApiError(406, "sensitive text");
        JsonObject m = s.post(room, me, FAN, c.body());
        JsonObject membership = s.activeMembership(L(me, "id"), L(room, "artist_id"));
        if (membership != null) membership.addProperty("remain_num_chat", L(membership, "remain_num_chat") - 1);
        else me.addProperty("trial_used", L(me, "trial_used") + 1);
        s.addHeart(room, 1, "chat");
        String text = S(m, "text");
        JsonObject lastCare = s.fancares.values().stream().filter(f -> L(f, "artist_id") == L(room, "artist_id")).reduce((a, b) -> b).orElse(null);
        if (B(c.body(), "is_reply") && lastCare != null && text != null) {
            long id = s.nextId();
            s.fancareReplies.put(id, o("id", id, "fancare_id", L(lastCare, "id"), "text", text, "user", s.miniUser(me),
                    "channel_name", channel, "created_at", now(), "timestamp", L(m, "timestamp"), "replied", false));
        }
        if (text != null && text.trim().endsWith("?")) addQuestion(s, me, room, m);
        return ok();
    }

    static void addQuestion(BackendServer s, JsonObject fan, JsonObject room, JsonObject m) {
        String key = S(m, "text").trim().toLowerCase().replaceAll("\\s+", " ");
        JsonObject q = s.fanQaItems.values().stream().filter(x -> L(x, "artist_id") == L(room, "artist_id") && !B(x, "answered")
                && key.equals(S(x, "key"))).findFirst().orElse(null);
        if (q == null) {
            long id = s.nextId();
            q = o("id", id, "artist_id", L(room, "artist_id"), "key", key, "question", S(m, "text").trim(), "surfaced_at", now(), "members", new JsonArray());
            s.fanQaItems.put(id, q);
        }
        q.getAsJsonArray("members").add(o("user_id", L(fan, "id"), "user_name", S(fan, "name"), "user_image", S(fan, "profile_image"),
                "session_id", L(room, "id"), "platform_history_ids", arr(List.of(m.get("timestamp"))),
                "original_texts", arr(List.of(m.get("text"))), "canonical_question", S(q, "question")));
    }

    static List<JsonObject> qaItems(BackendServer s, JsonObject artist) {
        return s.fanQaItems.values().stream().filter(q -> L(q, "artist_id") == L(artist, "id") && !B(q, "answered"))
                .sorted(Comparator.comparingInt((JsonObject q) -> -list(q, "members").size())).collect(Collectors.toList());
    }

    static JsonObject qaItem(BackendServer s, Call c) {
        JsonObject q = s.fanQaItems.get(c.id("id"));
        if (q == null || L(q, "artist_id") != L(c.artistMe(), "id")) throw new ApiError(404, "no Q&A item " + c.p("id"));
        return q;
    }

    /** Without a text the draft is the artist's last bulk DM, else their first greeting. */
    static String bulkDraft(BackendServer s, JsonObject artist) {
        String last = s.bulkDms.stream().filter(b -> L(b, "artist_id") == L(artist, "id")).map(b -> S(b, "text")).reduce((x, y) -> y).orElse(null);
        String draft = last != null ? last : list(artist, "bio_text").stream().map(e -> S(e.getAsJsonObject(), "value")).findFirst().orElse(null);
        if (draft == null) throw new ApiError(400, "original_text is required");
        return draft;
    }

    static List<JsonObject> bulkTargets(BackendServer s, JsonObject artist) {
        return s.roomsOf(artist, "normal").stream().filter(r -> s.activeMembership(L(r, "fan_id"), L(artist, "id")) == null).collect(Collectors.toList());
    }

    static JsonObject artistRoom(BackendServer s, Call c, String channel) {
        JsonObject room = s.room(channel);
        if (L(room, "artist_id") != L(c.artistMe(), "id")) throw new ApiError(403, "not your chat room");
        return room;
    }

    /** Reply drafts for the artist: one per fan message since the artist last wrote (the last three), addressing the fan and quoting it. */
    static JsonArray drafts(BackendServer s, JsonObject room) {
        List<JsonElement> history = list(room, "history");
        String fan = S(s.user(L(room, "fan_id")), "name");
        List<JsonElement> out = new ArrayList<>();
        for (int i = history.size() - 1; i >= 0 && out.size() < 3; i--) {
            JsonObject m = history.get(i).getAsJsonObject();
            if (L(obj(m, "sender"), "sender_type") != FAN) break;
            String text = S(m, "text");
            if (text != null && !text.isBlank() && !B(m, "is_deleted")) out.add(0, new JsonPrimitive(fan + ", \u201c" + text.strip() + "\u201d"));
        }
        return arr(out);
    }

    static JsonObject other(BackendServer s, JsonObject me, JsonObject room) {
        return s.user(L(room, L(room, "fan_id") == L(me, "id") ? "artist_id" : "fan_id"));
    }

    /** Up to n messages older than the cursor timestamp, oldest first. */
    static JsonArray page(JsonObject room, long before, int n) {
        List<JsonElement> older = list(room, "history").stream().filter(m -> L(m.getAsJsonObject(), "timestamp") < before).collect(Collectors.toList());
        return arr(older.subList(Math.max(0, older.size() - n), older.size()));
    }

    static JsonObject chat(BackendServer s, JsonObject me, JsonObject room) {
        JsonObject artist = s.artist(L(room, "artist_id")), fan = s.user(L(room, "fan_id"));
        boolean iAmFan = L(fan, "id") == L(me, "id");
        JsonObject m = s.activeMembership(L(fan, "id"), L(artist, "id")), status = s.channelStatus(fan, room);
        JsonObject playlist = s.playlists.values().stream().filter(p -> L(p, "artist_id") == L(artist, "id")).findFirst().orElse(null);
        return o("agent_on", B(room, "agent_on"), "channel_name", S(room, "channel_name"), "room_type", S(room, "room_type"),
                "name", S(iAmFan ? artist : fan, "name"), "chat_noti", !obj(room, "mutes").has(String.valueOf(L(me, "id"))),
                "history", page(room, Long.MAX_VALUE, 30), "id", L(room, "id"), "is_artist", B(me, "is_artist"), "is_group", false,
                "level", s.heartLevel(L(room, "heart_point"))[0], "members", arr(List.of(member(artist), member(fan))), "updated_at", S(room, "updated_at"),
                "membership", m == null ? null : ContentRoutes.membershipJson(m), "artist_product_name", S(artist, "product_name"),
                "heart_relation", s.relation(room), "playlist", playlist == null ? null : o("id", L(playlist, "id")),
                "artist_alias", S(room, "artist_alias"), "user_alias", S(room, "user_alias"), "subscription_image", S(artist, "subscription_image"),
                "is_muted_by_fan", obj(room, "mutes").has(String.valueOf(L(fan, "id"))),
                "free_trial_remaining_count", m == null ? status.get("free_trial_remaining") : null,
                "free_trial_remaining_days", m == null ? Math.max(0, s.trialDaysLeft(fan)) : null);
    }

    static JsonObject member(JsonObject u) {
        return o("chat_language", String.valueOf(S(u, "language")), "hash_id", Long.toHexString(L(u, "id") * 2654435761L), "id", L(u, "id"),
                "name", S(u, "name"), "profile_image", String.valueOf(S(u, "profile_image")), "use_voice", B(u, "use_voice"));
    }

    static JsonObject pair(BackendServer s, JsonObject me, JsonObject r) {
        return o("id", L(r, "id"), "channel_name", S(r, "channel_name"), "room_type", S(r, "room_type"), "updated_at", S(r, "updated_at"),
                "unread_count", s.unread(r, L(me, "id")), "image_url", S(s.artist(L(r, "artist_id")), "profile_image"));
    }

    static JsonArray dmRooms(BackendServer s, JsonObject me, List<JsonObject> rooms) {
        return arr(rooms.stream().map(r -> {
            JsonObject other = other(s, me, r);
            String alias = S(r, L(r, "fan_id") == L(me, "id") ? "artist_alias" : "user_alias");
            return o("id", L(r, "id"), "name", alias == null ? S(other, "name") : alias, "channel_name", S(r, "channel_name"),
                    "image", S(other, "profile_image"), "image_url", S(other, "profile_image"), "last_message", s.lastMessage(r),
                    "unread_count", s.unread(r, L(me, "id")), "updated_at", S(r, "updated_at"));
        }).collect(Collectors.toList()));
    }

    static JsonObject content(JsonObject room, JsonObject m, long id, String type, String url, JsonObject video) {
        long ts = L(m, "timestamp");
        return o("id", id, "media_type", type, "url", url, "thumbnail", S(video, "thumbnail"), "duration", S(video, "duration"), "size", null,
                "text", S(m, "text"), "gift", false, "sent_at", BackendServer.tsTime(ts),
                "history_id", ts, "history_time", ts, "channel_name", S(room, "channel_name"));
    }

    static JsonObject view(BackendServer s, Call c, String channel) {
        JsonObject me = c.me(), room = channel.equals("companion_" + L(me, "id")) ? companion(s, me) : s.myRoom(c, channel);
        obj(room, "views").addProperty(String.valueOf(L(me, "id")), s.nextTs());
        return ok();
    }

    static JsonObject mute(BackendServer s, Call c, long until) {
        JsonObject room = s.myRoom(c, c.p("channel_name"));
        String key = String.valueOf(L(c.me(), "id"));
        if (until < 0) {
            if (obj(room, "mutes").remove(key) == null) throw new ApiError(404, "not muted");
        } else {
            obj(room, "mutes").addProperty(key, until);
        }
        return ok();
    }

    static JsonObject companion(BackendServer s, JsonObject artist) {
        String ch = "companion_" + L(artist, "id");
        return s.rooms.containsKey(ch) ? s.rooms.get(ch) : s.newRoom(artist, artist, "companion", ch);
    }

    static JsonObject callSession(BackendServer s, Call c, long id) {
        JsonObject me = c.me(), cs = s.callSessions.get(id);
        if (cs == null) {
            cs = o("id", id, "user_id", L(me, "id"), "created_at", now(), "seconds", 0, "mode", "voice");
            s.callSessions.put(id, cs);
        }
        if (L(cs, "user_id") != L(me, "id")) throw new ApiError(403, "not your call session");
        return cs;
    }

    static void setMetadata(JsonObject cs, JsonElement meta) {
        cs.add("metadata", meta);
        if (!meta.isJsonObject()) return;
        for (String k : new String[] {"channel_name", "mode"}) if (S(meta.getAsJsonObject(), k) != null) cs.add(k, meta.getAsJsonObject().get(k));
        if (B(meta.getAsJsonObject(), "is_video_call")) cs.addProperty("mode", "video");
    }

    static JsonObject fancareItem(JsonObject f) {
        JsonObject item = pick(f, "id", "created_at", "images", "text", "type", "video", "fancare_id", "channel_name", "fancare_reply_id", "origin_timestamp", "origin_message");
        if (item.get("images").isJsonNull()) item.add("images", new JsonArray()); // a broadcast without images lists none
        return item;
    }

    static Object noSpeech() { throw new ApiError(503, "speech audio is not available here"); }
}
