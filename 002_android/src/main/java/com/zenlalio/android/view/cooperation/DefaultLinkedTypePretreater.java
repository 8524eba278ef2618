/*
 * Decides, before a cooperation menu is built, whether the menu should be shown or the link opened
 * directly. For any type other than 7 it returns true and leaves the menu to the caller. For type
 * 7 it returns true only when the bookmark feature flag is set or the carrier value is 2.
 * Otherwise it converts the data to a URI string, starts an activity for it and returns false, so
 * no menu is built. The menu argument is never read, which lets callers pass null.
 */
package com.zenlalio.android.view.cooperation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import com.zenlalio.android.R;
import com.zenlalio.android.cooperation.CooperationUtils;
import com.zenlalio.android.feature.FeatureConfig;
import com.zenlalio.android.utils.LogUtil;

import java.net.URISyntaxException;

public class DefaultLinkedTypePretreater implements LinkedTypePretreater
{
    private static final String TAG = "DefaultLinkedTypePretreater";

    private Context mContext;

    public DefaultLinkedTypePretreater(Context context)
    {
        mContext = context;
    }

    @Override
    public boolean pretreat(Menu menu, String linkedData, int cooperationType)
    {
        if (cooperationType == 7)
        {
            Intent webIntent = null;
            boolean isAddBookmark = false;
            // Read from resources on every call rather than cached.
            isAddBookmark = mContext.getResources().getBoolean(R.bool.yl_feature_add_bookmark);
            if (isAddBookmark || 2 == getOperator())
            {
                return true;
            }
            else
            {
                String uridata = CooperationUtils.convertURLString(linkedData);
                // rtsp strings are parsed as intent URIs instead of being sent to the browser path
                // below.
                if (uridata.startsWith("rtsp://"))
                {
                    try
                    {
                        Intent it = Intent.parseUri(uridata, Intent.URI_INTENT_SCHEME);
                        // do not let the link choose an explicit target component
                        it.setComponent(null);
                        // The selector is cleared as well, so the parsed intent resolves by its
                        // own action and data.
                        it.setSelector(null);
                        mContext.startActivity(it);
                    }
                    catch (URISyntaxException e)
                    {
                        LogUtil.e(TAG, "Open the Media URL Failed! URL=" + uridata);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        LogUtil.e(TAG, "Open the Media URL Failed! URL=" + uridata);
                    }
                    // Returns false even when starting the activity failed, so the user sees
                    // neither a menu nor the media.
                    return false;
                }
                // try the built-in browser first, then any handler
                try
                {
                    webIntent = new Intent("android.intent.action.VIEW", Uri.parse(uridata));
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an Activity.
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webIntent.setPackage("com.android.browser");
                    mContext.startActivity(webIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    LogUtil.e(TAG, "start Northwind's browser failed! do as default");
                    webIntent = new Intent("android.intent.action.VIEW", Uri.parse(uridata));
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This fallback start is not caught, so an ActivityNotFoundException here
                    // reaches the caller.
                    mContext.startActivity(webIntent);
                }
                return false;
            }
        }
        else
        {
            return true;
        }
    }

    /**
     * Reads the integer feature value "carrier" from FeatureConfig; the type 7 branch compares it
     * with 2.
     */
    static int getOperator()
    {
        return FeatureConfig.getIntValue("carrier");
    }

}
