package aspect;

import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.interfaces.IAbilityUnit;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

/**
 * The around advice of every @AUMethod method of the *AbilityIndex classes. Each such method
 * links its closure to its join point and hands the join point here: the call goes to the unit
 * registered under the method's key, or, when no unit offers the method, on to the method's own
 * body.
 */
public class AspectRuntime {

    private static volatile AspectRuntime instance;

    public static AspectRuntime getInstance() {
        if (instance == null) {
            synchronized (AspectRuntime.class) {
                if (instance == null) {
                    instance = new AspectRuntime();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the unit method's return value (a primitive boxed), or what the method's body
     * returns when the call is not routed. Exceptions of the provider reach the caller unchanged.
     */
    public Object execute(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        AUMethod auMethod = method.getAnnotation(AUMethod.class);
        String methodName = TextUtils.isEmpty(auMethod.name()) ? method.getName() : auMethod.name();
        IAbilityUnit unit = AbilityRouter.getAbilityUnit(auMethod.key());
        if (unit == null || !AbilityRouter.hasMethod(auMethod.key(), methodName)) {
            return joinPoint.proceed();
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] args = joinPoint.getArgs();
        List<ParamValue> params = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            params.add(ParamValue.of(types[i], args[i]));
        }
        AbilityResult result = unit.onInvokeMethod(methodName, params);
        if (result == null || result.getReturnValue() == null) {
            return null;
        }
        return result.getReturnValue().getValue();
    }

    /**
     * The same advice, under the name some index classes call it by.
     */
    public Object invoke(ProceedingJoinPoint joinPoint) throws Throwable {
        return execute(joinPoint);
    }
}
