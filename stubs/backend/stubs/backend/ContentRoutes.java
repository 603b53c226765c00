// Stands in for part of the app's own REST backend (see BackendServer): moments with comments, replies and
// emojis, the artists' contents and memories, music and playlists, and memberships and purchases, which follow
// only from store purchases recorded through BackendServer.recordStorePurchase.
package stubs.backend;

import static stubs.backend.AccountRoutes.ok;
import static stubs.backend.AccountRoutes.report;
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
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.Raw;

final class ContentRoutes {
    private ContentRoutes() {}

    static void install(BackendServer s) {
        // ---- moments ----
        s.on("GET", "api/users/following", c -> {
            JsonObject me = c.me();
            String seen = S(me, "moments_seen_at");
            return o("users", arr(s.roomsOf(me, "normal").stream().map(r -> s.artist(L(r, "artist_id"))).map(a -> {
                JsonObject u = s.miniUser(a);
                u.addProperty("unread_moment", s.moments.values().stream().anyMatch(m -> L(m, "user_id") == L(a, "id")
                        && (seen == null || S(m, "created_at").compareTo(seen) > 0)));
                return u;
            }).collect(Collectors.toList())));
        });
        s.on("GET", "api/moments", c -> {
            JsonObject me = c.me();
            String ids = c.q("artist_ids");
            List<Long> artists = ids == null || ids.isBlank() ? s.roomsOf(me, "normal").stream().map(r -> L(r, "artist_id")).collect(Collectors.toList())
                    : List.of(ids.split(",")).stream().map(x -> BackendServer.toLong(x.trim(), "artist_ids")).collect(Collectors.toList());
            me.addProperty("moments_seen_at", now());
            return o("moments", feed(s, c, me, m -> artists.contains(L(m, "user_id")), 20));
        });
        s.on("GET", "api/moments/artists", c -> {
            JsonObject me = c.artistMe();
            return o("moments", feed(s, c, me, m -> L(m, "user_id") == L(me, "id"), (int) c.qLong("size", 20)));
        });
        s.on("POST", "api/moments", c -> {
            JsonObject me = c.artistMe(), b = c.body();
            String text = S(b, "text") != null ? S(b, "text") : S(b, "content");
            List<JsonElement> files = list(b, "files");
            if ((text == null || text.isBlank()) && files.isEmpty()) throw new ApiError(400, "text or files are required");
            JsonArray fs = new JsonArray();
            for (JsonElement e : files) {
                JsonObject f = e.getAsJsonObject();
                if (S(f, "url") == null || S(f, "type") == null) throw new ApiError(400, "each file needs url and type");
                // An image is its own thumbnail (no smaller copy is made); the artist's Moments tab tiles show it.
                fs.add(o("id", s.nextId(), "url", S(f, "url"), "type", S(f, "type"), "index", fs.size(),
                        "thumbnail", "image".equals(S(f, "type")) ? S(f, "url") : null));
            }
            long id = s.nextId();
            s.moments.put(id, o("id", id, "user_id", L(me, "id"), "text", text, "files", fs, "created_at", now(), "status", "approve",
                    "emojis", new JsonArray(), "hidden_by", new JsonArray()));
            return ok();
        });
        s.on("DELETE", "api/moments/{moment_id}", c -> {
            JsonObject m = moment(s, c);
            if (L(m, "user_id") != L(c.me(), "id")) throw new ApiError(403, "not your moment");
            s.moments.remove(L(m, "id"));
            return ok();
        });
        s.on("POST", "api/moments/{moment_id}/hide", c -> { moment(s, c).getAsJsonArray("hidden_by").add(L(c.me(), "id")); return ok(); });
        s.on("GET", "api/moments/{moment_id}", c -> o("moment", momentDto(s, c.me(), moment(s, c))));
        s.on("GET", "api/moments/artists/{moment_id}", c -> o("moment", momentDto(s, c.artistMe(), moment(s, c))));
        s.on("POST", "api/moments/{moment_id}/emoji", c -> {
            JsonObject m = moment(s, c), me = c.me();
            String emoji = c.str("emoji");
            if (list(m, "emojis").stream().noneMatch(e -> L(e.getAsJsonObject(), "user_id") == L(me, "id") && emoji.equals(S(e.getAsJsonObject(), "emoji")))) {
                m.getAsJsonArray("emojis").add(o("id", s.nextId(), "emoji", emoji, "user_id", L(me, "id")));
            }
            return o("emoji", emojis(m, me).stream().filter(e -> emoji.equals(S(e, "emoji"))).findFirst().orElseThrow());
        });
        s.on("DELETE", "api/moments/{moment_id}/emoji/{emoji_id}", c -> {
            JsonObject m = moment(s, c), me = c.me();
            long id = c.id("emoji_id");
            if (!m.getAsJsonArray("emojis").asList().removeIf(e -> L(e.getAsJsonObject(), "id") == id && L(e.getAsJsonObject(), "user_id") == L(me, "id"))) {
                throw new ApiError(404, "no emoji " + id);
            }
            return ok();
        });
        s.on("GET", "api/moments/{moment_id}/comments", c -> {
            JsonObject m = moment(s, c), me = c.me();
            return o("comments", comments(s, c, me, x -> L(x, "moment_id") == L(m, "id") && L(x, "parent_id") == 0, true));
        });
        s.on("GET", "api/moments/{moment_id}/comments/{comment_id}/replies", c -> {
            JsonObject parent = comment(s, c, moment(s, c)), me = c.me();
            return o("replies", comments(s, c, me, x -> L(x, "parent_id") == L(parent, "id"), false));
        });
        s.on("POST", "api/moments/{moment_id}/comments", c -> o("comment", addComment(s, c, moment(s, c), 0)));
        s.on("POST", "api/moments/{moment_id}/comments/{comment_id}/replies", c -> {
            JsonObject m = moment(s, c);
            return o("comment", addComment(s, c, m, L(comment(s, c, m), "id")));
        });
        s.on("POST", "api/moments/reply/hide", c -> {
            JsonObject cm = s.comments.get(c.num("moment_reply_id"));
            if (cm == null || L(cm, "moment_id") != c.num("moment_id")) throw new ApiError(404, "no comment");
            cm.getAsJsonArray("hidden_by").add(L(c.me(), "id"));
            return ok();
        });
        s.on("DELETE", "api/moments/comments/{comment_id}", c -> {
            JsonObject cm = s.comments.get(c.id("comment_id")), me = c.me();
            if (cm == null) throw new ApiError(404, "no comment");
            if (L(cm, "user_id") != L(me, "id") && L(s.moments.get(L(cm, "moment_id")), "user_id") != L(me, "id")) throw new ApiError(403, "not your comment");
            cm.addProperty("is_deleted", true);
            return ok();
        });
        s.on("POST", "api/moments/{moment_id}/report", c -> report(s, c.me(), "moment", o("moment_id", L(moment(s, c), "id"))));
        s.on("POST", "api/moments/comments/{comment_id}/report", c -> {
            if (!s.comments.containsKey(c.id("comment_id"))) throw new ApiError(404, "no comment");
            return report(s, c.me(), "moment-reply", o("moment_reply_id", c.id("comment_id")));
        });
        s.on("POST", "api/reports/moment", c -> {
            if (!s.moments.containsKey(c.num("moment_id"))) throw new ApiError(404, "no moment");
            return report(s, c.me(), "moment", o("moment_id", c.num("moment_id")));
        });
        s.on("POST", "api/reports/moment-reply", c -> {
            JsonObject cm = s.comments.get(c.num("moment_reply_id"));
            if (cm == null || L(cm, "moment_id") != c.num("moment_id")) throw new ApiError(404, "no comment");
            return report(s, c.me(), "moment-reply", o("moment_reply_id", L(cm, "id")));
        });

        // ---- artists' contents and memories ----
        s.on("GET", "api/artists/{artistId}/contents", c -> {
            JsonObject me = c.me();
            String type = c.q("type");
            if ("collectbook".equals(type)) {
                // The collect book: every content with a collectbook entry counts; the fan has collected those opened by
                // at least subscription_period subscription periods bought for this artist.
                long artistId = c.id("artistId"), periods = s.ledger.stream().filter(l -> L(l, "user_id") == L(me, "id")
                        && L(l, "artist_id") == artistId && B(l, "by_subscribe")).count();
                List<JsonElement> book = list(s.artist(artistId), "contents").stream().filter(e -> obj(e.getAsJsonObject(), "collectbook") != null)
                        .collect(Collectors.toList());
                return o("contents", arr(book.stream().filter(e -> "subscription".equals(S(obj(e.getAsJsonObject(), "collectbook"), "open_type"))
                        && periods >= L(obj(e.getAsJsonObject(), "collectbook"), "subscription_period")).collect(Collectors.toList())),
                        "num_total_contents", book.size());
            }
            return o("contents", arr(list(s.artist(c.id("artistId")), "contents").stream()
                    .filter(e -> type == null || type.isBlank() || "all".equals(type) || type.equals(S(e.getAsJsonObject(), "type"))).collect(Collectors.toList())));
        });
        s.on("GET", "api/artists/{artistId}/contents/{contentId}", c -> {
            c.me();
            long id = c.id("contentId");
            return o("item", list(s.artist(c.id("artistId")), "contents").stream().filter(e -> L(e.getAsJsonObject(), "id") == id).findFirst()
                    .orElseThrow(() -> new ApiError(404, "no content " + id)));
        });
        s.on("GET", "api/artists/{artist_id}/toolcall-videos", c -> {
            c.me();
            return o("videos", arr(list(s.artist(c.id("artist_id")), "toolcall_videos")));
        });
        s.on("GET", "api/artists/memories", c -> {
            JsonObject me = c.artistMe();
            String search = c.q("search") == null ? "" : c.q("search").toLowerCase();
            boolean bySignificance = "significance".equals(c.q("sort"));
            List<JsonObject> mine = s.memories.values().stream().filter(m -> L(m, "artist_id") == L(me, "id")).collect(Collectors.toList());
            Comparator<JsonObject> order = bySignificance ? Comparator.comparingDouble((JsonObject m) -> m.get("significance").getAsDouble())
                    : Comparator.comparing((JsonObject m) -> S(m, "created_at"));
            order = order.thenComparingLong(m -> L(m, "id")).reversed();
            JsonObject cursor = c.q("last_id") == null ? null : s.memories.get(c.qLong("last_id", 0));
            Comparator<JsonObject> cmp = order;
            List<JsonObject> page = mine.stream().filter(m -> String.valueOf(S(m, "content")).toLowerCase().contains(search))
                    .filter(m -> cursor == null || cmp.compare(m, cursor) > 0).sorted(order).limit(20).collect(Collectors.toList());
            page.forEach(m -> m.addProperty("read", true));
            return o("total", mine.size(), "public", mine.stream().filter(m -> "public".equals(S(m, "privacy"))).count(),
                    "private", mine.stream().filter(m -> "private".equals(S(m, "privacy"))).count(),
                    "memories", arr(page.stream().map(m -> pick(m, "id", "content", "memory_type", "significance", "created_at", "updated_at", "privacy"))
                            .collect(Collectors.toList())));
        });
        s.on("PATCH", "api/artists/memories/{id}", c -> {
            JsonObject m = memory(s, c);
            String privacy = c.str("privacy");
            if (!privacy.equals("public") && !privacy.equals("private")) throw new ApiError(400, "privacy is public or private");
            m.addProperty("content", c.str("content"));
            m.addProperty("privacy", privacy);
            m.addProperty("updated_at", now());
            return ok();
        });
        s.on("DELETE", "api/artists/memories/{id}", c -> { s.memories.remove(L(memory(s, c), "id")); return ok(); });

        // ---- music and playlists ----
        s.on("GET", "api/music/search", c -> {
            c.me();
            String t = c.qReq("text").toLowerCase();
            return o("musics", arr(list(s.seed, "music_catalog").stream().filter(e -> (S(e.getAsJsonObject(), "title") + " "
                    + S(e.getAsJsonObject(), "song_artist")).toLowerCase().contains(t)).collect(Collectors.toList())));
        });
        s.on("GET", "api/music/{music_id}/playable", c -> {
            c.me();
            long id = c.id("music_id");
            String platform = c.qReq("platform"), storefront = c.qReq("storefront");
            JsonObject m = list(s.seed, "music_catalog").stream().map(JsonElement::getAsJsonObject).filter(x -> L(x, "id") == id).findFirst()
                    .orElseThrow(() -> new ApiError(404, "no music " + id));
            String catalog = S(m, platform.toLowerCase().contains("spotify") ? "spotify_id" : "apple_id");
            return o("music_id", id, "platform", platform, "storefront", storefront, "playable", catalog != null, "catalog_id", catalog,
                    "reason", catalog == null ? "not_in_catalog" : null);
        });
        s.on("GET", "api/playlists/{playlist_id}", c -> o("musics", playlist(s, c).get("musics")));
        s.on("DELETE", "api/playlists/{playlist_id}/musics/{music_id}", c -> {
            long id = c.id("music_id");
            if (!playlist(s, c).getAsJsonArray("musics").asList().removeIf(e -> L(e.getAsJsonObject(), "id") == id)) throw new ApiError(404, "no music " + id);
            return ok();
        });

        // ---- memberships and purchases ----
        s.on("GET", "api/memberships", c -> {
            JsonObject me = c.me();
            return o("memberships", arr(s.memberships.values().stream().filter(m -> L(m, "user_id") == L(me, "id")).map(m -> {
                JsonObject room = s.fanRoom(L(me, "id"), L(m, "artist_id"));
                return o("id", L(m, "id"), "is_active", "active".equals(S(m, "status")), "artist", suggestion(s, me, s.artist(L(m, "artist_id"))),
                        "heart_relation", room == null ? null : o("level", s.heartLevel(L(room, "heart_point"))[0], "point", L(room, "heart_point"),
                                "days", ChronoUnit.DAYS.between(OffsetDateTime.parse(S(room, "created_at")), OffsetDateTime.now(ZoneOffset.UTC)) + 1));
            }).collect(Collectors.toList())));
        });
        s.on("GET", "api/memberships/suggestion", c -> {
            JsonObject me = c.me();
            return o("artists", arr(s.artists().stream().filter(a -> list(s.seed, "products").stream().anyMatch(p -> L(p.getAsJsonObject(), "artist_id") == L(a, "id")))
                    .map(a -> suggestion(s, me, a)).collect(Collectors.toList())));
        });
        s.on("GET", "api/memberships/{membership_id}", c -> {
            JsonObject m = myMembership(s, c);
            return o("remain_num_chat", L(m, "remain_num_chat"), "membership", membershipJson(m));
        });
        s.on("GET", "api/memberships/{membership_id}/purchase-ledger", c -> {
            JsonObject m = myMembership(s, c);
            return o("remain_num_chat", L(m, "remain_num_chat"), "purchase_ledger", arr(s.ledger.stream().filter(l -> L(l, "membership_id") == L(m, "id"))
                    .map(l -> pick(l, "id", "name", "available_from", "expiration_date", "usage", "num_chat", "refunded", "by_subscribe")).collect(Collectors.toList())));
        });
        s.on("POST", "api/memberships/store-check", c -> {
            JsonObject me = c.me();
            List<JsonElement> txs = list(c.body(), "transaction_id_list");
            if (txs.isEmpty()) throw new ApiError(400, "transaction_id_list is required");
            JsonObject last = null;
            boolean all = true;
            for (JsonElement e : txs) {
                String tx = e.getAsString(), product = s.storePurchases.get(tx);
                if (product == null) all = false;
                else if (!s.usedTransactions.contains(tx)) last = buy(s, me, product, tx, S(c.body(), "platform"), null, null);
            }
            return o("success", all, "membership_id", last == null ? null : L(last, "id"));
        });
        s.on("POST", "api/memberships/subscribe", c -> {
            JsonObject m = buy(s, c.me(), c.str("product_id"), c.str("transaction_id"), S(c.body(), "method"), "subscription", null);
            return o("success", true, "membership_id", L(m, "id"));
        });
        s.on("POST", "api/memberships/{membership_id}/charge", c -> {
            JsonObject m = myMembership(s, c);
            String product = c.str("product_id");
            JsonObject p = product(s, product);
            if (p.has("artist_id") && L(p, "artist_id") != L(m, "artist_id")) throw new ApiError(400, "product is for another artist");
            buy(s, c.me(), product, c.str("transaction_id"), S(c.body(), "method"), "charge", m);
            return o("success", true, "membership_id", L(m, "id"));
        });
        s.on("GET", "api/memberships/wechat/prepay", c -> {
            JsonObject order = order(s, c, c.qReq("out_trade_no"), c.qReq("total_amount"), c.q("currency"));
            // The prepay_id is built from the local order id, and the signature and nonce are
            // random tokens, so none of them was issued or signed by WeChat Pay; in the real
            // service, a prepay_id comes back from WeChat's order API and the signature is
            // computed over the payment parameters.
            return Raw.json(o("prepay_id", "wx" + L(order, "id"), "signature", s.token(), "timestamp",
                    String.valueOf(System.currentTimeMillis() / 1000), "nonce", s.token().substring(0, 16)));
        });
        s.on("GET", "api/memberships/alipay/order-str", c -> {
            JsonObject order = order(s, c, c.qReq("out_trade_no"), c.qReq("amount"), "CNY");
            // The sign value is a random token rather than a signature over the order fields, so
            // Alipay's client would reject this order string; Alipay expects it to be signed with
            // the merchant's key.
            return Raw.json(o("order_str", "out_trade_no=" + S(order, "out_trade_no") + "&total_amount=" + S(order, "amount") + "&sign=" + s.token()));
        });
        s.on("GET", "api/payledger", c -> {
            JsonObject me = c.me();
            return o("pay_ledger", arr(s.ledger.stream().filter(l -> L(l, "user_id") == L(me, "id")).map(l -> {
                JsonObject v = pick(l, "id", "name", "created_at", "amount", "currency", "refunded");
                v.add("artist", o("name", S(s.artist(L(l, "artist_id")), "name"), "channel_id", S(s.fanRoom(L(me, "id"), L(l, "artist_id")), "channel_name")));
                return v;
            }).collect(Collectors.toList())), "scheduled_payments", arr(s.memberships.values().stream()
                    .filter(m -> L(m, "user_id") == L(me, "id") && "active".equals(S(m, "status")) && S(m, "renew_date") != null).map(m -> o(
                            "artist", o("name", S(s.artist(L(m, "artist_id")), "name"), "channel_id", null), "renew_date", S(m, "renew_date"),
                            "plan", o("id", L(m, "plan_id"), "name", S(product(s, S(m, "product_id")), "name")))).collect(Collectors.toList())));
        });
    }

