/*
 * Drives InteractiveSDK through its public calls under Robolectric, with ApptaBackend started
 * before each test, and checks each reply through a RequestCallback as an app would receive it.
 * setUp clears RegistrationPrefs and stores the app's name, server and keys, so every test starts
 * unregistered. Most tests register a fresh uuid through API 104 first, since later calls act as
 * whichever user prefs hold at that moment. Requests go through call, which waits up to 15 seconds
 * in AppDriver.runUntil for the first callback, or ok, which also demands success and returns the
 * result.
 */
package com.bralalia.android.library.ttc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;

import com.appta.backend.ApptaBackend;
import com.bralalia.android.library.ttc.api.RequestCallback;
import com.bralalia.android.library.ttc.model.Channel;
import com.bralalia.android.library.ttc.model.ContentExtraResponse;
import com.bralalia.android.library.ttc.model.ContentListResponse;
import com.bralalia.android.library.ttc.model.ContentLounge;
import com.bralalia.android.library.ttc.model.ContentVideoResponse;
import com.bralalia.android.library.ttc.model.Conversation;
import com.bralalia.android.library.ttc.model.EPGChannels;
import com.bralalia.android.library.ttc.model.GamificationCouponsResponse;
import com.bralalia.android.library.ttc.model.GamificationUserwallResponse;
import com.bralalia.android.library.ttc.model.GenericListResponse;
import com.bralalia.android.library.ttc.model.GetProfileResponse;
import com.bralalia.android.library.ttc.model.GlobalLeaderboardResponse;
import com.bralalia.android.library.ttc.model.LeaderBoardFriend;
import com.bralalia.android.library.ttc.model.LoungeResponse;
import com.bralalia.android.library.ttc.model.NotificationResponse;
import com.bralalia.android.library.ttc.model.Program;
import com.bralalia.android.library.ttc.model.ProgramLeaderboardResponse;
import com.bralalia.android.library.ttc.model.TangoFeedResponse;
import com.bralalia.android.library.ttc.model.YoutubeFeedsResponse;
import com.bralalia.android.library.ttc.utils.DebugUtils;
import com.bralalia.android.library.ttc.utils.RegistrationPrefs;
import com.bralalia.android.mobile.AppDriver;
import com.google.gson.Gson;
import com.sonymusic.remo_tamil_movie_songs.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/** The SDK as its callers use it, against the backend stand-in: one test per group of calls, then the error paths. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"unchecked", "rawtypes"})
public class InteractiveSDKTest {

    private Application ctx;
    private RegistrationPrefs prefs;

    /** A caller's callback: what it was told, in order. */
    private static final class Answer implements RequestCallback {
        /**
         * Results and error strings share one list in arrival order; callers read index 0 as the
         * first answer.
         */
        final List<Object> results = new ArrayList<>();
        boolean success;
        long uploaded, total;

        /**
         * success ends true only if onSuccess arrived before anything else and no second onSuccess
         * followed, since a later one finds the list non-empty.
         */
        public void onSuccess(int apiType, Object result) { success = results.isEmpty(); results.add(result); }
        public void onFailure(int apiType, String error) { results.add(error); }
        /**
         * Only the latest progress pair is kept; the upload test compares them once the call has
         * finished.
         */
        public void onProgress(int apiType, long bytesUploaded, long totalBytes) { uploaded = bytesUploaded; total = totalBytes; }
    }

    /** The registration settings as SplashActivity.initialize stores them on a fresh install. */
    @Before
    public void setUp() {
        // The backend starts before any pref is written, and clear() removes any user an earlier
        // test registered.
        ApptaBackend.start();
        ctx = RuntimeEnvironment.getApplication();
        prefs = RegistrationPrefs.getInstance(ctx);
        prefs.clear();
        prefs.setAppName(ctx.getString(R.string.app_name));
        prefs.setApptaServer(ctx.getString(R.string.appta_server));
        // Vendor and api key start out equal; registration then replaces the api key, which the
        // first test checks with assertNotEquals.
        prefs.setVendorKey(DebugUtils.getApiKeyOrDefault(ctx));
        prefs.setApiKey(DebugUtils.getApiKeyOrDefault(ctx));
        prefs.setYoutubeApiKey(ctx.getString(R.string.google_api_key));
        prefs.setGoogleNearbyPlacesApiKey(ctx.getString(R.string.google_api_key));
    }

    // Builds a map from alternating keys and values: p("a","1","b","2") gives {a=1, b=2}. An odd
    // count throws ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its
    // later value.
    private static HashMap<String, String> p(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    // Sends one request and waits up to 15 s for the first callback of any kind; on timeout the
    // assert fails the test instead of letting it hang.
    private Answer call(int apiType, HashMap<String, String> params) {
        Answer answer = new Answer();
        new InteractiveSDK(ctx).setApiType(apiType).setParams(params).setCallback(answer).execute();
        assertTrue("no answer to " + apiType, AppDriver.runUntil(() -> !answer.results.isEmpty(), 15000));
        return answer;
    }

    // Like call, but demands success and returns the first result as whatever type the caller
    // assigns it to; a wrong type surfaces as ClassCastException at the caller, not here.
    private <T> T ok(int apiType, HashMap<String, String> params) {
        Answer answer = call(apiType, params);
        assertTrue(apiType + " failed: " + answer.results, answer.success);
        return (T) answer.results.get(0);
    }

    // API 104 registers the uuid, and the SDK stores the new app user id in prefs, where it is
    // read back.
    private String register(String uuid) {
        ok(104, p("uuid", uuid));
        return prefs.getAppUserId();
    }

    // Keeps the last nine digits of nanoTime, e.g. 123456789; the phone test puts "9" in front to
    // form its number.
    private static String unique() {
        return Long.toString(System.nanoTime() % 1000000000L);
    }

    // Writes 20000 zero bytes into a fresh temp directory under the given name, which the upload
    // test later finds in the returned URL.
    private File tempFile(String name) throws Exception {
        File file = new File(Files.createTempDirectory("sdk").toFile(), name);
        Files.write(file.toPath(), new byte[20000]);
        return file;
    }

    // Registration, registering the same uuid twice, push token, settings, initialization, then
    // the channel list.
    @Test
    public void registrationPushTokenConfigAndInitialize() throws Exception {
        String uuid = UUID.randomUUID().toString();
        String user = register(uuid);
        assertFalse(user.isEmpty());
        assertNotEquals(prefs.getVendorKey(), prefs.getApiKey());
        String key = prefs.getApiKey();
        // Registering the same uuid again answers with a JSON string saying "user exists" and
        // leaves user id and api key as they were.
        assertEquals("user exists", new JSONObject((String) ok(104, p("uuid", uuid))).getString("responseMessage"));
        assertEquals(user, prefs.getAppUserId());
        assertEquals(key, prefs.getApiKey());

        // API 2 takes the gcm_regid value; only success is checked.
        ok(2, p("gcm_regid", "push-token-1"));
        // API 6 answers with a JSON string; null params are accepted by calls that need none.
        assertTrue(new JSONObject((String) ok(6, null)).getJSONObject("common_settings").has("lounge_screen_settings"));
        // API 1 answers with the plain string "initialized", after which the id in prefs differs
        // from the registered user id.
        assertEquals("initialized", ok(1, p("api_key", prefs.getVendorKey(), "api_secret", "appta-vendor-secret-remo",
                "app_name", prefs.getAppName(), "uuid", uuid)));
        assertNotEquals(user, prefs.getAppUserId()); // the token now stands for the user id
        assertEquals("Videos", ((GenericListResponse<Channel>) ok(201, null)).getList().get(1).getName());
    }

    // Logs a second device into the first account by phone OTP, then signs up, logs in, changes
    // and resets a password by email.
    @Test
    public void phoneEmailAndPasswordAuth() throws Exception {
        String phone = "9" + unique();
        String account = register(UUID.randomUUID().toString());
        // API 101 sends an OTP to the phone, read back with ApptaBackend.lastOtp, and API 102
        // confirms it.
        ok(101, p("phone_number", phone));
        ok(102, p("otp", ApptaBackend.lastOtp(phone)));
        // A new device gets its own user id; confirming the same phone's OTP again switches it
        // back to the first account.
        assertNotEquals(account, register(UUID.randomUUID().toString()));
        ok(101, p("phone_number", phone));
        ok(102, p("otp", ApptaBackend.lastOtp(phone)));
        assertEquals(account, prefs.getAppUserId()); // the phone logs the second device into its account

        String email = "fan" + unique() + "@remo.example";
        JSONObject signedUp = ok(107, p("email", email, "password", "pw1"));
        // A fresh device, so the email login below must restore the signed-up account's id.
        register(UUID.randomUUID().toString());
        ok(108, p("email", email, "password", "pw1"));
        assertEquals(signedUp.getString("app_user_id"), prefs.getAppUserId());
        // pw1 becomes pw2 through 114; 144 sends a reset OTP by email and 111 uses it to set pw3,
        // after which pw2 fails and pw3 works.
        ok(114, p("old_password", "pw1", "new_password", "pw2"));
        ok(144, p("email", email));
        ok(111, p("phone_or_email", email, "sms_or_email_otp", ApptaBackend.lastOtp(email), "new_password", "pw3"));
        assertFalse(call(108, p("email", email, "password", "pw2")).success);
        ok(108, p("email", email, "password", "pw3"));
    }

    // Channels, paged content, parceling, descriptions, two searches and a program's video, extras
    // and guide.
    @Test
    public void contentChannelsPagesDescriptionSearchAndDetails() {
        register(UUID.randomUUID().toString());
        GenericListResponse<Channel> channels = ok(201, null);
        Channel videos = channels.getList().get(1);
        assertEquals("Videos", videos.getName());
        assertEquals("Trailers", videos.getSubChannels().get(0).getName());

        // Page 0 of folder 1 with limit 5 holds five items; its next_page, passed back as page,
        // yields the next five, starting with id 1006.
        ContentListResponse first = ok(202, p("limit", "5", "page", "0", "folder_ids", "1"));
        assertEquals(5, first.getList().size());
        ContentListResponse next = ok(202, p("limit", "5", "page", String.valueOf(first.getNext_page()), "folder_ids", "1"));
        assertEquals("1006", next.getList().get(0).getId());
        // a page item passed on as a Parcelable keeps the friends who watched it
        ContentLounge item = new Gson().fromJson("{\"id\":\"1006\",\"friendsWatched\":[{\"fb_user_id\":\"fb-7\"}]}", ContentLounge.class);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // The read position must go back to 0 after writing, or createFromParcel would start
        // reading after the written data.
        parcel.setDataPosition(0);
        assertEquals("fb-7", ContentLounge.CREATOR.createFromParcel(parcel).getFriendsWatched().get(0).getFb_user_id());

        // API 221 answers with an HTML string, the kind of text LoungeDescriptionFragment renders.
        assertEquals("<p>Title song of the album.</p>", ok(221, p("program_id", "1001")));
        assertFalse(call(221, p("program_id", "1002")).success); // no description
        // APIs 214 and 215 each take a query and return matching programs, checked by the first
        // name.
        assertEquals("Senjitaley", ((GenericListResponse<Program>) ok(214, p("query", "senj"))).getList().get(0).getName());
        assertEquals("Remo Official Trailer", ((GenericListResponse<Program>) ok(215, p("query", "official trailer"))).getList().get(0).getName());

        // The same map feeds 203 and 204, so both describe program 2101 in session-1.
        HashMap<String, String> program = p("program_id", "2101", "terminal", "Android/Mobile", "unique_id", "session-1");
        ContentVideoResponse video = ok(203, program);
        assertEquals(1, video.getInsert_videos().size());
        assertEquals(2, video.getOverlay_ads_list().size());
        assertEquals("Remo Official Trailer", ((ContentExtraResponse) ok(204, program)).getProgram().getName());
        // API 213's guide is read through the public programs field of its first channel.
        assertFalse(((GenericListResponse<EPGChannels>) ok(213, null)).getList().get(0).programs.isEmpty());
        assertTrue(((GenericListResponse<Program>) ok(308, null)).getList() != null);
    }

    // Posts a comment with a photo, likes it, favorites the program, lists comments two ways, then
    // reads feeds and YouTube comments.
    @Test
    public void socialCommentsLikesFavoritesChatsFeedsAndYoutube() throws Exception {
        String me = register(UUID.randomUUID().toString());
        // The upload is given as a local path in the fileToUpload parameter.
        File photo = tempFile("still.png");
        Answer posted = call(205, p("program_id", "2101", "type", "comment", "text", "Loved it", "dest_app_user", me,
                "fileToUpload", photo.getPath()));
        assertTrue(posted.results.toString(), posted.success);
        Conversation comment = ((GenericListResponse<Conversation>) posted.results.get(0)).getList().get(0);
        assertEquals("Loved it", comment.getText());
        assertTrue(comment.getUrl().contains("still.png"));
        // The last progress report must show every byte sent, uploaded equal to total.
        assertEquals(posted.total, posted.uploaded);

        // Liking the new comment gives it one like; APIs 207 and 206 answer with a JSONObject
        // rather than a string.
        assertEquals("1", ((JSONObject) ok(207, p("program_id", "2101", "like", "1", "conversation_id", comment.getConversation_id()))).getString("likes"));
        assertEquals(1, ((JSONObject) ok(206, p("program_id", "2101"))).getInt("is_favorite"));
        // API 218 lists the program's comments with has_liked set for this user; 219, filtered by
        // dest_app_user, returns the same comment first.
        Conversation listed = ((GenericListResponse<Conversation>) ok(218, p("program_id", "2101", "limit", "10", "page", "0"))).getList().get(0);
        assertTrue(listed.isHas_liked());
        assertEquals(comment.getConversation_id(), ((GenericListResponse<Conversation>) ok(219,
                p("program_id", "2101", "dest_app_user", me, "limit", "10", "page", "0"))).getList().get(0).getConversation_id());

        TangoFeedResponse feeds = ok(208, p("program_id", "2101"));
        assertEquals("RJ Remo", feeds.getJockey_name());
        assertEquals(2, feeds.getFeeds().size());
        // API 212 reads comment threads for a video id and needs the YouTube key stored in setUp;
        // an empty key fails, as errorsReachTheCaller shows.
        YoutubeFeedsResponse youtube = ok(212, p("videoId", "remoTrailer"));
        assertEquals("Priya", youtube.getItems().get(0).getSnippet().getTopLevelComment().getSnippet().getAuthorDisplayName());
    }

    // Notifications, publishing a video and starting and ending a live stream.
    @Test
    public void notificationsPublishAndLiveStream() throws Exception {
        register(UUID.randomUUID().toString());
        NotificationResponse notifications = ok(216, p("limit", "10", "page", "0"));
        assertEquals("New song added", notifications.getList().get(0).getTitle_text());

        // A unique name lets the test pick this upload out of folder 2's list.
        String name = "Cover " + unique();
        JSONObject published = ok(217, p("program_name", name, "channel_id", "2", "fileToUpload", tempFile("cover.mp4").getPath()));
        assertEquals("200", published.getString("responseCode"));
        // The published item must appear in folder 2, the channel_id given to 217, within its
        // first 50 items.
        ContentListResponse videos = ok(202, p("limit", "50", "page", "0", "folder_ids", "2"));
        assertTrue(videos.getList().stream().anyMatch(item -> name.equals(item.getName())));

        // API 401 answers with a JSON string holding the stream URL; 402 ends the stream by that
        // URL, and a second 402 fails.
        JSONObject live = new JSONObject((String) ok(401, p("program_name", "Fan meet", "channel_name", "News")));
        ok(402, p("live_stream_url", live.getString("live_stream_url")));
        assertFalse(call(402, p("live_stream_url", live.getString("live_stream_url"))).success); // already ended
    }

    // Privacy and profile, program standing, coupons, user wall, then a leaderboard built from
    // logged quiz answers.
    @Test
    public void gamificationAndProfile() throws Exception {
        String me = register(UUID.randomUUID().toString());
        // API 7 sets privacy to "friends", which API 304 reports back with the profile.
        ok(7, p("privacy", "friends"));
        assertTrue(((String) ok(303, p("first_name", "Priya"))).contains("Priya"));
        GetProfileResponse profile = ok(304, null);
        assertEquals("Priya", profile.getFirst_name());
        assertEquals("friends", profile.getPrivacy());
        assertTrue(((String) ok(305, p("friends_phone_list", "[\"9000000001\"]", "userRegion", "IN"))).contains("friends updated"));

        // API 301 returns the caller's standing for a program and ad campaign, carrying the
        // current user's id.
        assertEquals(me, ((ProgramLeaderboardResponse) ok(301, p("program_id", "2101", "ad_campaign_id", "ad-quiz-1"))).getApp_user_id());
        assertEquals(2, ((GamificationCouponsResponse) ok(302, null)).getList().size());
        assertEquals("Priya", ((GamificationUserwallResponse) ok(306, p("friend_app_user_id", me))).getName());

        // quiz answers logged over two programs: 50 points for a right one, 10 for a wrong one, summed over programs
        String quizzer = register(UUID.randomUUID().toString());
        // logAdEvent takes no callback and is sent for whichever user prefs hold at the time,
        // which is why the second user registers between the calls.
        new InteractiveSDK(ctx).logAdEvent("OVERLAY_ADS", p("program_id", "2101", "answered_correctly", "true"));
        new InteractiveSDK(ctx).logAdEvent("OVERLAY_ADS", p("program_id", "2102", "answered_correctly", "true"));
        String guesser = register(UUID.randomUUID().toString());
        new InteractiveSDK(ctx).logAdEvent("OVERLAY_ADS", p("program_id", "2101", "answered_correctly", "false"));
        // The events go out in the background, so the ranking is asked for only after the backend
        // has logged all three from these two users.
        assertTrue(AppDriver.runUntil(() -> ApptaBackend.events().stream().filter(e -> e.contains(quizzer) || e.contains(guesser)).count() == 3, 15000));
        List<LeaderBoardFriend> ranked = ((GlobalLeaderboardResponse) ok(307, p("friend_app_user_id", me))).getFriends();
        List<String> order = new ArrayList<>();
        for (LeaderBoardFriend friend : ranked) order.add(friend.getApp_user_id());
        // quizzer earns 50 + 50 = 100 over two programs and guesser 10 for one wrong answer, so
        // quizzer must rank ahead.
        assertTrue(order.indexOf(quizzer) >= 0 && order.indexOf(quizzer) < order.indexOf(guesser));
        assertEquals("100", ranked.get(order.indexOf(quizzer)).getProgram_points());
        assertEquals("10", ranked.get(order.indexOf(guesser)).getProgram_points());
        // The whole list must be ordered by points, highest first, comparing the point strings as
        // ints.
        for (int i = 1; i < ranked.size(); i++)
            assertTrue(Integer.parseInt(ranked.get(i - 1).getProgram_points()) >= Integer.parseInt(ranked.get(i).getProgram_points()));
        // Null params count as missing here too, with the same message as the 202 check in
        // errorsReachTheCaller.
        assertEquals("missing request params", call(307, null).results.get(0));
    }

    // A location update with no known fix, then one with a last known fix, each stored as city and
    // country; then nearby places.
    @Test
    public void locationStoresTheAddressAndFindsNearbyPlaces() {
        register(UUID.randomUUID().toString());
        shadowOf(ctx).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION); // enough for the network provider
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Location coimbatore = new Location(LocationManager.NETWORK_PROVIDER);
        coimbatore.setLatitude(11.0168);
        coimbatore.setLongitude(76.9558);
        new InteractiveSDK(ctx).updateUserLocation(ctx); // no known location yet: waits for an update
        // The simulated fix reaches the listener the SDK registered, which resolves it and stores
        // the city in prefs.
        shadowOf(locationManager).simulateLocation(coimbatore);
        assertTrue(AppDriver.runUntil(() -> prefs.getCity().equals("Coimbatore"), 15000));

        Location chennai = new Location(LocationManager.NETWORK_PROVIDER);
        chennai.setLatitude(13.0827);
        chennai.setLongitude(80.2707);
        // With a last known location present, the next update stores Chennai as the city and India
        // as the country.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, chennai);
        new InteractiveSDK(ctx).updateUserLocation(ctx);
        assertTrue(AppDriver.runUntil(() -> prefs.getCity().equals("Chennai"), 15000));
        assertEquals("India", prefs.getCountry());

        // API 220 searches around the given point with the Google key from prefs; the place's
        // photo reference ends up in the thumbnail URL.
        LoungeResponse places = ok(220, p("key", prefs.getGoogleNearbyPlacesApiKey(), "location", "13.0827,80.2707",
                "radius", "5000", "type", "movie_theater"));
        assertEquals(1, places.getList().size());
        assertEquals("Sathyam Cinemas", places.getList().get(0).getName());
        assertTrue(places.getList().get(0).getThumbnail().contains("photoreference=ph-sathyam"));
    }

    // An app event and an ad event must reach the backend with the caller's fields plus those the
    // SDK adds.
    @Test
    public void appAndAdEventsReachTheServerWithTheirFields() throws Exception {
        String me = register(UUID.randomUUID().toString());
        InteractiveSDK sdk = new InteractiveSDK(ctx);
        sdk.setDeviceType("Android/Mobile");
        // rule_ids is passed as JSON array text and arrives as a real array in the logged body.
        sdk.logAppEvent("LOG_CONTENT_VIEW", p("program_id", "1001", "rule_ids", "[\"r1\"]"));
        sdk.logAdEvent("OVERLAY_ADS", p("ad_id", "ad-quiz-1", "program_id", "2101"));
        // Slot 0 takes this user's app event and slot 1 the ad event, told apart by "ads/log" in
        // the logged text; a later match overwrites its slot.
        JSONObject[] logged = new JSONObject[2];
        assertTrue(AppDriver.runUntil(() -> {
            for (String e : ApptaBackend.events()) {
                if (e.contains("\"app_user_id\":\"" + me + "\"")) logged[e.contains("ads/log") ? 1 : 0] = json(e);
            }
            return logged[0] != null && logged[1] != null;
        }, 15000));
        JSONObject view = logged[0].getJSONObject("body");
        assertEquals("LOG_CONTENT_VIEW", logged[0].getString("event_type"));
        assertEquals("1001", view.getString("program_id"));
        assertEquals("r1", view.getJSONArray("rule_ids").getString(0));
        // os and app_name are added by the SDK; terminal carries the value given to setDeviceType.
        assertEquals("Android", view.getString("os"));
        assertEquals("Android/Mobile", view.getString("terminal"));
        assertEquals(prefs.getAppName(), view.getString("app_name"));
        assertEquals("OVERLAY_ADS", logged[1].getString("event_type"));
        assertEquals("ad-quiz-1", logged[1].getJSONObject("body").getString("ad_id"));
        assertEquals("Android/Mobile", logged[1].getJSONObject("body").getString("terminal"));
    }

    // Turns a parse failure into an unchecked AssertionError, so it can be called from inside the
    // polling lambda.
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // Registration state, device type, cancelling calls by tag and all at once, logout, and
    // clearing the request state.
    @Test
    public void sessionRegisteredDeviceTypeStopsLogoutAndClear() throws Exception {
        InteractiveSDK sdk = new InteractiveSDK(ctx);
        // setUp cleared prefs, so no user is registered yet.
        assertFalse(sdk.isUserRegistered());
        register(UUID.randomUUID().toString());
        assertTrue(sdk.isUserRegistered());
        sdk.setDeviceType("Android/Tablet");
        // A new instance reads the same device type, so the setting outlives the instance that
        // made it.
        assertEquals("Android/Tablet", new InteractiveSDK(ctx).getDeviceType());

        Answer tagged = new Answer(), other = new Answer(), stopped = new Answer();
        // Two channel requests under different tags: stopping one tag must still let the other
        // answer.
        sdk.setApiType(201).setParams(null).setCallback(tagged).setTag("API_LOUNGE_TAG").execute();
        new InteractiveSDK(ctx).setApiType(201).setParams(null).setCallback(other).setTag("OTHER").execute();
        sdk.stopApiByTag("API_LOUNGE_TAG");
        assertTrue(AppDriver.runUntil(() -> !other.results.isEmpty(), 15000));
        new InteractiveSDK(ctx).setApiType(216).setParams(p("limit", "10", "page", "0")).setCallback(stopped).execute();
        // stopAllApiCalls cancels the pending untagged 216 call too; a second of waiting shows
        // neither cancelled callback fires.
        sdk.stopAllApiCalls();
        AppDriver.runUntil(() -> false, 1000);
        assertTrue(tagged.results.isEmpty());
        assertTrue(stopped.results.isEmpty());

        ok(303, p("first_name", "Priya", "email", "priya@remo.example"));
        Field field = RegistrationPrefs.class.getDeclaredField("preferences"); // the profile has no getters
        field.setAccessible(true);
        SharedPreferences stored = (SharedPreferences) field.get(prefs);
        assertEquals("Priya", stored.getString("username_ttcl", null));
        // logoutUser leaves the stored name and email as empty strings, not removed keys.
        sdk.logoutUser();
        assertEquals("", stored.getString("username_ttcl", null));
        assertEquals("", stored.getString("user_email_ttcl", null));
        assertTrue(sdk.isUserRegistered()); // logout clears the profile, the device stays registered

        Answer cleared = new Answer();
        // clearApiData drops the api type set just before, so execute reports the missing type
        // even though the callback is set again.
        sdk.setApiType(201).setParams(null).setCallback(cleared);
        sdk.clearApiData();
        sdk.setCallback(cleared).execute();
        assertEquals("Missing api type. You have not set which api to call", cleared.results.get(0));
    }

    // Each kind of error must reach the callback: missing params, an unset key, an unknown api
    // type and rejected keys.
    @Test
    public void errorsReachTheCaller() throws Exception {
        register(UUID.randomUUID().toString());
        Answer missing = new Answer();
        // Without a page parameter the SDK refuses the call before sending anything.
        new InteractiveSDK(ctx).setApiType(202).setParams(p("limit", "10")).setCallback(missing).execute();
        assertEquals("missing request params", missing.results.get(0)); // answered by the SDK at once
        AppDriver.runUntil(() -> false, 500);
        assertEquals(1, missing.results.size()); // and no request was made
        // With null params API 101 names the missing phone_number in its message.
        assertEquals("phone_number is null or empty", call(101, null).results.get(0));

        // An empty YouTube key counts as unset.
        prefs.setYoutubeApiKey("");
        assertEquals("Youtube api key is not set", call(212, p("videoId", "remoTrailer")).results.get(0));

        Answer unknown = new Answer();
        // 999 is no known api type and gets the same message as an unset one.
        new InteractiveSDK(ctx).setApiType(999).setParams(null).setCallback(unknown).execute();
        assertEquals("Missing api type. You have not set which api to call", unknown.results.get(0));

        // A wrong api key still reaches the server, which answers 401 in JSON; the failure carries
        // that raw body.
        prefs.setApiKey("wrong-key");
        Answer refused = call(201, null);
        assertFalse(refused.success);
        JSONObject body = new JSONObject((String) refused.results.get(0));
        assertEquals("401", body.getString("responseCode"));
        assertEquals("invalid apikey or app_user_id", body.getString("responseMessage"));
        // A wrong vendor key makes registration fail with its own message.
        prefs.setVendorKey("wrong-vendor");
        assertEquals("invalid vendor key", new JSONObject((String) call(104, p("uuid", "x")).results.get(0)).getString("responseMessage"));
    }
}
