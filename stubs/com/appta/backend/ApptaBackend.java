/* Stand-in for the Appta backend server that the SDK (InteractiveSDK, UploadFileService) talks to, and for the Google
 * endpoints the SDK calls (geocoding, nearby places, YouTube comment threads: the networking stand-in sends
 * maps.googleapis.com and www.googleapis.com here through the networking.host.map setting that start() sets).
 * An HTTP server on 127.0.0.1:18089, written from InteractiveSDK's URLs, parameters and response handlers.
 * It works from its data file appta-data.json (beside this class, read from the classpath): the vendor key, the app
 * config, channels with their content items, notifications, coupons, feeds, places and YouTube comments. Registration
 * issues user ids and keys, later calls need an issued key (the token of API 1 stands for the device's user id);
 * OTP codes are generated and checked; users, comments, likes, favorites, uploads, live streams and event logs are kept
 * in memory (fresh on every start()). Items that declare audio_tracks have an HLS master playlist (hls/<id>.m3u8)
 * naming those audio renditions (no segments are served).
 * Errors: HTTP status = code, body {"responseCode":"<code>","responseMessage":"..."}: 400 missing parameter,
 * 401 wrong vendor key, user key or OTP, 403 not allowed for the channel, 404 unknown id or path, 409 email taken. */
package com.appta.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Every request goes through handle, which parses it into a Req (the query string plus a form,
 * JSON or multipart body, keeping at most one uploaded file) and then calls route while holding
 * the class lock, so the static maps, lists and counters are read and changed by one request at a
 * time. route picks the API by path, checks parameters and the caller's key through Req.need,
 * Req.user and Req.item, and returns either a JsonObject or a Raw body. A Fail becomes its own
 * status code, and any other RuntimeException becomes a 400; both carry the JSON error body. start
 * must run before any request: load rebuilds all state from the data file before the server
 * listens, and a later start after stop gets fresh state.
 */
public final class ApptaBackend {

    public static final int PORT = 18089;
    static final String BASE = "http://127.0.0.1:" + PORT + "/";

    private static final Random RANDOM = new SecureRandom();
    private static HttpServer server;
    private static JsonObject data;
    private static final List<JsonObject> channels = new ArrayList<>();         // every channel, any level
    private static final Map<String, JsonObject> items = new LinkedHashMap<>(); // content items by id
    private static final Map<String, JsonObject> users = new LinkedHashMap<>(); // by app_user_id
    private static final Map<String, String> aliases = new HashMap<>();         // API 1 token -> app_user_id
    private static final Map<String, String> otps = new HashMap<>();            // phone or email -> open code
    private static final Map<String, String> sentOtps = new HashMap<>();        // phone or email -> last code sent
    private static final List<JsonObject> conversations = new ArrayList<>();
    private static final List<JsonObject> notifications = new ArrayList<>();
    private static final List<JsonObject> events = new ArrayList<>();
    private static final Map<String, JsonObject> streams = new HashMap<>();
    private static File uploadDir;
    private static int contentVersion, counter;

    private ApptaBackend() {
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            load();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", ApptaBackend::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "appta-backend");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        } catch (IOException e) {
            server = null;
            throw new IllegalStateException("Appta backend: cannot start on port " + PORT, e);
        }
        String base = BASE.substring(0, BASE.length() - 1);
        System.setProperty("networking.host.map", "maps.googleapis.com=" + base + ",www.googleapis.com=" + base);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The event-log requests recorded (API 3 events/log and 4 ads/log), oldest first, each as JSON:
     *  {"api":"events/log","event_type":"...","app_user_id":"...","body":{...}}. */
    public static synchronized List<String> events() {
        List<String> out = new ArrayList<>();
        for (JsonObject event : events) out.add(event.toString());
        return out;
    }

    /** The last OTP code sent to this phone number or email (a real server would send it by SMS or email). */
    public static synchronized String lastOtp(String phoneOrEmail) {
        return sentOtps.get(phoneOrEmail);
    }

    // ------------------------------------------------------------------ data

    private static void load() throws IOException {
        try (InputStreamReader in = new InputStreamReader(ApptaBackend.class.getResourceAsStream("/com/appta/backend/appta-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        channels.clear(); items.clear(); users.clear(); aliases.clear(); otps.clear(); sentOtps.clear();
        conversations.clear(); notifications.clear(); events.clear(); streams.clear();
        contentVersion = 1;
        counter = 0;
        for (JsonElement channel : data.getAsJsonArray("channels")) addChannel(channel.getAsJsonObject());
        for (JsonElement n : data.getAsJsonArray("notifications")) {
            JsonObject notification = n.getAsJsonObject().deepCopy();
            notification.addProperty("time", System.currentTimeMillis() - notification.remove("minutes_ago").getAsLong() * 60000);
            notifications.add(notification);
        }
        uploadDir = Files.createTempDirectory("appta-uploads").toFile();
    }

    private static void addChannel(JsonObject channel) {
        for (Map.Entry<String, JsonElement> d : data.getAsJsonObject("channel_defaults").entrySet())
            if (!channel.has(d.getKey())) channel.add(d.getKey(), d.getValue());
        if (!channel.has("logo_url")) channel.addProperty("logo_url", BASE + "images/channel-" + channel.get("id").getAsString() + ".png");
        channels.add(channel);
        for (JsonElement item : channel.getAsJsonArray("items")) addItem(channel, item.getAsJsonObject());
        if (channel.has("sub_channels"))
            for (JsonElement sub : channel.getAsJsonArray("sub_channels")) addChannel(sub.getAsJsonObject());
    }

    private static void addItem(JsonObject channel, JsonObject item) {
        String id = item.get("id").getAsString();
        String type = str(item, "content_type");
        item.addProperty("channel_id", channel.get("id").getAsString());
        item.addProperty("channel_name", channel.get("name").getAsString());
        item.addProperty("channel_logo_url", channel.get("logo_url").getAsString());
        if (!item.has("program_type")) item.addProperty("program_type", "content");
        if (!item.has("posted_by")) item.addProperty("posted_by", "Sony Music South");
        if (!item.has("thumbnail")) item.addProperty("thumbnail", BASE + "images/" + id + ".png");
        if (!item.has("content_url"))
            item.addProperty("content_url", type.equals("thumbnail") ? str(item, "thumbnail") : BASE + "media/" + id + (type.equals("audio") ? ".mp3" : ".mp4"));
        items.put(id, item);
    }

    private static JsonObject channelView(JsonObject channel) {
        JsonObject out = channel.deepCopy();
        out.remove("items");
        if (channel.has("sub_channels")) {
            JsonArray subs = new JsonArray();
            for (JsonElement sub : channel.getAsJsonArray("sub_channels")) subs.add(channelView(sub.getAsJsonObject()));
            out.add("sub_channels", subs);
        }
        return out;
    }

    /** A content item as the lounge reads it (ContentLounge), with its counts and today's start time. */
    private static JsonObject lounge(JsonObject item) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "synopsis", "content_type", "content_url", "thumbnail", "posted_by", "program_type",
                "channel_id", "channel_name", "channel_logo_url", "service_url", "service_url1"})
            if (item.has(key)) out.add(key, item.get(key));
        out.addProperty("start_time", startTime(item));
        out.addProperty("nbr_views", String.valueOf(views(str(item, "id"))));
        out.addProperty("nbr_conversations", String.valueOf(conversationsOf(str(item, "id")).size()));
        return out;
    }

