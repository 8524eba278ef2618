package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

/**
 * Stand-in for the device's contacts provider (authority com.android.contacts), as far as the
 * code reads it: the phone lookup (PhoneLookup.CONTENT_FILTER_URI/<number>), which answers
 * display_name, number and _id of each contact whose number matches loosely, the way the device
 * compares numbers. It holds its contacts in SQLite; one is added by an insert at
 * Contacts.CONTENT_URI with display_name and number. It keeps no photos: other queries answer
 * nothing.
 */
public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The database is made on first use, so a run that never asks keeps none open. */
    private SQLiteDatabase db() {
        if (mDb == null) {
            mDb = SQLiteDatabase.create(null);
            mDb.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, number TEXT)");
        }
        return mDb;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (!uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI + "/")) {
            return null;
        }
        String number = uri.getLastPathSegment();
        MatrixCursor result = new MatrixCursor(projection);
        Cursor c = db().rawQuery("SELECT _id, display_name, number FROM contacts ORDER BY _id", null);
        while (c.moveToNext()) {
            if (PhoneNumberUtils.compare(c.getString(2), number)) {
                MatrixCursor.RowBuilder row = result.newRow();
                for (String column : projection) {
                    row.add(c.getString(c.getColumnIndexOrThrow(column)));
                }
            }
        }
        c.close();
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                db().insert("contacts", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
