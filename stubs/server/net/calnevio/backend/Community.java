/*
 * Part of the backend stand-in (see BackendServer): the community (moments) and points-centre
 * endpoints, on the paths of net.calnevio.store.moments.api.MomentsApi and api.PointsApi. Groups are
 * the catalog's games; posts, comments, replies, likes, follows, joins, reports, sign-ins and
 * claimed tasks are kept in memory per user.
 */
package net.calnevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves the community and points routes that install registers on the given server, sharing one
 * instance whose per-user maps are keyed by userId: joined group names, followed user ids, likes
 * stored as "type:targetId", read message ids, sign-in days and claimed task ids. Posts live in
 * the server's shared posts list, and each new post, comment and reply takes the next id from a
 * counter, so the first one is 1001. Groups and play tasks are rebuilt on each request from the
 * server's games, and messages are worked out from posts and like sets rather than stored. The nth
 * sign-in adds 10 × n points, and a claimed task adds the 20 that its list entry gives.
 */
final class Community {
    private final BackendServer s;
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, Set<String>> joined = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> read = new ConcurrentHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, List<String>> signIns = new ConcurrentHashMap<>();
    /** The tasks each user claimed: task id -> the day of the claim. */
    private final Map<String, Map<String, String>> claimed = new ConcurrentHashMap<>();

    private Community(BackendServer s) {
        this.s = s;
    }

