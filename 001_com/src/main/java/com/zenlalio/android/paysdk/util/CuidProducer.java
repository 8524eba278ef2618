/*
 * Produces a persistent per-device identifier and caches it in a process-wide singleton. On first
 * construction loadCuid reads the identifier from SharedPrefs. If it is absent, generateCuid tries
 * in turn a Settings.System entry, an encoded file in the app's files directory, and finally a
 * hash of IMEI, Android ID and a random UUID. The result is written back to SharedPrefs. A value
 * taken from the system setting is also copied to the file, and a generated value goes to both the
 * file and the setting.
 */
package com.zenlalio.android.paysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.paysdk.base.common.CuidCodec;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class CuidProducer {
    
    private Context context = null;
    
    /**
     * The first caller's context is kept for the life of the process; contexts passed in later
     * calls are ignored.
     */
    private static CuidProducer instance = null;
    
    private String cuid = "";
    
    private CuidProducer(Context context) {
        this.context = context;
        loadCuid();
    }
    
    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized CuidProducer getInstance(Context context) {
        if (instance == null) {
            instance = new CuidProducer(context);
        }
        return instance;
    }
    
    /**
     * Computed once in the constructor; later calls do not re-read storage.
     */
    public String getCuid() {
        return cuid;
    }
    
    private synchronized void loadCuid() {
        SharedPreferences sp = SharedPrefs.getPrefs(context);
        String strCuid = sp.getString("key_cuid", "");
        
        if (!TextUtils.isEmpty(strCuid)) {
            cuid = strCuid;
        } else {
            cuid = generateCuid();
            SharedPrefs.getPrefs(context).edit().putString("key_cuid", cuid).commit();
        }
    }

    private String generateCuid() {
        String imei = getDeviceIdOrEmpty();
        String androidId = getAndroidId(context);
        String cuid = "";
        
        String saved = ""; 
        
        try {
            // A Settings.System entry is visible device-wide, so a value stored under this key by
            // any app is reused here.
            saved = Settings.System.getString(context.getContentResolver(), "coolpad_common@cuid#1212");
            
            System.out.println("<<< Try to get CUID from sys : " + saved);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A value found in the setting is copied into the local file before it is returned.
        if (!TextUtils.isEmpty(saved)) {
            saveCuidToFile(saved);
            return saved;
        }
        
        // A value found in the file is returned as is and is not copied to the system setting.
        String cuidSaved = readCuidFromFile();
        if (!TextUtils.isEmpty(cuidSaved)) {
            return cuidSaved;
        }

        if (TextUtils.isEmpty(cuid)) {
            String uuidStr = UUID.randomUUID().toString();
            Log.d("CommonInfoProducer", "uuid: " + uuidStr);
            // Because of the random UUID, each generation gives a new value even when both device
            // identifiers are empty.
            cuid = PayEnvUtil.hashBytes((imei + androidId + uuidStr).getBytes(),true);
            Log.d("CommonInfoProducer", "CUID-generated: " + cuid);
            
            // The setting is written only when WRITE_SETTINGS is granted; the file is always
            // written.
            saveSystemSetting("coolpad_common@cuid#1212", cuid);
            saveCuidToFile(cuid);
        }
        
        return cuid;
    }
    
    private String getDeviceIdOrEmpty() {
        String imei = null;
        TelephonyManager tm;
        try {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null ID, or one containing ':', becomes "", so the hash input never contains "null".
        imei = filterDeviceId(imei);
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        return imei;
    }
    
    private String filterDeviceId(String imei) {
        if (imei != null){
            if(imei.contains(":")){
                return "";
            }
        }
        return imei;
    }
    
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return id;
    }
    
    private void saveSystemSetting(String name, String value) {
        if (hasPermission(context, "android.permission.WRITE_SETTINGS")){
            try{
                Settings.System.putString(context.getContentResolver(), name, value);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 0 is PackageManager.PERMISSION_GRANTED; during an IPC call, the check also covers the
     * calling process.
     */
    private static boolean hasPermission(Context context, String permissionName) {
        int iRet = context.checkCallingOrSelfPermission(permissionName);
        if(iRet == 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Stores the value in CuidCodec's encoded form in a fixed file under a subfolder of the app's
     * files directory, overwriting the file each time; write failures are only printed.
     */
    private void saveCuidToFile(String strCuid) {
        final String filesDirPath = getFilesDirPath();

        String neededPath = filesDirPath + File.separator + "coolupgrade";
        File folder = new File(neededPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        String cuidStr = CuidCodec.encode(strCuid);
        File file = new File(neededPath + File.separator + "coolpad_cuid");

        try {
            FileWriter fw = new FileWriter(file);
            fw.write(cuidStr);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null when the file is missing or empty, otherwise the CuidCodec-decoded content.
     */
    private String readCuidFromFile() {
        String filesDirPath = getFilesDirPath();
        String cuidStr = null;

        String fileFilderPath = filesDirPath + File.separator + "coolupgrade";
        File fileToRead = new File(fileFilderPath, "coolpad_cuid");

        String content = PayEnvUtil.readFileText(fileToRead);
        if (TextUtils.isEmpty(content)) {
            return cuidStr;
        }

        return CuidCodec.decode(content);
    }
    
    private String getFilesDirPath() {
        Context ctx = context.getApplicationContext();
        return ctx.getFilesDir().getAbsolutePath();
    }
}
