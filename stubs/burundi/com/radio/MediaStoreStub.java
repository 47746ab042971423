/*
 * Answers the app's media-store queries from files on disk, so that the recordings list can load
 * under Robolectric.
 */
package burundi.com.radio;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric does not have.
 * A query lists the audio files that lie under external storage now, one row each with _ID,
 * DISPLAY_NAME and DATA, keeping those whose relative path (as "Music/radio_zambia/") equals
 * the argument of the selection MediaStore.Audio.Media.RELATIVE_PATH + "=?". Nothing else.
 */
public class MediaStoreStub extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        add(cursor, Environment.getExternalStorageDirectory(), "", selectionArgs[0]);
        return cursor;
    }

    private void add(MatrixCursor cursor, File folder, String relativePath, String wanted) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (file.isDirectory()) {
                add(cursor, file, relativePath + file.getName() + "/", wanted);
            } else if (relativePath.equals(wanted) && type != null && type.startsWith("audio/")) {
                cursor.newRow().add(MediaStore.Audio.Media._ID, cursor.getCount() + 1)
                        .add(MediaStore.Audio.Media.DISPLAY_NAME, file.getName())
                        .add(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
