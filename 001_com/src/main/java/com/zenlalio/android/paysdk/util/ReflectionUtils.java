package com.zenlalio.android.paysdk.util;

import android.content.Context;
import android.os.storage.StorageManager;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Video.VideoColumns;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 统一反射类，所有对java函数的反射均在此类实现
 */

public class ReflectionUtils {
  
  /**
   * Every accessor resolves its Class, Method or Field lazily, caches it in a static and swallows
   * all exceptions into a default return. A failed lookup leaves the cache null, so each later
   * call repeats the lookup and logs again.
   */
  public static final String TAG = "FBR.ReflectionUtils";

  static Class sSystemManager = null;
  static Class sStorageVolume = null;
  static Class sFeatureConfig = null;
  static Class sSystemProperties = null;
  static Class sFeatureString = null;
  static Class sSystemInterfaceFactory = null;
  static Class sCryptoManagerClient = null;

  static Method sSystemManager_setCurrentCDMARing = null;
  static Method sSystemManager_setCurrentGSMRing = null;
  static Method sSystemManager_isPrivateMode = null;
  static Method sFeatureConfig_getIntValue = null;
  static Method sFeatureConfig_getBooleanValue = null;
  static Field sFeatureString_getChinaMobileField = null;
  static Method sSystemProperties_getStringValue = null;
  static Method sStorageManager_getVolumeList = null;
  static Method sStorageManager_getVolumeState = null;
  static Method sStorageVolume_getPath = null;
  static Method sStorageVolume_getDescription = null;
  static Method sStorageVolume_isRemovable = null;
  static Method sStorageVolume_isEmulated = null;
  static Method sSystemManager_isSecurityManagerPasswordExist = null;
  static Method sSystemManager_getHintQuestion = null;
  static Method sSystemManager_getHintAnswer = null;
  static Method sSystemManager_getHintIndex = null;
  static Method sSystemManager_getSecurityManagerPassword = null;
  static Method sCryptoManagerClient_isVerifyCheck = null;
  static Method sCryptoManagerClient_notifySecureServer = null;
  static Method sCryptoManagerClient_getCryptoPath = null;
  static Method sCryptoManagerClient_getRemovePath = null;
  static Method sCryptoManagerClient_setRemovePath = null;
  static Method sCryptoManagerClient_isSafeboxAvailable = null;
  static Method sCryptoManagerClient_initCryptoKey = null;
  static Method sCryptoManagerClient_isCryptoKeyExist = null;
  static Method sCryptoManagerClient_ensureCryptoKeyEnable = null;
  static Method sSystemInterfaceFactory_getSysteminterface = null;
  static Field sImageColumns_IS_PRIVATE_MODEL = null;
  static Field sAudioColumns_IS_PRIVATE_MODEL = null;
  static Field sVideoColumns_IS_PRIVATE_MODEL = null;

  static final String COOLPAD_SYSTEM_SERVICE = "coolpadSystem";

  static {
    /** 反射用到的Class类在这里加载 **/
    sSystemManager = Load_class("com.zenlalio.android.server.systeminterface.SystemManager");
    // A class that is not present leaves its field null, and each accessor checks that field
    // first.
    sStorageVolume = Load_class("android.os.storage.StorageVolume");
    sFeatureConfig = Load_class("com.zenlalio.android.feature.FeatureConfig");
    sSystemProperties = Load_class("android.os.SystemProperties");
    sFeatureString = Load_class("com.zenlalio.android.feature.FeatureString");
    sCryptoManagerClient = Load_class("com.zenlalio.android.crypto.CryptoManagerClient");
  }

  
  /**
   * Returns null when the class is not found. Only ClassNotFoundException is caught, so an Error
   * thrown while initializing the found class escapes the static block and this class fails to
   * initialize.
   */
  public static Class Load_class(String c_name) {

    Class c = null;

    try {
      c = Class.forName(c_name);
    } catch (ClassNotFoundException e) {
      Log.e(TAG, "Load Class Error:" + e.getMessage());
    }
    return c;
  }

