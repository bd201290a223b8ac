/*
 * Bridges name-based calls from the ability router to SchemeModuleAbilityProvider. registerMethod
 * must run first: it builds an invoker for the given unit, stores it as mRegister, and announces
 * each of the ten method names with a list that describes its parameter types. After that,
 * invokeMethod picks a handler by exact method name, unpacks the positional ParamValue list with
 * casts, and calls the provider. It wraps any return value in an AbilityResult with code 200, and
 * names it does not list get AbilityResult.unsupported().
 */
package com.android.business.scheme.ability;

import android.content.Context;

import app.callback.ItemFilter;

import com.velvara.ability.interfaces.IAbilityUnit;

import java.util.ArrayList;
import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

public class SchemeModuleAbilityProvider$$ARTransfer {
    /**
     * This is its own provider instance, not the provider's getInstance(). That works because each
     * provider method only forwards to SchemeModuleManager.getInstance(), so the shared state
     * lives there.
     */
    private SchemeModuleAbilityProvider mProvider = new SchemeModuleAbilityProvider();

    /**
     * Null until registerMethod assigns it; a reg_ method run before then gets a
     * NullPointerException, which its catch block prints rather than throws.
     */
    private ItemFilter mRegister;

    /**
     * Describes delScheme as taking one DT_Integer. matches receives the name with that descriptor
     * list, and any exception it throws is printed, so registration continues with the next
     * method.
     */
    private void reg_delScheme(){
        ArrayList<ParamValue> paramList = new ArrayList<>();
        ParamValue temp0 = new ParamValue();
        temp0.setType("DT_Integer");
        paramList.add(temp0);
        try {
            mRegister.matches("delScheme",paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three descriptors in call order: a String object (DT_Object plus its type name), a
     * DT_Integer and a DT_Long, which match the provider's alarmSrc, alarmType and iAlarmTime
     * parameters.
     */
    private void reg_getAlarmLinkInfo(){
        ArrayList<ParamValue> paramList = new ArrayList<>();
        ParamValue temp0 = new ParamValue();
        temp0.setType("DT_Object");
        temp0.setTypeName("java.lang.String");
        paramList.add(temp0);
        ParamValue temp1 = new ParamValue();
        temp1.setType("DT_Integer");
        paramList.add(temp1);
        ParamValue temp2 = new ParamValue();
        temp2.setType("DT_Long");
        paramList.add(temp2);
        try {
            mRegister.matches("getAlarmLinkInfo",paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reg_getAlarmLinkVideo(){
        ArrayList<ParamValue> paramList = new ArrayList<>();
        ParamValue temp0 = new ParamValue();
        temp0.setType("DT_Object");
        temp0.setTypeName("java.lang.String");
        paramList.add(temp0);
        ParamValue temp1 = new ParamValue();
        temp1.setType("DT_Integer");
        paramList.add(temp1);
        ParamValue temp2 = new ParamValue();
        temp2.setType("DT_Long");
        paramList.add(temp2);
        try {
            mRegister.matches("getAlarmLinkVideo",paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty descriptor list declares a method that takes no parameters.
     */
    private void reg_getBaseSchemeList(){
        ArrayList<ParamValue> paramList = new ArrayList<>();
        try {
            mRegister.matches("getBaseSchemeList",paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reg_getSchemeAlarmSource(){
        ArrayList<ParamValue> paramList = new ArrayList<>();
        ParamValue temp0 = new ParamValue();
        temp0.setType("DT_Integer");
        paramList.add(temp0);
        try {
            mRegister.matches("getSchemeAlarmSource",paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reg_getSchemeBaseInfo(){
        ArrayList<ParamValue> paramList = new ArrayList<>();
        ParamValue temp0 = new ParamValue();
        temp0.setType("DT_Integer");
        paramList.add(temp0);
        try {
            mRegister.matches("getSchemeBaseInfo",paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reg_init(){
        ArrayList<ParamValue> paramList = new ArrayList<>();
        try {
            mRegister.matches("init",paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reg_loadScheme(){
        ArrayList<ParamValue> paramList = new ArrayList<>();
        ParamValue temp0 = new ParamValue();
        temp0.setType("DT_Integer");
        paramList.add(temp0);
        try {
            mRegister.matches("loadScheme",paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reg_loadSchemeList(){
        ArrayList<ParamValue> paramList = new ArrayList<>();
        try {
            mRegister.matches("loadSchemeList",paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The enum parameter is declared as DT_Object with the nested enum's dotted class name.
     */
    private void reg_switchSchemeState(){
        ArrayList<ParamValue> paramList = new ArrayList<>();
        ParamValue temp0 = new ParamValue();
        temp0.setType("DT_Integer");
        paramList.add(temp0);
        ParamValue temp1 = new ParamValue();
        temp1.setType("DT_Object");
        temp1.setTypeName("com.android.business.entity.AlarmSchemeDetail.SchemeStateEnum");
        paramList.add(temp1);
        try {
            mRegister.matches("switchSchemeState",paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names are compared with equals, so matching is exact and case-sensitive, and a null
     * methodName throws NullPointerException at the first comparison. The local result is used
     * only for the unsupported fallback.
     */
    public AbilityResult invokeMethod(String methodName, List<ParamValue> paramList) throws Exception {
        AbilityResult result;
        if(methodName.equals("init")){
            return invoke_init(paramList);
        }else if(methodName.equals("loadSchemeList")){
            return invoke_loadSchemeList(paramList);
        }else if(methodName.equals("getBaseSchemeList")){
            return invoke_getBaseSchemeList(paramList);
        }else if(methodName.equals("getSchemeAlarmSource")){
            return invoke_getSchemeAlarmSource(paramList);
        }else if(methodName.equals("switchSchemeState")){
            return invoke_switchSchemeState(paramList);
        }else if(methodName.equals("delScheme")){
            return invoke_delScheme(paramList);
        }else if(methodName.equals("getAlarmLinkVideo")){
            return invoke_getAlarmLinkVideo(paramList);
        }else if(methodName.equals("getAlarmLinkInfo")){
            return invoke_getAlarmLinkInfo(paramList);
        }else if(methodName.equals("loadScheme")){
            return invoke_loadScheme(paramList);
        }else if(methodName.equals("getSchemeBaseInfo")){
            return invoke_getSchemeBaseInfo(paramList);
        }
        result = AbilityResult.unsupported();
        return result;
    }

    /**
     * Reads parameter 0 as an Integer and unboxes it for the int argument. A null value throws
     * NullPointerException, a value of another type throws ClassCastException, and an empty list
     * throws IndexOutOfBoundsException; each of these propagates to the caller. The boolean answer
     * is returned as DT_Boolean.
     */
    public AbilityResult invoke_delScheme(List<ParamValue> paramList) throws Exception {
        AbilityResult result;
        result = new AbilityResult();
        ParamValue returnValue = new ParamValue();
        returnValue.setType("DT_Boolean");
        returnValue.setValue(mProvider.delScheme((Integer)paramList.get(0).getValue()));
        result.setReturnValue(returnValue);
        result.setCode(200);
        return result;
    }

    public AbilityResult invoke_getAlarmLinkInfo(List<ParamValue> paramList) throws Exception {
        AbilityResult result;
        result = new AbilityResult();
        ParamValue returnValue = new ParamValue();
        returnValue.setType("DT_Object");
        returnValue.setTypeName("com.android.business.entity.AlarmSchemeLinkInfo");
        // Casts are positional: index 0 is a String, index 1 an Integer and index 2 a Long. For
        // example, params ["src", 5, 1000L] call getAlarmLinkInfo("src", 5, 1000). Provider
        // exceptions propagate, so code 200 is set only after a successful call.
        returnValue.setValue(mProvider.getAlarmLinkInfo((String)paramList.get(0).getValue(),(Integer)paramList.get(1).getValue(),(Long)paramList.get(2).getValue()));
        result.setReturnValue(returnValue);
        result.setCode(200);
        return result;
    }

    public AbilityResult invoke_getAlarmLinkVideo(List<ParamValue> paramList) throws Exception {
        AbilityResult result;
        result = new AbilityResult();
        ParamValue returnValue = new ParamValue();
        returnValue.setType("DT_Object");
        // The type name records the list's element type only as text; the value set is whatever
        // list the provider returns.
        returnValue.setTypeName("java.util.List<com.android.business.entity.AlarmSchemeLinkVideo>");
        returnValue.setValue(mProvider.getAlarmLinkVideo((String)paramList.get(0).getValue(),(Integer)paramList.get(1).getValue(),(Long)paramList.get(2).getValue()));
        result.setReturnValue(returnValue);
        result.setCode(200);
        return result;
    }

    public AbilityResult invoke_getBaseSchemeList(List<ParamValue> paramList) throws Exception {
        AbilityResult result;
        result = new AbilityResult();
        ParamValue returnValue = new ParamValue();
        returnValue.setType("DT_Object");
        returnValue.setTypeName("java.util.List<com.android.business.entity.SchemeBaseInfo>");
        returnValue.setValue(mProvider.getBaseSchemeList());
        result.setReturnValue(returnValue);
        result.setCode(200);
        return result;
    }

    public AbilityResult invoke_getSchemeAlarmSource(List<ParamValue> paramList) throws Exception {
        AbilityResult result;
        result = new AbilityResult();
        ParamValue returnValue = new ParamValue();
        returnValue.setType("DT_Object");
        returnValue.setTypeName("java.util.List<com.android.business.entity.AlarmSchemeSource>");
        returnValue.setValue(mProvider.getSchemeAlarmSource((Integer)paramList.get(0).getValue()));
        result.setReturnValue(returnValue);
        result.setCode(200);
        return result;
    }

    public AbilityResult invoke_getSchemeBaseInfo(List<ParamValue> paramList) throws Exception {
        AbilityResult result;
        result = new AbilityResult();
        ParamValue returnValue = new ParamValue();
        returnValue.setType("DT_Object");
        returnValue.setTypeName("com.android.business.entity.SchemeBaseInfo");
        returnValue.setValue(mProvider.getSchemeBaseInfo((Integer)paramList.get(0).getValue()));
        result.setReturnValue(returnValue);
        result.setCode(200);
        return result;
    }

    /**
     * A void provider method gives a result with code 200 and no return value set.
     */
    public AbilityResult invoke_init(List<ParamValue> paramList) throws Exception {
        AbilityResult result;
        result = new AbilityResult();
        mProvider.init();
        result.setCode(200);
        return result;
    }

    public AbilityResult invoke_loadScheme(List<ParamValue> paramList) throws Exception {
        AbilityResult result;
        result = new AbilityResult();
        ParamValue returnValue = new ParamValue();
        returnValue.setType("DT_Boolean");
        returnValue.setValue(mProvider.loadScheme((Integer)paramList.get(0).getValue()));
        result.setReturnValue(returnValue);
        result.setCode(200);
        return result;
    }

    public AbilityResult invoke_loadSchemeList(List<ParamValue> paramList) throws Exception {
        AbilityResult result;
        result = new AbilityResult();
        mProvider.loadSchemeList();
        result.setCode(200);
        return result;
    }

    public AbilityResult invoke_switchSchemeState(List<ParamValue> paramList) throws Exception {
        AbilityResult result;
        result = new AbilityResult();
        ParamValue returnValue = new ParamValue();
        returnValue.setType("DT_Boolean");
        // Parameter 1 must already hold a SchemeStateEnum constant; the cast does not convert from
        // a name or a number.
        returnValue.setValue(mProvider.switchSchemeState((Integer)paramList.get(0).getValue(),(com.android.business.entity.AlarmSchemeDetail.SchemeStateEnum)paramList.get(1).getValue()));
        result.setReturnValue(returnValue);
        result.setCode(200);
        return result;
    }

    /**
     * The invoker is initialised before it is stored, and every method is registered right after,
     * in a fixed sequence. Calling this again replaces mRegister with a new invoker and registers
     * all ten methods again.
     */
    public void registerMethod(Context context,IAbilityUnit unit) {
        ItemFilter register = new invoker.AbilityInvokerImpl(context, unit);
        ((invoker.AbilityInvokerImpl)register).init();
        mRegister = register;
        reg_init();
        reg_loadSchemeList();
        reg_getBaseSchemeList();
        reg_getSchemeAlarmSource();
        reg_switchSchemeState();
        reg_delScheme();
        reg_getAlarmLinkVideo();
        reg_getAlarmLinkInfo();
        reg_loadScheme();
        reg_getSchemeBaseInfo();
    }

}
