package host;

import android.app.Application;
import android.provider.ContactsContract;

import com.zenlalio.android.server.systeminterface.SystemManager;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Stand-in for the device that hosts the libraries (Robolectric plays it; robolectric.properties
 * names this class). Before any app code runs it does what the device does: it adds the vendor
 * resource package, so that the code's numeric 0x02 resource ids resolve, and it installs the
 * providers of the other apps that the code reads: the cooperation registry, the number location
 * and the contacts. It also registers the vendor's system service that holds the security password
 * (activities share this base context).
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        getAssets().addAssetPath(System.getProperty("vendor.res.apk", "target/vendor-res.apk"));
        Robolectric.setupContentProvider(CooperationProvider.class, CooperationProvider.AUTHORITY);
        Robolectric.setupContentProvider(AdscriptionProvider.class, AdscriptionProvider.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ((ShadowContextImpl) Shadow.extract(getBaseContext()))
            .setSystemService(SystemManager.SERVICE_NAME, new SystemManager());
    }
}
