package host;

import android.app.Application;

/**
 * Stand-in for the device that hosts the libraries (Robolectric plays it; robolectric.properties
 * names this class). Before any app code runs it does what the device does: it adds the vendor
 * resource package, so that the code's numeric 0x02 resource ids resolve.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        getAssets().addAssetPath(System.getProperty("vendor.res.apk", "target/vendor-res.apk"));
    }
}
