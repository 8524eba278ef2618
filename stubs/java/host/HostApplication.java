package host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.zenlalio.android.server.systeminterface.SystemManager;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Stand-in for the device that hosts the libraries (Robolectric plays it; robolectric.properties
 * names this class). Before any app code runs it does what the device does: it adds the vendor
 * resource package, so that the code's numeric 0x02 resource ids resolve, it installs the
 * providers of the other apps that the code reads: the cooperation registry, the number location
 * and the contacts, and it serves the vendor's clipboard (VendorClipboardManager) and the vendor's
 * system service that holds the security password (SystemManager) to the application and to each
 * activity.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        getAssets().addAssetPath(System.getProperty("vendor.res.apk", "target/vendor-res.apk"));
        Robolectric.setupContentProvider(CooperationProvider.class, CooperationProvider.AUTHORITY);
        Robolectric.setupContentProvider(AdscriptionProvider.class, AdscriptionProvider.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        try {
            final VendorClipboardManager clipboard = new VendorClipboardManager(this);
            final SystemManager system = new SystemManager();
            serve(this, clipboard, system);
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                    serve(activity, clipboard, system);
                }
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
                public void onActivityStarted(Activity activity) {}
                public void onActivityResumed(Activity activity) {}
                public void onActivityPaused(Activity activity) {}
                public void onActivityStopped(Activity activity) {}
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
                public void onActivityDestroyed(Activity activity) {}
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void serve(ContextWrapper context, VendorClipboardManager clipboard,
            SystemManager system) {
        ShadowContextImpl base = Shadow.extract(context.getBaseContext());
        base.setSystemService(Context.CLIPBOARD_SERVICE, clipboard);
        base.setSystemService(SystemManager.SERVICE_NAME, system);
    }
}