    /** A content item as a Program (search, popular, details). */
    private static JsonObject program(JsonObject item, JsonObject user) {
        String id = str(item, "id");
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "synopsis", "thumbnail", "channel_id", "program_type", "posted_by", "service_url1", "document"})
            if (item.has(key)) out.add(key, item.get(key));
        out.addProperty("type", str(item, "content_type"));
        out.addProperty("url", str(item, "content_url"));
        out.addProperty("channel", str(item, "channel_name"));
        out.addProperty("start_time", startTime(item));
        out.addProperty("nbr_views", String.valueOf(views(id)));
        out.addProperty("nbr_conversations", String.valueOf(conversationsOf(id).size()));
        out.addProperty("nbr_favs", favorites(id));
        out.addProperty("is_favorite", user != null && user.getAsJsonArray("favorites").contains(item.get("id")) ? 1 : 0);
        out.addProperty("has_description", !str(item, "description").isEmpty());
        out.addProperty("is_live", item.has("live_stream_url") ? "1" : "0");
        return out;
    }

    private static String startTime(JsonObject item) {
        String time = item.has("time") ? str(item, "time") : "00:00";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " " + time + ":00";
    }

    private static int views(String programId) {
        int n = 0;
        for (JsonObject e : events)
            if (str(e, "event_type").equals("LOG_CONTENT_VIEW") && programId.equals(str(e.getAsJsonObject("body"), "program_id"))) n++;
        return n;
    }

    private static int favorites(String programId) {
        int n = 0;
        for (JsonObject u : users.values()) if (u.getAsJsonArray("favorites").contains(new JsonPrimitive(programId))) n++;
        return n;
    }

    private static List<JsonObject> conversationsOf(String programId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = conversations.size() - 1; i >= 0; i--)
            if (str(conversations.get(i), "program_id").equals(programId)) out.add(conversations.get(i));
        return out;
    }

    private static JsonObject conversationView(JsonObject c, JsonObject user) {
        JsonObject out = c.deepCopy();
        JsonArray liked = (JsonArray) out.remove("liked");
        out.addProperty("likes", String.valueOf(liked.size()));
        out.addProperty("has_liked", liked.contains(user.get("app_user_id")));
        out.addProperty("is_mine", str(c, "app_user_id").equals(str(user, "app_user_id")));
        return out;
    }

    /** Points of a user from the recorded events: 50 for a correctly answered quiz, 10 for any other event. */
    private static int points(String userId, String programId) {
        int points = 0;
        for (JsonObject e : events) {
            JsonObject body = e.getAsJsonObject("body");
            if (str(e, "app_user_id").equals(userId) && (programId == null || programId.equals(str(body, "program_id"))))
                points += str(body, "answered_correctly").equals("true") ? 50 : 10;
        }
        return points;
    }

    private static JsonObject gamification(JsonObject user, String programId) {
        List<JsonObject> ranked = new ArrayList<>(users.values());
        ranked.sort(Comparator.comparingInt((JsonObject u) -> -points(str(u, "app_user_id"), programId)));
        return obj("app_user_id", str(user, "app_user_id"), "total_points", String.valueOf(points(str(user, "app_user_id"), programId)),
                "rank", String.valueOf(ranked.indexOf(user) + 1));
    }

    private static String name(JsonObject user) {
        return user.has("first_name") ? str(user, "first_name") : "User " + str(user, "app_user_id");
    }

    private static void notify(JsonObject user, String title, String body, String action) {
        notifications.add(obj("id", "n" + (++counter), "type", "social", "title_text", title, "body_text", body, "action", action,
                "app_user_id", str(user, "app_user_id"), "time", System.currentTimeMillis()));
    }

    // ------------------------------------------------------------------ the API

    private static Object route(Req r) throws IOException {
        String vendorKey = str(data, "vendor_key");
        switch (r.path) {
            case "api/initialize": {                                                                    // 1
                r.need("api_key", "api_secret", "app_name", "uuid");
                if (!vendorKey.equals(r.p.get("api_key")) || !str(data, "vendor_secret").equals(r.p.get("api_secret")))
                    throw new Fail(401, "invalid api_key or api_secret");
                JsonObject user = deviceUser(r.p.get("uuid"));
                String token = "alias-" + Integer.toHexString(r.p.get("uuid").hashCode());
                aliases.put(token, str(user != null ? user : newUser(r.p.get("uuid")), "app_user_id"));
                return ok("token", token, "responseMessage", "initialized");
            }
            case "api/v3/pushTokens": {                                                                 // 2
                JsonObject user = r.user();
                r.need("gcm_regid");
                user.addProperty("gcm_regid", r.p.get("gcm_regid"));
                return ok("responseMessage", "push token saved");
            }
            case "api/events/log":                                                                      // 3
            case "api/ads/log": {                                                                       // 4
                JsonObject user = r.user();
                r.need("event_type");
                events.add(obj("api", r.path.substring(4), "event_type", r.p.get("event_type"), "app_user_id", str(user, "app_user_id"),
                        "body", r.json != null ? r.json : new JsonObject()));
                return ok("responseMessage", "logged");
            }
            case "maps/api/geocode/json":                                                               // 5
                return geocode(r);
            case "api/app/config": {                                                                    // 6
                r.user();
                JsonObject config = data.getAsJsonObject("config").deepCopy();
                config.addProperty("responseCode", "200");
                config.addProperty("ip", r.ip);
                JsonArray all = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("channels")) all.add(channelView(c.getAsJsonObject()));
                config.add("signature", obj("folder_signature", Integer.toHexString(all.toString().hashCode()), "content_signature", "content-" + contentVersion));
                return config;
            }
            case "api/v3/users": {
                if (r.method.equals("POST")) {                                                          // 104
                    if (!vendorKey.equals(r.p.get("apikey"))) throw new Fail(401, "invalid vendor key");
                    r.need("mac_id");
                    JsonObject u = deviceUser(r.p.get("mac_id"));
                    if (u != null)
                        return ok("responseCode", "202", "responseMessage", "user exists", "app_user_id", str(u, "app_user_id"), "apikey", str(u, "apikey"));
                    JsonObject user = newUser(r.p.get("mac_id"));
                    return ok("responseMessage", "user created", "app_user_id", str(user, "app_user_id"), "apikey", str(user, "apikey"));
                }
                JsonObject user = r.user();
                if (r.method.equals("GET")) return profile(user);                                     // 304
                if (r.p.containsKey("friends_phone_list") || r.p.containsKey("userRegion")) {         // 305
                    r.need("friends_phone_list", "userRegion");
                    user.addProperty("friends_phone_list", r.p.get("friends_phone_list"));
                    user.addProperty("userRegion", r.p.get("userRegion"));
                    JsonArray friends = new JsonArray();
                    for (JsonObject f : friends(user)) friends.add(obj("app_user_id", str(f, "app_user_id"), "name", name(f), "phone", str(f, "phone")));
                    return ok("responseMessage", "friends updated", "friends", friends);
                }
                r.need("privacy");                                                                      // 7
                user.addProperty("privacy", r.p.get("privacy"));
                return ok("responseMessage", "privacy updated");
            }
            case "api/v3/users/phoneOtp":                                                               // 101
            case "api/users/update/verifyPhone": {                                                      // 112
                JsonObject user = r.user();
                r.need("phone_number");
                user.addProperty("pending_phone", r.p.get("phone_number"));
                return sendOtp(r.p.get("phone_number"));
            }
            case "api/v3/users/verifyPhoneOtp": {                                                       // 102
                JsonObject user = r.user();
                r.need("otp");
                checkOtp(str(user, "pending_phone"), r.p.get("otp"));
                return login(user, "phone", str(user, "pending_phone"));
            }
            case "api/v3/users/authenticatePhone": {                                                    // 113
                JsonObject user = r.user();
                r.need("otp");
                checkOtp(str(user, "pending_phone"), r.p.get("otp"));
                user.addProperty("phone", str(user, "pending_phone"));
                return ok("responseMessage", "phone verified", "app_user_id", str(user, "app_user_id"), "apikey", str(user, "apikey"));
            }
            case "api/v3/users/emailOtp": {
                JsonObject user = r.user();
                r.need("email");
                if (r.method.equals("GET")) return sendOtp(r.p.get("email"));                          // 105
                r.need("otp");                                                                          // 106
                checkOtp(r.p.get("email"), r.p.get("otp"));
                return login(user, "email", r.p.get("email"));
            }
            case "api/users/update/verifyEmail": {                                                      // 144
                r.user();
                r.need("email");
                return sendOtp(r.p.get("email"));
            }
            case "api/v3/users/emailSignUp": {                                                          // 107, 110
                JsonObject user = r.user();
                r.need("email", "password");
                for (JsonObject u : users.values())
                    if (u != user && str(u, "email").equalsIgnoreCase(r.p.get("email"))) throw new Fail(409, "email already registered");
                user.addProperty("email", r.p.get("email"));
                user.addProperty("password", r.p.get("password"));
                if (r.p.containsKey("phone")) user.addProperty("phone", r.p.get("phone"));
                return ok("responseMessage", "signed up", "app_user_id", str(user, "app_user_id"), "apikey", str(user, "apikey"));
            }
            case "api/v3/users/emailLoginIn": {                                                         // 108
                r.user();
                r.need("email", "password");
                for (JsonObject u : users.values())
                    if (str(u, "email").equalsIgnoreCase(r.p.get("email")) && str(u, "password").equals(r.p.get("password")))
                        return ok("responseMessage", "logged in", "app_user_id", str(u, "app_user_id"), "apikey", str(u, "apikey"), "phone", str(u, "phone"));
                throw new Fail(401, "wrong email or password");
            }
            case "api/users/resetPassword":                                                             // 109
            case "api/users/forgotPassword": {                                                          // 111
                r.user();
                r.need("phone_or_email", "sms_or_email_otp");
                String key = r.p.get("phone_or_email");
                checkOtp(key, r.p.get("sms_or_email_otp"));
                for (JsonObject u : users.values())
                    if (str(u, "phone").equals(key) || str(u, "email").equalsIgnoreCase(key)) {
                        if (r.p.containsKey("new_password")) u.addProperty("password", r.p.get("new_password"));
                        return ok("responseMessage", "password reset allowed", "app_user_id", str(u, "app_user_id"));
                    }
                throw new Fail(404, "no user with " + key);
            }
            case "api/users/changePassword": {                                                          // 114
                JsonObject user = r.user();
                r.need("new_password");
                if (user.has("password") && !str(user, "password").equals(r.p.get("old_password"))) throw new Fail(401, "wrong old_password");
                user.addProperty("password", r.p.get("new_password"));
                return ok("responseMessage", "password changed");
            }
            case "api/folder/all": {                                                                    // 201
                r.user();
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("channels")) list.add(channelView(c.getAsJsonObject()));
                return ok("list", list);
            }
            case "api/folder/content": {                                                                // 202
                r.user();
                r.need("limit", "page");
                List<String> ids = new ArrayList<>();
                for (String id : r.p.getOrDefault("folder_ids", "").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject item : items.values()) if (ids.isEmpty() || ids.contains(str(item, "channel_id"))) list.add(lounge(item));
                JsonObject out = page(r, list);
                out.addProperty("totalCount", list.size());
                JsonArray folderIds = new JsonArray();
                for (String id : ids) folderIds.add(id);
                out.add("folder_ids", folderIds);
                return out;
            }
            case "api/v5/programs": {                                                                   // 203
                r.user();
                JsonObject item = r.item("program_id", "terminal", "unique_id");
                JsonObject out = ok("program_id", str(item, "id"), "program_name", str(item, "name"), "content_type", str(item, "content_type"),
                        "content_url", str(item, "content_url"), "thumbnail", str(item, "thumbnail"), "start_time", startTime(item),
                        "document", str(item, "document"), "posted_by_user_name", str(item, "posted_by"));
                out.add("insert_videos", item.has("insert_videos") ? item.get("insert_videos") : new JsonArray());
                out.add("overlay_ads_list", item.has("overlay_ads_list") ? item.get("overlay_ads_list") : new JsonArray());
                if (item.has("personalization")) out.addProperty("personalization_data", item.get("personalization").toString());
                return out;
            }
            case "api/v5/programs/details": {                                                           // 204
                JsonObject user = r.user();
                JsonObject item = r.item("program_id", "terminal", "unique_id");
                JsonObject out = ok("current_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "sessionid", r.p.get("unique_id"));
                out.add("program", program(item, user));
                JsonArray list = new JsonArray();
                for (JsonObject c : conversationsOf(str(item, "id"))) list.add(conversationView(c, user));
                out.add("conversations", list);
                JsonArray likers = new JsonArray();
                for (JsonObject u : users.values())
                    if (u.getAsJsonArray("favorites").contains(item.get("id"))) likers.add(obj("fb_user_id", "", "profile_pic_url", str(u, "profile_pic_url")));
                out.add("like_user_list", likers);
                out.add("insert_videos", item.has("insert_videos") ? item.get("insert_videos") : new JsonArray());
                return out;
            }
            case "api/v3/comments": {                                                                   // 205
                JsonObject user = r.user();
                JsonObject item = r.item("program_id", "type", "text");
                JsonObject c = obj("conversation_id", "c" + (++counter), "program_id", str(item, "id"), "app_user_id", str(user, "app_user_id"),
                        "name", name(user), "fb_user_id", "", "profile_pic_url", str(user, "profile_pic_url"),
                        "created", created(System.currentTimeMillis()), "type", r.p.get("type"), "text", r.p.get("text"));
                if (r.p.containsKey("dest_app_user")) c.addProperty("dest_app_user_id", r.p.get("dest_app_user"));
                if (r.file != null) {
                    c.addProperty("url", save(r));
                    c.addProperty("mime_type", mime(r.fileName));
                    if (mime(r.fileName).startsWith("image")) c.addProperty("thumbnail", str(c, "url"));
                }
                c.add("liked", new JsonArray());
                conversations.add(c);
                if (users.containsKey(r.p.get("dest_app_user")))
                    notify(users.get(r.p.get("dest_app_user")), "New message from " + name(user), r.p.get("text"), str(item, "id"));
                JsonArray list = new JsonArray();
                for (JsonObject each : conversationsOf(str(item, "id")))
                    if (str(each, "type").equals(r.p.get("type"))) list.add(conversationView(each, user));
                return ok("list", list, "conversation_id", str(c, "conversation_id"));
            }
            case "api/programs/favorite": {                                                             // 206
                JsonObject user = r.user();
                JsonObject item = r.item("program_id");
                JsonArray favorites = user.getAsJsonArray("favorites");
                boolean favorite = !favorites.remove(item.get("id"));
                if (favorite) favorites.add(item.get("id"));
                return ok("program_id", str(item, "id"), "is_favorite", favorite ? 1 : 0, "nbr_favs", favorites(str(item, "id")));
            }
            case "api/comments/like": {                                                                 // 207
                JsonObject user = r.user();
                r.need("program_id", "like", "conversation_id");
                JsonObject c = null;
                for (JsonObject each : conversations) if (str(each, "conversation_id").equals(r.p.get("conversation_id"))) c = each;
                if (c == null) throw new Fail(404, "no conversation " + r.p.get("conversation_id"));
                JsonArray liked = c.getAsJsonArray("liked");
                boolean like = r.p.get("like").equals("1") || r.p.get("like").equalsIgnoreCase("true");
                boolean had = liked.remove(user.get("app_user_id"));
                if (like) liked.add(user.get("app_user_id"));
                if (like && !had && !str(c, "app_user_id").equals(str(user, "app_user_id")))
                    notify(users.get(str(c, "app_user_id")), name(user) + " liked your comment", str(c, "text"), str(c, "program_id"));
                return ok("conversation_id", str(c, "conversation_id"), "likes", String.valueOf(liked.size()), "has_liked", like);
            }
            case "api/v3/feeds": {                                                                      // 208
                r.user();
                JsonObject item = r.item("program_id");
                JsonObject feeds = data.getAsJsonObject("feeds").deepCopy();
                feeds.addProperty("program_id", str(item, "id"));
                return ok("data", feeds);
            }
            // This stub never looks at the part or key parameters, and it returns no pageInfo or
            // page token. The YouTube Data API requires part and an API key or authorization for
            // commentThreads, and it pages its results.
            case "youtube/v3/commentThreads": {                                                         // 212
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("youtube_comments")) {
                    JsonObject c = e.getAsJsonObject();
                    // Without a videoId this stub returns every comment in the data file.
                    // YouTube's commentThreads instead requires one filter parameter, such as
                    // videoId, id or allThreadsRelatedToChannelId.
                    if (r.p.containsKey("videoId") && !r.p.get("videoId").equals(str(c, "video_id"))) continue;
                    SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                    JsonObject comment = obj("authorDisplayName", str(c, "author"), "textDisplay", str(c, "text"),
                            "authorProfileImageUrl", BASE + "images/avatar-" + str(c, "author") + ".png",
                            "updatedAt", utc.format(new Date(System.currentTimeMillis() - c.get("minutes_ago").getAsLong() * 60000)));
                    list.add(obj("kind", "youtube#commentThread", "snippet", obj("videoId", str(c, "video_id"), "topLevelComment", obj("snippet", comment))));
                }
                return obj("kind", "youtube#commentThreadListResponse", "items", list);
            }
            case "api/folder/content/today": {                                                          // 213
                r.user();
                JsonArray list = new JsonArray();
                for (JsonObject channel : channels) {
                    JsonArray programs = new JsonArray();
                    for (JsonObject item : items.values()) if (str(item, "channel_id").equals(str(channel, "id"))) programs.add(lounge(item));
                    if (programs.size() == 0) continue;
                    JsonObject epg = obj("id", str(channel, "id"), "name", str(channel, "name"), "channel_bouquet_color_code",
                            str(channel, "channel_bouquet_color_code"), "logo_url", str(channel, "logo_url"), "contentList", programs);
                    list.add(epg);
                }
                return ok("list", list);
            }
            case "api/v3/prefixProgramSearches":                                                        // 214
            case "api/v3/programSearches": {                                                            // 215
                JsonObject user = r.user();
                r.need("query");
                String query = r.p.get("query").toLowerCase();
                boolean prefix = r.path.contains("prefix");
                JsonArray list = new JsonArray();
                for (JsonObject item : items.values()) {
                    String name = str(item, "name").toLowerCase();
                    if (prefix ? (name.startsWith(query) || name.contains(" " + query)) : (name + " " + str(item, "synopsis").toLowerCase()).contains(query))
                        list.add(program(item, user));
                }
                return ok("list", list);
            }
            case "api/v3/notifications": {                                                              // 216
                JsonObject user = r.user();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject n : notifications) {
                    if (n.has("app_user_id") && !str(n, "app_user_id").equals(str(user, "app_user_id"))) continue;
                    JsonObject view = n.deepCopy();
                    view.addProperty("created", created(view.remove("time").getAsLong()));
                    view.addProperty("thumnail", BASE + "images/notification-" + str(n, "id") + ".png");
                    view.addProperty("app_name", str(data, "app_name"));
                    list.add(view);
                }
                list.sort(Comparator.comparing((JsonObject n) -> str(n, "created")).reversed());
                JsonObject out = page(r, list);
                out.addProperty("responseMessaage", "ok");
                return out;
            }
            case "api/publish": {                                                                       // 217
                JsonObject user = r.user();
                r.need("program_name", "channel_id");
                JsonObject channel = channel(r.p.get("channel_id"));
                if (!channel.get("user_uploadable").getAsBoolean()) throw new Fail(403, "channel " + str(channel, "id") + " does not take uploads");
                JsonObject item = obj("id", "p" + (++counter), "name", r.p.get("program_name"), "synopsis", r.p.getOrDefault("synopsis", ""),
                        "posted_by", name(user), "time", new SimpleDateFormat("HH:mm").format(new Date()));
                if (r.file != null) {
                    String mime = mime(r.fileName);
                    item.addProperty("content_type", mime.startsWith("audio") ? "audio" : mime.startsWith("video") ? "video" : "thumbnail");
                    item.addProperty("content_url", save(r));
                    if (mime.startsWith("image")) item.addProperty("thumbnail", str(item, "content_url"));
                } else item.addProperty("content_type", "thumbnail");
                addItem(channel, item);
                contentVersion++;
                return ok("responseMessage", "published", "program_id", str(item, "id"), "url", str(item, "content_url"));
            }
            case "api/AllChats":                                                                        // 218
            case "api/chats": {                                                                         // 219
                JsonObject user = r.user();
                r.need("program_id", "limit", "page");
                boolean chat = r.path.equals("api/chats");
                if (chat) r.need("dest_app_user");
                String me = str(user, "app_user_id"), other = r.p.get("dest_app_user");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : conversationsOf(r.p.get("program_id")))
                    if (!chat || (str(c, "app_user_id").equals(me) && str(c, "dest_app_user_id").equals(other))
                            || (str(c, "app_user_id").equals(other) && str(c, "dest_app_user_id").equals(me)))
                        list.add(conversationView(c, user));
                return page(r, list);
            }
            case "maps/api/place/nearbysearch/json":                                                    // 220
                return nearby(r);
            case "api/programs/description": {                                                          // 221
                r.user();
                JsonObject item = r.item("program_id");
                return ok("program_id", str(item, "id"), "description", str(item, "description"));
            }
            case "api/gamification/V2/programLeaderBoards": {                                           // 301
                JsonObject user = r.user();
                r.need("program_id", "ad_campaign_id");
                return leaderboard(user, r.p.get("program_id"));
            }
            case "api/gamification/V2/globalLeaderBoards": {                                            // 307
                JsonObject user = r.user();
                r.need("friend_app_user_id");
                return leaderboard(user, null);
            }
            case "api/coupons": {                                                                       // 302
                r.user();
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("coupons")) {
                    JsonObject coupon = c.getAsJsonObject().deepCopy();
                    coupon.addProperty("thumbnail", BASE + "images/" + str(coupon, "id") + ".png");
                    list.add(coupon);
                }
                return ok("list", list);
            }
            case "api/v3/users/editProfile": {                                                          // 303
                JsonObject user = r.user();
                for (Map.Entry<String, String> e : r.p.entrySet())
                    if (e.getKey().matches("first_name|last_name|middle_name|email|dob|gender|language|address|city|state|country|pincode|website"))
                        user.addProperty(e.getKey(), e.getValue());
                if (r.file != null) user.addProperty("profile_pic_url", save(r));
                JsonObject out = ok("responseMessage", "profile updated");
                for (String key : new String[]{"first_name", "email", "profile_pic_url"}) if (user.has(key)) out.add(key, user.get(key));
                return out;
            }
            case "api/gamification/V3/userWalls": {                                                     // 306
                r.user();
                r.need("friend_app_user_id");
                JsonObject friend = users.get(r.p.get("friend_app_user_id"));
                if (friend == null) throw new Fail(404, "no user " + r.p.get("friend_app_user_id"));
                String id = str(friend, "app_user_id");
                int games = 0, won = 0;
                for (JsonObject e : events)
                    if (str(e, "app_user_id").equals(id) && e.getAsJsonObject("body").has("answered_correctly")) {
                        games++;
                        if (str(e.getAsJsonObject("body"), "answered_correctly").equals("true")) won++;
                    }
                return ok("id", id, "name", name(friend), "profile_pic_url", str(friend, "profile_pic_url"), "fb_user_id", "",
                        "friendsCount", String.valueOf(friends(friend).size()), "rank", str(gamification(friend, null), "rank"),
                        "total_points", String.valueOf(points(id, null)), "total_games", String.valueOf(games), "total_won", String.valueOf(won));
            }
            case "api/folder/popularAmongFriends": {                                                    // 308
                JsonObject user = r.user();
                List<JsonObject> crowd = friends(user);
                if (crowd.isEmpty()) for (JsonObject u : users.values()) if (u != user) crowd.add(u);
                Map<String, Integer> score = new HashMap<>();
                for (JsonObject u : crowd) for (JsonElement f : u.getAsJsonArray("favorites")) score.merge(f.getAsString(), 1, Integer::sum);
                for (JsonObject e : events)
                    if (str(e, "event_type").equals("LOG_CONTENT_VIEW") && crowd.contains(users.get(str(e, "app_user_id"))))
                        score.merge(str(e.getAsJsonObject("body"), "program_id"), 1, Integer::sum);
                List<String> ids = new ArrayList<>(score.keySet());
                ids.removeIf(id -> !items.containsKey(id));
                ids.sort(Comparator.comparingInt((String id) -> -score.get(id)));
                JsonArray list = new JsonArray();
                for (String id : ids) list.add(program(items.get(id), user));
                return ok("list", list);
            }
            case "api/livestream": {                                                                    // 401
                JsonObject user = r.user();
                r.need("program_name", "channel_name");
                JsonObject channel = null;
                for (JsonObject c : channels) if (str(c, "name").equalsIgnoreCase(r.p.get("channel_name").trim())) channel = c;
                if (channel == null) throw new Fail(404, "no channel " + r.p.get("channel_name"));
                if (!channel.get("user_go_live").getAsBoolean()) throw new Fail(403, "channel " + str(channel, "name") + " does not allow going live");
                String id = "live" + (++counter);
                JsonObject item = obj("id", id, "name", r.p.get("program_name").trim(), "content_type", "video", "content_url", BASE + "live/" + id + ".m3u8",
                        "live_stream_url", "rtmp://127.0.0.1:1935/live/" + id, "posted_by", name(user), "time", new SimpleDateFormat("HH:mm").format(new Date()));
                addItem(channel, item);
                streams.put(str(item, "live_stream_url"), item);
                contentVersion++;
                return ok("responseMessage", "live", "program_id", id, "live_stream_url", str(item, "live_stream_url"), "playback_url", str(item, "content_url"));
            }
            case "api/livestream/terminate": {                                                          // 402
                r.user();
                r.need("live_stream_url");
                JsonObject item = streams.remove(r.p.get("live_stream_url").trim());
                if (item == null) throw new Fail(404, "no live stream " + r.p.get("live_stream_url"));
                items.remove(str(item, "id"));
                contentVersion++;
                return ok("responseMessage", "terminated", "program_id", str(item, "id"));
            }
            case "privacy-policy":
                return html("Privacy policy", str(data, "privacy_policy"));
            case "maps/api/place/photo":
                // This stub ignores maxwidth, maxheight and key, and it answers directly with a
                // generated 64x64 PNG seeded from the reference. Google's Place Photo service
                // requires a key and a maxwidth or maxheight, and it serves the real photo.
                return new Raw("image/png", png(r.p.getOrDefault("photoreference", "photo")));
        }
        if (r.path.startsWith("images/")) return new Raw("image/png", png(r.path));
        Matcher hls = Pattern.compile("hls/(.+)\\.m3u8").matcher(r.path);
        if (hls.matches() && items.containsKey(hls.group(1)) && items.get(hls.group(1)).has("audio_tracks")) {
            // an HLS master playlist: the audio renditions the item declares, and one video stream that uses them
            StringBuilder playlist = new StringBuilder("#EXTM3U\n");
            for (JsonElement track : items.get(hls.group(1)).getAsJsonArray("audio_tracks"))
                playlist.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",NAME=\"").append(str(track.getAsJsonObject(), "name"))
                        .append("\",LANGUAGE=\"").append(str(track.getAsJsonObject(), "language")).append("\",AUTOSELECT=YES\n");
            playlist.append("#EXT-X-STREAM-INF:BANDWIDTH=1280000,RESOLUTION=1280x720,AUDIO=\"audio\"\nvideo.m3u8\n");
            return new Raw("application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (r.path.startsWith("pages/") && items.containsKey(r.path.substring(6))) {
            JsonObject item = items.get(r.path.substring(6));
            return html(str(item, "name"), "<p>" + str(item, "synopsis") + "</p><p>" + str(item, "channel_name") + "</p>");
        }
        if (r.path.startsWith("uploads/") && new File(uploadDir, r.path.substring(8)).isFile()) {
            File file = new File(uploadDir, r.path.substring(8));
            return new Raw(mime(file.getName()), Files.readAllBytes(file.toPath()));
        }
        throw new Fail(404, "no such api: " + r.method + " /" + r.path);
    }

    /** The device's user (registered by 104 with this mac_id, or made by 1 for this uuid), or null. */
    private static JsonObject deviceUser(String macId) {
        for (JsonObject u : users.values())
            if (str(u, "mac_id").equals(macId)) return u;
        return null;
    }

    private static JsonObject newUser(String macId) {
        JsonObject user = obj("app_user_id", "u" + (1001 + users.size()), "mac_id", macId, "favorites", new JsonArray(),
                "apikey", "k" + Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
        users.put(str(user, "app_user_id"), user);
        return user;
    }

    /** The users with points, ranked: in one program (301), or over all programs (307, programId null). */
    private static JsonObject leaderboard(JsonObject user, String programId) {
        List<JsonObject> ranked = new ArrayList<>(users.values());
        ranked.sort(Comparator.comparingInt((JsonObject u) -> -points(str(u, "app_user_id"), programId)));
        JsonArray friends = new JsonArray();
        for (JsonObject u : ranked) {
            if (points(str(u, "app_user_id"), programId) == 0) continue;
            JsonObject row = obj("app_user_id", str(u, "app_user_id"), "fb_user_id", "", "name", name(u),
                    "program_points", String.valueOf(points(str(u, "app_user_id"), programId)), "gamificationprofile", gamification(u, programId));
            friends.add(row);
        }
        return ok("app_user_id", str(user, "app_user_id"), "fb_user_id", "", "name", name(user), "gamificationprofile", gamification(user, programId), "friends", friends);
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject out = user.deepCopy();
        for (String key : new String[]{"apikey", "password", "pending_phone", "gcm_regid", "favorites"}) out.remove(key);
        out.addProperty("id", str(user, "app_user_id"));
        out.addProperty("responseCode", "200");
        out.addProperty("phone_verified", user.has("phone"));
        out.addProperty("email_verified", user.has("email"));
        JsonArray friends = new JsonArray();
        for (JsonObject f : friends(user)) {
            JsonObject friend = obj("fb_user_id", "", "profile_pic_url", str(f, "profile_pic_url"), "app_user_id", str(f, "app_user_id"), "name", name(f));
            friends.add(friend);
        }
        out.add("friends_list", friends);
        return out;
    }

    private static List<JsonObject> friends(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        List<String> phones = new ArrayList<>();
        for (String phone : str(user, "friends_phone_list").split("[,\\[\\]\" ]+")) if (!phone.isEmpty()) phones.add(phone);
        for (JsonObject u : users.values()) if (u != user && phones.contains(str(u, "phone"))) out.add(u);
        return out;
    }

    private static JsonObject sendOtp(String phoneOrEmail) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        otps.put(phoneOrEmail, code);
        sentOtps.put(phoneOrEmail, code);
        return ok("responseMessage", "otp sent to " + phoneOrEmail);
    }

    private static void checkOtp(String phoneOrEmail, String otp) {
        if (phoneOrEmail.isEmpty() || !otp.equals(otps.get(phoneOrEmail))) throw new Fail(401, "wrong otp");
        otps.remove(phoneOrEmail);
    }

    /** After a checked OTP: the account that already holds this phone or email, or else this user, who gets it. */
    private static JsonObject login(JsonObject user, String key, String value) {
        JsonObject account = user;
        for (JsonObject u : users.values()) if (u != user && str(u, key).equalsIgnoreCase(value)) account = u;
        account.addProperty(key, value);
        return ok("responseMessage", key + " verified", "app_user_id", str(account, "app_user_id"), "apikey", str(account, "apikey"), "phone", str(account, "phone"));
    }

    private static JsonObject channel(String id) {
        for (JsonObject c : channels) if (str(c, "id").equals(id)) return c;
        throw new Fail(404, "no channel " + id);
    }

    private static JsonObject page(Req r, List<JsonObject> all) {
        int limit = r.num("limit"), page = r.num("page");
        JsonArray list = new JsonArray();
        for (int i = page * limit; i < Math.min(all.size(), (page + 1) * limit); i++) list.add(all.get(i));
        // next_page is always page + 1 (the lounge and the player stop on an empty page; 0 would restart at page 0)
        return ok("list", list, "count", all.size(), "next_page", page + 1);
    }

    private static String save(Req r) throws IOException {
        File file = new File(uploadDir, (++counter) + "-" + r.fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        Files.write(file.toPath(), r.file);
        return BASE + "uploads/" + file.getName();
    }

    private static String mime(String fileName) {
        String mime = URLConnection.guessContentTypeFromName(fileName);
        return mime != null ? mime : fileName.matches("(?i).*\\.(mp3|m4a|aac)") ? "audio/mpeg" : fileName.matches("(?i).*\\.(mp4|3gp|mkv)") ? "video/mp4" : "application/octet-stream";
    }

    private static String created(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date(millis));
    }

    // ------------------------------------------------------------------ Google endpoints

    private static JsonObject geocode(Req r) {
        // This stub never reads a key parameter. Google's Geocoding API rejects a request without
        // a key with REQUEST_DENIED.
        JsonObject out = new JsonObject();
        out.add("results", new JsonArray());
        String[] latlng = r.p.getOrDefault("latlng", "").split(",");
        if (latlng.length != 2) {
            out.addProperty("status", "INVALID_REQUEST");
            out.addProperty("error_message", "Invalid request. Missing the 'latlng' parameter.");
            return out;
        }
        double lat = Double.parseDouble(latlng[0]), lng = Double.parseDouble(latlng[1]);
        // This stub gives exactly one result, built from whichever data-file place is nearest by
        // km, however far away it is, and always with status OK. Google's reverse geocoding can
        // return several results for one point, at different levels such as street address,
        // locality and country, and returns ZERO_RESULTS when nothing matches.
        JsonObject nearest = null;
        for (JsonElement e : data.getAsJsonArray("places"))
            if (nearest == null || km(lat, lng, e.getAsJsonObject()) < km(lat, lng, nearest)) nearest = e.getAsJsonObject();
        JsonArray components = new JsonArray();
        String[][] kinds = {{"locality", "locality"}, {"county", "administrative_area_level_2"}, {"state", "administrative_area_level_1"},
                {"country", "country"}, {"postal_code", "postal_code"}};
        for (String[] kind : kinds) {
            JsonArray types = new JsonArray();
            types.add(kind[1]);
            types.add("political");
            components.add(obj("long_name", str(nearest, kind[0]), "short_name", str(nearest, kind[0]), "types", types));
        }
        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.addProperty("formatted_address", str(nearest, "locality") + ", " + str(nearest, "state") + " " + str(nearest, "postal_code") + ", " + str(nearest, "country"));
        out.getAsJsonArray("results").add(result);
        out.addProperty("status", "OK");
        return out;
    }

    private static JsonObject nearby(Req r) {
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        out.add("results", results);
        String[] location = r.p.getOrDefault("location", "").split(",");
        // In this stub a missing type gives INVALID_REQUEST. In Google's Nearby Search, type is an
        // optional filter, and radius may be left out when rankby=distance is given. The key
        // parameter is also never checked here, although Google requires it.
        if (location.length != 2 || !r.p.containsKey("radius") || !r.p.containsKey("type")) {
            out.addProperty("status", "INVALID_REQUEST");
            return out;
        }
        double lat = Double.parseDouble(location[0]), lng = Double.parseDouble(location[1]);
        for (JsonElement e : data.getAsJsonArray("nearby")) {
            JsonObject place = e.getAsJsonObject();
            if (!place.getAsJsonArray("types").contains(new JsonPrimitive(r.p.get("type")))) continue;
            if (km(lat, lng, place) * 1000 > Double.parseDouble(r.p.get("radius"))) continue;
            JsonObject result = obj("name", str(place, "name"), "vicinity", str(place, "vicinity"), "place_id", str(place, "photo_reference").replace("ph-", "place-"));
            JsonObject photo = new JsonObject();
            photo.addProperty("photo_reference", str(place, "photo_reference"));
            JsonArray photos = new JsonArray();
            photos.add(photo);
            result.add("photos", photos);
            result.add("types", place.get("types"));
            results.add(result);
        }
        // This stub returns every matching place in one response. Google's Nearby Search returns
        // at most 20 results per page and gives a next_page_token for more.
        out.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return out;
    }

    private static double km(double lat, double lng, JsonObject place) {
        double dLat = Math.toRadians(place.get("lat").getAsDouble() - lat), dLng = Math.toRadians(place.get("lng").getAsDouble() - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ------------------------------------------------------------------ HTTP

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object out;
        try {
            Req r = new Req(exchange);
            synchronized (ApptaBackend.class) {
                out = route(r);
            }
        } catch (Fail f) {
            status = f.code;
            out = ok("responseCode", String.valueOf(f.code), "responseMessage", f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            out = ok("responseCode", "400", "responseMessage", "bad request: " + e);
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw("application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(status, raw.body.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(raw.body);
        }
    }

    private static Raw html(String title, String body) {
        return new Raw("text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A 64x64 PNG in two colours taken from the name, for the images the content points at. */
    private static byte[] png(String name) throws IOException {
        int hash = name.hashCode();
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 64; y++) {
                deflate.write(0);
                for (int x = 0; x < 64; x++) {
                    int rgb = ((x + y) / 16) % 2 == 0 ? hash : ~hash;
                    deflate.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        png.write(ByteBuffer.allocate(4).putInt(body.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(body);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A JSON answer with "responseCode":"200" and the given name/value pairs. */
    private static JsonObject ok(Object... pairs) {
        JsonObject out = new JsonObject();
        out.addProperty("responseCode", "200");
        return put(out, pairs);
    }

    /** A JSON object of the given name/value pairs. */
    private static JsonObject obj(Object... pairs) {
        return put(new JsonObject(), pairs);
    }

    private static JsonObject put(JsonObject out, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) out.add(key, (JsonElement) value);
            else if (value instanceof Number) out.addProperty(key, (Number) value);
            else if (value instanceof Boolean) out.addProperty(key, (Boolean) value);
            else out.addProperty(key, String.valueOf(value));
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** A request: its parameters from the query string and the body (form, JSON or multipart), and an uploaded file. */
    private static final class Req {
        final String method, path, ip;
        final Map<String, String> p = new HashMap<>();
        JsonObject json;
        String fileName;
        byte[] file;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            form(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/json") && body.length > 0) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet())
                    if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else if (type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                if (fileName.find()) {
                    this.fileName = fileName.group(1);
                    file = value.getBytes(StandardCharsets.ISO_8859_1);
                } else {
                    p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        void need(String... names) {
            for (String name : names)
                if (p.get(name) == null || p.get(name).trim().isEmpty()) throw new Fail(400, "missing parameter: " + name);
        }

        int num(String name) {
            need(name);
            try {
                return Integer.parseInt(p.get(name).trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "not a number: " + name);
            }
        }

        /** The registered user whose apikey and app_user_id (or its API 1 alias) this request carries. */
        JsonObject user() {
            String id = String.valueOf(p.get("app_user_id"));
            JsonObject user = users.get(aliases.getOrDefault(id, id));
            if (user == null || !str(user, "apikey").equals(p.get("apikey"))) throw new Fail(401, "invalid apikey or app_user_id");
            return user;
        }

        /** The content item named by program_id, after checking the required parameters. */
        JsonObject item(String... required) {
            need(required);
            JsonObject item = items.get(p.get("program_id"));
            if (item == null) throw new Fail(404, "no program " + p.get("program_id"));
            return item;
        }
    }
}