  /**
   * The system service is looked up by name on each call. If it is absent, getSystemService
   * returns null, invoking the instance method on null throws, and false is returned. A null
   * Boolean result also ends in false, since unboxing throws inside the try.
   */
  public static boolean SystemManager_setCurrentCDMARing(Context mContext, String m_curRing) {
    boolean b_ret = false;
    try {
      if (sSystemManager != null) {
        if (sSystemManager_setCurrentCDMARing == null) {
          sSystemManager_setCurrentCDMARing = sSystemManager.getMethod("setCurrentCDMARing", String.class);
        }
        // getMethod throws rather than returning null, so a missing method goes to the catch block
        // and never reaches this check.
        if (sSystemManager_setCurrentCDMARing != null) {
          Object mService = mContext.getSystemService(COOLPAD_SYSTEM_SERVICE);
          
          b_ret = (Boolean) sSystemManager_setCurrentCDMARing.invoke(
              mService, m_curRing);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return b_ret;
  }

  /**
   * Same contract as SystemManager_setCurrentCDMARing: false on any failure.
   */
  public static boolean SystemManager_setCurrentGSMRing(Context mContext, String m_curRing) {
    boolean b_ret = false;
    try {
      if (sSystemManager != null) {
        if (sSystemManager_setCurrentGSMRing == null) {
          sSystemManager_setCurrentGSMRing = sSystemManager.getMethod("setCurrentGSMRing", String.class);
        }
        if (sSystemManager_setCurrentGSMRing != null) {
          Object mService = mContext.getSystemService(COOLPAD_SYSTEM_SERVICE);
          
          b_ret = (Boolean) sSystemManager_setCurrentGSMRing.invoke(
              mService, m_curRing);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return b_ret;
  }
  
  /**
   * False on any failure, so a failed call reads the same as private mode off.
   */
  public static boolean SystemManager_isPrivateMode(Context mContext) {
    boolean b_ret = false;
    try {
      if (sSystemManager != null) {
        if (sSystemManager_isPrivateMode == null) {
          sSystemManager_isPrivateMode = sSystemManager.getMethod("isPrivateMode");
        }
        if (sSystemManager_isPrivateMode != null) {
          Object mService = mContext.getSystemService(COOLPAD_SYSTEM_SERVICE);
          
          b_ret = (Boolean) sSystemManager_isPrivateMode.invoke(
              mService);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return b_ret;
  }

  /**
   * Resolves getIntValue from the runtime classes of the first call's args and caches it for every
   * later call. getClass() gives wrapper classes, so only a method declared with exactly those
   * parameter types matches. Example: args {"key"} binds getIntValue(String); a later call with
   * two args then fails in invoke and returns -1.
   */
  public static int FeatureConfig_getFeatureConfigIntValue(Object[] args) {
    int i_ret = -1;
    try {
      if (sFeatureConfig != null) {
        if (sFeatureConfig_getIntValue == null) {
          Class[] p = null;
          
          if(args != null) {
            p = new Class[args.length];
            for (int i = 0; i < p.length; i++) {
              p[i] = args[i].getClass();
            }
          }
          
          sFeatureConfig_getIntValue = sFeatureConfig.getMethod("getIntValue",
              p);
        }
        if (sFeatureConfig_getIntValue != null) {
          
          i_ret = (Integer)sFeatureConfig_getIntValue.invoke(null, args);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return i_ret;
  }

  /**
   * Same binding rule as FeatureConfig_getFeatureConfigIntValue. Returns false on any failure,
   * including a null result whose unboxing throws.
   */
  public static boolean FeatureConfig_getFeatureConfigBooleanValue(Object[] args) {
    boolean b_ret = false;
    try {
      if (sFeatureConfig != null) {
        if (sFeatureConfig_getBooleanValue == null) {
          Class[] p = null;
          
          if(args != null) {
            p = new Class[args.length];
            for (int i = 0; i < p.length; i++) {
              p[i] = args[i].getClass();
            }
          }
          
          sFeatureConfig_getBooleanValue = sFeatureConfig.getMethod(
              "getBooleanValue", p);
        }
        if (sFeatureConfig_getBooleanValue != null) {
          b_ret = (Boolean)sFeatureConfig_getBooleanValue.invoke(null, args);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return b_ret;
  }

  /**
   * Returns -1 when the class or field is missing, or when the value is null or not an Integer,
   * since the cast or unboxing then throws inside the try.
   */
  public static int FeatureString_getFeatureStringIntValue() {
    int i_ret = -1;
    try {
      if (sFeatureString != null) {
        if (sFeatureString_getChinaMobileField == null) {
          sFeatureString_getChinaMobileField = sFeatureString.getField("NET_CARRIER_CHINA_MOBILE");
        }
        if (sFeatureString_getChinaMobileField != null) {
          
          /* 静态属性，所以第一个参数传什么都不会有影响 */
          i_ret = (Integer)sFeatureString_getChinaMobileField.get(sFeatureString);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }
    
    return i_ret;
  }

  /**
   * The first call fixes which overload of get is cached. Example: args {"key"} binds get(String),
   * and args {"key", "def"} on a first call binds get(String, String). Returns "" when lookup or
   * invoke throws, but a null result is returned as null.
   */
  public static String SystemProperties_getSystemPropertiesStringValue(Object[] args) {
    String b_ret = "";
    try {
      if (sSystemProperties != null) {
        if (sSystemProperties_getStringValue == null) {
          Class[] p = null;
          
          if(args != null) {
            p = new Class[args.length];
            for (int i = 0; i < p.length; i++) {
              p[i] = args[i].getClass();
            }
          }
          
          sSystemProperties_getStringValue = sSystemProperties.getMethod("get", p);
        }
        if (sSystemProperties_getStringValue != null) {
          b_ret = (String)sSystemProperties_getStringValue.invoke(null, args);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return b_ret;
  }
  
  /**
   * Resolves getVolumeList from the runtime class of the first sm and caches it. A later sm of an
   * unrelated class fails in invoke and yields null. A null sm throws, is caught, and gives null.
   */
  public static Object[] StorageManager_getStorageVolumeList(StorageManager sm) {
    try {
      if (sStorageManager_getVolumeList == null) {
        sStorageManager_getVolumeList = sm.getClass().getMethod("getVolumeList");
      }
      if (sStorageManager_getVolumeList == null)
        return null;
      return (Object[])sStorageManager_getVolumeList.invoke(sm);
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }
    return null;
  }
  
  /**
   * Same caching as StorageManager_getStorageVolumeList. path is passed through unchanged, and
   * null is returned on any failure.
   */
  public static String StorageManager_getStorageVolumeState(StorageManager sm, String path) {
    try { 
      if (sStorageManager_getVolumeState == null) {
        sStorageManager_getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
      }
      if (sStorageManager_getVolumeState == null)
        return null;
      return (String)sStorageManager_getVolumeState.invoke(sm, path);
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage());
    }
    return null;
  }
  
  /**
   * Returns null when the volume class was not loaded, when volume is null or not an instance of
   * it, or when the call throws.
   */
  public static String StorageVolume_getStorageVolumePath(Object volume) {
    try { 
      if (sStorageVolume != null) {
        if (sStorageVolume_getPath == null) {
          sStorageVolume_getPath = sStorageVolume.getMethod("getPath");
        }
      }
      if (sStorageVolume_getPath == null)
        return null;
      return (String)sStorageVolume_getPath.invoke(volume);
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage());
    }
    return null;
  }
  
  /**
   * getDescription takes the Context as its only argument. The null rules are the same as for
   * StorageVolume_getStorageVolumePath.
   */
  public static String StorageVolume_getStorageVolumeDescription(Context ctx, Object volume) {
    try { 
      if (sStorageVolume != null) {
        if (sStorageVolume_getDescription == null) {
          sStorageVolume_getDescription = sStorageVolume.getMethod("getDescription", Context.class);
        }
      }
      if (sStorageVolume_getDescription == null)
        return null;
      return (String)sStorageVolume_getDescription.invoke(volume, ctx);
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage());
    }
    return null;
  }

  /**
   * Returns false on any failure, so a failure cannot be told apart from a volume that is not
   * removable.
   */
  public static Boolean StorageVolume_isVolumeRemovable(Object volume) {
    try { 
      if (sStorageVolume != null) {
        if (sStorageVolume_isRemovable == null) {
          sStorageVolume_isRemovable = sStorageVolume.getMethod("isRemovable");
        }
      }
      if (sStorageVolume_isRemovable != null)
        return (Boolean)sStorageVolume_isRemovable.invoke(volume);
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage());
    }
    return false;
  }
  
  /**
   * Returns false on any failure, so a failure cannot be told apart from a volume that is not
   * emulated.
   */
  public static Boolean StorageVolume_isVolumeEmulated(Object volume) {
    try { 
      if (sStorageVolume != null) {
        if (sStorageVolume_isEmulated == null) {
          sStorageVolume_isEmulated = sStorageVolume.getMethod("isEmulated");
        }
      }
      if (sStorageVolume_isEmulated != null)
        return (Boolean)sStorageVolume_isEmulated.invoke(volume);
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage());
    }
    return false;
  }
  
  /**
   * Passing (Class<?>[]) null to getMethod means no parameters. Any failure returns false and so
   * reads as no password set.
   */
  public static boolean SystemManager_isSecurityManagerPasswordExist(Context mContext) {
    boolean b_ret = false;
    try {
      if (sSystemManager != null) {
        if (sSystemManager_isSecurityManagerPasswordExist == null) {
          sSystemManager_isSecurityManagerPasswordExist = sSystemManager.getMethod("isSecurityManagerPasswordExist", (Class<?>[])null);
        }
        if (sSystemManager_isSecurityManagerPasswordExist != null) {
          Object object = mContext.getSystemService(COOLPAD_SYSTEM_SERVICE);
          
          b_ret = (Boolean) sSystemManager_isSecurityManagerPasswordExist.invoke(
              object);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return b_ret;
  }
  
  /**
   * Not cached: each call repeats the lookup. Returns null when the class is absent or no public
   * constructor takes exactly argsClass.
   */
  public static Constructor<?> CryptoManagerClient_getConstructor(Class<?> argsClass) {
    Constructor<?> c_ret = null;
    try {
      if (sCryptoManagerClient != null) {
        c_ret = sCryptoManagerClient.getConstructor(argsClass);
      }
    } catch (Exception e) {
      Log.e(TAG, "Error:" + e.getMessage()); 
    }

    return c_ret;
  }
  
  /**
   * args has static type Object, so varargs wraps it as the only constructor argument and c must
   * take exactly one parameter. A null args becomes one null argument. Returns null for a null c
   * or on any failure.
   */
  public static Object CryptoManagerClient_getInstance(Constructor<?> c, Object args) {
    if (c == null)
      return null;
    Object m_ret = null;
    try {
      m_ret = c.newInstance(args);
    } catch (Exception e) {
      Log.e(TAG, "Error:" + e.getMessage()); 
    }
    return m_ret;
  }

  /**
   * The CryptoManagerClient accessors return the raw invoke result. It is null when the class is
   * absent, the receiver is not an instance of it, the call throws, or the method is void. Check
   * for null before casting.
   */
  public static Object CryptoManagerClient_isVerifyCheck(Object mCryptoManager) {
    Object m_ret = null;
    try {
      if (sCryptoManagerClient != null) {
        if (sCryptoManagerClient_isVerifyCheck == null) {
          sCryptoManagerClient_isVerifyCheck = sCryptoManagerClient.getMethod("isVerifyCheck");
        }
        if (sCryptoManagerClient_isVerifyCheck != null) {
          m_ret = sCryptoManagerClient_isVerifyCheck.invoke(mCryptoManager);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error:" + e.getMessage()); 
    }

    return m_ret;
  }

  /**
   * m_arg is boxed for invoke and unboxed again to match the int parameter.
   */
  public static Object CryptoManagerClient_notifySecureServer(Object mCryptoManager, int m_arg) {
    Object m_ret = null;
    try {
      if (sCryptoManagerClient != null) {
        if (sCryptoManagerClient_notifySecureServer == null) {
          sCryptoManagerClient_notifySecureServer = sCryptoManagerClient.getMethod("notifySecureServer", 
              new Class[] {
                  int.class });
        }
        if (sCryptoManagerClient_notifySecureServer != null) {
          m_ret = sCryptoManagerClient_notifySecureServer.invoke(mCryptoManager, m_arg);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error:" + e.getMessage()); 
    }

    return m_ret;
  }

  public static Object CryptoManagerClient_getCryptoPath(Object mCryptoManager) {
    Object m_ret = null;
    try {
      if (sCryptoManagerClient != null) {
        if (sCryptoManagerClient_getCryptoPath == null) {
          sCryptoManagerClient_getCryptoPath = sCryptoManagerClient.getMethod("getCryptoPath");
        }
        if (sCryptoManagerClient_getCryptoPath != null) {
          m_ret = sCryptoManagerClient_getCryptoPath.invoke(mCryptoManager);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error:" + e.getMessage()); 
    }

    return m_ret;
  }
  
  public static Object CryptoManagerClient_getRemovePath(Object mCryptoManager) {
    Object m_ret = null;
    try {
      if (sCryptoManagerClient != null) {
        if (sCryptoManagerClient_getRemovePath == null) {
          sCryptoManagerClient_getRemovePath = sCryptoManagerClient.getMethod("getRemovePath");
        }
        if (sCryptoManagerClient_getRemovePath != null) {
          m_ret = sCryptoManagerClient_getRemovePath.invoke(mCryptoManager);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error:" + e.getMessage()); 
    }

    return m_ret;
  }
  
  public static Object CryptoManagerClient_setRemovePath(Object mCryptoManager, String path) {
    Object m_ret = null;
    try {
      if (sCryptoManagerClient != null) {
        if (sCryptoManagerClient_setRemovePath == null) {
          sCryptoManagerClient_setRemovePath = sCryptoManagerClient.getMethod("setRemovePath", String.class);
        }
        if (sCryptoManagerClient_setRemovePath != null) {
          m_ret = sCryptoManagerClient_setRemovePath.invoke(mCryptoManager, path);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error:" + e.getMessage()); 
    }

    return m_ret;
  }
  
  public static Object CryptoManagerClient_isSafeboxAvailable(Object mCryptoManager) {
    Object m_ret = null;
    try {
      if (sCryptoManagerClient != null) {
        if (sCryptoManagerClient_isSafeboxAvailable == null) {
          sCryptoManagerClient_isSafeboxAvailable = sCryptoManagerClient.getMethod("isSafeboxAvailable");
        }
        if (sCryptoManagerClient_isSafeboxAvailable != null) {
          m_ret = sCryptoManagerClient_isSafeboxAvailable.invoke(mCryptoManager);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error:" + e.getMessage()); 
    }

    return m_ret;
  }
  
  public static Object CryptoManagerClient_initCryptoKey(Object mCryptoManager, String passwd) {
    Object m_ret = null;
    try {
      if (sCryptoManagerClient != null) {
        if (sCryptoManagerClient_initCryptoKey == null) {
          sCryptoManagerClient_initCryptoKey = sCryptoManagerClient.getMethod("initCryptoKey", 
              new Class[] {
                  String.class });
        }
        if (sCryptoManagerClient_initCryptoKey != null) {
          m_ret = sCryptoManagerClient_initCryptoKey.invoke(mCryptoManager, passwd);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error:" + e.getMessage()); 
    }

    return m_ret;
  }
  
  public static Object CryptoManagerClient_isCryptoKeyExist(Object mCryptoManager) {
    Object m_ret = null;
    try {
      if (sCryptoManagerClient != null) {
        if (sCryptoManagerClient_isCryptoKeyExist == null) {
          sCryptoManagerClient_isCryptoKeyExist = sCryptoManagerClient.getMethod("isCryptoKeyExist");
        }
        if (sCryptoManagerClient_isCryptoKeyExist != null) {
          m_ret = sCryptoManagerClient_isCryptoKeyExist.invoke(mCryptoManager);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error:" + e.getMessage()); 
    }

    return m_ret;
  }
  
  public static Object CryptoManagerClient_ensureCryptoKeyEnable(Object mCryptoManager) {
    Object m_ret = null;
    try {
      if (sCryptoManagerClient != null) {
        if (sCryptoManagerClient_ensureCryptoKeyEnable == null) {
          sCryptoManagerClient_ensureCryptoKeyEnable = sCryptoManagerClient.getMethod("ensureCryptoKeyEnable");
        }
        if (sCryptoManagerClient_ensureCryptoKeyEnable != null) {
          m_ret = sCryptoManagerClient_ensureCryptoKeyEnable.invoke(mCryptoManager);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error:" + e.getMessage()); 
    }

    return m_ret;
  }
  
  /**
   * Returns -1 on any failure, including a null result whose unboxing throws.
   */
  public static int SystemManager_getHintIndex(Context mContext) {
    int b_ret = -1;
    try {
      if (sSystemManager != null) {
        if (sSystemManager_getHintIndex == null) {
          sSystemManager_getHintIndex = sSystemManager.getMethod("getHintIndex");
        }
        if (sSystemManager_getHintIndex != null) {
          Object mService = mContext.getSystemService(COOLPAD_SYSTEM_SERVICE);
          
          b_ret = (Integer) sSystemManager_getHintIndex.invoke(
              mService);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return b_ret;
  }
  
  /**
   * Returns "" when the class is missing or the call fails. A null from the service is returned as
   * null.
   */
  public static String SystemManager_getHintAnswer(Context mContext) {
    String b_ret = "";
    try {
      if (sSystemManager != null) {
        if (sSystemManager_getHintAnswer == null) {
          sSystemManager_getHintAnswer = sSystemManager.getMethod("getHintAnswer");
        }
        if (sSystemManager_getHintAnswer != null) {
          Object mService = mContext.getSystemService(COOLPAD_SYSTEM_SERVICE);
          
          b_ret = (String) sSystemManager_getHintAnswer.invoke(
              mService);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return b_ret;
  }
  
  /**
   * Returns "" when the class is missing or the call fails. A null from the service is returned as
   * null.
   */
  public static String SystemManager_getHintQuestion(Context mContext) {
    String b_ret = "";
    try {
      if (sSystemManager != null) {
        if (sSystemManager_getHintQuestion == null) {
          sSystemManager_getHintQuestion = sSystemManager.getMethod("getHintQuestion");
        }
        if (sSystemManager_getHintQuestion != null) {
          Object mService = mContext.getSystemService(COOLPAD_SYSTEM_SERVICE);
          
          b_ret = (String) sSystemManager_getHintQuestion.invoke(
              mService);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return b_ret;
  }
  
  /**
   * Returns "" when the class is missing or the call fails. A null from the service is returned as
   * null.
   */
  public static String SystemManager_getSecurityManagerPassword(Context mContext) {
    String b_ret = "";
    try {
      if (sSystemManager != null) {
        if (sSystemManager_getSecurityManagerPassword == null) {
          sSystemManager_getSecurityManagerPassword = sSystemManager.getMethod("getSecurityManagerPassword");
        }
        if (sSystemManager_getSecurityManagerPassword != null) {
          Object mService = mContext.getSystemService(COOLPAD_SYSTEM_SERVICE);
          
          b_ret = (String) sSystemManager_getSecurityManagerPassword.invoke(
              mService);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return b_ret;
  }
  
  /**
   * The method is called statically, so invoke gets no receiver. Returns null on any failure.
   */
  public static Object SystemInterfaceFactory_getSysteminterface() {

    Object mSystemManager = null;

    try {
      if (sSystemInterfaceFactory != null) {
        if (sSystemInterfaceFactory_getSysteminterface == null) {
          sSystemInterfaceFactory_getSysteminterface = sSystemInterfaceFactory.getMethod("getSysteminterface");
        }
        if (sSystemInterfaceFactory_getSysteminterface != null) {
          mSystemManager = sSystemInterfaceFactory_getSysteminterface.invoke(null);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return mSystemManager;
  }
  
  public static int ResourceUtils_ICON_BOTTOMBAR_INTO_SAFETY_BOX() {

    return -1;
  }

  public static int ResourceUtils_ICON_BOTTOMBAR_OUT_SAFETY_BOX() {

    return -1;
  }
  
  /**
   * Falls back to the literal column name when ImageColumns has no IS_PRIVATE_MODEL field. In that
   * case the lookup fails and logs on every call. A null field value also throws and yields the
   * fallback.
   */
  public static String ImageColumns_IS_PRIVATE_MODEL() {

    String str_ret = "isprivate_model";
    
    try {
      if (sImageColumns_IS_PRIVATE_MODEL == null) {
        sImageColumns_IS_PRIVATE_MODEL = ImageColumns.class.getField("IS_PRIVATE_MODEL");
      }
      if (sImageColumns_IS_PRIVATE_MODEL != null) {
        /* 静态属性，无需考虑传入的Object */
        str_ret = sImageColumns_IS_PRIVATE_MODEL.get(null).toString();
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }

    return str_ret;
  }
  
  /**
   * Same fallback and retry behaviour as ImageColumns_IS_PRIVATE_MODEL, for AudioColumns.
   */
  public static String AudioColumns_IS_PRIVATE_MODEL() {

    String str_ret = "isprivate_model";
    
    try {
      if (sAudioColumns_IS_PRIVATE_MODEL == null) {
        sAudioColumns_IS_PRIVATE_MODEL = AudioColumns.class.getField("IS_PRIVATE_MODEL");
      }
      if (sAudioColumns_IS_PRIVATE_MODEL != null) {
        /* 静态属性，无需考虑传入的Object */
        str_ret = sAudioColumns_IS_PRIVATE_MODEL.get(null).toString();
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }
    
    return str_ret;
  }
  
  /**
   * Same fallback and retry behaviour as ImageColumns_IS_PRIVATE_MODEL, for VideoColumns.
   */
  public static String VideoColumns_IS_PRIVATE_MODEL() {

    String str_ret = "isprivate_model";
    
    try {
      if (sVideoColumns_IS_PRIVATE_MODEL == null) {
        sVideoColumns_IS_PRIVATE_MODEL = VideoColumns.class.getField("IS_PRIVATE_MODEL");
      }
      if (sVideoColumns_IS_PRIVATE_MODEL != null) {
        /* 静态属性，无需考虑传入的Object */
        str_ret = sVideoColumns_IS_PRIVATE_MODEL.get(null).toString();
      }
    } catch (Exception e) {
      Log.d(TAG, "Error:" + e.getMessage()); 
    }
    
    return str_ret;
  }
}
