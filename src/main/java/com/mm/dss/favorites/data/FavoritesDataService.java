/*
 * Keeps favourites in two SQLite tables behind one shared helper that is made on first use.
 * Folders are rows keyed by name. Channels are rows keyed by channel id that name their folder as
 * plain text, with no link between the tables, so renameFolder and deleteFolder update both tables
 * themselves. Lists come back in rowid order, which is insertion order. Reads close their cursors
 * before returning. clearInstance closes the database and drops the helper, so a later getInstance
 * opens a new one.
 */
package com.mm.dss.favorites.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mm.dss.application.DssApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites folders and their channels, kept in the application's SQLite database. Folders
 * are known by their names, listed in the order they were made; a channel is in at most one folder.
 */
public class FavoritesDataService extends SQLiteOpenHelper {
    private static FavoritesDataService instance;

    private FavoritesDataService(DssApplication app) {
        // Name and version come from the application; onUpgrade does nothing, so a version change
        // leaves existing tables as they are.
        super(app, app.getDatabaseName(), null, app.getDatabaseVersion());
    }

    /**
     * Synchronized so that two threads calling at once still make only one helper.
     */
    public static synchronized FavoritesDataService getInstance() {
        if (instance == null) {
            instance = new FavoritesDataService(DssApplication.get());
        }
        return instance;
    }

    /**
     * Closes the database; the next getInstance opens it again.
     */
    public static synchronized void clearInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorites_folder (name TEXT PRIMARY KEY)");
        // channel_id is the primary key, which is what limits a channel to one folder.
        db.execSQL("CREATE TABLE favorites_channel (folder TEXT, channel_id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<String> getFolders() {
        List<String> folders = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM favorites_folder ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            folders.add(cursor.getString(0));
        }
        cursor.close();
        return folders;
    }

    /**
     * @return false when a folder of that name exists already
     */
    public boolean addFolder(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // insert returns -1 when the row is refused, for example because the name is already a
        // primary key, so a duplicate gives false.
        return getWritableDatabase().insert("favorites_folder", null, values) != -1;
    }

    /**
     * @return false when a folder of the new name exists already
     */
    public boolean renameFolder(String oldName, String newName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues folder = new ContentValues();
        folder.put("name", newName);
        // With CONFLICT_IGNORE, renaming "A" to an existing "B" updates 0 rows and returns false;
        // a missing oldName also gives 0, and in both cases the channels are left untouched.
        if (db.updateWithOnConflict("favorites_folder", folder, "name = ?", new String[]{oldName},
                SQLiteDatabase.CONFLICT_IGNORE) <= 0) {
            return false;
        }
        ContentValues channel = new ContentValues();
        channel.put("folder", newName);
        // Runs only after the folder row was renamed, so the channels follow their folder to the
        // new name.
        db.update("favorites_channel", channel, "folder = ?", new String[]{oldName});
        return true;
    }

    public void deleteFolder(String name) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes the folder's channels along with it; an unknown name matches no rows in either
        // table.
        db.delete("favorites_channel", "folder = ?", new String[]{name});
        db.delete("favorites_folder", "name = ?", new String[]{name});
    }

    /**
     * The folder's channels, or every folder's when folderName is null.
     */
    public List<FavoritesChannel> getChannels(String folderName) {
        List<FavoritesChannel> channels = new ArrayList<FavoritesChannel>();
        // Both queries give (folder, channel_id) columns, read by index below.
        Cursor cursor = folderName == null
                ? getReadableDatabase().rawQuery("SELECT folder, channel_id FROM favorites_channel ORDER BY rowid", null)
                : getReadableDatabase().rawQuery("SELECT folder, channel_id FROM favorites_channel WHERE folder = ? ORDER BY rowid",
                new String[]{folderName});
        while (cursor.moveToNext()) {
            channels.add(new FavoritesChannel(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return channels;
    }

    public void addChannel(String folderName, String channelId) {
        ContentValues values = new ContentValues();
        values.put("folder", folderName);
        values.put("channel_id", channelId);
        // The insert's result is ignored, so adding a channel id that is already stored is refused
        // and the channel stays in its first folder.
        getWritableDatabase().insert("favorites_channel", null, values);
    }

    public void removeChannel(String channelId) {
        // Matches on channel id alone, so the channel leaves whichever folder holds it.
        getWritableDatabase().delete("favorites_channel", "channel_id = ?", new String[]{channelId});
    }
}
