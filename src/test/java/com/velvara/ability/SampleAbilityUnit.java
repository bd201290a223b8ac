/*
 * Registers through AutoService as an IAbilityUnit: registerUnit hands the unit to an
 * AbilityTransfer, and onInvokeMethod passes each call's name and parameters to that transfer,
 * which runs the matching @RegMethod method of Provider. initUnit forwards to the nested Ability,
 * which stores the process name for the router test to read.
 */
package com.velvara.ability;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.velvara.ability.annotation.AbilityUnit;
import com.velvara.ability.annotation.RegMethod;
import com.velvara.ability.interfaces.IAbilityUnit;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;
import exception.BusinessException;
import transfer.AbilityTransfer;

/**
 * A unit in the pattern of the *$$AUImpl classes, with its ability class and provider.
 */
@AutoService(IAbilityUnit.class)
public class SampleAbilityUnit implements IAbilityUnit {
    public static final String KEY = "com.velvara.ability.SampleAbilityUnit$Ability";

    private final Ability mAbility = new Ability();
    private final AbilityTransfer mTransfer = new AbilityTransfer();

    @Override
    public void registerUnit(Context context) {
        mTransfer.register(context, this);
    }

    @Override
    public void initUnit(Context context, String processName) {
        mAbility.initUnit(context, processName);
    }

    @Override
    public void unInitUnit() {
    }

    @Override
    public AbilityResult onInvokeMethod(String methodName, List<ParamValue> params) throws Exception {
        // The method name and ParamValue list go through unchanged; the transfer picks the
        // provider method and returns its result or exception.
        return mTransfer.invoke(methodName, params);
    }

    @Override
    public String getAbilityKey() {
        return KEY;
    }

    /**
     * The provider is named by its binary class name as a string.
     */
    @AbilityUnit(provider = "com.velvara.ability.SampleAbilityUnit$Provider")
    public static class Ability {
        /**
         * Static, so the router test can read it without a handle on the unit's instance.
         */
        static String initProcess;

        public void initUnit(Context context, String processName) {
            initProcess = processName;
        }
    }

    public static class Provider {
        @RegMethod
        public String repeat(String text, int times) {
            StringBuilder builder = new StringBuilder();
            // A times of zero or less runs no loop and returns "".
            for (int i = 0; i < times; i++) {
                builder.append(text);
            }
            return builder.toString();
        }

        @RegMethod
        public int length(String text) {
            // A null text throws NullPointerException here.
            return text.length();
        }

        @RegMethod
        public void check(String text) throws BusinessException {
            // Every call throws, with code 7 and the text as the description.
            throw new BusinessException(7, text);
        }
    }
}
