package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Common part of the stand-ins for the providers of other apps (CooperationProvider,
 * AdscriptionProvider, ContactsProvider): each keeps its rows in an SQLite database of its own,
 * made from its schema on first use, so a run that never asks keeps none open. A stand-in that
 * serves no update or delete answers that nothing changed.
 */
abstract class SQLiteProvider extends ContentProvider {
    private final String[] mSchema;

    private SQLiteDatabase mDb;

    SQLiteProvider(String... schema) {
        mSchema = schema;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    SQLiteDatabase db() {
        if (mDb == null) {
            mDb = SQLiteDatabase.create(null);
            for (String statement : mSchema) {
                mDb.execSQL(statement);
            }
        }
        return mDb;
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
