package host;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.IPackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.zenlalio.android.server.systeminterface.SystemManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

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
 * activity. It also lets an activity start inside another one, as a tab host does.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String vendorRes = System.getProperty("vendor.res.apk", "target/vendor-res.apk");
        getAssets().addAssetPath(vendorRes);
        // An activity that a tab host starts in its window gets resources of its own: the device
        // lists the vendor package among the app's shared libraries, so they hold it too.
        getApplicationInfo().sharedLibraryFiles = new String[] {vendorRes};
        Robolectric.setupContentProvider(CooperationProvider.class, CooperationProvider.AUTHORITY);
        Robolectric.setupContentProvider(AdscriptionProvider.class, AdscriptionProvider.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        try {
            final VendorClipboardManager clipboard = new VendorClipboardManager(this);
            final SystemManager system = new SystemManager();
            serve(this, clipboard, system);
            answerNoSdkSandbox();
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

    /**
     * Launching an activity inside another one (LocalActivityManager) asks the system context's
     * package manager for the SDK sandbox package, which Robolectric's package manager does not
     * answer. This device has no SDK sandbox: the answer is null, and all else goes on as before.
     */
    private static void answerNoSdkSandbox() throws Exception {
        Context systemContext = ActivityThread.currentActivityThread().getSystemContext();
        final IPackageManager device = ActivityThread.getPackageManager();
        Object withoutSandbox = Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
                new Class<?>[] {IPackageManager.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable {
                        if ("getSdkSandboxPackageName".equals(method.getName())) {
                            return null;
                        }
                        try {
                            return method.invoke(device, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
        Constructor<ApplicationPackageManager> packageManager = ApplicationPackageManager.class
                .getDeclaredConstructor(systemContext.getClass(), IPackageManager.class);
        packageManager.setAccessible(true);
        Field field = systemContext.getClass().getDeclaredField("mPackageManager");
        field.setAccessible(true);
        field.set(systemContext, packageManager.newInstance(systemContext, withoutSandbox));
    }

    private static void serve(ContextWrapper context, VendorClipboardManager clipboard,
            SystemManager system) {
        ShadowContextImpl base = Shadow.extract(context.getBaseContext());
        base.setSystemService(Context.CLIPBOARD_SERVICE, clipboard);
        base.setSystemService(SystemManager.SERVICE_NAME, system);
    }
}
