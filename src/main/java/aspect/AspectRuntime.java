package aspect;

import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.interfaces.IAbilityUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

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

    /**
     * Routes a call of an index method whose own body returns null (or nothing): the unit
     * registered under the method's key runs it, else the body runs. What the provider throws
     * reaches the caller unchanged.
     */
    public static Object route(JoinPoint.StaticPart staticPart, Object... args) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, null, null, args);
            return getInstance().execute(new BodyClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Around closure of the methods whose original body is empty or returns null
    static class BodyClosure extends AroundClosure {
        BodyClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            return null;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
