/*
 * Looks up rows for a Uri through the ContentResolver and reads the "_data" column of the first
 * row as a String, closing the cursor on every path.
 */
package app.util.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class UriDataReader {

    // Returns the "_data" column of the first matching row, or null if there is none.
    public static String getDataColumn(
            Context context,
            Uri uri,
            String selection,
            String[] selectionArgs
    ) {
        Cursor cursor = null;
        String data = "_data";
        String result = null;
        String[] projection = {
                data
        };
        try {
            cursor = context
                    .getContentResolver()
                    .query(
                            uri,
                            projection,
                            selection,
                            selectionArgs,
                            null
                    );
            // ContentResolver.query can return null, in which case the method returns null without
            // reading anything.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks
                    // the column; the finally block still closes the cursor and the exception
                    // reaches the caller.
                    int index = cursor
                            .getColumnIndexOrThrow(data);
                    result = cursor.getString(index);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }
}
