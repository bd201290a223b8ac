/*
 * Binds one unit to a provider object by reflection. register creates the provider named on the
 * unit's ability class, builds and inits an AbilityInvokerImpl, and records each public @RegMethod
 * method the invoker accepts. invoke must follow register; it looks a method up by name and wraps
 * its return in an AbilityResult.
 */
package transfer;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;
import com.velvara.ability.annotation.RegMethod;
import com.velvara.ability.interfaces.IAbilityUnit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;
import app.callback.ItemFilter;
import invoker.AbilityInvokerImpl;

/**
 * The transfer of a unit: reaches the provider named by the @AbilityUnit of the unit's ability
 * class (the unit's key), registers the provider's @RegMethod methods, and calls them by name.
 */
public class AbilityTransfer {

    private Object mProvider;

    private final Map<String, Method> mMethods = new HashMap<>();

    private ItemFilter mRegister;

    public void register(Context context, IAbilityUnit unit) {
        Class<?> providerClass;
        try {
            AbilityUnit abilityUnit = Class.forName(unit.getAbilityKey()).getAnnotation(AbilityUnit.class);
            providerClass = Class.forName(abilityUnit.provider());
            // A new provider on each call; a provider without an accessible no-argument
            // constructor ends in the IllegalStateException below.
            mProvider = providerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No provider for " + unit.getAbilityKey(), e);
        }
        AbilityInvokerImpl register = new AbilityInvokerImpl(context, unit);
        register.init();
        mRegister = register;
        // getMethods lists public methods, inherited ones too; non-public methods are never
        // registered.
        for (Method method : providerClass.getMethods()) {
            if (!method.isAnnotationPresent(RegMethod.class)) {
                continue;
            }
            List<ParamValue> params = new ArrayList<>();
            for (Class<?> type : method.getParameterTypes()) {
                // Each parameter is described by its type alone, with a null value.
                params.add(ParamValue.of(type, null));
            }
            try {
                // If matches throws, the error is printed and the method left out of the map, so
                // invoke later answers unsupported for it.
                mRegister.matches(method.getName(), params);
                // Keyed by name alone: of overloads sharing a name, the one seen last is kept.
                mMethods.put(method.getName(), method);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the provider method with the values of params in order. An exception the provider
     * throws reaches the caller as it is.
     */
    public AbilityResult invoke(String methodName, List<ParamValue> params) throws Exception {
        Method method = mMethods.get(methodName);
        if (method == null) {
            return AbilityResult.unsupported();
        }
        // params must match the method's parameter count and types; otherwise Method.invoke throws
        // IllegalArgumentException to the caller.
        Object[] args = new Object[params.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = params.get(i).getValue();
        }
        Object value;
        try {
            value = method.invoke(mProvider, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw (Exception) cause;
        }
        AbilityResult result = new AbilityResult();
        // A void method leaves the return value unset; any other return, null included, is wrapped
        // with its declared type.
        if (method.getReturnType() != void.class) {
            result.setReturnValue(ParamValue.of(method.getReturnType(), value));
        }
        result.setCode(AbilityResult.CODE_SUCCESS);
        return result;
    }
}
