/*
 * Caches server responses in a local SQLite database behind one shared helper instance.
 * Channel-list and notification responses live in one-row tables, which each save method either
 * inserts into or updates. Content-list pages are stored per folder and page number, and are
 * merged back into one response on read. Every query goes through the overridden
 * getReadableDatabase and getWritableDatabase, which fall back to opening the database file
 * directly when the standard helper throws. Several methods close the shared database when they
 * finish, and the next get call reopens it.
 */
package com.bralalia.android.mobile.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralalia.android.library.ttc.model.ContentListResponse;
import com.bralalia.android.library.ttc.model.ContentLounge;
import com.google.gson.Gson;
import com.sonymusic.remo_tamil_movie_songs.R;

import java.util.ArrayList;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created by the first getInstance call and never reset by this class.
     */
    private static AppDatabaseHelper instance;
    private static String epgResponseTableSql = "create table if not exists epg_response_table (response text)";
    private static String notificationResponseTableSql = "create table if not exists notification_response_table (response text)";
    private static String searchSuggestionTableSql = "create table if not exists search_suggestion_table (suggestion text)";
    private static String channelResponseTableSql = "create table if not exists channel_response_table (channel_list text)";
    /**
     * Rows are keyed by the folder_id and next_page_number pair, and content_response holds the
     * whole page serialized as JSON.
     */
    private static String contentListTableSql = "create table if not exists content_list_table (folder_id text,next_page_number text,content_response text)";
    protected UserPreferences userPrefs;

    private AppDatabaseHelper(Context context) {
        // The schema version comes from an integer resource, so raising that value makes the
        // framework call onUpgrade on the next open.
        super(context, "appDatabase.db", null, context.getResources().getInteger(R.integer.SQLITE_DB_VERSION));
        userPrefs = UserPreferences.getInstance(context);
    }

    /**
     * Only the first call's context builds the helper; context arguments passed on later calls are
     * ignored.
     */
    public static AppDatabaseHelper getInstance(Context context) {

        if (instance == null) {

            instance = new AppDatabaseHelper(context);
        }
        return instance;
    }

    public String getChannelList() {
        // Reads the first column of the first row, which is channel_list because the table has a
        // single column; the result stays null when the table is empty.
        Cursor cursor = getReadableDatabase().query("channel_response_table", null, null, null, null, null, null);
        String response = null;
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                response = cursor.getString(0);
            }
            cursor.close();
        }
        // Closes the shared connection; the next getReadableDatabase or getWritableDatabase call
        // reopens it.
        getReadableDatabase().close();
        return response;
    }

    public void saveChannelList(String channelResponse) {
        ContentValues values = new ContentValues();
        values.put("channel_list", channelResponse);
        // The table is kept to at most one row: an empty table gets an insert, and otherwise every
        // row is overwritten because the update has no where clause.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM channel_response_table", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                if (count == 0) {
                    getWritableDatabase().insert("channel_response_table", null, values);
                } else {
                    getWritableDatabase().update("channel_response_table", values, null, null);
                }
                cursor.close();
            }
        }
        getWritableDatabase().close();
    }

    public void saveContentList(String folderId, ContentListResponse response) {

        Gson gson = new Gson();
        ContentValues values = new ContentValues();
        values.put("folder_id", folderId);
        // The next page value is stored as its JSON text, for example 2 becomes "2", and this text
        // is what the lookup below and the numeric sort in getContentList compare.
        values.put("next_page_number", gson.toJson(response.getNext_page()));
        values.put("content_response", gson.toJson(response));

        // Looks for an existing row with the same folder and page number. When one exists nothing
        // is written, so the first stored copy of a page is kept and a later fetch of that page
        // does not replace it.
        Cursor cursor = getReadableDatabase().query("content_list_table", new String[]{"folder_id, next_page_number"}, "folder_id=? AND next_page_number=?", new String[]{values.getAsString("folder_id"), values.getAsString("next_page_number")}, null, null, null);

        if (!(cursor.moveToFirst())) {

            getWritableDatabase().insert("content_list_table", null, values);
        }

        cursor.close();
        getWritableDatabase().close();
    }

    public ContentListResponse getContentList(String folderId) {
        // Casting the page text to an integer sorts pages numerically, so "2" comes before "10",
        // whereas plain text order would put "10" first.
        Cursor cursor = getReadableDatabase().query("content_list_table", new String[]{"content_response"}, "folder_id=?", new String[]{folderId}, null, null, "CAST(next_page_number AS INTEGER) ASC");
        // Returned unchanged when the folder has no rows, built from zeros and two empty lists.
        ContentListResponse contentListResponse = new ContentListResponse(0, 0, 0, new ArrayList<ContentLounge>(), new ArrayList<String>());
        if (cursor.moveToFirst()) {
            Gson gson = new Gson();
            do {
                ContentListResponse listResponse = gson.fromJson(cursor.getString(0), ContentListResponse.class);
                // Pages are merged in page order. Items from every row are appended, while total
                // count, next page and folder ids end up taken from the last row read. Count is
                // taken only from a row whose next page is 1. Example: rows with next page 1, 2
                // and 3 yield all three item lists concatenated, next page 3, and the count of the
                // first row.
                contentListResponse.setTotalCount(listResponse.getTotalCount());
                contentListResponse.setNext_page(listResponse.getNext_page());
                if (listResponse.getNext_page() == 1) {

                    contentListResponse.setCount(listResponse.getCount());
                }
                contentListResponse.getList().addAll(listResponse.getList());
                contentListResponse.setFolder_ids(listResponse.getFolder_ids());

            } while (cursor.moveToNext());
        }
        cursor.close();
        getReadableDatabase().close();
        return contentListResponse;
    }

    public void clearChannelList() {
        // Removes every cached channel row, so the next saveChannelList inserts instead of
        // updating.
        getWritableDatabase().execSQL("delete from channel_response_table");
    }

    public void clearContentList() {
        getWritableDatabase().execSQL("delete from content_list_table");
    }

    public void saveNotificationResponse(String notificationResponse) {
        ContentValues values = new ContentValues();
        values.put("response", notificationResponse);
        // Uses the same one-row insert-or-update rule as saveChannelList, and the cursor is closed
        // before the write.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM notification_response_table", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                cursor.close();
                if (count == 0) {
                    getWritableDatabase().insert("notification_response_table", null, values);
                    return;
                }
                getWritableDatabase().update("notification_response_table", values, null, null);
                return;
            }
            return;
        }
        return;
    }

    public String getNotificationResponse() {
        // Returns the single stored response, or null when the table is empty or the cursor is
        // null.
        Cursor cursor = getReadableDatabase().query("notification_response_table", null, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                String response = cursor.getString(0);
                cursor.close();
                return response;
            }
            cursor.close();
        }
        return null;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = super.getReadableDatabase();
        } catch (SQLiteException e) {
            // If the helper throws SQLiteException, the file is opened directly by name in
            // read-write mode, which bypasses onCreate and onUpgrade.
            sqLiteDatabase = SQLiteDatabase.openDatabase("appDatabase.db", null, SQLiteDatabase.OPEN_READWRITE);
        }
        return sqLiteDatabase;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = super.getWritableDatabase();
        } catch (SQLiteException ex) {
            // Uses the same fallback as getReadableDatabase, so writes still get a read-write
            // handle when the helper fails.
            sqLiteDatabase = SQLiteDatabase.openDatabase("appDatabase.db", null, SQLiteDatabase.OPEN_READWRITE);
        }
        return sqLiteDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every statement uses "if not exists", so running onCreate again from onUpgrade leaves
        // tables that still exist, and their rows, untouched.
        sqLiteDatabase.execSQL("create table if not exists game_details(add_id VARCHAR(50),gamelevel VARCHAR(50));");
        sqLiteDatabase.execSQL("create table if not exists program_gamification(program_name VARCHAR(50),question VARCHAR(100),status VARCHAR(50),button_id VARCHAR(150));");
        sqLiteDatabase.execSQL("create table if not exists app_user_program_ads_stat(stats VARCHAR(500));");
        sqLiteDatabase.execSQL(epgResponseTableSql);
        sqLiteDatabase.execSQL(notificationResponseTableSql);
        sqLiteDatabase.execSQL(searchSuggestionTableSql);
        sqLiteDatabase.execSQL(channelResponseTableSql);
        sqLiteDatabase.execSQL(contentListTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only these four cache tables are dropped, and onCreate then recreates them empty.
        // game_details, program_gamification, app_user_program_ads_stat and
        // search_suggestion_table keep their data.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS epg_response_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS channel_response_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notification_response_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS content_list_table");
        onCreate(sqLiteDatabase);
    }
}