    static JsonArray feed(BackendServer s, Call c, JsonObject me, Predicate<JsonObject> which, int size) {
        String lastAt = c.q("last_timestamp");
        long lastId = c.qLong("last_id", Long.MAX_VALUE);
        return arr(s.moments.values().stream().filter(which).filter(m -> !list(m, "hidden_by").contains(me.get("id")))
                .filter(m -> lastAt == null || S(m, "created_at").compareTo(lastAt) < 0 || S(m, "created_at").equals(lastAt) && L(m, "id") < lastId)
                .sorted(Comparator.comparing((JsonObject m) -> S(m, "created_at")).thenComparingLong(m -> L(m, "id")).reversed())
                .limit(size).map(m -> momentDto(s, me, m)).collect(Collectors.toList()));
    }

    static JsonObject moment(BackendServer s, Call c) {
        JsonObject m = s.moments.get(c.id("moment_id"));
        if (m == null || list(m, "hidden_by").contains(c.me().get("id"))) throw new ApiError(404, "no moment " + c.p("moment_id"));
        return m;
    }

    static JsonObject momentDto(BackendServer s, JsonObject me, JsonObject m) {
        List<JsonObject> cs = s.comments.values().stream().filter(x -> L(x, "moment_id") == L(m, "id") && !B(x, "is_deleted")).collect(Collectors.toList());
        List<JsonObject> emojis = emojis(m, me);
        JsonObject mine = cs.stream().filter(x -> L(x, "user_id") == L(me, "id") && L(x, "parent_id") == 0).reduce((a, b) -> b).orElse(null);
        return o("id", L(m, "id"), "text", S(m, "text"), "files", m.get("files"), "created_at", S(m, "created_at"),
                "user", s.miniUser(s.user(L(m, "user_id"))), "emojis", arr(emojis), "emoji_cnt", list(m, "emojis").size(), "comment_cnt", cs.size(),
                "status", S(m, "status"), "comment", mine == null ? null : commentDto(s, me, mine, true),
                "artist_reacted_comments", arr(cs.stream().filter(x -> L(x, "parent_id") == 0 && (L(x, "user_id") == L(me, "id") || L(me, "id") == L(m, "user_id"))
                        && cs.stream().anyMatch(r -> L(r, "parent_id") == L(x, "id") && L(r, "user_id") == L(m, "user_id")))
                        .map(x -> commentDto(s, me, x, true)).collect(Collectors.toList())));
    }

