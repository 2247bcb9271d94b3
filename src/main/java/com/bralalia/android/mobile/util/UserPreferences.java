/*
 * Singleton wrapper around one private SharedPreferences file, "UserDataPrefs". It exposes typed
 * getters and setters for login state, lounge filters, channel selection, colors, feature flags
 * and landing-screen layout. Every setter writes through one shared Editor and commits at once, so
 * each change is on disk before the setter returns. Getters supply their own defaults when a key
 * is missing, which is also what they return after clearAll. resetToDefaults rewrites only a fixed
 * set of lounge, channel-position and color keys.
 */
package com.bralalia.android.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is used for creating and saving user Data
 */
public class UserPreferences {

    /**
     * Created by the first getInstance call and never reset by this class.
     */
    private static UserPreferences instance;

    /**
     * Backing store read by all getters; its contents survive app restarts.
     */
    private SharedPreferences prefs;
    /**
     * One editor is reused by every setter, and because each setter commits right after its put,
     * no pending change is left in it between calls.
     */
    private SharedPreferences.Editor editor;

    private UserPreferences(Context context) {

        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences("UserDataPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();

    }

    public static UserPreferences getInstance(Context context) {
        // The first caller's context opens the preferences file; context arguments passed on later
        // calls are ignored.
        if (instance == null) {

            instance = new UserPreferences(context);
        }
        return instance;
    }


    /**
     * Gets user app logged in status
     */
    public boolean isAppLoggedIn() {

        // Defaults to false, so a fresh install or a cleared store reads as logged out.
        return prefs.getBoolean("app_logged_status", false);
    }

    /**
     * Sets user logged in status
     * @param appLoggedIn boolean status of logged in
     */
    public void setAppLoggedIn(boolean appLoggedIn) {

        // commit writes synchronously and returns a success flag, which every setter here ignores.
        editor.putBoolean("app_logged_status", appLoggedIn).commit();
    }

    /**
     * Gets user facebook logged in status
     */
    public boolean isFacebookLoggedIn() {

        // Reads false when the key has never been written.
        return prefs.getBoolean("facebook_logged_status", false);
    }

    /**
     * Gets user login skipped status
     */
    public boolean isLoginSkipped() {

        return prefs.getBoolean("login_skipped", false);
    }

    /**
     * Sets user login skipped status
     * @param loginSkipped boolean status of login skipped
     */
    public void setLoginSkipped(boolean loginSkipped) {

        // isLoginSkipped reads false until this stores true.
        editor.putBoolean("login_skipped", loginSkipped).commit();
    }

    /**
     * Gets user unread notification count
     */
    public int getUnreadNotificationCount() {

        // Reads as zero unread until a count has been stored.
        return prefs.getInt("unread_notification_count", 0);
     }

    /**
     * Set user unread notification count
     * @param unreadNotificationCount unread notification count
     */
    public void setUnreadNotificationCount(int unreadNotificationCount) {

        editor.putInt("unread_notification_count", unreadNotificationCount).commit();
    }

    /**
     * Gets version
     */
    public int getVersion() {

        // Returns 0 until setVersion has stored a value.
        return prefs.getInt("version", 0);
    }

    /**
     * Set version
     * @param version app version
     */
    public void setVersion(int version) {

        editor.putInt("version", version).commit();
    }

    /**
     * Resets lounge filters, channel selection and colors to their defaults
     */
    public void resetToDefaults() {
        // Rewrites only lounge filter, layout, channel-position, time-text and color keys with
        // fixed values. Login, notification, version and feature-flag keys keep their current
        // values.
        setLoungeFilterPosition("0");
        setLoungeFilterChannelName("");
        setLoungeFilterChannelId("");
        setLoungeFilterCategoryPosition("");
        setLoungeFilterCategoryName("");
        // Matches the default that getLoungeLayoutType returns, so a reset and a missing key read
        // the same.
        setLoungeLayoutType("BRICK_WALL");
        setSelectedChannelLevel0Position(0);
        setSelectedChannelLevel1Position(0);
        setSelectedChannelLevel2Position(0);
        setShowTimeText(false);
        // Colors are six-digit hex strings without a leading '#'. These values match the defaults
        // of the corresponding getters, such as getActivityHeaderColor and
        // getLoungeProgramTitleTextColor.
        setActivityBackgroundGradientColorCenter("ffffff");
        setActivityBackgroundGradientColorEnd("ffffff");
        setActivityBackgroundGradientColorStart("ffffff");
        setActivityHeaderColor("ffffff");
        setLoungeProgramTitleTextColor("000000");
    }

    /**
     * Clear all user defaults
     *
     */
    public void clearAll() {

        // Removes every key in the file, including login state, unlike resetToDefaults; afterwards
        // each getter returns its own default.
        editor.clear().commit();
    }

    /**
     * Stored as a string even though it holds a position, and resetToDefaults writes "0" here.
     */
    public void setLoungeFilterPosition(String loungeFilterPosition) {
        editor.putString("lounge_filter_position", loungeFilterPosition).commit();
    }

    public String getLoungeFilterChannelName() {
        // Returns the empty string when unset, the same value resetToDefaults writes.
        return prefs.getString("lounge_filter_channel_name", "");
    }

    public void setLoungeFilterChannelName(String loungeFilterChannelName) {
        editor.putString("lounge_filter_channel_name", loungeFilterChannelName).commit();
    }

    public void setLoungeFilterChannelId(String loungeFilterChannelId) {
        editor.putString("lounge_filter_channel_id", loungeFilterChannelId).commit();
    }

    public String getLoungeFilterChannelId() {
        return prefs.getString("lounge_filter_channel_id", "");
    }

    /**
     * Also a string position, but resetToDefaults writes the empty string here rather than "0", so
     * readers see two different reset forms.
     */
    public void setLoungeFilterCategoryPosition(String loungeFilterCategoryPosition) {
        editor.putString("lounge_filter_category_position", loungeFilterCategoryPosition).commit();
    }

    public void setLoungeFilterCategoryName(String loungeFilterCategoryName) {
        editor.putString("lounge_filter_category_name", loungeFilterCategoryName).commit();
    }

    public String getLoungeLayoutType() {
        // "BRICK_WALL" is returned when no layout type has been stored.
        return prefs.getString("lounge_layout_type", "BRICK_WALL");
    }

    public void setLoungeLayoutType(String loungeLayoutType) {
        editor.putString("lounge_layout_type", loungeLayoutType).commit();
    }

    public int getSelectedChannelLevel0Position() {
        // The three level positions default to 0 and are set back to 0 together by
        // resetToDefaults.
        return prefs.getInt("selected_channel_level_0_position", 0);
    }

    public void setSelectedChannelLevel0Position(int selectedChannelLevel0Position) {
        editor.putInt("selected_channel_level_0_position", selectedChannelLevel0Position).commit();
    }

    public int getSelectedChannelLevel1Position() {
        return prefs.getInt("selected_channel_level_1_position", 0);
    }

    public void setSelectedChannelLevel1Position(int selectedChannelLevel1Position) {
        editor.putInt("selected_channel_level_1_position", selectedChannelLevel1Position).commit();
    }

    public int getSelectedChannelLevel2Position() {
        return prefs.getInt("selected_channel_level_2_position", 0);
    }

    public void setSelectedChannelLevel2Position(int selectedChannelLevel2Position) {
        editor.putInt("selected_channel_level_2_position", selectedChannelLevel2Position).commit();
    }

    public boolean isShowTimeText() {
        // Defaults to false, the same value resetToDefaults writes.
        return prefs.getBoolean("show_time_text", false);
    }

    public void setShowTimeText(boolean showTimeText) {
        editor.putBoolean("show_time_text", showTimeText).commit();
    }

    public void setActivityBackgroundGradientColorCenter(String activityBackgroundGradientColorCenter) {
        editor.putString("activity_background_gradient_color_center", activityBackgroundGradientColorCenter).commit();
    }

    public void setActivityBackgroundGradientColorEnd(String activityBackgroundGradientColorEnd) {
        editor.putString("activity_background_gradient_color_end", activityBackgroundGradientColorEnd).commit();
    }

    public String getActivityBackgroundGradientColorStart() {
        return prefs.getString("activity_background_gradient_color_start", "ffffff");
    }

    public void setActivityBackgroundGradientColorStart(String activityBackgroundGradientColorStart) {
        editor.putString("activity_background_gradient_color_start", activityBackgroundGradientColorStart).commit();
    }

    public String getActivityHeaderColor() {
        return prefs.getString("activity_header_color", "ffffff");
    }

    public void setActivityHeaderColor(String activityHeaderColor) {
        editor.putString("activity_header_color", activityHeaderColor).commit();
    }

    public String getLoungeProgramTitleTextColor() {
        return prefs.getString("lounge_program_title_text_color", "000000");
    }

    public void setLoungeProgramTitleTextColor(String loungeProgramTitleTextColor) {
        editor.putString("lounge_program_title_text_color", loungeProgramTitleTextColor).commit();
    }

    public void setShowChannelIconsInLeftMenu(boolean showChannelIconsInLeftMenu) {
        editor.putBoolean("show_channel_icons_in_left_menu", showChannelIconsInLeftMenu).commit();
    }

    public void setShowChannel1IconsInLeftMenu(boolean showChannel1IconsInLeftMenu) {
        editor.putBoolean("show_channel_1_icons_in_left_menu", showChannel1IconsInLeftMenu).commit();
    }

    public boolean isShowChannelAll() {
        return prefs.getBoolean("show_channel_all", false);
    }

    public boolean isShowSubChannelAll() {
        // Unlike isShowChannelAll, this flag defaults to true when unset.
        return prefs.getBoolean("show_sub_channel_all", true);
    }

    public int getShowFloatingWidth() {
        // Falls back to 70 when no width has been stored.
        return prefs.getInt("show_floating_width", 70);
    }

    public void setShowFacebookLogin(boolean showFacebookLogin) {
        editor.putBoolean("show_facebook_login", showFacebookLogin).commit();
    }

    public void setShowEmailLogin(boolean showEmailLogin) {
        editor.putBoolean("show_email_login", showEmailLogin).commit();
    }

    public void setShowPhoneLogin(boolean showPhoneLogin) {
        editor.putBoolean("show_phone_login", showPhoneLogin).commit();
    }

    public void setShowLandingPageBeforeExit(boolean showLandingPageBeforeExit) {
        editor.putBoolean("show_landing_page_before_exit", showLandingPageBeforeExit).commit();
    }

    public void setShowRightSlidingPanel(boolean showRightSlidingPanel) {
        editor.putBoolean("show_right_sliding_panel", showRightSlidingPanel).commit();
    }

    public void setShowLeftSlidingPanel(boolean showLeftSlidingPanel) {
        editor.putBoolean("show_left_sliding_panel", showLeftSlidingPanel).commit();
    }

    public void setAutoPlayInLounge(boolean autoPlayInLounge) {
        editor.putBoolean("auto_play_in_lounge", autoPlayInLounge).commit();
    }

    public void setShow2LevelChannelOnTopInLounge(boolean show2LevelChannelOnTopInLounge) {
        editor.putBoolean("show_2_level_channel_on_top_in_lounge", show2LevelChannelOnTopInLounge).commit();
    }

    public boolean isShowChannelNamesForChannelAll() {
        return prefs.getBoolean("show_channel_names_for_channel_all", false);
    }

    public void setShowChannelNamesForChannelAll(boolean showChannelNamesForChannelAll) {
        editor.putBoolean("show_channel_names_for_channel_all", showChannelNamesForChannelAll).commit();
    }

    public String getChannelAllSettings() {
        // Returns the empty string when no settings have been stored, so callers that parse it
        // must accept that value.
        return prefs.getString("channel_all_settings", "");
    }

    public void setDeviceIp(String deviceIp) {
        editor.putString("device_ip", deviceIp).commit();
    }

    public boolean isAutoPlayYoutube() {
        return prefs.getBoolean("auto_play_youtube", false);
    }

    public void setAutoPlayYoutube(boolean autoPlayYoutube) {
        editor.putBoolean("auto_play_youtube", autoPlayYoutube).commit();
    }

    public void setGoLiveAllowed(boolean goLiveAllowed) {
        editor.putBoolean("is_go_live_allowed", goLiveAllowed).commit();
    }

    public void setPublishItemAllowed(boolean publishItemAllowed) {
        editor.putBoolean("is_publish_item_allowed", publishItemAllowed).commit();
    }

    public void setDeviceRooted(boolean deviceRooted) {
        editor.putBoolean("is_device_rooted", deviceRooted).commit();
    }

    public String getFolderSignature() {
        // The folder and content signatures default to empty strings, which is what they read
        // before the first save or after clearAll.
        return prefs.getString("folder_signature", "");
    }

    public void setFolderSignature(String folderSignature) {
        editor.putString("folder_signature", folderSignature).commit();
    }

    public String getContentSignature() {
        return prefs.getString("content_signature", "");
    }

    public void setContentSignature(String contentSignature) {
        editor.putString("content_signature", contentSignature).commit();
    }

    public String getSelectedAudioLanguage() {
        // Returns the empty string until a language has been saved.
        return prefs.getString("selected_audio_language", "");
    }

    public void setSelectedAudioLanguage(String selectedAudioLanguage) {
        editor.putString("selected_audio_language", selectedAudioLanguage).commit();
    }

    public void setAppConfigSet(boolean appConfigSet) {
        editor.putBoolean("app_config_set", appConfigSet).commit();
    }

    public boolean isAppConfigSet() {
        // False until setAppConfigSet(true) is called, and false again after clearAll.
        return prefs.getBoolean("app_config_set", false);
    }

    public String getSplashImagePath() {
        // Returns the empty string when no path is stored; getLandingImagePath behaves the same
        // way.
        return prefs.getString("splash_image_path", "");
    }

    public boolean isShowUpdateSnackbar() {
        return prefs.getBoolean("show_update_snackbar", false);
    }

    public void setShowUpdateSnackbar(boolean showUpdateSnackbar) {
        editor.putBoolean("show_update_snackbar", showUpdateSnackbar).commit();
    }

    public String getLandingImagePath() {
        return prefs.getString("landing_image_path", "");
    }

    public boolean isScreenLockMandatory() {
        return prefs.getBoolean("is_screen_lock_mandatory", false);
    }

    public boolean shouldShowLandingScreen() {
        // Defaults to true, so this flag is on unless it has been explicitly stored as false.
        return prefs.getBoolean("show_landing_screen", true);
    }

    public String getLandingTitleTextColor() {
        // Defaults to "ffffff", the same hex form used by the other color keys.
        return prefs.getString("landing_title_text_color", "ffffff");
    }

    public int getLandingStyleBasicRowCount() {
        // Row and column counts default to 2 and 3 when unset, so the basic landing style reads as
        // 2 rows by 3 columns.
        return prefs.getInt("landing_style_basic_row_count", 2);
    }

    public int getLandingStyleBasicColumnCount() {
        return prefs.getInt("landing_style_basic_column_count", 3);
    }
}