    static void install(BackendServer s) {
        Community c = new Community(s);
        s.route("community/api/group/detail", r -> {
            JsonObject o = new JsonObject();
            o.add("detail", c.group(r, r.param("groupName")));
            o.add("postList", c.posts(r, p -> p.getAsJsonObject("group").get("groupName").getAsString().equals(r.param("groupName"))));
            return o;
        });
        s.route("community/api/post/list", r -> {
            JsonObject o = new JsonObject();
            JsonArray all = c.posts(r, p -> (r.param("groupName") == null || p.getAsJsonObject("group").get("groupName").getAsString().equals(r.param("groupName")))
                    && (r.param("userId") == null || p.get("userId").getAsString().equals(r.param("userId")))
                    && (r.param("topic") == null || p.get("content").getAsString().contains(r.param("topic"))));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : all) list.add(e.getAsJsonObject());
            o.add("list", s.page(list, r).get("list"));
            return o;
        });
        s.route("community/api/post/detail", r -> c.post(r, r.param("postId")));
        s.route("community/api/comment/detail", r -> c.comment(r.param("commentId")));
        s.route("community/api/comment/add", r -> {
            JsonObject u = s.user(r);
            JsonObject post = c.stored(r.param("postId"));
            JsonObject comment = c.authored(u, r.param("content"));
            comment.addProperty("commentId", comment.get("id").getAsString());
            comment.add("replyList", new JsonArray());
            post.getAsJsonArray("comments").add(comment);
            post.addProperty("commentsNum", post.get("commentsNum").getAsInt() + 1);
            JsonObject o = new JsonObject();
            o.addProperty("commentId", comment.get("id").getAsString());
            return o;
        });
        s.route("community/api/reply/add", r -> {
            JsonObject reply = c.authored(s.user(r), r.param("content"));
            reply.addProperty("replyId", reply.get("id").getAsString());
            JsonObject comment = c.comment(r.param("commentId"));
            comment.getAsJsonArray("replyList").add(reply);
            comment.addProperty("replyNum", comment.getAsJsonArray("replyList").size());
            JsonObject o = new JsonObject();
            o.addProperty("replyId", reply.get("id").getAsString());
            return o;
        });
        s.route("community/api/praise", r -> {
            String user = s.user(r).get("userId").getAsString();
            Set<String> set = c.likes.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
            String target = r.param("type") + ":" + r.param("targetId");
            if ("2".equals(r.param("operationType"))) set.remove(target); else set.add(target);
            return null;
        });
        s.route("community/api/post/upload-urls", r -> {
            JsonArray out = new JsonArray();
            JsonElement names = r.body.get("filename");
            for (JsonElement n : names == null || !names.isJsonArray() ? new JsonArray() : names.getAsJsonArray()) {
                JsonObject o = new JsonObject();
                o.addProperty("filename", n.getAsString());
                o.addProperty("uploadUrl", "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/files/upload/" + n.getAsString());
                out.add(o);
            }
            return out;
        });
        s.route("community/api/post/publish", r -> {
            JsonObject u = s.user(r);
            if (r.param("content") == null || r.param("content").isBlank()) throw new BackendServer.Failure("2010", "empty post");
            JsonObject post = c.authored(u, r.param("content"));
            post.addProperty("postId", post.get("id").getAsString());
            post.add("group", c.group(r, r.param("groupName")));
            post.add("contentImg", r.body.has("contentImg") && r.body.get("contentImg").isJsonArray() ? r.body.get("contentImg") : new JsonArray());
            post.addProperty("postType", r.intParam("postType", 0));
            post.addProperty("commentsNum", 0);
            post.add("comments", new JsonArray());
            synchronized (s.posts) {
                s.posts.add(0, post);
            }
            JsonObject o = new JsonObject();
            o.addProperty("postId", post.get("id").getAsString());
            return o;
        });
        s.route("community/api/delete", r -> {
            String user = s.user(r).get("userId").getAsString();
            synchronized (s.posts) {
                if (!s.posts.removeIf(p -> p.get("id").getAsString().equals(r.param("id")) && p.get("userId").getAsString().equals(user))) {
                    throw new BackendServer.Failure("4000", "nothing of yours to delete");
                }
            }
            return null;
        });
        s.route("community/api/report", r -> {
            synchronized (c.reports) {
                c.reports.add(r.body);
            }
            return null;
        });
        java.util.function.Function<BackendServer.Request, Object> follow = r -> {
            Set<String> set = c.follows.computeIfAbsent(s.user(r).get("userId").getAsString(), k -> ConcurrentHashMap.newKeySet());
            if ("2".equals(r.param("type"))) set.remove(r.param("userId")); else set.add(r.param("userId"));
            return null;
        };
        s.route("community/api/user/follow", follow);
        s.route("community/api/post/follow", follow);
        s.route("community/api/group/join", r -> {
            c.joined.computeIfAbsent(s.user(r).get("userId").getAsString(), k -> ConcurrentHashMap.newKeySet()).add(r.param("groupName"));
            return null;
        });
        s.route("community/api/group/quit", r -> {
            c.joined.computeIfAbsent(s.user(r).get("userId").getAsString(), k -> ConcurrentHashMap.newKeySet()).remove(r.param("groupName"));
            return null;
        });
        s.route("community/api/user/statistic", r -> {
            String id = r.param("userId");
            JsonObject o = new JsonObject();
            o.addProperty("followCount", c.follows.getOrDefault(id, Set.of()).size());
            int fans = 0;
            for (Set<String> f : c.follows.values()) fans += f.contains(id) ? 1 : 0;
            o.addProperty("fansCount", fans);
            int posts = 0, liked = 0;
            synchronized (s.posts) {
                for (JsonObject p : s.posts) {
                    if (!p.get("userId").getAsString().equals(id)) continue;
                    posts++;
                    for (Set<String> l : c.likes.values()) liked += l.contains("1:" + p.get("id").getAsString()) ? 1 : 0;
                }
            }
            o.addProperty("postCount", posts);
            o.addProperty("likedCount", liked);
            String me = c.me(r);
            o.addProperty("isFollow", me != null && c.follows.getOrDefault(me, Set.of()).contains(id));
            return o;
        });
        s.route("community/api/user/fans", r -> {
            String id = r.param("userId");
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, Set<String>> e : c.follows.entrySet()) {
                // type 1: the user's fans; otherwise the users they follow
                boolean fan = "1".equals(r.param("type")) ? e.getValue().contains(id) : e.getKey().equals(id);
                if (!fan) continue;
                for (String other : "1".equals(r.param("type")) ? Set.of(e.getKey()) : e.getValue()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", other);
                    for (JsonObject u : s.users.values()) {
                        if (u.get("userId").getAsString().equals(other)) {
                            o.add("username", u.get("nickname"));
                            if (u.has("avatar")) o.add("userAvatar", u.get("avatar"));
                        }
                    }
                    String me = c.me(r);
                    o.addProperty("isFollow", me != null && c.follows.getOrDefault(me, Set.of()).contains(other));
                    list.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", s.page(list, r).get("list"));
            return o;
        });
        s.route("community/api/message/unread-count", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("commentCount", c.unread(c.messages(r, 2)));
            o.addProperty("likedCount", c.unread(c.messages(r, 1)));
            return o;
        });
        s.route("community/api/message/list", r -> {
            JsonObject o = new JsonObject();
            o.add("list", s.page(c.messages(r, r.intParam("type", 1)), r).get("list"));
            return o;
        });
        s.route("community/api/message/game-dynamics", r -> {
            JsonObject o = new JsonObject();
            o.add("list", s.page(c.messages(r, 3), r).get("list"));
            return o;
        });
        s.route("community/api/message/read", r -> {
            Set<String> read = c.read.computeIfAbsent(s.user(r).get("userId").getAsString(), k -> ConcurrentHashMap.newKeySet());
            JsonElement ids = r.body.get("msgIds");
            for (JsonElement id : ids == null || !ids.isJsonArray() ? new JsonArray() : ids.getAsJsonArray()) read.add(id.getAsString());
            return null;
        });
        s.route("community/api/group/recommend", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement g : s.games()) list.add(c.group(r, g.getAsJsonObject().get("gamePackage").getAsString()));
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.route("community/api/message/info", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("newsCount", c.unread(c.messages(r, 3)));
            o.addProperty("commentCount", c.unread(c.messages(r, 2)));
            o.addProperty("likeCount", c.unread(c.messages(r, 1)));
            return o;
        });
        s.route("community/api/forum/list", r -> {
            String me = c.me(r);
            Set<String> mine = me == null ? Set.of() : c.joined.getOrDefault(me, Set.of());
            JsonArray list = new JsonArray();
            for (String g : mine) list.add(c.group(r, g));
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        // ---- points centre (api.PointsApi; the claim bodies are encrypted RequestFormats) ----
        s.route("sunbird/points/page", r -> c.pointsPage(r));
        // Points history (api.PointsDetailApi): each sign-in day (10 x its place in the streak) and each claimed task (its
        // reward in the task list, on the day it was claimed), all recorded (status 0; the app marks its own not yet recorded lines 1).
        s.route("sunbird/points/detail", r -> {
            String user = s.user(r).get("userId").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            List<String> days = c.signIns.getOrDefault(user, List.of());
            for (int i = 0; i < days.size(); i++) {
                JsonObject d = new JsonObject();
                d.addProperty("title", "Daily check-in");
                d.addProperty("missionPoints", 10 * (i + 1));
                d.addProperty("status", 0);
                d.addProperty("operationTime", days.get(i));
                rows.add(d);
            }
            for (JsonElement t : c.tasks(r, user)) {
                JsonObject task = t.getAsJsonObject();
                String claimedOn = c.claimed.getOrDefault(user, Map.of()).get(task.get("id").getAsString());
                if (claimedOn == null) continue;
                JsonObject d = new JsonObject();
                d.add("title", task.get("title"));
                d.add("missionPoints", task.get("points"));
                d.addProperty("status", 0);
                d.addProperty("operationTime", claimedOn);
                rows.add(d);
            }
            JsonObject o = s.page(rows, r);
            o.addProperty("totalPoints", s.points.getOrDefault("points:" + user, 0));
            return o;
        });
        Routes.encrypted(s, "ahaGames/points/sign/claim", (r, p) -> {
            String user = s.user(r).get("userId").getAsString();
            List<String> days = c.signIns.computeIfAbsent(user, k -> new ArrayList<>());
            String today = LocalDate.now().toString();
            if (days.contains(today)) throw new BackendServer.Failure("2032", "already signed in today");
            days.add(today);
            s.points.merge("points:" + user, 10 * days.size(), Integer::sum);
            return null;
        });
        // Sign-ins made offline (PCTaskSyncer): each query entry's signInTimeStamp names the day signed.
        Routes.encrypted(s, "ahaGames/points/sign/submit", (r, p) -> {
            String user = s.user(r).get("userId").getAsString();
            List<String> days = c.signIns.computeIfAbsent(user, k -> new ArrayList<>());
            JsonElement query = p.get("query");
            for (JsonElement q : query == null || !query.isJsonArray() ? new JsonArray() : query.getAsJsonArray()) {
                JsonElement ts = q.getAsJsonObject().get("signInTimeStamp");
                String day = ts == null ? LocalDate.now().toString()
                        : java.time.Instant.ofEpochMilli(ts.getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
                if (!days.contains(day)) {
                    days.add(day);
                    s.points.merge("points:" + user, 10 * days.size(), Integer::sum);
                }
            }
            return null;
        });
        // A task of the user's list that is done (status 2: for a play task, the game opened long enough ago) and not yet
        // claimed earns the reward the list gives it; the client's own figure is not taken.
        Routes.EncryptedHandler claim = (r, p) -> {
            String user = s.user(r).get("userId").getAsString();
            JsonArray done = new JsonArray();
            JsonElement query = p.get("query");
            for (JsonElement q : query == null || !query.isJsonArray() ? new JsonArray() : query.getAsJsonArray()) {
                if (!q.getAsJsonObject().has("taskId")) continue;
                String task = q.getAsJsonObject().get("taskId").getAsString();
                JsonObject listed = null;
                for (JsonElement t : c.tasks(r, user)) if (t.getAsJsonObject().get("id").getAsString().equals(task)) listed = t.getAsJsonObject();
                if (listed == null || listed.get("status").getAsInt() != 2) continue;
                if (c.claimed.computeIfAbsent(user, k -> new HashMap<>()).putIfAbsent(task, LocalDate.now().toString()) == null) {
                    s.points.merge("points:" + user, listed.get("points").getAsInt(), Integer::sum);
                    JsonObject d = new JsonObject();
                    d.addProperty("taskId", task);
                    d.add("doneTimeStamp", q.getAsJsonObject().get("doneTimeStamp"));
                    done.add(d);
                }
            }
            JsonObject o = new JsonObject();
            o.add("doneTask", done);
            return o;
        };
        Routes.encrypted(s, "ahaGames/points/task/claim", claim);
        Routes.encrypted(s, "ahaGames/points/task/submit", claim);
    }

    /**
     * The signed-in user's messages, newest post first: type 1 the likes others gave the user's
     * posts, 2 the comments others wrote on them, 3 the posts others wrote in the forums the user
     * joined (game dynamics). isRead is 1 once message/read named the message.
     */
    private List<JsonObject> messages(BackendServer.Request r, int type) {
        List<JsonObject> out = new ArrayList<>();
        String me = me(r);
        if (me == null) return out;
        Set<String> seen = read.getOrDefault(me, Set.of());
        Set<String> mine = joined.getOrDefault(me, Set.of());
        List<JsonObject> copy;
        synchronized (s.posts) {
            copy = new ArrayList<>(s.posts);
        }
        for (JsonObject p : copy) {
            String postId = p.get("id").getAsString();
            boolean own = p.get("userId").getAsString().equals(me);
            if (type == 1 && own) {
                for (Map.Entry<String, Set<String>> e : likes.entrySet()) {
                    if (e.getKey().equals(me) || !e.getValue().contains("1:" + postId)) continue;
                    JsonObject liker = null;
                    for (JsonObject u : s.users.values()) if (u.get("userId").getAsString().equals(e.getKey())) liker = u;
                    out.add(message("like-" + e.getKey() + "-" + postId, e.getKey(), liker == null ? null : liker.get("nickname"), p, "", seen));
                }
            } else if (type == 2 && own) {
                for (JsonElement ce : p.getAsJsonArray("comments")) {
                    JsonObject comment = ce.getAsJsonObject();
                    if (comment.get("userId").getAsString().equals(me)) continue;
                    JsonObject m = message("comment-" + comment.get("id").getAsString(), comment.get("userId").getAsString(), comment.get("username"), p, comment.get("content").getAsString(), seen);
                    m.add("commentId", comment.get("id"));
                    out.add(m);
                }
            } else if (type == 3 && !own && mine.contains(p.getAsJsonObject("group").get("groupName").getAsString())) {
                JsonObject m = message("post-" + postId, p.get("userId").getAsString(), p.get("username"), p, p.get("content").getAsString(), seen);
                m.add("group", p.get("group"));
                m.addProperty("isFollow", follows.getOrDefault(me, Set.of()).contains(p.get("userId").getAsString()));
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject message(String msgId, String userId, JsonElement userName, JsonObject post, String content, Set<String> seen) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", msgId);
        m.addProperty("userId", userId);
        m.add("userName", userName);
        m.add("username", userName);
        m.addProperty("title", post.get("content").getAsString());
        m.addProperty("content", content);
        m.addProperty("isRead", seen.contains(msgId) ? 1 : 0);
        m.addProperty("targetType", 1);
        m.add("targetId", post.get("id"));
        m.add("createTime", post.get("createAt"));
        return m;
    }

    private static int unread(List<JsonObject> messages) {
        int n = 0;
        for (JsonObject m : messages) n += m.get("isRead").getAsInt() == 0 ? 1 : 0;
        return n;
    }

    private String me(BackendServer.Request r) {
        JsonObject u = s.userOrNull(r);
        return u == null ? null : u.get("userId").getAsString();
    }

    private JsonObject pointsPage(BackendServer.Request r) {
        String user = s.user(r).get("userId").getAsString();
        List<String> days = signIns.getOrDefault(user, List.of());
        JsonObject sign = new JsonObject();
        sign.addProperty("continuitySignInCount", days.size());
        sign.addProperty("todaySignIn", days.contains(LocalDate.now().toString()));
        JsonArray config = new JsonArray();
        for (int i = 1; i <= 7; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("id", i);
            d.addProperty("title", "Day " + i);
            d.addProperty("points", 10 * i);
            d.addProperty("whetherSignIn", i <= days.size());
            config.add(d);
        }
        sign.add("signInRewardConfig", config);
        sign.addProperty("userPoint", s.points.getOrDefault("points:" + user, 0));
        JsonObject o = new JsonObject();
        o.add("userSignIn", sign);
        o.add("userTaskList", tasks(r, user));
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    /**
     * The user's tasks: a play task (type 2, its id the game's) for each H5 game, 20 points for a play of a minute
     * (taskTime in minutes); its Go opens the game screen (the app's h5webgame route). Status 3 once claimed, 2 once the
     * user opened the game on a game screen (its ahaGames/detail/game) today at least that long ago, else 1.
     */
    private JsonArray tasks(BackendServer.Request r, String user) {
        JsonArray tasks = new JsonArray();
        for (JsonElement g : s.games()) {
            JsonObject game = g.getAsJsonObject();
            if (game.get("type").getAsInt() != 1) continue;
            JsonObject t = new JsonObject();
            String id = game.get("id").getAsString();
            int minutes = 1;
            Long opened = s.gameOpens.get(r.token() + ":" + id + ":" + LocalDate.now());
            boolean played = opened != null && System.currentTimeMillis() - opened >= minutes * 60_000L;
            t.addProperty("id", id);
            t.addProperty("type", 2);
            t.addProperty("status", claimed.getOrDefault(user, Map.of()).containsKey(id) ? 3 : played ? 2 : 1);
            t.addProperty("points", 20);
            t.addProperty("title", "Play " + game.get("name").getAsString());
            JsonObject gt = new JsonObject();
            gt.add("gameId", game.get("id"));
            gt.addProperty("jumpUrl", "aha://h5webgame?id=" + id + "&name=" + java.net.URLEncoder.encode(game.get("name").getAsString(), java.nio.charset.StandardCharsets.UTF_8)
                    + "&link=" + java.net.URLEncoder.encode(s.absolute(game, r).get("link").getAsString(), java.nio.charset.StandardCharsets.UTF_8));
            gt.addProperty("taskTime", minutes);
            t.add("gameTask", gt);
            tasks.add(t);
        }
        return tasks;
    }

    private JsonObject group(BackendServer.Request r, String groupName) {
        for (JsonElement g : s.games()) {
            JsonObject game = g.getAsJsonObject();
            if (game.get("gamePackage").getAsString().equals(groupName)) {
                JsonObject o = new JsonObject();
                o.addProperty("groupName", groupName);
                o.addProperty("alias", game.get("name").getAsString());
                o.add("iconPictureLink", s.absolute(game, r).get("iconPictureLink"));
                o.add("gameId", game.get("id"));
                long members = 0;
                for (Set<String> j : joined.values()) members += j.contains(groupName) ? 1 : 0;
                o.addProperty("members", members);
                long posts = 0;
                synchronized (s.posts) {
                    for (JsonObject p : s.posts) posts += groupName.equals(p.getAsJsonObject("group").get("groupName").getAsString()) ? 1 : 0;
                }
                o.addProperty("posts", posts);
                o.addProperty("status", 1);
                String me = me(r);
                o.addProperty("isJoinGroup", me != null && joined.getOrDefault(me, Set.of()).contains(groupName));
                o.add("app", s.absolute(game, r));
                return o;
            }
        }
        throw new BackendServer.Failure("4000", "no group " + groupName);
    }

    private JsonObject authored(JsonObject user, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(ids.incrementAndGet()));
        o.add("userId", user.get("userId"));
        o.add("username", user.get("nickname"));
        if (user.has("avatar")) o.add("userAvatar", user.get("avatar"));
        o.addProperty("content", content == null ? "" : content);
        o.addProperty("createAt", System.currentTimeMillis() / 1000);
        return o;
    }

    private JsonObject stored(String postId) {
        synchronized (s.posts) {
            for (JsonObject p : s.posts) if (p.get("id").getAsString().equals(postId)) return p;
        }
        throw new BackendServer.Failure("4000", "no post " + postId);
    }

    /** A post as the asking user sees it: likes counted, isPraise for them. */
    private JsonObject post(BackendServer.Request r, String postId) {
        JsonObject p = stored(postId).deepCopy();
        int n = 0;
        for (Set<String> l : likes.values()) n += l.contains("1:" + postId) ? 1 : 0;
        p.addProperty("likesNum", n);
        String me = me(r);
        p.addProperty("isPraise", me != null && likes.getOrDefault(me, Set.of()).contains("1:" + postId));
        return p;
    }

    private JsonObject comment(String commentId) {
        synchronized (s.posts) {
            for (JsonObject p : s.posts) {
                for (JsonElement c : p.getAsJsonArray("comments")) {
                    if (c.getAsJsonObject().get("id").getAsString().equals(commentId)) return c.getAsJsonObject();
                }
            }
        }
        throw new BackendServer.Failure("4000", "no comment " + commentId);
    }

    private JsonArray posts(BackendServer.Request r, java.util.function.Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        List<JsonObject> copy;
        synchronized (s.posts) {
            copy = new ArrayList<>(s.posts);
        }
        for (JsonObject p : copy) if (filter.test(p)) out.add(post(r, p.get("id").getAsString()));
        return out;
    }
}