    /** One entry per emoji with its count; the id is the caller's own reaction where there is one. */
    static List<JsonObject> emojis(JsonObject m, JsonObject me) {
        Map<String, JsonObject> by = new LinkedHashMap<>();
        for (JsonElement e : list(m, "emojis")) {
            JsonObject r = e.getAsJsonObject(), agg = by.computeIfAbsent(S(r, "emoji"), k -> o("id", L(r, "id"), "emoji", k, "count", 0));
            agg.addProperty("count", L(agg, "count") + 1);
            if (L(r, "user_id") == L(me, "id")) agg.addProperty("id", L(r, "id"));
        }
        return List.copyOf(by.values());
    }

    static JsonArray comments(BackendServer s, Call c, JsonObject me, Predicate<JsonObject> which, boolean newestFirst) {
        String lastAt = c.q("last_timestamp");
        long lastId = c.qLong("last_id", newestFirst ? Long.MAX_VALUE : 0);
        Comparator<JsonObject> order = Comparator.comparing((JsonObject x) -> S(x, "created_at")).thenComparingLong(x -> L(x, "id"));
        return arr(s.comments.values().stream().filter(which).filter(x -> !list(x, "hidden_by").contains(me.get("id")))
                .filter(x -> lastAt == null || (newestFirst ? order.compare(x, o("created_at", lastAt, "id", lastId)) < 0
                        : order.compare(x, o("created_at", lastAt, "id", lastId)) > 0))
                .sorted(newestFirst ? order.reversed() : order).limit(c.qLong("size", 20)).map(x -> commentDto(s, me, x, newestFirst))
                .collect(Collectors.toList()));
    }

