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

    public static Object parseObject(String json, Class cls) {
        return com.alibaba.fastjson2.JSONObject.parseObject(json, cls);
    }

    public static LibraryAdapter getInstance(String className, String methodName) {
        // Always runs the adapter's internal init.
        return getInstanceInit(className, methodName, true);
    }

    /**
     * className names a class and methodName a public no-arg method returning the adapter. The method
     * must be static, because it is invoked with a null target. Reflective failures are logged and
     * give null. A result that is not a LibraryAdapter throws ClassCastException, which is not
     * caught. The init flag is not read: the adapter's internal init always runs.
     */
    public static LibraryAdapter getInstanceInit(String className, String methodName, boolean init) {
        LibraryAdapter adapter = null;
        try {
            Method method = Class.forName(className).getMethod(methodName);
            if (method != null) {
                adapter = (LibraryAdapter) method.invoke(null);
                if (adapter != null) {
                    adapter.initInternalLibraryHasExecution();
                }
            }
        } catch (ClassNotFoundException e) {
            AroDebug.LogW("aro_common", "GetInstanceMethod()=> ClassNotFoundException error", e.getMessage(), " -> ", methodName);
        } catch (NoSuchMethodException e) {
            AroDebug.LogW("aro_common", "GetInstanceMethod()=> NoSuchMethodException error", e.getMessage(), " -> ", methodName);
        } catch (IllegalAccessException e) {
            AroDebug.LogW("aro_common", "GetInstanceMethod()=> IllegalAccessException error", e.getMessage(), " -> ", methodName);
        } catch (InvocationTargetException e) {
            AroDebug.LogW("aro_common", "GetInstanceMethod()=> InvocationTargetException error", e.getMessage(), " -> ", methodName);
        }
        return adapter;
    }

    /**
     * Finds public methods only, including inherited ones; logs and returns null if the class or
     * the method is missing.
     */
    public static Method getStaticMethod(String className, String methodName, Class... parameterTypes) {
        try {
            return Class.forName(className).getMethod(methodName, parameterTypes);
        } catch (ClassNotFoundException e) {
            AroDebug.LogW("aro_common", "GetStaticMethod()=>", "ClassNotFoundException error", e.getMessage(), " -> ", methodName);
            return null;
        } catch (NoSuchMethodException e) {
            AroDebug.LogW("aro_common", "GetStaticMethod()=>", "NoSuchMethodException error", e.getMessage(), " -> ", methodName);
            return null;
        }
    }

    /**
     * buildConfigClass names a class with public static VERSION_NAME (String) and VERSION_CODE (int)
     * fields; the result looks like " v:1.2 c:12". tag is only the log tag and prefix. Any failure gives
     * "".
     */
    public static String getVersionInfo(String tag, String buildConfigClass) {
        try {
            Class<?> cls = Class.forName(buildConfigClass);
            String versionInfo = " v:" + (String) cls.getField("VERSION_NAME").get(null) + " c:" + cls.getField("VERSION_CODE").getInt(null);
            AroDebug.LogI(tag, tag + versionInfo);
            return versionInfo;
        } catch (Exception e) {
            AroDebug.LogW(tag, "get versionName error " + e.getMessage());
            return "";
        }
    }
}
