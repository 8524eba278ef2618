package host;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for the device's cooperation registry, the provider of another app that the
 * cooperation code (CooperationDao) reads and writes under the authority
 * com.zenlalio.android.cooperation.provider. It keeps the types and items that calling apps
 * register in an SQLite database: inserts go to cooperationTypes and cooperationItems, one type is
 * addressed as types/<typeId> (types/regex/<typeId> for its regex), one item as
 * items/<featureId>, and types/items/<typeId> lists the items of a type that are shown: neither
 * the item (status 0) nor its type (type_status 0) hidden.
 */
public class CooperationProvider extends SQLiteProvider {
    public static final String AUTHORITY = "com.zenlalio.android.cooperation.provider";

    private static final int TYPES = 1;
    private static final int TYPE = 2;
    private static final int TYPE_ITEMS = 3;
    private static final int ITEMS = 4;
    private static final int ITEM = 5;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "cooperationTypes", TYPES);
        MATCHER.addURI(AUTHORITY, "types/#", TYPE);
        MATCHER.addURI(AUTHORITY, "types/regex/#", TYPE);
        MATCHER.addURI(AUTHORITY, "types/items/#", TYPE_ITEMS);
        MATCHER.addURI(AUTHORITY, "cooperationItems", ITEMS);
        MATCHER.addURI(AUTHORITY, "items/*", ITEM);
    }

    public CooperationProvider() {
        super("CREATE TABLE cooperation_type (_id INTEGER PRIMARY KEY, type_id INTEGER UNIQUE,"
                + " type_name TEXT, type_regex TEXT, type_status INTEGER DEFAULT 1, type_comment TEXT)",
                "CREATE TABLE cooperation_item (_id INTEGER PRIMARY KEY, type_id INTEGER,"
                + " display_name_zh TEXT, display_name_taiwan TEXT, display_name_en TEXT,"
                + " feature_id TEXT UNIQUE, action TEXT, action_type INTEGER DEFAULT 1, exclude_string TEXT,"
                + " status INTEGER DEFAULT 1, comment TEXT, mime_type TEXT, intent_category TEXT,"
                + " data_schema TEXT, fixed_extra_name_1 TEXT, fixed_extra_value_1 TEXT,"
                + " fixed_extra_name_2 TEXT, fixed_extra_value_2 TEXT, fixed_extra_name_3 TEXT,"
                + " fixed_extra_value_3 TEXT)");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String key = uri.getLastPathSegment();
        switch (MATCHER.match(uri)) {
            case TYPE:
                return db().query("cooperation_type", projection, "type_id = ?", new String[]{key},
                        null, null, null);
            case ITEM:
                return db().query("cooperation_item", projection, "feature_id = ?", new String[]{key},
                        null, null, null);
            case TYPE_ITEMS:
                return db().query("cooperation_item", projection, "type_id = ? AND status != 0 AND type_id IN"
                        + " (SELECT type_id FROM cooperation_type WHERE type_status != 0)",
                        new String[]{key}, null, null, "_id");
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
            case TYPES:
                return db().insert("cooperation_type", null, values) < 0 ? null
                        : Uri.parse("content://" + AUTHORITY + "/types/" + values.getAsString("type_id"));
            case ITEMS:
                return db().insert("cooperation_item", null, values) < 0 ? null
                        : Uri.parse("content://" + AUTHORITY + "/items/" + Uri.encode(values.getAsString("feature_id")));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] key = new String[]{uri.getLastPathSegment()};
        switch (MATCHER.match(uri)) {
            case TYPE:
                return db().update("cooperation_type", values, "type_id = ?", key);
            case ITEM:
                return db().update("cooperation_item", values, "feature_id = ?", key);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] key = new String[]{uri.getLastPathSegment()};
        switch (MATCHER.match(uri)) {
            case TYPE:
                return db().delete("cooperation_type", "type_id = ?", key);
            case ITEM:
                return db().delete("cooperation_item", "feature_id = ?", key);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