    static JsonObject comment(BackendServer s, Call c, JsonObject m) {
        JsonObject cm = s.comments.get(c.id("comment_id"));
        if (cm == null || L(cm, "moment_id") != L(m, "id")) throw new ApiError(404, "no comment " + c.p("comment_id"));
        return cm;
    }

    static JsonObject commentDto(BackendServer s, JsonObject me, JsonObject x, boolean withReplies) {
        List<JsonObject> replies = s.comments.values().stream().filter(r -> L(r, "parent_id") == L(x, "id") && !list(r, "hidden_by").contains(me.get("id")))
                .collect(Collectors.toList());
        JsonObject u = s.users.get(L(x, "user_id"));
        return o("id", L(x, "id"), "user", u == null ? o("id", L(x, "user_id")) : s.miniUser(u), "content", B(x, "is_deleted") ? null : S(x, "content"),
                "created_at", S(x, "created_at"), "status", S(x, "status"), "is_deleted", B(x, "is_deleted"), "reply_count", replies.size(),
                "reply", withReplies ? arr(replies.stream().map(r -> commentDto(s, me, r, false)).collect(Collectors.toList())) : null);
    }

    static JsonObject addComment(BackendServer s, Call c, JsonObject m, long parent) {
        JsonObject me = c.me();
        String text = c.str("content");
        if (s.sensitive(text)) throw new ApiError(406, "sensitive text");
        long id = s.nextId();
        JsonObject cm = o("id", id, "moment_id", L(m, "id"), "parent_id", parent, "user_id", L(me, "id"), "content", text, "created_at", now(),
                "status", "approve", "is_deleted", false, "hidden_by", new JsonArray());
        s.comments.put(id, cm);
        return commentDto(s, me, cm, true);
    }

