package invoker;

import android.content.Context;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;

import java.util.List;

import abilitymodel.ParamValue;
import app.callback.ItemFilter;

/**
 * The method register a unit's transfer is given: each method it registers is recorded in the
 * router under the unit's key, and the router routes only registered methods to the unit.
 */
public class AbilityInvokerImpl implements ItemFilter {

    private final IAbilityUnit mUnit;

    /**
     * The router lives in this process, so the context is not needed to reach it.
     */
    public AbilityInvokerImpl(Context context, IAbilityUnit unit) {
        mUnit = unit;
    }

    /**
     * Starts the unit's method table afresh.
     */
    public void init() {
        AbilityRouter.clearMethods(mUnit.getAbilityKey());
    }

    /**
     * Registers the method with its parameter descriptions; false if it was registered already.
     */
    @Override
    public boolean matches(String methodName, List<ParamValue> params) {
        return AbilityRouter.registerMethod(mUnit.getAbilityKey(), methodName, params);
    }
}
