/*
 * Builds AspectJ join points for four static methods and hands each call, as an AroundClosure
 * holding its arguments and join point, to AspectRuntime, which uses the @AUMethod key to reach a
 * unit's provider. The static parts are made once in the static initialiser and shared by every
 * call. When the key has a unit, the provider's result is returned; when it has none, the
 * closure's body is the result, as greeting shows.
 */
package com.velvara.ability;

import com.velvara.ability.annotation.AUMethod;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

/**
 * An index in the pattern of the *AbilityIndex classes: each method builds its join point and
 * hands its linked closure to the aspect; the closure runs the method's default body.
 */
public class SampleAbilityIndex {
    private static JoinPoint.StaticPart repeatPart;
    private static JoinPoint.StaticPart lengthPart;
    private static JoinPoint.StaticPart checkPart;
    private static JoinPoint.StaticPart greetingPart;

    static {
        // The Factory takes the source file name and the class; every static part below is made
        // from it.
        Factory factory = new Factory("SampleAbilityIndex.java", SampleAbilityIndex.class);
        String type = "com.velvara.ability.SampleAbilityIndex";
        // Parameter types and names are colon-separated and must line up with the Java signature,
        // so repeat(String, int) gives "java.lang.String:int" and "text:times".
        repeatPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "repeat", type, "java.lang.String:int", "text:times", "java.lang.Exception", "java.lang.String"), 30);
        lengthPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "length", type, "java.lang.String", "text", "java.lang.Exception", "int"), 40);
        checkPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "check", type, "java.lang.String", "text", "java.lang.Exception", "void"), 50);
        greetingPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "greeting", type, "", "", "java.lang.Exception", "java.lang.String"), 60);
    }

    @AUMethod(key = SampleAbilityUnit.KEY)
    public static String repeat(String text, int times) throws Throwable {
        // The int is boxed with Conversions.intObject because the join point and closure hold
        // Object arguments.
        JoinPoint joinPoint = Factory.makeJP(repeatPart, null, null, text, Conversions.intObject(times));
        // The closure's state holds the arguments in order with the join point last.
        return (String) AspectRuntime.getInstance().execute(new AroundClosure(new Object[]{text, Conversions.intObject(times), joinPoint}) {
            @Override
            public Object run(Object[] args) {
                // The default body returns null; the router test gets the provider's string, so
                // this value is used only when no unit serves the key.
                return null;
            }
        }.linkClosureAndJoinPoint(65536));
    }

    @AUMethod(key = SampleAbilityUnit.KEY)
    public static int length(String text) throws Throwable {
        JoinPoint joinPoint = Factory.makeJP(lengthPart, null, null, text);
        // length goes through invoke rather than execute and unboxes the result with
        // Conversions.intValue; the default body yields -1.
        return Conversions.intValue(AspectRuntime.getInstance().invoke(new AroundClosure(new Object[]{text, joinPoint}) {
            @Override
            public Object run(Object[] args) {
                return Conversions.intObject(-1);
            }
        }.linkClosureAndJoinPoint(65536)));
    }

    @AUMethod(key = SampleAbilityUnit.KEY)
    public static void check(String text) throws Throwable {
        JoinPoint joinPoint = Factory.makeJP(checkPart, null, null, text);
        // The result is ignored, and an exception thrown by the provider reaches the caller
        // through the declared Throwable.
        AspectRuntime.getInstance().execute(new AroundClosure(new Object[]{text, joinPoint}) {
            @Override
            public Object run(Object[] args) {
                return null;
            }
        }.linkClosureAndJoinPoint(65536));
    }

    /**
     * The key names no unit, so the router test gets this method's own "default body".
     */
    @AUMethod(key = "com.velvara.ability.NoSuchAbility")
    public static String greeting() throws Throwable {
        JoinPoint joinPoint = Factory.makeJP(greetingPart, null, null);
        return (String) AspectRuntime.getInstance().execute(new AroundClosure(new Object[]{joinPoint}) {
            @Override
            public Object run(Object[] args) {
                return "default body";
            }
        }.linkClosureAndJoinPoint(65536));
    }
}