    static JsonObject memory(BackendServer s, Call c) {
        JsonObject m = s.memories.get(c.id("id"));
        if (m == null || L(m, "artist_id") != L(c.artistMe(), "id")) throw new ApiError(404, "no memory " + c.p("id"));
        return m;
    }

    static JsonObject playlist(BackendServer s, Call c) {
        JsonObject p = s.playlists.get(c.id("playlist_id")), me = c.me();
        if (p == null) throw new ApiError(404, "no playlist " + c.p("playlist_id"));
        if (L(p, "artist_id") != L(me, "id") && s.fanRoom(L(me, "id"), L(p, "artist_id")) == null) throw new ApiError(403, "not your artist's playlist");
        return p;
    }

    static JsonObject product(BackendServer s, String id) {
        return list(s.seed, "products").stream().map(JsonElement::getAsJsonObject).filter(p -> id != null && id.equals(S(p, "product_id"))).findFirst()
                .orElseThrow(() -> new ApiError(404, "no product " + id));
    }

    static JsonObject suggestion(BackendServer s, JsonObject me, JsonObject a) {
        JsonObject m = s.memberships.values().stream().filter(x -> L(x, "user_id") == L(me, "id") && L(x, "artist_id") == L(a, "id")).findFirst().orElse(null);
        JsonObject v = pick(a, "id", "name", "profile_image", "product_name", "profile_text", "subscription_image");
        v.add("membership_id", m == null ? null : m.get("id"));
        return v;
    }

