// Stands in for part of the app's own REST backend (see BackendServer): sign-up and sessions, users, onboarding,
// utilities (upload, text check, version, translation, policies), notices, GeoIP, the event log, reports, alarms
// and rewards.
package stubs.backend;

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
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Raw;

final class AccountRoutes {
    private AccountRoutes() {}

    static void install(BackendServer s) {
        // ---- auth ----
        s.on("POST", "api/auth/sms/send", c -> {
            String phone = phone(c.str("phone_number"));
            JsonElement signIn = c.body().get("is_sign_in");
            JsonObject user = byPhone(s, phone, B(c.body(), "is_artist"));
            if (B(c.body(), "is_artist") && user == null) throw new ApiError(403, "artist accounts are provisioned");
            if (signIn != null && !signIn.isJsonNull() && signIn.getAsBoolean() != (user != null)) {
                throw new ApiError(400, user == null ? "no account for this number" : "already registered");
            }
            // The app reads 412 here as the under-age stop: an account whose birth date is now below the tenant's minimum age.
            if (user != null && underAge(s, S(user, "birth_date"))) throw new ApiError(412, "under age");
            String code = String.format("%06d", s.random.nextInt(1_000_000));
            s.smsCodes.put(phone, code);
            s.smsFailures.remove(phone);
            BackendServer.log("SMS code for " + phone + ": " + code);
            return o("account_exists", user != null);
        });
        s.on("POST", "api/auth/sms/check", c -> {
            String phone = phone(c.str("phone_number")), code = c.str("code");
            c.str("device_uuid");
            if (s.smsFailures.getOrDefault(phone, 0) >= 5) throw new ApiError(429, "too many wrong codes");
            if (!code.equals(s.smsCodes.get(phone))) {
                s.smsFailures.merge(phone, 1, Integer::sum);
                throw new ApiError(400, "wrong code");
            }
            s.smsCodes.remove(phone);
            JsonObject user = byPhone(s, phone, B(c.body(), "is_artist"));
            if (user == null) {
                s.verifiedPhones.add(phone);
                return o("sign_up_needed", true, "user_info", null);
            }
            return o("sign_up_needed", false, "user_info", session(s, user));
        });
        s.on("POST", "api/auth/sign-up", c -> {
            String phone = phone(c.str("phone_number")), name = c.str("name"), tenantName = c.str("tenant_name");
            c.str("device_uuid");
            if (!s.verifiedPhones.contains(phone)) throw new ApiError(403, "phone number not verified");
            if (B(c.body(), "is_artist")) throw new ApiError(403, "artist accounts are provisioned");
            if (name.length() < 2 || name.length() > 20) throw new ApiError(400, "name must be 2 to 20 characters");
            if (byPhone(s, phone, false) != null) throw new ApiError(400, "already registered");
            if (!tenantName.equals(S(s.tenant, "name"))) throw new ApiError(404, "no tenant " + tenantName);
            String birth = S(c.body(), "birth_date");
            if (underAge(s, birth)) {
                throw new ApiError(412, "under age");
            }
            if (B(s.tenant, "check_whitelist") && !list(s.tenant, "invitation_codes").stream()
                    .anyMatch(e -> e.getAsString().equals(S(c.body(), "invitation_code")))) {
                throw new ApiError(403, "a valid invitation code is required");
            }
            long id = s.nextId();
            JsonObject u = pick(c.body(), "name", "gender", "birth_date", "country", "language", "timezone", "tenant_name", "device_uuid", "platform");
            u.addProperty("id", id);
            u.addProperty("phone_number", phone);
            u.addProperty("profile_image", "");
            u.addProperty("is_artist", false);
            u.addProperty("created_at", now());
            s.users.put(id, u);
            s.verifiedPhones.remove(phone);
            return session(s, u);
        });
        s.on("POST", "api/auth/refresh", c -> {
            Long id = s.tokens.get(c.str("token"));
            if (id == null || !s.users.containsKey(id)) throw new ApiError(401, "unknown token");
            JsonObject u = s.users.get(id);
            for (String k : new String[] {"timezone", "language"}) if (S(c.body(), k) != null) u.add(k, c.body().get(k));
            return session(s, u);
        });

        // ---- users ----
        s.on("GET", "api/users/me", c -> {
            JsonObject me = c.me(), u = pick(me, "id", "name", "phone_number", "profile_image", "birth_date", "gender", "country");
            return o("user", u);
        });
        s.on("GET", "api/users/{user_id}", c -> {
            c.me();
            JsonObject u = s.user(c.id("user_id")), v = pick(u, "id", "name", "profile_text", "team_name", "origin_name",
                    "profile_image", "wallpaper_url", "company_logo_url", "music", "bio_text");
            v.add("name_localized", u.has("name_localized") ? u.get("name_localized") : u.get("name"));
            v.add("profile_text_localized", u.has("profile_text_localized") ? u.get("profile_text_localized") : u.get("profile_text"));
            return o("user", v);
        });
        s.on("PATCH", "api/users/{user_id}", c -> {
            JsonObject me = c.me();
            if (c.id("user_id") != L(me, "id")) throw new ApiError(403, "not your account");
            JsonObject b = c.body();
            if (b.has("name") && (S(b, "name") == null || S(b, "name").isBlank())) throw new ApiError(400, "name is required");
            if (b.has("bio_text") && !b.get("bio_text").isJsonArray()) throw new ApiError(400, "bio_text must be a list");
            for (String k : new String[] {"device_token", "platform", "name", "profile_image", "gender", "country",
                    "birth_date", "profile_text", "wallpaper_url", "music", "bio_text"}) {
                if (b.has(k) && !b.get(k).isJsonNull()) me.add(k, b.get(k));
            }
            for (String k : new String[] {"name", "profile_text"}) if (S(b, k) != null) localize(me, k, S(b, k));
            if (obj(b, "music") != null) me.add("music", catalogMusic(s, obj(b, "music")));
            return ok();
        });
        s.on("DELETE", "api/users/{user_id}", c -> {
            JsonObject me = c.account();
            if (c.id("user_id") != L(me, "id")) throw new ApiError(403, "not your account");
            s.users.remove(L(me, "id"));
            s.tokens.values().removeIf(id -> id == L(me, "id"));
            s.rooms.values().removeIf(r -> L(r, "fan_id") == L(me, "id"));
            return ok();
        });
        s.on("POST", "api/users/{user_id}/report", c -> report(s, c.me(), "user", o("user_id", L(s.user(c.id("user_id")), "id"))));
        s.on("POST", "api/users/{user_id}/ban", c -> {
            JsonObject me = c.artistMe(), fan = s.user(c.id("user_id")), room = s.fanRoom(L(fan, "id"), L(me, "id"));
            if (room == null) throw new ApiError(404, "no chat room with this fan");
            room.addProperty("banned", B(c.body(), "ban"));
            return ok();
        });
        s.on("GET", "api/users/artists/search", c -> {
            c.me();
            String t = c.qReq("text").toLowerCase();
            return o("artists", arr(s.artists().stream().filter(a -> (S(a, "name") + " " + S(a, "origin_name") + " " + S(a, "group_name"))
                    .toLowerCase().contains(t)).map(a -> pick(a, "id", "name", "origin_name", "profile_image", "group_name", "product_name"))
                    .collect(Collectors.toList())));
        });
        s.on("PATCH", "api/users/heartbeat", c -> {
            JsonObject me = c.me();
            String day = c.qReq("today_date");
            if (!day.equals(S(me, "heartbeat_day"))) me.addProperty("used_minutes", 0);
            me.addProperty("heartbeat_day", day);
            me.addProperty("used_minutes", L(me, "used_minutes") + 1);
            return o("today_used_time", L(me, "used_minutes"), "minor_mode", S(me, "minor_mode_password") != null,
                    "session_id", String.valueOf(c.header("Authorization")).hashCode() + "", "heartbeat", now(), "user_id", L(me, "id"));
        });
        s.on("GET", "api/users/heart-level", c -> {
            JsonObject room = s.fanRoom(L(c.me(), "id"), c.qLong("artist_id", 0));
            if (room == null) throw new ApiError(404, "no chat room with this artist");
            return s.relation(room);
        });
        s.on("PATCH", "api/users/{user_id}/follow", c -> {
            JsonObject room = s.fanRoom(L(c.me(), "id"), c.id("user_id"));
            if (room == null) throw new ApiError(404, "no chat room with this artist");
            if (c.body().has("custom_name")) room.add("artist_alias", c.body().get("custom_name"));
            if (c.body().has("user_alias")) room.add("user_alias", c.body().get("user_alias"));
            return ok();
        });
        s.on("POST", "api/users/friend", c -> {
            JsonObject me = c.me();
            List<JsonElement> ids = list(c.body(), "user_id");
            if (ids.isEmpty()) throw new ApiError(400, "user_id is required");
            for (JsonElement id : ids) ChatRoutes.openRoom(s, me, s.artist(id.getAsLong()));
            return ok();
        });
        s.on("POST", "api/users/minor-mode/enable", c -> {
            JsonObject me = c.me();
            String pw = c.str("password");
            if (!pw.matches("\\d{4}")) throw new ApiError(400, "the password is 4 digits");
            if (S(me, "minor_mode_password") != null) throw new ApiError(400, "minor mode is already on");
            me.addProperty("minor_mode_password", pw);
            return ok();
        });
        s.on("POST", "api/users/minor-mode/verify", c -> { checkMinorPassword(c.me(), c.str("password")); return ok(); });
        s.on("POST", "api/users/minor-mode/disable", c -> {
            JsonObject me = c.me();
            checkMinorPassword(me, c.str("password"));
            me.remove("minor_mode_password");
            return ok();
        });
        s.on("GET", "api/users/me/collected-info", c -> collectedInfo(s, c.me(), c.qReq("category")));

        // ---- onboarding ----
        s.on("GET", "api/users/artists/onboarding", c -> {
            if (c.header("api_key") == null || c.header("api_key").isBlank()) throw new ApiError(401, "api_key is required");
            tenant(s, c.qReq("tenant_name"));
            List<JsonObject> as = s.artists();
            return o("artists", arr(as.stream().map(a -> pick(a, "id", "name", "profile_image", "group_name")).collect(Collectors.toList())),
                    "artist_groups", as.stream().map(a -> S(a, "group_name")).filter(g -> g != null).distinct().collect(Collectors.toList()));
        });
        s.on("GET", "api/utils/tenants", c -> o("tenant", pick(tenant(s, c.qReq("tenant_name")), "check_whitelist")));
        s.on("GET", "api/utils/check/invitation-code", c -> {
            boolean exists = list(tenant(s, c.qReq("tenant_name")), "invitation_codes").stream().anyMatch(e -> e.getAsString().equals(c.qReq("code")));
            return o("exists", exists, "available", exists);
        });

        // ---- utilities ----
        s.on("POST", "api/utils/upload", c -> {
            if (c.header("upload-key") == null || c.header("upload-key").isBlank()) throw new ApiError(401, "upload-key is required");
            return o("url", s.storeFile(c.parts().get("file")), "seconds", null, "ratio", null);
        });
        s.on("GET", "files/{dir}/{name}", c -> s.file(c.p("dir") + "/" + c.p("name")));
        s.on("GET", "api/utils/check/text", c -> o("sensitive", s.sensitive(c.qReq("text"))));
        s.on("GET", "api/utils/version/check", c -> {
            String v = c.qReq("version");
            JsonObject app = obj(s.tenant, "app_version");
            tenant(s, c.qReq("tenant_name"));
            return o("update_recommended", compare(v, S(app, "latest")) < 0, "active", compare(v, S(app, "minimum")) >= 0,
                    "update_url", S(app, "update_url"));
        });
        s.on("GET", "api/music/token/apple", c -> {
            JsonObject me = c.me();
            if (S(me, "apple_music_token") == null) me.addProperty("apple_music_token", s.token());
            return o("token", S(me, "apple_music_token"));
        });
        s.on("GET", "api/utils/text/translate", c -> { c.me(); return o("text", translate(s, c.qReq("text"))); });
        s.on("POST", "api/utils/text/translate-bulk", c -> {
            c.me();
            JsonArray out = new JsonArray();
            for (JsonElement e : list(c.body(), "texts")) out.add(o("id", L(e.getAsJsonObject(), "id"), "text", translate(s, S(e.getAsJsonObject(), "text"))));
            return o("texts", out);
        });
        s.on("GET", "api/policies", c -> o("policies", s.seed.get("policies")));
        // This stub answers every caller with the same country, the seed's geo_country for the
        // tenant, and the answer holds only country.iso_code. A real GeoIP country lookup works
        // from the caller's IP address, so different callers can get different countries.
        s.on("GET", "geoip/v2.1/country/me", c -> Raw.json(o("country", o("iso_code", S(s.tenant, "geo_country")))));
        s.on("POST", "api/persona-platform/v1/{kind}", c -> {
            if (S(c.body(), "type") == null) throw new ApiError(400, "type is required");
            return Raw.json(o("success", true));
        });

        // Slack incoming webhooks (hooks.slack.com/services/...): kept, answered as Slack does.
        s.on("POST", "services/{hook}", c -> {
            // The post is only appended to slackPosts, where it can be read back later. A real
            // Slack incoming webhook delivers the message to the webhook's channel; here nothing
            // is sent anywhere.
            s.slackPosts.add(o("hook", c.p("hook"), "payload", c.body()));
            return new Raw(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        });

        // ---- notices ----
        s.on("GET", "api/notices", c -> {
            c.me();
            int size = (int) c.qLong("size", 20);
            String lastAt = c.q("last_scheduled_at");
            long lastId = c.qLong("last_id", Long.MAX_VALUE);
            List<JsonObject> page = notices(s).stream().filter(n -> lastAt == null || S(n, "scheduled_at").compareTo(lastAt) < 0
                    || S(n, "scheduled_at").equals(lastAt) && L(n, "notice_id") < lastId).limit(size).collect(Collectors.toList());
            JsonObject last = page.isEmpty() ? null : page.get(page.size() - 1);
            return o("notices", arr(page.stream().map(n -> pick(n, "notice_id", "title", "scheduled_at")).collect(Collectors.toList())),
                    "last_id", last == null ? null : L(last, "notice_id"), "last_scheduled_at", last == null ? null : S(last, "scheduled_at"));
        });
        s.on("GET", "api/notices/popups", c -> {
            JsonObject me = c.me();
            List<JsonElement> seen = list(me, "seen_popups");
            return o("popups", arr(notices(s).stream().filter(n -> S(n, "popup_content") != null && !seen.contains(n.get("notice_id")))
                    .map(n -> pick(n, "notice_id", "title", "popup_content", "scheduled_at")).collect(Collectors.toList())));
        });
        s.on("POST", "api/notices/popups/seen", c -> {
            JsonObject me = c.me();
            List<JsonElement> ids = list(c.body(), "notice_ids");
            if (ids.isEmpty()) throw new ApiError(400, "notice_ids is required");
            if (!me.has("seen_popups")) me.add("seen_popups", new JsonArray());
            ids.forEach(me.getAsJsonArray("seen_popups")::add);
            return ok();
        });
        s.on("GET", "api/notices/{notice_id}", c -> {
            c.me();
            long id = c.id("notice_id");
            return notices(s).stream().filter(n -> L(n, "notice_id") == id).findFirst()
                    .map(n -> pick(n, "notice_id", "title", "scheduled_at", "body_content")).orElseThrow(() -> new ApiError(404, "no notice " + id));
        });

        // ---- reports ----
        s.on("POST", "api/reports/general", c -> report(s, c.me(), "general", o("content", c.str("content"), "images", c.body().get("images"))));
        s.on("POST", "api/reports/history", c -> {
            JsonObject room = s.myRoom(c, c.str("channel_name"));
            return report(s, c.me(), "history", s.message(room, c.num("timestamp")));
        });

        // ---- alarms ----
        s.on("GET", "api/alarms", c -> {
            JsonObject room = s.myRoom(c, c.qReq("channel_name"));
            return o("alarms", arr(s.alarms.values().stream().filter(a -> S(a, "channel").equals(S(room, "channel_name")))
                    .map(a -> alarm(s, a)).collect(Collectors.toList())));
        });
        s.on("PATCH", "api/alarms/{alarm_id}", c -> {
            JsonObject a = myAlarm(s, c), t = obj(c.body(), "time_info");
            if (t == null) throw new ApiError(400, "time_info is required");
            String due;
            try {
                // A zone-less date and time is the device's local time, read in the zone the app reports (sign-up, refresh).
                due = S(t, "timestamp").contains("T") ? OffsetDateTime.parse(S(t, "timestamp")).toString()
                        : LocalDate.parse(S(t, "date")).atTime(LocalTime.parse(S(t, "timestamp"))).atZone(ZoneId.of(S(c.me(), "timezone"))).toOffsetDateTime().toString();
            } catch (RuntimeException e) {
                throw new ApiError(400, "bad time_info");
            }
            a.addProperty("due", due);
            a.add("repeat_days", t.get("repeat_days"));
            return o("alarm", alarm(s, a));
        });
        s.on("DELETE", "api/alarms/{alarm_id}", c -> { s.alarms.remove(L(myAlarm(s, c), "id")); return ok(); });

        // ---- rewards ----
        s.on("POST", "api/events/validate-code", c -> {
            c.me();
            String code = c.str("code");
            JsonObject ev = rewardEvent(s, code);
            if (ev == null) return o("status", "invalid");
            return o("status", rewardStatus(s, ev, code), "event_id", L(ev, "id"), "event_name", S(ev, "name"), "group_name", S(ev, "group_name"),
                    "need_reward_type_selection", list(ev, "assets").size() > 1,
                    "available_asset_types", arr(list(ev, "assets").stream().map(a -> a.getAsJsonObject().get("type")).collect(Collectors.toList())));
        });
        s.on("POST", "api/events/claim-reward", c -> {
            JsonObject me = c.me();
            String code = c.str("code"), type = S(c.body(), "asset_type");
            JsonObject ev = rewardEvent(s, code);
            if (ev == null) throw new ApiError(404, "no such code");
            if (!"available".equals(rewardStatus(s, ev, code))) throw new ApiError(400, rewardStatus(s, ev, code));
            List<JsonElement> assets = list(ev, "assets");
            JsonObject asset = assets.stream().map(JsonElement::getAsJsonObject).filter(a -> type == null ? assets.size() == 1 : type.equals(S(a, "type")))
                    .findFirst().orElseThrow(() -> new ApiError(400, "asset_type is required"));
            JsonObject artist = s.artist(L(ev, "artist_id"));
            JsonObject r = o("reward_id", s.nextId(), "asset_id", L(asset, "id"), "asset_type", S(asset, "type"), "title", S(asset, "title"),
                    "description", S(asset, "description"), "asset_url", S(asset, "url"), "thumbnail_url", S(asset, "thumbnail"),
                    "artist_id", L(artist, "id"), "artist_name", S(artist, "name"), "artist_profile_image", S(artist, "profile_image"),
                    "event_id", L(ev, "id"), "event_name", S(ev, "name"), "received_at", now(), "need_shipping_info", B(ev, "need_shipping_info"),
                    "code", code, "user_id", L(me, "id"), "shipping", B(ev, "need_shipping_info") ? "pending" : "none");
            s.rewards.put(L(r, "reward_id"), r);
            return r;
        });
        s.on("GET", "api/events/my-rewards", c -> {
            List<JsonObject> mine = myRewards(s, c.me());
            return o("total", mine.size(), "rewards", arr(mine));
        });
        s.on("GET", "api/events/my-rewards/{rewardId}", c -> myRewards(s, c.me()).stream().filter(r -> L(r, "reward_id") == c.id("rewardId"))
                .findFirst().orElseThrow(() -> new ApiError(404, "no reward " + c.p("rewardId"))));
        s.on("GET", "api/events/pending-shipping-info", c -> o("pending_events", arr(myRewards(s, c.me()).stream()
                .filter(r -> "pending".equals(S(r, "shipping"))).map(r -> o("event_id", L(r, "event_id"), "event_name", S(r, "event_name"),
                        "shipping_info_title", S(rewardEventById(s, L(r, "event_id")), "shipping_info_title"))).collect(Collectors.toList()))));
        s.on("POST", "api/events/submit-shipping-info", c -> {
            JsonObject r = pendingShipping(s, c);
            for (String k : new String[] {"recipient_name", "phone_number", "postal_code", "address", "country"}) c.str(k);
            if (!c.str("email").matches("[^@\\s]+@[^@\\s]+")) throw new ApiError(400, "bad email");
            r.addProperty("shipping", "submitted");
            return ok();
        });
        s.on("POST", "api/events/skip-shipping-info", c -> { pendingShipping(s, c).addProperty("shipping", "skipped"); return ok(); });
    }

    static JsonObject ok() { return o("success", true); }

    static String phone(String p) {
        String n = p.replaceAll("[\\s-]", "");
        if (!n.matches("\\+?\\d{6,15}")) throw new ApiError(400, "bad phone_number");
        return n;
    }

    static LocalDate parseDate(String d) {
        try { return LocalDate.parse(d.length() > 10 ? d.substring(0, 10) : d); } catch (RuntimeException e) { throw new ApiError(400, "bad birth_date"); }
    }

    static boolean underAge(BackendServer s, String birth) {
        return birth != null && Period.between(parseDate(birth), LocalDate.now()).getYears() < L(s.tenant, "minimum_age");
    }

    static JsonObject byPhone(BackendServer s, String phone, boolean artist) {
        return s.users.values().stream().filter(u -> phone.equals(S(u, "phone_number")) && B(u, "is_artist") == artist).findFirst().orElse(null);
    }

    /** Issues a token for the user and answers the AuthUserResponse shape. */
    static JsonObject session(BackendServer s, JsonObject u) {
        String token = s.token();
        long id = L(u, "id");
        s.tokens.put(token, id);
        JsonObject a = pick(u, "id", "name", "phone_number", "profile_image", "bio_text", "is_artist", "created_at");
        a.addProperty("token", token);
        a.addProperty("hash_id", Long.toHexString(id * 2654435761L));
        a.addProperty("pubnub_uuid", "user_" + id);
        a.addProperty("noti_channel", "noti_" + id);
        a.addProperty("tenant_queue_channel", "queue_" + S(s.tenant, "name"));
        a.addProperty("artist_group_channel", B(u, "is_artist") ? "group_" + id : null);
        a.addProperty("resign_reserved", false);
        a.addProperty("stop", false);
        a.addProperty("notification", true);
        return a;
    }

    static JsonObject tenant(BackendServer s, String name) {
        if (!name.equals(S(s.tenant, "name"))) throw new ApiError(404, "no tenant " + name);
        return s.tenant;
    }

    static int compare(String a, String b) {
        if (b == null) return 0;
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** The seed's phrase table; text it has no entry for comes back unchanged. */
    static String translate(BackendServer s, String text) {
        String t = S(obj(s.tenant, "translations"), text);
        return t == null ? text : t;
    }

    static void checkMinorPassword(JsonObject me, String pw) {
        if (S(me, "minor_mode_password") == null) throw new ApiError(400, "minor mode is off");
        if (!pw.equals(S(me, "minor_mode_password"))) throw new ApiError(400, "wrong password");
    }

    static JsonObject report(BackendServer s, JsonObject me, String kind, JsonObject target) {
        s.reports.add(o("kind", kind, "reporter_id", L(me, "id"), "target", target, "created_at", now()));
        return ok();
    }

    static JsonObject collectedInfo(BackendServer s, JsonObject me, String category) {
        long id = L(me, "id");
        JsonArray items = new JsonArray();
        switch (category) {
            case "account" -> { for (String k : new String[] {"name", "phone_number", "birth_date", "gender", "country"}) item(items, k, me.get(k)); }
            case "device" -> { item(items, "deviceId", me.get("device_uuid")); item(items, "pushToken", me.get("device_token")); item(items, "os", me.get("platform")); }
            case "usage" -> {
                long sent = s.rooms.values().stream().flatMap(r -> list(r, "history").stream())
                        .filter(m -> L(obj(m.getAsJsonObject(), "sender"), "id") == id).count();
                item(items, "chat", sent == 0 ? null : BackendServer.tree(sent));
                List<JsonObject> mine = s.reports.stream().filter(r -> L(r, "reporter_id") == id && "general".equals(S(r, "kind"))).collect(Collectors.toList());
                item(items, "report", mine.isEmpty() ? null : o("images", mine.stream().mapToInt(r -> list(obj(r, "target"), "images").size()).sum()));
            }
            case "payment" -> {
                List<JsonObject> paid = s.ledger.stream().filter(l -> L(l, "user_id") == id).collect(Collectors.toList());
                item(items, "payment", paid.isEmpty() ? null : o("artists", paid.stream().map(l -> L(l, "artist_id")).distinct().count(),
                        "lastPaidAt", S(paid.get(paid.size() - 1), "created_at").substring(0, 10)));
            }
            default -> throw new ApiError(400, "bad category");
        }
        return o("category", category, "items", items);
    }

    private static void item(JsonArray items, String key, JsonElement value) {
        boolean has = value != null && !value.isJsonNull();
        items.add(o("key", key, "collected", has, "count", has ? 1 : 0, "value", value));
    }

    static List<JsonObject> notices(BackendServer s) {
        String now = now();
        return list(s.seed, "notices").stream().map(JsonElement::getAsJsonObject).filter(n -> S(n, "scheduled_at").compareTo(now) <= 0)
                .sorted(Comparator.comparing((JsonObject n) -> S(n, "scheduled_at")).thenComparing(n -> L(n, "notice_id")).reversed())
                .collect(Collectors.toList());
    }

    static JsonObject alarm(BackendServer s, JsonObject a) {
        JsonObject v = pick(a, "id", "due", "message", "timezone", "repeat_days", "voice_url", "channel");
        v.add("artist", s.sender(s.artist(L(a, "artist_id")), 4));
        return v;
    }

    static JsonObject myAlarm(BackendServer s, BackendServer.Call c) {
        JsonObject a = s.alarms.get(c.id("alarm_id"));
        if (a == null) throw new ApiError(404, "no alarm " + c.p("alarm_id"));
        if (L(a, "user_id") != L(c.me(), "id")) throw new ApiError(403, "not your alarm");
        return a;
    }

    static JsonObject rewardEvent(BackendServer s, String code) {
        return list(s.seed, "reward_events").stream().map(JsonElement::getAsJsonObject)
                .filter(e -> list(e, "codes").stream().anyMatch(x -> x.getAsString().equals(code))).findFirst().orElse(null);
    }

    static JsonObject rewardEventById(BackendServer s, long id) {
        return list(s.seed, "reward_events").stream().map(JsonElement::getAsJsonObject).filter(e -> L(e, "id") == id).findFirst().orElse(null);
    }

    static String rewardStatus(BackendServer s, JsonObject ev, String code) {
        if (S(ev, "end_at") != null && S(ev, "end_at").compareTo(now()) < 0) return "event_ended";
        if (s.rewards.values().stream().anyMatch(r -> code.equals(S(r, "code")))) return "used";
        long claimed = s.rewards.values().stream().filter(r -> L(r, "event_id") == L(ev, "id")).count();
        return ev.has("stock") && claimed >= L(ev, "stock") ? "no_more_rewards" : "available";
    }

    static List<JsonObject> myRewards(BackendServer s, JsonObject me) {
        return s.rewards.values().stream().filter(r -> L(r, "user_id") == L(me, "id")).collect(Collectors.toList());
    }

    static JsonObject pendingShipping(BackendServer s, BackendServer.Call c) {
        long event = c.num("event_id");
        return myRewards(s, c.me()).stream().filter(r -> L(r, "event_id") == event && "pending".equals(S(r, "shipping")))
                .findFirst().orElseThrow(() -> new ApiError(404, "no pending shipping info for event " + event));
    }

    /**
     * An artist's profile editor sends a text as a JSON object of languages ({"zh":…,"en":…}): it is kept as
     * {@code <key>_localized}, and the plain value is the user's language, else en, else zh. A plain text drops it.
     */
    static void localize(JsonObject user, String key, String value) {
        JsonObject texts = null;
        try {
            JsonElement e = JsonParser.parseString(value);
            if (e.isJsonObject() && e.getAsJsonObject().has("zh") && e.getAsJsonObject().has("en")) texts = e.getAsJsonObject();
        } catch (RuntimeException notJson) {
            // a plain text
        }
        if (texts == null) {
            user.remove(key + "_localized");
            return;
        }
        user.addProperty(key + "_localized", value);
        String plain = S(texts, String.valueOf(S(user, "language")));
        if (plain == null || plain.isBlank()) plain = S(texts, "en");
        if (plain == null || plain.isBlank()) plain = S(texts, "zh");
        user.addProperty(key, plain);
    }

    /** The profile music as the catalog holds it (its ids included), found by title and artist; else as sent. */
    static JsonObject catalogMusic(BackendServer s, JsonObject music) {
        return list(s.seed, "music_catalog").stream().map(JsonElement::getAsJsonObject)
                .filter(m -> S(m, "title").equals(S(music, "title")) && S(m, "song_artist").equals(S(music, "song_artist")))
                .findFirst().map(m -> pick(m, "id", "title", "song_artist", "apple_id", "spotify_id", "apple_preview_url")).orElse(music);
    }
}
