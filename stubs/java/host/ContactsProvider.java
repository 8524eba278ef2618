package host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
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
public class ContactsProvider extends SQLiteProvider {
    public ContactsProvider() {
        super("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, number TEXT)");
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
}