    static JsonObject membershipJson(JsonObject m) {
        return pick(m, "id", "stop", "plan_id", "next_plan_id", "subscription_date", "renew_date", "method", "free_num_chat_str", "free_due_date",
                "subscription_id", "status");
    }

    static JsonObject myMembership(BackendServer s, Call c) {
        JsonObject m = s.memberships.get(c.id("membership_id"));
        if (m == null || L(m, "user_id") != L(c.me(), "id")) throw new ApiError(404, "no membership " + c.p("membership_id"));
        return m;
    }

    /**
     * Applies a store purchase: only a transaction recorded through recordStorePurchase for this product counts. It goes to
     * the membership given (a charge names it; the app's fixed message packs have no artist), else the fan's one with the
     * product's artist, made if there is none.
     */
    static JsonObject buy(BackendServer s, JsonObject me, String productId, String tx, String method, String kind, JsonObject into) {
        JsonObject p = product(s, productId);
        if (kind != null && !kind.equals(S(p, "type"))) throw new ApiError(400, "product " + productId + " is not a " + kind);
        if (!productId.equals(s.storePurchases.get(tx))) throw new ApiError(402, "purchase not verified by the store");
        if (!s.usedTransactions.add(tx)) throw new ApiError(409, "transaction already used");
        JsonObject m = into != null ? into : s.memberships.values().stream().filter(x -> L(x, "user_id") == L(me, "id") && L(x, "artist_id") == L(p, "artist_id"))
                .findFirst().orElse(null);
        if (m == null) {
            long id = s.nextId();
            m = o("id", id, "user_id", L(me, "id"), "artist_id", L(p, "artist_id"), "stop", false, "subscription_date", now(), "remain_num_chat", 0);
            s.memberships.put(id, m);
        }
        String expires = OffsetDateTime.now(ZoneOffset.UTC).plusDays(L(p, "period_days")).truncatedTo(ChronoUnit.SECONDS).toString();
        m.addProperty("status", "active");
        m.addProperty("method", method == null ? "GOOGLE" : method);
        if ("subscription".equals(S(p, "type"))) {
            m.addProperty("plan_id", L(p, "plan_id"));
            m.addProperty("product_id", productId);
            m.addProperty("renew_date", expires);
            m.addProperty("subscription_id", tx);
        } else {
            m.addProperty("charged_num_chat", L(m, "charged_num_chat") + L(p, "num_chat"));
        }
        m.addProperty("remain_num_chat", L(m, "remain_num_chat") + L(p, "num_chat"));
        m.addProperty("remain_call_sec", L(m, "remain_call_sec") + L(p, "call_seconds"));
        s.ledger.add(o("id", s.nextId(), "user_id", L(me, "id"), "artist_id", L(m, "artist_id"), "membership_id", L(m, "id"), "name", S(p, "name"),
                "available_from", now(), "expiration_date", expires, "usage", 0, "num_chat", L(p, "num_chat"), "refunded", false,
                "by_subscribe", "subscription".equals(S(p, "type")), "amount", p.get("price"), "currency", S(p, "currency"), "created_at", now()));
        return m;
    }

    /** A pending third-party payment order; it stays unpaid, as nothing here completes it. */
    static JsonObject order(BackendServer s, Call c, String tradeNo, String amount, String currency) {
        JsonObject me = c.me();
        try { Double.parseDouble(amount); } catch (NumberFormatException e) { throw new ApiError(400, "bad amount"); }
        JsonObject order = o("id", s.nextId(), "user_id", L(me, "id"), "out_trade_no", tradeNo, "amount", amount, "currency", currency,
                "status", "unpaid", "created_at", now());
        s.orders.add(order);
        return order;
    }
}
