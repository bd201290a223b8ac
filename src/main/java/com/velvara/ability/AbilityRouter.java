package com.velvara.ability;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.velvara.ability.interfaces.IAbilityUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import abilitymodel.ParamValue;

/**
 * Joins the modules: holds every ability unit under its key (the full name of its ability class)
 * and the methods each unit registered. The units are the *$$AUImpl classes that AutoService lists
 * for ServiceLoader.
 */
public class AbilityRouter {

    private static Context sContext;

    private static String sProcessName;

    private static final Map<String, IAbilityUnit> sUnits = new ConcurrentHashMap<>();

    /**
     * Method name to its parameter descriptions, per unit key.
     */
    private static final Map<String, Map<String, List<ParamValue>>> sMethods = new ConcurrentHashMap<>();

    /**
     * Called by the application before any unit is created: the units ask isCurProcess in their
     * constructors.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sProcessName = readProcessName(sContext);
    }

    /**
     * Loads every unit that AutoService lists, then registers and initialises each unit known to
     * the router.
     */
    public static void initAbilityUnit() {
        for (IAbilityUnit unit : ServiceLoader.load(IAbilityUnit.class, AbilityRouter.class.getClassLoader())) {
            sUnits.put(unit.getAbilityKey(), unit);
        }
        // every unit's methods are registered before any unit starts: a unit's start calls others
        for (IAbilityUnit unit : new ArrayList<>(sUnits.values())) {
            unit.registerUnit(sContext);
        }
        for (IAbilityUnit unit : new ArrayList<>(sUnits.values())) {
            unit.initUnit(sContext, sProcessName);
        }
    }

    /**
     * The unit registered under the key, or null.
     */
    public static IAbilityUnit getAbilityUnit(String key) {
        return sUnits.get(key);
    }

    /**
     * Drops the methods registered under the key, before a unit registers them again.
     */
    public static void clearMethods(String key) {
        sMethods.remove(key);
    }

    /**
     * Records that the unit under the key offers the method with these parameters. Returns false
     * if the method was already registered.
     */
    public static boolean registerMethod(String key, String methodName, List<ParamValue> params) {
        Map<String, List<ParamValue>> methods = sMethods.get(key);
        if (methods == null) {
            methods = new ConcurrentHashMap<>();
            sMethods.put(key, methods);
        }
        return methods.put(methodName, new ArrayList<>(params)) == null;
    }

    public static boolean hasMethod(String key, String methodName) {
        Map<String, List<ParamValue>> methods = sMethods.get(key);
        return methods != null && methods.containsKey(methodName);
    }

    /**
     * Whether this is the application's main process (named like the package).
     */
    public static boolean isCurProcess() {
        return sContext.getPackageName().equals(sProcessName);
    }

    /**
     * Whether this process has the given name.
     */
    public static boolean isProcess(String processName) {
        return processName.equals(sProcessName);
    }

    private static String readProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
