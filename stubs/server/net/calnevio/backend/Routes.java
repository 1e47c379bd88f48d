/*
 * Part of the backend stand-in (see BackendServer): the endpoints, by path, as the app's Retrofit
 * interfaces name them. Each answer comes from the request and the server's state.
 */
package net.calnevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Routes {
    private static final String[] NICK_FIRST = {"Swift", "Lucky", "Brave", "Quiet", "Clever", "Happy"};
    private static final String[] NICK_LAST = {"Fox", "Tiger", "Panda", "Eagle", "Otter", "Lynx"};

    private Routes() {
    }

    static void install(BackendServer s) {
        // ---- login and profile ----
        s.route("app/user/send/email-code", r -> {
            String email = r.param("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new BackendServer.Failure("2001", "invalid email");
            String code = s.newCode().substring(2); // the app's code row (SmsCodeInputView) takes four digits
            s.emailCodes.put(email.toLowerCase(Locale.ROOT), code);
            System.out.println("[backend] email code for " + email + ": " + code);
            return null;
        });
        s.route("app/user/email/login", r -> {
            String email = r.param("email");
            String issued = email == null ? null : s.emailCodes.get(email.toLowerCase(Locale.ROOT));
            if (issued == null || !issued.equals(r.param("code"))) throw new BackendServer.Failure("2002", "wrong or expired code");
            s.emailCodes.remove(email.toLowerCase(Locale.ROOT));
            return login(s, "email:" + email.toLowerCase(Locale.ROOT), email.substring(0, email.indexOf('@')));
        });
        // A login by a credential (LoginBody {gaid, id_token, type}): this server can vouch only for a token it issued
        // (type last_login), which logs that token's user in again; any other credential is refused.
        s.route("ahaGames/thirdpart/login", r -> {
            JsonObject u = r.param("id_token") == null ? null : s.users.get(r.param("id_token"));
            if (u == null) throw new BackendServer.Failure("2003", "no account for this credential");
            return login(s, u.get("account").getAsString(), null);
        });
        // The points system's login (ahaToken = the user's token "." its signature): that token's user.
        s.route("app/user/sunnbird-login", r -> {
            String aha = r.param("ahaToken");
            JsonObject u = aha == null ? null : s.users.get(aha.split("\\.")[0]);
            if (u == null) throw new BackendServer.Failure("2003", "no account for this token");
            return login(s, u.get("account").getAsString(), null);
        });
        s.route("app/user/v2/profile", r -> {
            JsonObject u = s.user(r);
            if (r.method.equals("POST")) {
                merge(u, r.body);
                return null;
            }
            return u;
        });
        s.route("app/user/v2/modify/profile", r -> {
            merge(s.user(r), r.body);
            return null;
        });
        s.route("app/user/random-nickname", r -> NICK_FIRST[(int) (Math.random() * NICK_FIRST.length)]
                + NICK_LAST[(int) (Math.random() * NICK_LAST.length)] + (int) (Math.random() * 1000));
        s.route("app/user/cancellation", r -> {
            s.user(r); // only a signed-in user's account can go
            s.users.remove(r.token());
            return null;
        });
        // Push client id of the signed-in user (SupplementClientIdHandler), kept on the user.
        s.route("ahaGames/user/client-id", r -> {
            s.user(r).addProperty("clientId", r.param("clientId"));
            return null;
        });
        s.route("ahaGames/user/avatar", r -> {
            JsonObject u = s.user(r);
            String avatar = "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/files/icon/" + (100 + u.get("userId").getAsLong() % 7) + ".png";
            u.addProperty("avatar", avatar);
            JsonObject o = new JsonObject();
            o.addProperty("avatar", avatar);
            return o;
        });
        s.route("ahaGames/watertube/oldFeedback", r -> {
            if (r.body.size() == 0) throw new BackendServer.Failure("2004", "empty feedback");
            synchronized (s.feedback) {
                s.feedback.add(r.body);
                return s.feedback.size();
            }
        });

        // ---- games ----
        // Votes on a game (api.GameActionApi): the change of the user's choice moves the counts the detail answers.
        Map<Long, int[]> gameVotes = new java.util.concurrent.ConcurrentHashMap<>();
        s.route("ahaGames/game/action", r -> {
            long gameId = Long.parseLong(r.param("gameId"));
            s.game(gameId);
            int[] v = gameVotes.computeIfAbsent(gameId, k -> new int[2]);
            switch (r.intParam("type", 0)) {
                case 1: v[0]++; break;
                case 2: v[0] = Math.max(0, v[0] - 1); break;
                case 3: v[1]++; break;
                case 4: v[1] = Math.max(0, v[1] - 1); break;
                case 5: v[1] = Math.max(0, v[1] - 1); v[0]++; break;
                case 6: v[0] = Math.max(0, v[0] - 1); v[1]++; break;
                default: throw new BackendServer.Failure("4001", "unknown action");
            }
            return null;
        });
        s.route("ahaGames/detail/game", r -> {
            String id = r.param("id") != null ? r.param("id") : r.param("gameId");
            if (id == null) throw new BackendServer.Failure("4000", "no game id");
            if (r.token() != null) s.gameOpens.putIfAbsent(r.token() + ":" + id + ":" + java.time.LocalDate.now(), System.currentTimeMillis());
            // The detail names of the catalog's fields (GameDetail: introduction, installAmount).
            JsonObject detail = s.absolute(s.game(Long.parseLong(id)), r);
            if (detail.has("description")) detail.add("introduction", detail.get("description"));
            detail.add("installAmount", detail.get("downloadCount"));
            int[] v = gameVotes.getOrDefault(Long.parseLong(id), new int[2]);
            detail.addProperty("likeNum", v[0]);
            detail.addProperty("disLikeNum", v[1]);
            return detail;
        });
        // after a download click (DownloadClickAfter, the similar-games window): the game's category as its tag, and the other games of
        // that category, most downloaded first, up to 8
        s.route("ahaGames/download-click/similar", r -> {
            JsonObject game = s.game(Long.parseLong(r.param("gameId")));
            JsonArray tags = new JsonArray();
            for (JsonElement c : s.categories()) {
                if (c.getAsJsonObject().get("id").getAsInt() == game.get("category").getAsInt()) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("id", c.getAsJsonObject().get("id").getAsString());
                    tag.addProperty("name", c.getAsJsonObject().get("name").getAsString());
                    tags.add(tag);
                }
            }
            List<JsonObject> same = new ArrayList<>();
            for (JsonObject g : sortedGames(s, r)) {
                if (s.game(g.get("id").getAsLong()).get("category").equals(game.get("category")) && g.get("id").getAsLong() != game.get("id").getAsLong()) same.add(g);
            }
            JsonObject o = new JsonObject();
            o.add("tags", tags);
            o.add("list", slice(same, 0, 8));
            return o;
        });
        // Reviews of a game (app.api.GameCommentApi): one per user and game, an edit replaces it.
        Map<Long, List<JsonObject>> reviews = new java.util.concurrent.ConcurrentHashMap<>();
        java.util.concurrent.atomic.AtomicLong reviewIds = new java.util.concurrent.atomic.AtomicLong();
        s.route("ahaGames/comment/game/add", r -> {
            JsonObject u = s.user(r);
            for (JsonElement group : r.body.getAsJsonArray("comments")) {
                for (JsonElement e : group.getAsJsonObject().getAsJsonArray("data")) {
                    JsonObject p = e.getAsJsonObject();
                    long gameId = p.get("gameId").getAsLong();
                    s.game(gameId);
                    int rate = Integer.parseInt(p.get("rate").getAsString());
                    if (rate < 1 || rate > 5 || !p.has("content") || p.get("content").getAsString().trim().isEmpty()) {
                        throw new BackendServer.Failure("2005", "stars 1..5 and a text are needed");
                    }
                    List<JsonObject> list = reviews.computeIfAbsent(gameId, k -> Collections.synchronizedList(new ArrayList<>()));
                    list.removeIf(c -> c.get("userId").getAsString().equals(u.get("userId").getAsString()));
                    JsonObject c = new JsonObject();
                    c.addProperty("id", reviewIds.incrementAndGet());
                    c.addProperty("appId", gameId);
                    c.addProperty("rate", String.valueOf(rate));
                    c.add("content", p.get("content"));
                    c.add("userId", u.get("userId"));
                    c.add("nickname", u.get("nickname"));
                    if (u.has("avatar")) c.add("avatar", u.get("avatar"));
                    c.addProperty("timestamp", System.currentTimeMillis());
                    c.addProperty("status", 2);
                    list.add(0, c);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("timestamp", System.currentTimeMillis());
            return o;
        });
        s.route("ahaGames/comment/game/list", r -> {
            long gameId = Long.parseLong(r.param("appId"));
            JsonObject game = s.game(gameId);
            List<JsonObject> list = new ArrayList<>(reviews.getOrDefault(gameId, Collections.emptyList()));
            int[] counts = new int[6];
            int sum = 0;
            for (JsonObject c : list) {
                int v = c.get("rate").getAsInt();
                counts[v]++;
                sum += v;
            }
            JsonObject rate = new JsonObject();
            rate.addProperty("rate", list.isEmpty() ? (game.has("rate") ? game.get("rate").getAsString() : "0")
                    : String.format(Locale.ROOT, "%.1f", sum / (double) list.size()));
            rate.addProperty("total", list.size());
            JsonArray votes = new JsonArray();
            for (int v = 5; v >= 1; v--) {
                JsonObject vote = new JsonObject();
                vote.addProperty("value", String.valueOf(v));
                vote.addProperty("count", counts[v]);
                vote.addProperty("percent", list.isEmpty() ? 0 : counts[v] * 100 / list.size());
                votes.add(vote);
            }
            rate.add("votes", votes);
            JsonObject comments = s.page(list, r);
            JsonArray my = new JsonArray();
            JsonObject me = s.userOrNull(r);
            for (JsonObject c : list) {
                if (me != null && c.get("userId").getAsString().equals(me.get("userId").getAsString())) my.add(c);
            }
            JsonObject o = new JsonObject();
            o.add("rate", rate);
            o.add("comments", comments);
            o.add("my", my);
            return o;
        });
        s.route("ahaGames/search", r -> {
            String kw = r.param("keyword") == null ? "" : r.param("keyword").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement g : s.games()) {
                if (!kw.isEmpty() && g.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(kw)) {
                    hits.add(s.absolute(g.getAsJsonObject(), r));
                }
            }
            return s.page(hits, r);
        });
        s.route("ahaGames/search/default", r -> {
            // SearchDefaultResponse: hot words (the most downloaded names) and recommended games.
            JsonArray words = new JsonArray();
            List<JsonObject> byDownloads = sortedGames(s, r);
            JsonArray recommend = new JsonArray();
            for (int i = 0; i < Math.min(5, byDownloads.size()); i++) {
                JsonObject w = new JsonObject();
                w.addProperty("hotWord", byDownloads.get(i).get("name").getAsString());
                words.add(w);
                recommend.add(byDownloads.get(i));
            }
            JsonObject hotWord = new JsonObject();
            hotWord.add("list", words);
            JsonObject tgp = new JsonObject();
            tgp.addProperty("title", "Recommended");
            tgp.add("list", recommend);
            JsonObject o = new JsonObject();
            o.add("hotWord", hotWord);
            o.add("tgp", tgp);
            return o;
        });
        s.route("ahaGames/category/titles", r -> {
            JsonObject o = new JsonObject();
            o.add("list", s.categories());
            return o;
        });
        s.route("ahaGames/category/games", r -> {
            int category = r.intParam("cateId", r.intParam("categoryId", -1));
            // the games lobby's quick-game tabs ask for one game type (1 = H5)
            int gameType = r.intParam("gameType", -1);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement g : s.games()) {
                if ((category < 0 || g.getAsJsonObject().get("category").getAsInt() == category)
                        && (gameType < 0 || g.getAsJsonObject().get("type").getAsInt() == gameType)) hits.add(s.absolute(g.getAsJsonObject(), r));
            }
            return s.page(hits, r);
        });
        s.route("ahaGames/home", r -> s.page(sortedGames(s, r), r));
        // Home sections (HomeHandler, which adds continue playing itself): hot
        // games (115, the hotGame {pageNum = offset, pageSize} slice by downloads, round past the end) and for you (116,
        // the first 12 games by rating). The for-you and hot-game pages that follow take pageNum as
        // the offset of the first game.
        s.route("ahaGames/home/topics", r -> {
            JsonArray topics = new JsonArray();
            JsonObject hot = r.body.has("hotGame") && r.body.get("hotGame").isJsonObject() ? r.body.getAsJsonObject("hotGame") : new JsonObject();
            List<JsonObject> byDownloads = sortedGames(s, r);
            int offset = hot.has("pageNum") ? hot.get("pageNum").getAsInt() : 0;
            int size = hot.has("pageSize") ? hot.get("pageSize").getAsInt() : 6;
            topics.add(topic(115, "Hot games", ring(byDownloads, offset, size), byDownloads.size()));
            List<JsonObject> byRate = byRate(s, r);
            topics.add(topic(116, "For you", slice(byRate, 0, 12), byRate.size()));
            JsonObject o = new JsonObject();
            o.add("list", topics);
            o.addProperty("timestamp", System.currentTimeMillis());
            return o;
        });
        // Start pop-up (PopupRepoImpl): one pop-up for the most downloaded game, shown at most once a day, and the data file's ad pop-up slot.
        s.route("ahaGames/popup/list", r -> {
            JsonArray pops = new JsonArray();
            List<JsonObject> byDownloads = sortedGames(s, r);
            long now = System.currentTimeMillis() / 1000;
            if (!byDownloads.isEmpty()) {
                JsonObject g = byDownloads.get(0);
                JsonObject p = new JsonObject();
                p.addProperty("id", g.get("id").getAsInt());
                p.add("image", g.get("iconPictureLink"));
                p.addProperty("redirectType", 2);
                p.addProperty("gameId", g.get("id").getAsInt());
                p.add("gameInfo", g);
                p.addProperty("startAt", now - 3600);
                p.addProperty("endAt", now + 30L * 24 * 3600);
                p.addProperty("interval", 24);
                p.addProperty("priority", 1);
                p.addProperty("createdAt", now);
                pops.add(p);
            }
            JsonObject o = new JsonObject();
            o.add("popList", pops);
            o.add("polymerAd", s.popupAd());
            o.addProperty("popInterval", 24);
            return o;
        });
        // The bottom bar's operation tab (TabOperationManager): the data file's entries, image urls absolute against the address called.
        s.route("ahaGames/tab/operation", r -> {
            String base = "http://" + r.headers.getOrDefault("host", "127.0.0.1:" + s.port());
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("tabOperation")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (o.get("imageUrl").getAsString().startsWith("/")) o.addProperty("imageUrl", base + o.get("imageUrl").getAsString());
                list.add(o);
            }
            return list;
        });
        // Desktop-to-app page: the three most downloaded games.
        s.route("ahaGames/desktop-to-aha/games", r -> {
            JsonObject o = new JsonObject();
            o.add("list", slice(sortedGames(s, r), 0, 3));
            return o;
        });
        // Daily new games: the newest games (highest id) that the body's gameIds did not list, up to 5.
        s.route("ahaGames/daily-new-games", r -> {
            java.util.Set<String> seen = new java.util.HashSet<>();
            if (r.body.has("gameIds") && r.body.get("gameIds").isJsonArray()) {
                for (JsonElement e : r.body.getAsJsonArray("gameIds")) seen.add(e.getAsString());
            }
            List<JsonObject> fresh = new ArrayList<>();
            for (JsonElement g : s.games()) {
                if (!seen.contains(g.getAsJsonObject().get("id").getAsString())) fresh.add(s.absolute(g.getAsJsonObject(), r));
            }
            fresh.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            return slice(fresh, 0, 5);
        });
        s.route("ahaGames/home/hot-games", r -> {
            List<JsonObject> byDownloads = sortedGames(s, r);
            JsonObject o = new JsonObject();
            o.add("list", ring(byDownloads, r.intParam("pageNum", 0), r.intParam("pageSize", 6)));
            o.addProperty("total", byDownloads.size());
            return o;
        });
        // the recommendation page (RecommendGameViewModel {pageStyle}): the most downloaded games the user has not played, up to 6
        s.route("ahaGames/recommend/games", r -> {
            List<Long> played = s.played.getOrDefault(String.valueOf(r.token()), Collections.emptyList());
            List<JsonObject> fresh = new ArrayList<>();
            for (JsonObject g : sortedGames(s, r)) if (!played.contains(g.get("id").getAsLong())) fresh.add(g);
            JsonObject group = new JsonObject();
            group.addProperty("title", r.param("pageStyle"));
            group.add("list", slice(fresh, 0, 6));
            JsonArray games = new JsonArray();
            games.add(group);
            JsonObject o = new JsonObject();
            o.add("games", games);
            return o;
        });
        // Top charts (ChartsViewModel): the catalog by the rank's number (rankKey: downloads, the
        // default; rating; new = the newest ids first), pageNum = offset of the first game.
        s.route("ahaGames/charts", r -> {
            String rank = r.param("rankKey") == null ? "downloads" : r.param("rankKey");
            List<JsonObject> ranked = rank.equals("rating") ? byRate(s, r) : sortedGames(s, r);
            if (rank.equals("new")) ranked.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            JsonObject o = new JsonObject();
            o.add("list", slice(ranked, r.intParam("pageNum", 0), r.intParam("pageSize", 20)));
            o.addProperty("total", ranked.size());
            return o;
        });
        // The ranks the charts answer (CpkRankViewModel's tabs): the data file's chartRanks, sorted in their order.
        s.route("ahaGames/charts/ranks", r -> {
            JsonArray ranks = new JsonArray();
            for (JsonElement e : s.list("chartRanks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("sort", ranks.size() + 1);
                ranks.add(t);
            }
            return ranks;
        });
        // The store's own splash ad (SplashAdRepository): the first of the data file's splashAds; data null when it holds none.
        s.route("ahaGames/ad/splash", r -> s.list("splashAds").size() == 0 ? null : s.list("splashAds").get(0));
        // Daily gifts (DailyGiftViewModel): today the three games from the day's turn through the
        // catalog (by id), tomorrow the next three, costing their rate in points. A signed-in user
        // picks up today's codes by asking: each is kept once as their claim (a week to use it).
        s.route("ahaGames/daily-gift", r -> {
            List<JsonObject> byId = new ArrayList<>();
            for (JsonElement g : s.games()) byId.add(s.absolute(g.getAsJsonObject(), r));
            byId.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
            java.time.LocalDate day = java.time.LocalDate.now();
            String token = r.token() != null && s.users.containsKey(r.token()) ? r.token() : null;
            JsonArray today = new JsonArray(), tomorrow = new JsonArray();
            for (int i = 0; i < Math.min(3, byId.size()); i++) {
                JsonObject g = byId.get((int) ((day.toEpochDay() * 3 + i) % byId.size()));
                JsonObject gift = new JsonObject();
                gift.addProperty("id", g.get("id").getAsLong() * 100000 + day.toEpochDay() % 100000);
                gift.add("game", g);
                if (token != null) gift.addProperty("code", giftCode(s, token, day, g));
                today.add(gift);
                JsonObject next = byId.get((int) (((day.toEpochDay() + 1) * 3 + i) % byId.size()));
                JsonObject later = new JsonObject();
                later.addProperty("id", next.get("id").getAsLong() * 100000 + (day.toEpochDay() + 1) % 100000);
                later.add("game", next);
                later.addProperty("cost", String.valueOf(Math.round(next.get("rate").getAsDouble() * 10)));
                later.add("props", new JsonArray());
                tomorrow.add(later);
            }
            JsonObject o = new JsonObject();
            o.addProperty("todaySize", today.size());
            o.add("today", today);
            o.addProperty("tomorrowSize", tomorrow.size());
            o.add("tomorrow", tomorrow);
            return o;
        });
        // The codes the signed-in user picked up, newest first: pageNum = offset of the first code,
        // pageSize codes, grouped by the day they were picked up.
        s.route("ahaGames/daily-gift/records", r -> {
            s.user(r);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : s.claims.getOrDefault(r.token(), Collections.emptyList())) if ("gift".equals(c.get("kind").getAsString())) mine.add(0, c);
            JsonArray days = new JsonArray();
            JsonObject last = null;
            for (JsonElement e : slice(mine, r.intParam("pageNum", 0), r.intParam("pageSize", 10))) {
                JsonObject c = e.getAsJsonObject();
                if (last == null || !last.get("date").getAsString().equals(c.get("date").getAsString())) {
                    last = new JsonObject();
                    last.add("date", c.get("date"));
                    last.add("giftPackageRecords", new JsonArray());
                    days.add(last);
                }
                JsonObject g = s.absolute(s.game(c.get("gameId").getAsLong()), r);
                JsonObject rec = new JsonObject();
                rec.add("gameName", g.get("name"));
                rec.addProperty("gameId", g.get("id").getAsString());
                rec.add("gameIcon", g.get("iconPictureLink"));
                rec.add("code", c.get("code"));
                rec.add("deadlineTime", c.get("deadlineTime"));
                last.getAsJsonArray("giftPackageRecords").add(rec);
            }
            JsonObject o = new JsonObject();
            o.add("list", days);
            o.addProperty("total", mine.size());
            return o;
        });
        // A game's coupons (CouponListViewModel): a discount of twice its rating in percent and its
        // downloads / 10000 coins, valid 30 days from today; CLAIMED (2) once the asking user has
        // claimed it (a "coupon" row of claims), else CLAIM (1).
        s.route("ahaGames/coupon/list", r -> {
            JsonObject g = s.absolute(s.game(Long.parseLong(String.valueOf(r.param("gameId")))), r);
            JsonObject app = new JsonObject();
            for (String k : new String[] {"id", "name", "rate", "size", "type", "gamePackage", "iconPictureLink", "link"}) if (g.has(k)) app.add(k, g.get(k));
            java.time.LocalDate day = java.time.LocalDate.now();
            JsonArray out = new JsonArray();
            String[][] kinds = {{"1", "Discount on in-game purchases", String.valueOf(Math.round(g.get("rate").getAsDouble() * 2)), "%"},
                    {"2", "Coins for new players", String.valueOf(g.get("downloadCount").getAsLong() / 10000), " coins"}};
            for (String[] k : kinds) {
                long id = g.get("id").getAsLong() * 10 + Long.parseLong(k[0]);
                boolean claimed = false;
                for (JsonObject c : s.claims.getOrDefault(String.valueOf(r.token()), Collections.emptyList())) {
                    if ("coupon".equals(c.get("kind").getAsString()) && c.get("couponId").getAsLong() == id) claimed = true;
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", id);
                c.addProperty("title", k[1]);
                c.addProperty("description", k[1] + " of " + g.get("name").getAsString());
                c.addProperty("type", Integer.parseInt(k[0]));
                c.addProperty("value", k[2]);
                c.addProperty("unit", k[3]);
                c.addProperty("status", claimed ? 2 : 1);
                c.addProperty("startAt", day.toString());
                c.addProperty("endAt", day.plusDays(30).toString());
                c.add("couponApp", app);
                out.add(c);
            }
            return out;
        });
        // the games of a topic (TopicViewModel {topicId, pageNum, pageSize}): the home topics' own lists (106 continue playing,
        // 115 hot = by downloads, 116 for you = by rate), else the category with that id, by downloads
        s.route("ahaGames/topic/games", r -> {
            int topic = r.intParam("topicId", 0);
            List<JsonObject> list = new ArrayList<>();
            if (topic == 106) {
                for (Long id : s.played.getOrDefault(String.valueOf(r.token()), Collections.emptyList())) list.add(s.absolute(s.game(id), r));
            } else if (topic == 116) {
                list = byRate(s, r);
            } else {
                for (JsonObject g : sortedGames(s, r)) if (topic == 115 || s.game(g.get("id").getAsLong()).get("category").getAsInt() == topic) list.add(g);
            }
            return s.page(list, r);
        });
        s.route("app/game/h5-lobby/for-you/games", r -> {
            List<JsonObject> byRate = byRate(s, r);
            JsonObject o = new JsonObject();
            o.add("list", slice(byRate, r.intParam("pageNum", 0), r.intParam("pageSize", 12)));
            o.addProperty("total", byRate.size());
            return o;
        });
        s.route("app/game/h5-lobby/for-you/recently-play-games", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Long id : s.played.getOrDefault(String.valueOf(r.token()), Collections.emptyList())) list.add(s.absolute(s.game(id), r));
            return s.page(list, r);
        });
        s.route("bff/continue-playing", r -> {
            String id = r.param("gameId");
            List<Long> list = s.played.computeIfAbsent(String.valueOf(r.token()), k -> Collections.synchronizedList(new ArrayList<>()));
            if (id != null) {
                long g = s.game(Long.parseLong(id)).get("id").getAsLong();
                list.remove(g);
                list.add(0, g);
            }
            return list.size();
        });
        // A game's score (GameScore {gameId, score}) of the signed-in user, who keeps their best; the answer
        // (UserScorePostResponse) holds the game's scores as they now stand, best first.
        s.route("ahaGames/userGameScorePost", r -> {
            s.user(r);
            String key = r.token() + ":" + r.param("gameId");
            s.points.merge("score:" + key, r.intParam("score", 0), Math::max);
            JsonObject o = new JsonObject();
            o.add("bullet", rank(s, r.param("gameId")));
            return o;
        });
        s.route("ahaGames/gameRank", r -> rank(s, r.param("gameId")));
        // A danmaku game's bullets (DanmakuViewModel): the scores posted for the game, best first, from the
        // cursor on, with the next cursor; the batch shows once.
        s.route("ahaGames/danmaku", r -> {
            JsonArray ranked = rank(s, r.param("gameId"));
            int cursor = r.intParam("cursor", 0);
            JsonArray bullet = new JsonArray();
            for (int i = cursor; i < Math.min(ranked.size(), cursor + 10); i++) {
                ranked.get(i).getAsJsonObject().addProperty("rank", i + 1);
                bullet.add(ranked.get(i));
            }
            JsonObject o = new JsonObject();
            o.addProperty("cursor", cursor + bullet.size());
            o.addProperty("showTimes", 1);
            o.add("bullet", bullet);
            return o;
        });
        // Battle game cards (BattlePlayersViewModel): the players online are the signed-in users; {num} →
        // the avatars of up to num of them, their count, and a version that changes with the set.
        s.route("ahaGames/battle/players", r -> {
            int num = r.intParam("num", 3);
            JsonArray icons = new JsonArray();
            long version = 0;
            for (JsonObject u : s.users.values()) {
                long userId = u.get("userId").getAsLong();
                version += userId;
                if (icons.size() < num) icons.add(u.has("avatar") ? u.get("avatar").getAsString()
                        : "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/files/icon/" + (100 + userId % 7) + ".png");
            }
            JsonObject o = new JsonObject();
            o.add("icons", icons);
            o.addProperty("playerNum", s.users.size());
            o.addProperty("dataVersion", version);
            return o;
        });
        s.route("ahaGames/gameUserRank", r -> {
            Integer best = s.points.get("score:" + r.token() + ":" + r.param("gameId"));
            JsonObject o = new JsonObject();
            o.addProperty("score", best == null ? 0 : best);
            return o;
        });

        // ---- misc ----
        // Remote config (AhaConfigManager): the data file's config, stamped with the time it is served.
        s.route("ahaGames/config", r -> {
            JsonObject o = s.config().deepCopy();
            o.addProperty("_timeStamp", System.currentTimeMillis());
            return o;
        });
        // Self-update (AhaUpgradeManager): the newest store build the data file holds, as a bare {apkInfo} (no
        // envelope); no apkInfo when it holds none. The app itself decides whether it is newer than its own. When the
        // data file also holds the build the body's versionCode says is installed, a patch from it to the newest
        // (patchDownloadUrl, files/patch/store-<installed>-<newest>.zip).
        s.route("appUpgrade/api/getLatestApkInfo", r -> {
            JsonObject o = new JsonObject();
            if (s.latestApk() != null) {
                JsonObject apk = s.latestApk().deepCopy();
                String base = "http://" + r.headers.getOrDefault("host", "127.0.0.1");
                apk.addProperty("downloadUrl", base + apk.get("downloadUrl").getAsString());
                long installed = r.body.has("versionCode") ? r.body.get("versionCode").getAsLong() : 0;
                if (installed != apk.get("vc").getAsLong() && s.storeApk(installed) != null) {
                    apk.addProperty("patchDownloadUrl", base + "/files/patch/store-" + installed + "-" + apk.get("vc").getAsLong() + ".zip");
                }
                o.add("apkInfo", apk);
            }
            return new BackendServer.Raw(o);
        });
        s.route("community/api/server/current-time", r -> System.currentTimeMillis());
        // Local-push rules (LocalPushV3Handler): the envelope's timestamp is the rules' version (their newest
        // "updated"); an app that sends that version as lastTs gets no rules. Otherwise all rules, the url
        // template of their scripts, and as rmIds the ids the app holds scripts of that are gone or changed since lastTs.
        s.route("watertube/v3/local-push", r -> {
            long lastTs = r.body.has("lastTs") ? r.body.get("lastTs").getAsLong() : 0;
            JsonArray all = s.localPushRules().getAsJsonArray("rules");
            JsonArray rules = new JsonArray();
            long version = 0;
            for (JsonElement e : all) {
                JsonObject rule = e.getAsJsonObject().deepCopy();
                version = Math.max(version, rule.remove("updated").getAsLong());
                rules.add(rule);
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", BackendServer.OK);
            envelope.addProperty("message", "success");
            envelope.addProperty("timestamp", version);
            if (lastTs == version) return new BackendServer.Raw(envelope);
            JsonArray rmIds = new JsonArray();
            if (r.body.has("ids") && r.body.get("ids").isJsonArray()) {
                for (JsonElement id : r.body.getAsJsonArray("ids")) {
                    JsonObject held = null;
                    for (JsonElement e : all) {
                        if (e.getAsJsonObject().get("id").getAsLong() == id.getAsLong()) held = e.getAsJsonObject();
                    }
                    if (held == null || held.get("updated").getAsLong() > lastTs) rmIds.add(id);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("urlTpl", "http://" + r.headers.getOrDefault("host", "127.0.0.1:" + s.port()) + "/files/local-push/{pushId}/{fn}");
            data.add("rules", rules);
            data.add("rmIds", rmIds);
            envelope.add("data", data);
            return new BackendServer.Raw(envelope);
        });
        // A/B tests (AbTestRepository): every experiment of the data file's abtests, a signed-in user in the group their
        // user id falls in (userId mod the groups); a request without a user is in no group (status 0: the default info).
        s.route("bff/abtest.config", r -> {
            JsonObject u = s.userOrNull(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("abtests")) {
                JsonObject exp = e.getAsJsonObject();
                JsonArray groups = exp.getAsJsonArray("groups");
                JsonObject o = new JsonObject();
                o.add("expFlag", exp.get("expFlag"));
                o.add("expId", exp.get("expId"));
                o.addProperty("status", u == null ? 0 : exp.get("status").getAsInt());
                if (u != null) o.add("info", groups.get((int) (u.get("userId").getAsLong() % groups.size())));
                o.add("defaultInfo", exp.get("defaultInfo"));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.route("app/watertube/ua", r -> r.headers.getOrDefault("user-agent", ""));
        s.route("app/user/charge/record", r -> s.page(s.recharges.getOrDefault(String.valueOf(r.token()), Collections.emptyList()), r));

        Community.install(s);

        // ---- encrypted ----
        // The operator that owns the number's prefix in the country asked (data/operators.json); "" when none does.
        plain(s, "app/user/query-operator-code", (r, p) -> {
            JsonObject o = new JsonObject();
            String phone = p.has("nationalPhoneNo") ? p.get("nationalPhoneNo").getAsString() : "";
            String operator = phone.isEmpty() ? null : s.operatorOf(p.has("countryCode") ? p.get("countryCode").getAsString() : "", phone);
            o.addProperty("operatorCode", operator == null ? "" : operator);
            return o;
        });
        plain(s, "app/user/free-data-recharge", (r, p) -> {
            JsonObject u = s.user(r);
            // a number that no operator of the table owns can't be recharged (7012, the app's unsupported recharge)
            if (s.operatorOf(null, p.has("phoneNum") ? p.get("phoneNum").getAsString() : "") == null) {
                throw new BackendServer.Failure("7012", "no operator owns this number");
            }
            // The record as the history lists it (RechargeHistoryBean): date asked, airtime and data
            // given for the bytes sent (this stand-in's rate: 1 airtime unit per 100 MB), status.
            long mb = (p.has("data") ? p.get("data").getAsLong() : 0) / (1024 * 1024);
            JsonObject record = new JsonObject();
            record.addProperty("applicationDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new java.util.Date()));
            record.addProperty("amounts", String.valueOf(mb / 100));
            record.addProperty("data", mb + "MB");
            record.addProperty("status", "success");
            record.addProperty("phoneNum", p.has("phoneNum") ? p.get("phoneNum").getAsString() : "");
            s.recharges.computeIfAbsent(r.token(), k -> Collections.synchronizedList(new ArrayList<>())).add(0, record);
            return u.get("userId");
        });
        plain(s, "app/user/free-data-recharge-record", (r, p) -> {
            // Paging comes inside the encrypted body ({pageNum, pageSize} as strings).
            List<JsonObject> all = s.recharges.getOrDefault(String.valueOf(r.token()), Collections.emptyList());
            int pageNum = Math.max(1, p.has("pageNum") ? p.get("pageNum").getAsInt() : 1);
            int pageSize = Math.max(1, p.has("pageSize") ? p.get("pageSize").getAsInt() : 20);
            JsonObject o = new JsonObject();
            o.add("list", slice(all, (pageNum - 1) * pageSize, pageSize));
            o.addProperty("total", all.size());
            return o;
        });
        encrypted(s, "ahaGames/auto/login", (r, p) -> login(s, "device:" + (p.has("deviceId") ? p.get("deviceId").getAsString() : "unknown"), null));
        // A partner app's auth code (AuthCodeParams {appId}): a JWT (HS256 under this server's own key) naming the signed-in
        // user (sub) and the app (aud), kept as issued.
        byte[] jwtKey = new byte[32];
        new java.security.SecureRandom().nextBytes(jwtKey);
        encrypted(s, "app/user/authorize/auth-code", (r, p) -> {
            JsonObject u = s.user(r);
            String appId = p.has("appId") && !p.get("appId").isJsonNull() ? p.get("appId").getAsString() : "";
            if (appId.isEmpty()) throw new BackendServer.Failure("4000", "no appId");
            JsonObject claims = new JsonObject();
            claims.add("sub", u.get("userId"));
            claims.addProperty("aud", appId);
            claims.addProperty("iat", System.currentTimeMillis() / 1000);
            claims.addProperty("jti", s.newToken());
            java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
            String signed = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8))
                    + "." + b64.encodeToString(claims.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            String jwt;
            try {
                javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
                mac.init(new javax.crypto.spec.SecretKeySpec(jwtKey, "HmacSHA256"));
                jwt = signed + "." + b64.encodeToString(mac.doFinal(signed.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            s.authCodes.put(jwt, claims);
            JsonObject o = new JsonObject();
            o.addProperty("jwt", jwt);
            return o;
        });
        encrypted(s, "game-sdk/api/login", (r, p) -> login(s, "sdk:" + (p.has("openId") ? p.get("openId").getAsString() : "unknown"), null));
    }

    interface EncryptedHandler {
        Object handle(BackendServer.Request r, JsonObject params);
    }

    /** An endpoint whose body is a RequestFormat and whose answer is the plain envelope (the recharge calls). */
    static void plain(BackendServer s, String path, EncryptedHandler h) {
        s.route(path, r -> h.handle(r, s.decryptParams(r.body)));
    }

    /** An endpoint whose body is a RequestFormat; the answer is {code, data: base64 AES-GCM}. */
    static void encrypted(BackendServer s, String path, EncryptedHandler h) {
        s.route(path, r -> {
            JsonObject out = new JsonObject();
            try {
                Object data = h.handle(r, s.decryptParams(r.body));
                out.addProperty("code", Integer.parseInt(BackendServer.OK));
                out.addProperty("data", s.encryptAnswer(r.body, data == null ? new JsonObject() : data));
            } catch (BackendServer.Failure f) {
                out.addProperty("code", parse(f.code));
                out.addProperty("message", f.getMessage());
            }
            return new BackendServer.Raw(out);
        });
    }

    private static int parse(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 5000;
        }
    }

    private static JsonObject login(BackendServer s, String account, String nickname) {
        JsonObject found = null;
        String token = null, created = null;
        for (Map.Entry<String, JsonObject> e : s.users.entrySet()) {
            if (e.getValue().get("account").getAsString().equals(account)) {
                found = e.getValue();
                token = e.getKey();
            }
        }
        if (found == null) {
            found = new JsonObject();
            found.addProperty("account", account);
            int number = 10000 + s.accounts.getAndIncrement();
            found.addProperty("userId", number);
            found.addProperty("nickname", nickname == null ? "Player" + number : nickname);
            token = created = s.newToken();
            s.users.put(token, found);
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("userId", found.get("userId").getAsLong());
        o.addProperty("nickname", found.get("nickname").getAsString());
        if (created != null) o.addProperty("bindType", 9); // an account made by this login: its first bind
        return o;
    }

    private static void merge(JsonObject user, JsonObject changes) {
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (!e.getKey().equals("account") && !e.getKey().equals("userId") && !e.getValue().isJsonNull()) user.add(e.getKey(), e.getValue());
        }
    }

    private static List<JsonObject> sortedGames(BackendServer s, BackendServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement g : s.games()) all.add(s.absolute(g.getAsJsonObject(), r));
        all.sort((a, b) -> Long.compare(b.get("downloadCount").getAsLong(), a.get("downloadCount").getAsLong()));
        return all;
    }

    private static List<JsonObject> byRate(BackendServer s, BackendServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement g : s.games()) all.add(s.absolute(g.getAsJsonObject(), r));
        all.sort((a, b) -> Double.compare(b.get("rate").getAsDouble(), a.get("rate").getAsDouble()));
        return all;
    }

    private static JsonArray slice(List<JsonObject> all, int offset, int size) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, offset); i < Math.min(all.size(), Math.max(0, offset) + size); i++) list.add(all.get(i));
        return list;
    }

    /** size games from offset on, going round the list: the app turns the hot-games pages on (HotGameRepo.advancePage) past the end. */
    private static JsonArray ring(List<JsonObject> all, int offset, int size) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(size, all.size()); i++) list.add(all.get((Math.max(0, offset) + i) % all.size()));
        return list;
    }

    /** The user's code for that day's gift of the game, made and kept on first ask. */
    private static String giftCode(BackendServer s, String token, java.time.LocalDate day, JsonObject game) {
        List<JsonObject> mine = s.claims.computeIfAbsent(token, k -> Collections.synchronizedList(new ArrayList<>()));
        synchronized (mine) {
            for (JsonObject c : mine) {
                if ("gift".equals(c.get("kind").getAsString()) && c.get("date").getAsString().equals(day.toString())
                        && c.get("gameId").getAsLong() == game.get("id").getAsLong()) return c.get("code").getAsString();
            }
            JsonObject c = new JsonObject();
            c.addProperty("kind", "gift");
            c.addProperty("date", day.toString());
            c.addProperty("gameId", game.get("id").getAsLong());
            c.addProperty("code", "GIFT-" + s.newCode());
            c.addProperty("deadlineTime", day.plusDays(7).toString());
            mine.add(c);
            return c.get("code").getAsString();
        }
    }

    private static JsonObject topic(int type, String title, JsonArray content, int total) {
        JsonObject t = new JsonObject();
        t.addProperty("id", type);
        t.addProperty("type", type);
        t.addProperty("title", title);
        t.add("content", content);
        t.addProperty("total", total);
        return t;
    }

    private static JsonArray rank(BackendServer s, String gameId) {
        List<Map.Entry<String, Integer>> scores = new ArrayList<>();
        for (Map.Entry<String, Integer> e : s.points.entrySet()) {
            if (e.getKey().startsWith("score:") && e.getKey().endsWith(":" + gameId)) scores.add(e);
        }
        scores.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : scores) {
            JsonObject u = s.users.get(e.getKey().split(":")[1]);
            JsonObject o = new JsonObject();
            o.addProperty("nickname", u == null ? "?" : u.get("nickname").getAsString());
            o.addProperty("score", e.getValue());
            out.add(o);
        }
        return out;
    }
}
