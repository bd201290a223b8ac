/*
 * Bridges the ability framework to PecModuleAbilityProvider for eleven named methods.
 * registerMethod must run first: it creates and initialises an AbilityInvokerImpl, stores it in
 * mRegister, and then calls each reg_ method. Each reg_ method describes one provider method's
 * parameter list as ParamValue type tags and hands that name and list to mRegister.matches. At
 * call time invokeMethod picks the invoke_ method by exact name, which pulls argument values out
 * of the list by position and casts them to the provider's parameter types. It then calls the
 * provider and wraps any return value in an AbilityResult with code 200.
 */
package com.android.business.pec.ability;

import android.content.Context;

import app.callback.ItemFilter;

import com.android.business.entity.AccessControlLogInfo;
import com.android.business.entity.DoorPersonDetailInfo;
import com.android.business.entity.DoorPersonInfo;
import com.velvara.ability.interfaces.IAbilityUnit;

import java.util.ArrayList;
import java.util.List;

import invoker.AbilityInvokerImpl;
import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

public class PecModuleAbilityProvider$$ARTransfer {
    /**
     * Own provider instance, created with new rather than through
     * PecModuleAbilityProvider.getInstance().
     */
    private PecModuleAbilityProvider mProvider = new PecModuleAbilityProvider();
    /**
     * Null until registerMethod assigns it; a reg_ method called earlier throws
     * NullPointerException inside its try, which the catch block prints.
     */
    private ItemFilter mRegister;
    /**
     * Each reg_ method builds one ParamValue per parameter, in declaration order; reference types
     * use the DT_Object tag plus a class name, while int, long and boolean use DT_Integer, DT_Long
     * or DT_Boolean with no class name. Here the single String argument gives a one-entry list.
     */
    private void reg_callEleVator() {
        ArrayList paramValueList = new ArrayList();
        ParamValue paramValue0;
        {
            paramValue0 = new ParamValue();
            paramValue0.setType("DT_Object");
            paramValue0.setClassName("java.lang.String");
            paramValueList.add(paramValue0);
        }
        try {
            // A failed registration is printed and swallowed, so the remaining registrations in
            // registerMethod still run.
            mRegister.matches("callEleVator", paramValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reg_deleteDoorPeople() {
        ArrayList paramValueList = new ArrayList();
        ParamValue paramValue0;
        {
            paramValue0 = new ParamValue();
            paramValue0.setType("DT_Object");
            // The class name carries the generic argument as text, since List<String> has no
            // separate runtime class.
            paramValue0.setClassName("java.util.List<java.lang.String>");
            paramValueList.add(paramValue0);
        }
        try {
            mRegister.matches("deleteDoorPeople", paramValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reg_getDoorPeopleDetail() {
        ArrayList paramValueList = new ArrayList();
        ParamValue paramValue0;
        {
            paramValue0 = new ParamValue();
            paramValue0.setType("DT_Object");
            paramValue0.setClassName("java.lang.String");
            paramValueList.add(paramValue0);
        }
        try {
            mRegister.matches("getDoorPeopleDetail", paramValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getDoorPersonInfos takes no arguments, so an empty list is registered.
     */
    private void reg_getDoorPersonInfos() {
        ArrayList paramValueList = new ArrayList();
        try {
            mRegister.matches("getDoorPersonInfos", paramValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reg_getDoorPersonsByKey() {
        ArrayList paramValueList = new ArrayList();
        ParamValue paramValue0;
        {
            paramValue0 = new ParamValue();
            paramValue0.setType("DT_Object");
            paramValue0.setClassName("java.lang.String");
            paramValueList.add(paramValue0);
        }
        try {
            mRegister.matches("getDoorPersonsByKey", paramValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reg_getPersonDepartment() {
        ArrayList paramValueList = new ArrayList();
        ParamValue paramValue0;
        {
            paramValue0 = new ParamValue();
            paramValue0.setType("DT_Object");
            paramValue0.setClassName("java.lang.String");
            paramValueList.add(paramValue0);
        }
        try {
            mRegister.matches("getPersonDepartment", paramValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Four slots in provider order, two ints then two Strings; invoke_queryDoorControlLog reads
     * indexes 0 to 3 in this same order.
     */
    private void reg_queryDoorControlLog() {
        ArrayList paramValueList = new ArrayList();
        ParamValue paramValue0;
        {
            paramValue0 = new ParamValue();
            paramValue0.setType("DT_Integer");
            paramValueList.add(paramValue0);
        }

        ParamValue paramValue1;
        {
            paramValue1 = new ParamValue();
            paramValue1.setType("DT_Integer");
            paramValueList.add(paramValue1);
        }

        ParamValue paramValue2;
        {
            paramValue2 = new ParamValue();
            paramValue2.setType("DT_Object");
            paramValue2.setClassName("java.lang.String");
            paramValueList.add(paramValue2);
        }

        ParamValue paramValue3;
        {
            paramValue3 = new ParamValue();
            paramValue3.setType("DT_Object");
            paramValue3.setClassName("java.lang.String");
            paramValueList.add(paramValue3);
        }
        try {
            mRegister.matches("queryDoorControlLog", paramValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reg_queryDoorDepartment() {
        ArrayList paramValueList = new ArrayList();
        ParamValue paramValue0;
        {
            paramValue0 = new ParamValue();
            paramValue0.setType("DT_Object");
            paramValue0.setClassName("java.lang.String");
            paramValueList.add(paramValue0);
        }
        try {
            mRegister.matches("queryDoorDepartment", paramValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reg_queryDoorPersonDetail() {
        ArrayList paramValueList = new ArrayList();
        ParamValue paramValue0;
        {
            paramValue0 = new ParamValue();
            paramValue0.setType("DT_Object");
            paramValue0.setClassName("java.lang.String");
            paramValueList.add(paramValue0);
        }
        try {
            mRegister.matches("queryDoorPersonDetail", paramValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two DT_Integer slots for page and page size, read back as indexes 0 and 1 by
     * invoke_queryDoorPersonList.
     */
    private void reg_queryDoorPersonList() {
        ArrayList paramValueList = new ArrayList();
        ParamValue paramValue0;
        {
            paramValue0 = new ParamValue();
            paramValue0.setType("DT_Integer");
            paramValueList.add(paramValue0);
        }

        ParamValue paramValue1;
        {
            paramValue1 = new ParamValue();
            paramValue1.setType("DT_Integer");
            paramValueList.add(paramValue1);
        }
        try {
            mRegister.matches("queryDoorPersonList", paramValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slots are String, int, long, long; the two DT_Long slots line up with the (long) casts in
     * invoke_setDoorCmd, which need Long values.
     */
    private void reg_setDoorCmd() {
        ArrayList paramValueList = new ArrayList();
        ParamValue paramValue0;
        {
            paramValue0 = new ParamValue();
            paramValue0.setType("DT_Object");
            paramValue0.setClassName("java.lang.String");
            paramValueList.add(paramValue0);
        }

        ParamValue paramValue1;
        {
            paramValue1 = new ParamValue();
            paramValue1.setType("DT_Integer");
            paramValueList.add(paramValue1);
        }

        ParamValue paramValue2;
        {
            paramValue2 = new ParamValue();
            paramValue2.setType("DT_Long");
            paramValueList.add(paramValue2);
        }

        ParamValue paramValue3;
        {
            paramValue3 = new ParamValue();
            paramValue3.setType("DT_Long");
            paramValueList.add(paramValue3);
        }
        try {
            mRegister.matches("setDoorCmd", paramValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive match against the same eleven names registered in registerMethod; a
     * null methodName throws NullPointerException at the first equals.
     */
    public AbilityResult invokeMethod(String methodName, List<ParamValue> paramValueList) throws Exception {
        if (methodName.equals("setDoorCmd")) {
            return invoke_setDoorCmd(paramValueList);
        } else if (methodName.equals("queryDoorPersonList")) {
            return invoke_queryDoorPersonList(paramValueList);
        } else if (methodName.equals("deleteDoorPeople")) {
            return invoke_deleteDoorPeople(paramValueList);
        } else if (methodName.equals("queryDoorDepartment")) {
            return invoke_queryDoorDepartment(paramValueList);
        } else if (methodName.equals("getPersonDepartment")) {
            return invoke_getPersonDepartment(paramValueList);
        } else if (methodName.equals("queryDoorPersonDetail")) {
            return invoke_queryDoorPersonDetail(paramValueList);
        } else if (methodName.equals("getDoorPeopleDetail")) {
            return invoke_getDoorPeopleDetail(paramValueList);
        } else if (methodName.equals("getDoorPersonInfos")) {
            return invoke_getDoorPersonInfos(paramValueList);
        } else if (methodName.equals("getDoorPersonsByKey")) {
            return invoke_getDoorPersonsByKey(paramValueList);
        } else if (methodName.equals("callEleVator")) {
            return invoke_callEleVator(paramValueList);
        } else if (methodName.equals("queryDoorControlLog")) {
            return invoke_queryDoorControlLog(paramValueList);
        }
        // Reached only for names outside the eleven above, and the provider is not called.
        return AbilityResult.defaultResult();
    }

    /**
     * Shape shared by the invoke_ methods that return a value: set the result's type tag, call the
     * provider with the unpacked arguments, store the value, and set code 200. A missing argument
     * makes get(0) throw IndexOutOfBoundsException, and a provider BusinessException propagates,
     * so no result object is returned in either case.
     */
    public AbilityResult invoke_callEleVator(List<ParamValue> paramValueList) throws Exception {
        AbilityResult ability_Result = new AbilityResult();
        ParamValue paramValue = new ParamValue();
        paramValue.setType("DT_Boolean");
        // The cast throws ClassCastException unless slot 0 holds a String or null.
        boolean returnValue = mProvider.callEleVator((String) paramValueList.get(0).getValue());
        paramValue.setValue(returnValue);
        ability_Result.setParamValue(paramValue);
        // Code 200 is set only after the provider call returns normally.
        ability_Result.setCode(200);

        return ability_Result;
    }

    public AbilityResult invoke_deleteDoorPeople(List<ParamValue> paramValueList) throws Exception {
        AbilityResult ability_Result = new AbilityResult();
        ParamValue paramValue = new ParamValue();
        paramValue.setType("DT_Boolean");
        // The list cast is unchecked: only the List type is tested at runtime, so wrong element
        // types surface later, when elements are read.
        boolean returnValue = mProvider.deleteDoorPeople((List<java.lang.String>) paramValueList.get(0).getValue());
        paramValue.setValue(returnValue);
        ability_Result.setParamValue(paramValue);
        ability_Result.setCode(200);
        return ability_Result;

    }

    public AbilityResult invoke_getDoorPeopleDetail(List<ParamValue> paramValueList) throws Exception {
        AbilityResult ability_Result = new AbilityResult();
        ParamValue paramValue = new ParamValue();
        paramValue.setType("DT_Object");
        paramValue.setClassName("com.android.business.entity.DoorPersonDetailInfo");
        // A null from the provider is stored unchanged as the payload.
        DoorPersonDetailInfo returnValue = mProvider.getDoorPeopleDetail((java.lang.String) paramValueList.get(0).getValue());
        paramValue.setValue(returnValue);
        ability_Result.setParamValue(paramValue);
        ability_Result.setCode(200);
        return ability_Result;
    }

    public AbilityResult invoke_getDoorPersonInfos(List<ParamValue> paramValueList) throws Exception {
        AbilityResult ability_Result = new AbilityResult();
        ParamValue paramValue = new ParamValue();
        paramValue.setType("DT_Object");
        paramValue.setClassName("java.util.List<com.android.business.entity.DoorPersonInfo>");
        // The incoming list is not read, because the provider method takes no parameters.
        List<DoorPersonInfo> returnValue = mProvider.getDoorPersonInfos();
        paramValue.setValue(returnValue);
        ability_Result.setParamValue(paramValue);
        ability_Result.setCode(200);
        return ability_Result;
    }

    public AbilityResult invoke_getDoorPersonsByKey(List<ParamValue> paramValueList) throws Exception {
        AbilityResult ability_Result = new AbilityResult();
        ParamValue paramValue = new ParamValue();
        paramValue.setType("DT_Object");
        paramValue.setClassName("java.util.List<com.android.business.entity.DoorPersonInfo>");
        // The key is handed to the provider unchanged; how it is matched is decided below the
        // provider.
        List<DoorPersonInfo> returnValue = mProvider.getDoorPersonsByKey((java.lang.String) paramValueList.get(0).getValue());
        paramValue.setValue(returnValue);
        ability_Result.setParamValue(paramValue);
        ability_Result.setCode(200);
        return ability_Result;
    }

    public AbilityResult invoke_getPersonDepartment(List<ParamValue> paramValueList) throws Exception {
        AbilityResult ability_Result = new AbilityResult();
        ParamValue paramValue = new ParamValue();
        paramValue.setType("DT_Object");
        paramValue.setClassName("java.lang.String");
        // A null or empty department is returned as is; unlike PecModuleProxy.getPersonDepartment,
        // no department reload is attempted here.
        String returnValue = mProvider.getPersonDepartment((java.lang.String) paramValueList.get(0).getValue());
        paramValue.setValue(returnValue);
        ability_Result.setParamValue(paramValue);
        ability_Result.setCode(200);
        return ability_Result;
    }

    public AbilityResult invoke_queryDoorControlLog(List<ParamValue> paramValueList) throws Exception {
        AbilityResult ability_Result = new AbilityResult();
        ParamValue paramValue = new ParamValue();
        paramValue.setType("DT_Object");
        paramValue.setClassName("java.util.List<com.android.business.entity.AccessControlLogInfo>");
        // Example: values [1, 20, begin, end] call queryDoorControlLog(1, 20, begin, end); each
        // (int) cast needs an Integer in slots 0 and 1, and a Long there would throw
        // ClassCastException.
        List<AccessControlLogInfo> returnValue = mProvider.queryDoorControlLog((int) paramValueList.get(0).getValue(), (int) paramValueList.get(1).getValue(), (java.lang.String) paramValueList.get(2).getValue(), (java.lang.String) paramValueList.get(3).getValue());
        paramValue.setValue(returnValue);
        ability_Result.setParamValue(paramValue);
        ability_Result.setCode(200);
        return ability_Result;
    }

    /**
     * Void provider calls return code 200 with no ParamValue set, so the caller learns only that
     * the call completed.
     */
    public AbilityResult invoke_queryDoorDepartment(List<ParamValue> paramValueList) throws Exception {
        AbilityResult ability_Result = new AbilityResult();
        // The String argument is passed through even when null; no check is made here.
        mProvider.queryDoorDepartment((java.lang.String) paramValueList.get(0).getValue());
        ability_Result.setCode(200);
        return ability_Result;
    }

    public AbilityResult invoke_queryDoorPersonDetail(List<ParamValue> paramValueList) throws Exception {
        AbilityResult ability_Result = new AbilityResult();
        mProvider.queryDoorPersonDetail((java.lang.String) paramValueList.get(0).getValue());
        ability_Result.setCode(200);
        return ability_Result;
    }

    public AbilityResult invoke_queryDoorPersonList(List<ParamValue> paramValueList) throws Exception {
        AbilityResult ability_Result = new AbilityResult();
        // Example: values [2, 20] run queryDoorPersonList(2, 20) and return code 200 with no
        // payload.
        mProvider.queryDoorPersonList((int) paramValueList.get(0).getValue(), (int) paramValueList.get(1).getValue());
        ability_Result.setCode(200);
        return ability_Result;
    }

    public AbilityResult invoke_setDoorCmd(List<ParamValue> paramValueList) throws Exception {
        AbilityResult ability_Result = new AbilityResult();
        ParamValue paramValue = new ParamValue();
        paramValue.setType("DT_Boolean");
        // Slot order String, int, long, long matches reg_setDoorCmd, and the boolean result goes
        // back tagged DT_Boolean.
        boolean returnValue = mProvider.setDoorCmd((java.lang.String) paramValueList.get(0).getValue(), (int) paramValueList.get(1).getValue(), (long) paramValueList.get(2).getValue(), (long) paramValueList.get(3).getValue());
        paramValue.setValue(returnValue);
        ability_Result.setParamValue(paramValue);
        ability_Result.setCode(200);
        return ability_Result;
    }

    /**
     * Must run before any reg_ method, since it is where mRegister gets its value; the invoker is
     * initialised before being stored, so matches is only called on an initialised instance.
     */
    public void registerMethod(Context context, IAbilityUnit abilityUnit) {
        AbilityInvokerImpl register = new AbilityInvokerImpl(context, abilityUnit);
        register.init();
        mRegister = register;
        {
            // Registration order does not affect dispatch, which goes by name in invokeMethod;
            // each call registers one of the eleven provider methods.
            reg_setDoorCmd();
            reg_queryDoorPersonList();
            reg_deleteDoorPeople();
            reg_queryDoorDepartment();
            reg_getPersonDepartment();
            reg_queryDoorPersonDetail();
            reg_getDoorPeopleDetail();
            reg_getDoorPersonInfos();
            reg_getDoorPersonsByKey();
            reg_callEleVator();
            reg_queryDoorControlLog();
        }
    }
}
