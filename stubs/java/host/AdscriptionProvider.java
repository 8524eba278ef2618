package host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for the device's number-location provider (authority
 * com.zenlalio.android.providers.adscription), which tells where a phone number is from. It holds
 * number prefixes with their location, added by an insert at content://<authority>/adscription
 * with number_prefix, country_name, province_name, city_name, card_name and card_type, in SQLite. A
 * query of adscription/<number> answers one row for the longest prefix of the number's digits,
 * with error_type "0", or error_type "1" when no prefix matches.
 */
public class AdscriptionProvider extends SQLiteProvider {
    public static final String AUTHORITY = "com.zenlalio.android.providers.adscription";

    public AdscriptionProvider() {
        super("CREATE TABLE adscription (_id INTEGER PRIMARY KEY, number_prefix TEXT UNIQUE,"
                + " country_name TEXT, province_name TEXT, city_name TEXT, card_name TEXT, card_type TEXT)");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String number = uri.getLastPathSegment().replaceAll("[^0-9]", "");
        Cursor c = db().rawQuery("SELECT '0' AS error_type, country_name, province_name, city_name, card_name,"
                + " card_type FROM adscription WHERE substr(?, 1, length(number_prefix)) = number_prefix"
                + " ORDER BY length(number_prefix) DESC LIMIT 1", new String[]{number});
        if (c.getCount() > 0) {
            return c;
        }
        c.close();
        return db().rawQuery("SELECT '1' AS error_type, '' AS country_name, '' AS province_name,"
                + " '' AS city_name, '' AS card_name, '' AS card_type", null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db().insert("adscription", null, values));
    }
}
