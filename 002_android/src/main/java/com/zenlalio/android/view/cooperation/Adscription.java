/*
 * Defines the content URI and column names of a phone-number location provider, along with static
 * lookups. getAdscription queries that provider for one number and turns the first row into a
 * "province.city" label or a localized unknown-location text. getDisplayNameAndIDForNumber queries
 * the platform PhoneLookup filter for a number and fills two caller-supplied lists in step with
 * display names and contact ids. When several rows come back, it keeps only those whose stored
 * number loosely matches according to comparePhoneNumber. Both methods log and absorb query
 * exceptions and close any cursor they obtained.
 */
package com.zenlalio.android.view.cooperation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract.PhoneLookup;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LogUtil;

import java.util.ArrayList;

public class Adscription implements BaseColumns {
    private static final String TAG = "Adscription";

    /**
     * Mime type for adscription URI
     */
    public static final String MIME_TYPE_SINGLE = "vnd.yulong.cursor.item/chapters";

    /**
     * Authority of the adscription provider
     */
    public static final String AUTHORITY = "com.zenlalio.android.providers.adscription";

    /**
     * URL Paths
     */
    public static final String PATH_SINGLE = "adscription";

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + PATH_SINGLE);

    /**
     * column name
     */
    public static final String ADSCRIPTION_COUNTRYNAME = "country_name";
    public static final String ADSCRIPTION_PROVINCENAME = "province_name";
    public static final String ADSCRIPTION_CITYNAME = "city_name";
    public static final String ADSCRIPTION_CARDNAME = "card_name";
    public static final String ADSCRIPTION_CARDTYPE = "card_type";
    /**
     * getAdscription treats the value "1" in this column as a number the provider cannot place,
     * and reads province and city only for other values.
     */
    public static final String ADSCRIPTION_ERRORTYPE = "error_type";
    

    /**
     * Projection for getDisplayNameAndIDForNumber; these are the only columns read from each
     * lookup row.
     */
    public static final String[] TEL_NUMBER_QUERY_STRING = new String[] {
        PhoneLookup.DISPLAY_NAME,
        PhoneLookup.NUMBER,
        PhoneLookup._ID,
    };

    /**
     * The number is appended to CONTENT_URI as a path segment exactly as given, and only the first
     * row is used. The result is never empty: a failed query, no row, or an empty label all yield
     * the unknown-location string. Example: province "A" and city "B" give "A.B".
     */
    public static String getAdscription(final Context context, final String tellNum) {
        String strResult = "";
        Cursor c = null;

        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.withAppendedPath(CONTENT_URI, tellNum);
            c = resolver.query(uri, null, null, null, null);
        } catch (SecurityException e) {
            LogUtil.e(TAG, "App have no security permission for reading Adscription");
        } catch (Exception e) {
            LogUtil.e(TAG, "There is a exception when query Adscription for phone number");
        }

        StringBuffer tmpResult = new StringBuffer();
        if (c != null) {
            if (c.moveToFirst()) {
                // Error type "1" gives the unknown-location text. Any other value, including null,
                // builds the province, a dot, then the city.
                String ret = c.getString(c.getColumnIndex(ADSCRIPTION_ERRORTYPE));

                if ("1".equals(ret)) {
                    tmpResult.append(context.getString(R.string.dialer_unknow_location));
                } else {
                    tmpResult.append(c.getString(c.getColumnIndex(ADSCRIPTION_PROVINCENAME)));
                    tmpResult.append(".");

                    tmpResult.append(c.getString(c.getColumnIndex(ADSCRIPTION_CITYNAME)));
                }
            }
            c.close();
            c = null;
        }

        strResult = tmpResult.toString();
        // Covers a failed or empty query, where nothing was appended.
        if (strResult.equals("")) {
            strResult = context.getString(R.string.dialer_unknow_location);
        }

        return strResult;
    }

    /**
     * Returns the number of matches, which equals the size of both output lists after the call.
     * Invalid arguments return 0 and leave the lists untouched; otherwise the lists are cleared
     * first, so earlier contents are lost even when the query then fails.
     */
    public static int getDisplayNameAndIDForNumber(final Context context, final String phoneNumber,
            ArrayList<String> retDispName, ArrayList<Long> retID) {
        if (phoneNumber == null || phoneNumber.isEmpty()
                || retDispName == null || retID == null) {
            LogUtil.d(TAG, "in getDisplayNameAndIDForNumber(), param is invalided!");
            return 0;
        }
        retDispName.clear();
        retID.clear();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The number is URI-encoded because it becomes a path segment of the filter URI.
            Uri url = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            cursor = contentResolver.query(url, TEL_NUMBER_QUERY_STRING, null, null, null);
        } catch (SecurityException e) {
            LogUtil.e(TAG, "App have no security permission for reading com.android.providers.contacts.ContactsProvider2!");
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        } catch (Exception e) {
            LogUtil.e(TAG, "There is a exception when query display name for phone number");
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
        if (cursor != null) {
            int nameCnt = cursor.getCount();
            if (nameCnt <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                LogUtil.d(TAG, "cursor.getCount <= 0");
                return 0;
            } else if (nameCnt == 1) {
                if (cursor.moveToFirst()) {
                    String displayname = cursor.getString(cursor
                            .getColumnIndex(PhoneLookup.DISPLAY_NAME));
                    if (displayname != null) {
                        Long ids = cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID));
                        retDispName.add(displayname);
                        retID.add(ids);
                    } else {
                        LogUtil.d(TAG, "query displayname return null");
                    }
                } else {
                    LogUtil.d(TAG, "cursor.moveToFirst() return false");
                }
            } else {
                // With several rows, a row is kept only if its stored number passes
                // comparePhoneNumber and its name is not already in the list. Rows whose name is
                // null or equals the searched number are not added; the last of them is remembered
                // as a fallback. Example: searching "555" with rows ("555", id 3) and ("Ann", id
                // 7) yields ["Ann"] and [7], while rows ("555", id 3) and ("555", id 4) yield
                // ["555"] and [4].
                boolean bcursormove = cursor.moveToFirst();
                String dispnamesave = null;
                Long idsave = (long) (-1);
                while (bcursormove) {
                    String realNumber = cursor.getString(cursor
                            .getColumnIndex(PhoneLookup.NUMBER));
                    if (!comparePhoneNumber(realNumber, phoneNumber)) {
                        LogUtil.d(TAG, "realNumber == null or src number and dest number not alike. continue! realNumber="
                                + (realNumber!=null?realNumber:""));
                        bcursormove = cursor.moveToNext();
                        continue;
                    }
                    String displayname = cursor.getString(cursor
                            .getColumnIndex(PhoneLookup.DISPLAY_NAME));
                    if (retDispName.contains(displayname)) {
                        LogUtil.d(TAG, "displayname already exists, continue!, displayname="
                                + displayname);
                        bcursormove = cursor.moveToNext();
                        continue;
                    }
                    if (displayname != null && !displayname.equals(phoneNumber)) {
                        Long ids = cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID));
                        retDispName.add(displayname);
                        retID.add(ids);
                    } else {
                        dispnamesave = displayname;
                        idsave = cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID));
                    }
                    bcursormove = cursor.moveToNext();
                }
                // The fallback is used only when no named row was added and the remembered name is
                // not null.
                if (retID.size() == 0 && dispnamesave != null && idsave >= 0) {
                    retDispName.add(dispnamesave);
                    retID.add(idsave);

                }
            }
            cursor.close();
            cursor = null;
        }
        return retID.size();
    }

    /**
     * Normalizes both numbers by trimming, dropping spaces, hyphens and parentheses, replacing "转"
     * with "p" and lowercasing, then reports a match when either contains the other. Example:
     * "(010) 1234-5678" becomes "01012345678", which contains "12345678", so the two match. Null
     * on either side never matches.
     */
    private static boolean comparePhoneNumber(String storeNumer,
            String searchNumber) {
        LogUtil.d(TAG, "comparePhoneNumber: storeNumer=" + storeNumer + "; searchNumber="
                + searchNumber);
        if (storeNumer == null || searchNumber == null) {
            return false;
        }
        storeNumer = storeNumer.trim();
        storeNumer = storeNumer.replace(" ", "");
        storeNumer = storeNumer.replace("-", "");
        storeNumer = storeNumer.replace("(", "");
        storeNumer = storeNumer.replace(")", "");
        storeNumer = storeNumer.replace("转", "p");
        storeNumer = storeNumer.toLowerCase();

        searchNumber = searchNumber.trim();
        searchNumber = searchNumber.replace(" ", "");
        searchNumber = searchNumber.replace("-", "");
        searchNumber = searchNumber.replace("(", "");
        searchNumber = searchNumber.replace(")", "");
        searchNumber = searchNumber.replace("转", "p");
        searchNumber = searchNumber.toLowerCase();
        if (storeNumer.contains(searchNumber)
                || searchNumber.contains(storeNumer)) {
            return true;
        } else {
            return false;
        }
    }
}
