/*
 * Carries out a cooperation item's action on a string of data, and supplies helpers for content
 * URIs, URL scheme case, exclude-list matching and locale-based menu names. Every executeAction
 * overload ends in one of two bodies with the same shape. Each body first handles three fixed
 * feature IDs (clipboard copy, bookmark, open URL). Otherwise it builds an IntentUtils.IntentInfos
 * from the item's action, MIME type, category, data schema and up to three fixed extras, then uses
 * the item's action type to pick a service, a broadcast or an activity. Any exception thrown
 * inside those bodies is caught and shown as an alert dialog carrying the exception message.
 */
package com.zenlalio.android.cooperation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Browser;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenlalio.android.feature.FeatureConfig;
import com.zenlalio.android.utils.ActivityUtils;
import com.zenlalio.android.utils.BroadcastUtils;
import com.zenlalio.android.utils.IntentUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.utils.ServiceUtils;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Only static members and no instance state, so calls from any thread share nothing but the
 * constants below.
 */
public final class CooperationUtils {
    private static final String TAG = "CooperationUtils";

    /**
     * Fixed extra values equal to this or STRING_FALSE become Boolean extras; any other value,
     * null included, is stored as the String itself.
     */
    private static String STRING_TRUE = "true";

    private static String STRING_FALSE = "false";

    /**
     * Separator used both to join a content URI path and to split exclude lists such as
     * "ab/cd/ef".
     */
    private static String STRING_BIAS = "/";

    private static final int TOAST_SHOW_TIME = 100;

    /**
     * Lower-case scheme prefixes; convertURLString rewrites mixed-case input to these so the rtsp
     * check in executeAction matches.
     */
    public static final String URL_PREFIX_HTTP = "http://";

    public static final String URL_PREFIX_HTTPS = "https://";

    public static final String URL_PREFIX_RTSP = "rtsp://";

    public static final String URL_PREFIX_FTP = "ftp://";

    private static Uri getContentUri(String uriString, String suffix) {
        StringBuilder sb = new StringBuilder();

        sb.append("content://").append(uriString);

        if (!TextUtils.isEmpty(suffix)) {
            String tmpSuffix = suffix.trim();
            if (tmpSuffix.startsWith(STRING_BIAS)) {
                sb.append(tmpSuffix);
            } else {
                sb.append(STRING_BIAS).append(tmpSuffix);
            }
        }
        return Uri.parse(sb.toString());
    }

    /**
     * Get content URI for Cooperations module
     *
     * @param suffix the suffix string for the URI
     * @return Content URI
     */
    public static Uri getContentUri(String suffix) {
        // Uses the authority declared in Cooperations, so the result points at the cooperation
        // provider.
        return getContentUri(Cooperations.AUTHORITY, suffix);
    }

    /**
     * Execute cooperation action with parameters
     *
     * @param context the context
     * @param itemBean the cooperation item
     * @param data the cooperation data
     * @param content the cooperation content
     */
    public static void executeAction(Context context, CooperationItemBean itemBean, String data, Parcelable content) {
        // A null item returns at once, before the try, so no dialog is shown.
        if (itemBean == null) {
            return;
        }
        String cooperationData = data;

        // Null data becomes "" so the trim, startsWith and Uri calls below never see null.
        if (null == cooperationData) {
            cooperationData = "";
        }

        try {
            // The clipboard gets the data untrimmed; if the clipboard service is null nothing is
            // copied and no toast appears, but the method still returns.
            if ("COPY_NUMBER".equals(itemBean.getFeatureId())) {
                ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clip != null) {
                    clip.setText(cooperationData);
                    Toast.makeText(context, 34209836, TOAST_SHOW_TIME)
                            .show();
                }
                return;
            }

            if ("ADD_TO_BOOKMARK".equals(itemBean.getFeatureId())) {
                // Bookmark is saved with an empty title and the raw data as its URL.
                Browser.saveBookmark(context, "", cooperationData);
                return;
            }

            if ("BROWSE_URL".equals(itemBean.getFeatureId())) {
                cooperationData = convertURLString(cooperationData);

                // rtsp URLs go to any ACTION_VIEW handler with no package pin and no extra flags.
                if (cooperationData.startsWith(URL_PREFIX_RTSP)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cooperationData));
                    context.startActivity(intent);
                    return;
                }

