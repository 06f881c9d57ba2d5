package util;

import com.elrilor.adapter.LibraryAdapter;
import com.elrilor.util.debug.AroDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectUtil {
    /**
     * Needs an accessible no-arg constructor. Access and instantiation failures give null;
     * exceptions thrown by the constructor itself propagate.
     */
    public static Object newInstance(Class cls) {
        try {
            return cls.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            return null;
        }
    }

    public static Object parseObject(String str, Class cls) {
        return com.alibaba.fastjson2.JSONObject.parseObject(str, cls);
    }

    public static LibraryAdapter getInstance(String str, String str2) {
        // Always runs the adapter's internal init.
        return getInstanceInit(str, str2, true);
    }

    /**
     * str names a class and str2 a public no-arg method on it that returns the adapter. The method
     * must be static, because it is invoked with a null target. Reflective failures are logged and
     * give null. A result that is not a LibraryAdapter throws ClassCastException, which is not
     * caught.
     */
    public static LibraryAdapter getInstanceInit(String str, String str2, boolean z) {
        LibraryAdapter adapter = null;
        try {
            Method method = Class.forName(str).getMethod(str2, new Class[0]);
            if (method != null) {
                adapter = (LibraryAdapter) method.invoke(null, new Object[0]);
                if (adapter != null) {
                    if (z) {
                        adapter.initInternalLibraryHasExecution();
                    } else {
                        adapter.initInternalLibraryHasExecution();
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            AroDebug.LogW("aro_common", "GetInstanceMethod()=> ClassNotFoundException error", e.getMessage(), " -> ", str2);
        } catch (NoSuchMethodException e2) {
            AroDebug.LogW("aro_common", "GetInstanceMethod()=> NoSuchMethodException error", e2.getMessage(), " -> ", str2);
        } catch (IllegalAccessException e3) {
            AroDebug.LogW("aro_common", "GetInstanceMethod()=> IllegalAccessException error", e3.getMessage(), " -> ", str2);
        } catch (InvocationTargetException e4) {
            AroDebug.LogW("aro_common", "GetInstanceMethod()=> InvocationTargetException error", e4.getMessage(), " -> ", str2);
        }
        return adapter;
    }

    /**
     * Finds public methods only, including inherited ones; logs and returns null if the class or
     * the method is missing.
     */
    public static Method getStaticMethod(String str, String str2, Class... clsArr) {
        try {
            return Class.forName(str).getMethod(str2, clsArr);
        } catch (ClassNotFoundException e) {
            AroDebug.LogW("aro_common", "GetStaticMethod()=>", "ClassNotFoundException error", e.getMessage(), " -> ", str2);
            return null;
        } catch (NoSuchMethodException e2) {
            AroDebug.LogW("aro_common", "GetStaticMethod()=>", "NoSuchMethodException error", e2.getMessage(), " -> ", str2);
            return null;
        }
    }

    /**
     * str2 names a class with public static VERSION_NAME (String) and VERSION_CODE (int) fields;
     * the result looks like " v:1.2 c:12". str is only the log tag and prefix. Any failure gives
     * "".
     */
    public static String getVersionInfo(String str, String str2) {
        try {
            Class<?> cls = Class.forName(str2);
            String str3 = " v:" + (String) cls.getField("VERSION_NAME").get(null) + " c:" + cls.getField("VERSION_CODE").getInt(null);
            AroDebug.LogI(str, str + str3);
            return str3;
        } catch (Exception e) {
            AroDebug.LogW(str, "get versionName error " + e.getMessage());
            return "";
        }
    }
}