                // case about cm carrier special
                int currentOperator = FeatureConfig.getIntValue("carrier");
                // With the "carrier" feature value equal to 2 the URL goes to any ACTION_VIEW
                // handler instead of the pinned browser package below.
                if (currentOperator == 2) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cooperationData));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    LogUtil.d(TAG, "this device for china mobile, so not force to start yulong browser");
                    return;
                }
                // Tries the com.android.browser package first; if no such activity exists, the
                // same URL is retried without a package. Should the retry fail as well, its
                // exception reaches the outer catch and is shown in the dialog.
                try {
                    // may none yulong's browser?
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cooperationData));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.browser");
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    LogUtil.e(TAG, "start YULONG's browser failed! do as default");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cooperationData));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return;
            }

            // Generic path for all other feature IDs: the item's columns describe the intent to
            // send.
            IntentUtils.IntentInfos intentInfos = new IntentUtils.IntentInfos();
            String action = itemBean.getAction();
            intentInfos.setAction(action);

            String mimeType = itemBean.getMimeType();
            if (!TextUtils.isEmpty(mimeType)) {
                intentInfos.setType(mimeType);
            }

            String category = itemBean.getCategory();
            if (!TextUtils.isEmpty(category)) {
                intentInfos.setCategory(category);
            }

            // Keys go in a fixed order (type, data, content, fixed extras 1 to 3); a fixed extra
            // whose name equals an earlier key replaces that value, because HashMap keeps only the
            // last put.
            Map<String, Object> extras = new HashMap<String, Object>();

            extras.put("extras_cooperation_type", itemBean.getTypeId());

            // Data is trimmed here and in the URI below, unlike the clipboard copy above.
            extras.put("extras_cooperation_data", cooperationData.trim());

            String schema = itemBean.getDataSchema();
            if (!TextUtils.isEmpty(schema)) {
                // The schema is stripped of colons and spaces: " tel: " becomes "tel", and data
                // "123" gives the opaque URI tel:123, with the data encoded as its scheme-specific
                // part.
                Uri intentData = Uri.fromParts(schema.trim().replace(':', ' ').trim(), cooperationData.trim(), null);
                intentInfos.setData(intentData);
            }

            if (null != content) {
                extras.put("extras_cooperation_content", content);
            }

            // Up to three name/value pairs come from the item; a pair is skipped only when its
            // name is empty or null, never because of its value.
            String fixedExtraName = itemBean.getFixedExtraName1();
            if (!TextUtils.isEmpty(fixedExtraName)) {
                String fixedExtraValue = itemBean.getFixedExtraValue1();

                if (STRING_TRUE.equals(fixedExtraValue)) {
                    extras.put(fixedExtraName, true);
                } else if (STRING_FALSE.equals(fixedExtraValue)) {
                    extras.put(fixedExtraName, false);
                } else {
                    extras.put(fixedExtraName, fixedExtraValue);
                }
            }

            fixedExtraName = itemBean.getFixedExtraName2();
            if (!TextUtils.isEmpty(fixedExtraName)) {
                String fixedExtraValue = itemBean.getFixedExtraValue2();

                if (STRING_TRUE.equals(fixedExtraValue)) {
                    extras.put(fixedExtraName, true);
                } else if (STRING_FALSE.equals(fixedExtraValue)) {
                    extras.put(fixedExtraName, false);
                } else {
                    extras.put(fixedExtraName, fixedExtraValue);
                }
            }

            fixedExtraName = itemBean.getFixedExtraName3();
            if (!TextUtils.isEmpty(fixedExtraName)) {
                String fixedExtraValue = itemBean.getFixedExtraValue3();

                if (STRING_TRUE.equals(fixedExtraValue)) {
                    extras.put(fixedExtraName, true);
                } else if (STRING_FALSE.equals(fixedExtraValue)) {
                    extras.put(fixedExtraName, false);
                } else {
                    extras.put(fixedExtraName, fixedExtraValue);
                }
            }

            intentInfos.setExtras(extras);

            // Action type 2 starts a service, 3 sends a broadcast, and any other value, 0 or
            // unknown ones included, starts an activity.
            switch (itemBean.getActionType()) {
                case 2:
                    ServiceUtils.startService(context, intentInfos);
                    break;
                case 3:
                    BroadcastUtils.sendBroadcast(context, intentInfos);
                    break;
                default:
                    // NEW_TASK allows the start from a non-Activity context; MULTIPLE_TASK is set
                    // only in this overload, not in the CooperationBean one.
                    intentInfos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    ActivityUtils.startActivity(context, intentInfos);
                    break;
            }
        } catch (Exception ex) {
            // Failures in any branch, such as a missing handler for a service or activity, end
            // here; the dialog message is the exception's message and may be null.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(34209808);
            builder.setPositiveButton(34209794, null);
            builder.setMessage(ex.getMessage());
            AlertDialog cd = builder.create();
            cd.show();
        }
    }

    private static String coverPrefix(String prefix, String data) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(data, prefix.length(), data.length());
        return builder.toString();
    }

    /**
     * Convert a mixed-case scheme prefix of the URL string to lower case
     *
     * @param data URL string
     * @return URL string with a lower-case scheme prefix
     */
    public static String convertURLString(String data) {
        if (null == data) {
            return null;
        }
        // A prefix is rewritten only when it matches ignoring case but not exactly; already
        // lower-case input and unknown or missing schemes fall through unchanged, and null stays
        // null.
        String lowcasedata = data.toLowerCase();
        // TODO, if need check more feature prefixes
        if (lowcasedata.startsWith(URL_PREFIX_HTTP) && !data.startsWith(URL_PREFIX_HTTP)) {
            return coverPrefix(URL_PREFIX_HTTP, data);
        } else if (lowcasedata.startsWith(URL_PREFIX_HTTPS) && !data.startsWith(URL_PREFIX_HTTPS)) {
            return coverPrefix(URL_PREFIX_HTTPS, data);
        } else if (lowcasedata.startsWith(URL_PREFIX_FTP) && !data.startsWith(URL_PREFIX_FTP)) {
            return coverPrefix(URL_PREFIX_FTP, data);
        } else if (lowcasedata.startsWith(URL_PREFIX_RTSP) && !data.startsWith(URL_PREFIX_RTSP)) {
            return coverPrefix(URL_PREFIX_RTSP, data);
        }
        // Reached for lower-case prefixes, other schemes and plain text, so the input object
        // itself is returned.
        return data;
    }

    /**
     * Execute cooperation action with parameters
     *
     * @param context the context
     * @param itemBean the cooperation item
     * @param cooperationBean the cooperation bean
     */
    public static void executeAction(Context context, CooperationItemBean itemBean, CooperationBean cooperationBean) {
        // Same null-item rule as the String overload: no action and no dialog.
        if (itemBean == null) {
            return;
        }

        try {
            String data = null;

            // A null bean is treated as empty data. The generic path then sends only the type ID
            // extra. A bean without data gives "" as well.
            if (cooperationBean != null && cooperationBean.getLinkifiedData() != null) {
                data = cooperationBean.getLinkifiedData();
            } else {
                data = "";
            }
            // Same clipboard handling as the String overload, using the linkified data.
            if ("COPY_NUMBER".equals(itemBean.getFeatureId())) {
                ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clip != null) {
                    clip.setText(data);
                    Toast.makeText(context, 34209836, TOAST_SHOW_TIME)
                            .show();
                }
                return;
            }

            if ("ADD_TO_BOOKMARK".equals(itemBean.getFeatureId())) {
                // Unlike the String overload, the data is both the bookmark title and its URL.
                Browser.saveBookmark(context, data, data);
                return;
            }

            if ("BROWSE_URL".equals(itemBean.getFeatureId())) {
                // Data is never null here, so convertURLString returns a non-null string and the
                // startsWith below is safe.
                data = convertURLString(data);

                if (data.startsWith(URL_PREFIX_RTSP)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    context.startActivity(intent);
                    return;
                }

                // case about cm carrier special
                int currentOperator = FeatureConfig.getIntValue("carrier");
                // Same carrier rule as the String overload: value 2 skips the package pin.
                if (currentOperator == 2) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    LogUtil.d(TAG, "this device for china mobile, so not force to start yulong browser");
                    return;
                }
                // Package-pinned first attempt with an unpinned retry on
                // ActivityNotFoundException, as in the String overload.
                try {
                    // may none yulong's browser?
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.browser");
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    LogUtil.e(TAG, "start YULONG's browser failed! do as default");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return;
            }

            IntentUtils.IntentInfos intentInfos = new IntentUtils.IntentInfos();
            String action = itemBean.getAction();
            intentInfos.setAction(action);

            String mimeType = itemBean.getMimeType();
            if (!TextUtils.isEmpty(mimeType)) {
                intentInfos.setType(mimeType);
            }

            String category = itemBean.getCategory();
            if (!TextUtils.isEmpty(category)) {
                intentInfos.setCategory(category);
            }

            Map<String, Object> extras = new HashMap<String, Object>();

            extras.put("extras_cooperation_type", itemBean.getTypeId());

            // Data extra, data URI, content, fixed extras and the bean's Bundle are all inside
            // this block; the String overload applies its fixed extras whether or not content is
            // present.
            if (null != cooperationBean) {
                extras.put("extras_cooperation_data", data.trim());

                String schema = itemBean.getDataSchema();
                if (!TextUtils.isEmpty(schema)) {
                    // Same schema cleanup as the String overload: " tel: " plus "123" gives
                    // tel:123.
                    Uri intentData = Uri.fromParts(schema.trim().replace(':', ' ').trim(), data.trim(), null);
                    intentInfos.setData(intentData);
                }

                Parcelable content = cooperationBean.getContent();
                if (null != content) {
                    extras.put("extras_cooperation_content", content);
                }

                String fixedExtraName = itemBean.getFixedExtraName1();
                if (!TextUtils.isEmpty(fixedExtraName)) {
                    String fixedExtraValue = itemBean.getFixedExtraValue1();

                    if (STRING_TRUE.equals(fixedExtraValue)) {
                        extras.put(fixedExtraName, true);
                    } else if (STRING_FALSE.equals(fixedExtraValue)) {
                        extras.put(fixedExtraName, false);
                    } else {
                        extras.put(fixedExtraName, fixedExtraValue);
                    }
                }

                fixedExtraName = itemBean.getFixedExtraName2();
                if (!TextUtils.isEmpty(fixedExtraName)) {
                    String fixedExtraValue = itemBean.getFixedExtraValue2();

                    if (STRING_TRUE.equals(fixedExtraValue)) {
                        extras.put(fixedExtraName, true);
                    } else if (STRING_FALSE.equals(fixedExtraValue)) {
                        extras.put(fixedExtraName, false);
                    } else {
                        extras.put(fixedExtraName, fixedExtraValue);
                    }
                }

                fixedExtraName = itemBean.getFixedExtraName3();
                if (!TextUtils.isEmpty(fixedExtraName)) {
                    String fixedExtraValue = itemBean.getFixedExtraValue3();

                    if (STRING_TRUE.equals(fixedExtraValue)) {
                        extras.put(fixedExtraName, true);
                    } else if (STRING_FALSE.equals(fixedExtraValue)) {
                        extras.put(fixedExtraName, false);
                    } else {
                        extras.put(fixedExtraName, fixedExtraValue);
                    }
                }

                // Put last, so a fixed extra named "extras_cooperation_others" is replaced by the
                // bean's Bundle when one exists.
                Bundle others = cooperationBean.getExtras();
                if (null != others) {
                    extras.put("extras_cooperation_others", others);
                }
            }

            intentInfos.setExtras(extras);

            switch (itemBean.getActionType()) {
                case 2:
                    ServiceUtils.startService(context, intentInfos);
                    break;
                case 3:
                    BroadcastUtils.sendBroadcast(context, intentInfos);
                    break;
                default:
                    // Only NEW_TASK here; this overload does not add MULTIPLE_TASK.
                    intentInfos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtils.startActivity(context, intentInfos);
                    break;
            }
        } catch (Exception ex) {
            // Same error dialog as the String overload, built from the caught exception's message.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(34209808);
            builder.setPositiveButton(34209794, null);
            builder.setMessage(ex.getMessage());
            AlertDialog cd = builder.create();
            cd.show();
        }
    }

    /**
     * Execute cooperation action with parameters
     *
     * @param context the context
     * @param itemBean the cooperation item
     * @param data the cooperation data
     */
    public static void executeAction(Context context, CooperationItemBean itemBean, String data) {
        // Runs the String path with no content extra.
        executeAction(context, itemBean, data, null);
    }

    /**
     * Execute cooperation action with parameters
     *
     * @param context the context
     * @param featureId the cooperation feature ID
     * @param cooperationBean the cooperation bean
     */
    public static void executeAction(Context context, String featureId, CooperationBean cooperationBean) {
        // When the DAO returns no item for the feature ID, nothing is run and no dialog is shown.
        CooperationItemBean itemBean = CooperationDao.getItemByFeatureId(context, featureId);

        if (null != itemBean) {
            executeAction(context, itemBean, cooperationBean);
        }
    }

    /**
     * Split exclude string to exclude list by BIAS
     *
     * @param excludeString input exclude string
     * @return the exclude list after split , it will be null if the input string is null or ""
     */
    public static List<String> splitExcludeString(String excludeString) {
        // Stays null for null or "" input; whitespace-only input is not empty, so it yields an
        // empty list, not null.
        List<String> result = null;
        String tmpExcludeString = excludeString;
        if (!TextUtils.isEmpty(tmpExcludeString)) {
            result = new ArrayList<String>();
            tmpExcludeString = tmpExcludeString.trim();
            // Splitting on "/" after the outer trim: " /ab//cd " becomes "/ab//cd", then ["",
            // "ab", "", "cd"].
            String[] tmpStrs = tmpExcludeString.split(STRING_BIAS);
            for (int i = 0; i < tmpStrs.length; i++) {
                String tmpStr = tmpStrs[i];
                // Empty pieces are dropped, but a piece of spaces passes this test and is added as
                // "" after trim: "ab/ /cd" gives [ab, "", cd].
                if (!TextUtils.isEmpty(tmpStr)) {
                    result.add(tmpStr.trim());
                }
            }
        }
        return result;
    }

    /**
     * Check if one of the exclude strings in excludeStringSource matches one of the exclued strings in
     * excludeStringTarget
     *
     * @param excludeStringSource the source exclude string seperated by BIAS
     * @param excludeStringTarget the target exclude string seperated by BIAS
     * @return true if at least one of the exclude strings in sourceString matches one of the excluded strings in
     *         targetString
     */
    public static boolean isExcluded(String excludeStringSource, String excludeStringTarget) {
        boolean result = false;

        // The target is split only when the source gives a list, so a null or empty source is
        // always false.
        List<String> excludeStringSourceList = splitExcludeString(excludeStringSource);
        if (null != excludeStringSourceList) {
            List<String> excludeStringTargetList = splitExcludeString(excludeStringTarget);

            if (null != excludeStringTargetList) {
                int excludeStringTargetListSize = excludeStringTargetList.size();
                for (int i = 0; i < excludeStringTargetListSize; i++) {
                    String tmpStr = excludeStringTargetList.get(i);
                    // contains uses String.equals, so entries match only exactly after trimming
                    // and case counts: "AB" does not match "ab". Example: source "ab/cd" and
                    // target "xy/cd" return true on the second target entry.
                    result = excludeStringSourceList.contains(tmpStr);
                    if (result) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Check if one of the exclude strings in itemBean matches one of the exclued strings in excludeString
     *
     * @param itemBean the cooperation item
     * @param excludeString the exclude string For example: "ab/cd/ef"
     * @return true if one of the exclude strings in itemBean matches one of the exclued strings in excludeString
     */
    public static boolean isExcluded(CooperationItemBean itemBean, String excludeString) {
        // itemBean must be non-null; it is dereferenced without a check.
        return isExcluded(itemBean.getExcludeString(), excludeString);
    }

    /**
     * Get menu display name according to current locale
     *
     * @param itemBean cooperation item
     * @return menu display name according to current locale
     */
    public static String getMenuDisplayName(CooperationItemBean itemBean) {
        String result = null;
        if (null != itemBean) {
            // Picks the name column from the default locale: Chinese with country "CN" uses the
            // Chinese name, Chinese with any other country, empty included, uses the Taiwan
            // column, and every other language uses English.
            String language = Locale.getDefault().getLanguage();

            if (Locale.CHINESE.getLanguage().equals(language)) {
                if (Locale.getDefault().getCountry().equals("CN")) {
                    result = itemBean.getDisplayName();
                } else {
                    result = itemBean.getDisplayNameTaiWan();
                }
            } else {
                result = itemBean.getDisplayNameEn();
            }
        }
        // A null item or an empty or null column gives "", so callers never get null.
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }
}
