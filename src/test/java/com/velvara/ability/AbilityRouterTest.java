/*
 * Checks the ability router against the sample unit and index: setUp hands the router the
 * application and loads the units, then each test looks up units by key or calls through
 * SampleAbilityIndex. The calls show a provider's result, a provider's exception and, for a key
 * with no unit, the index's own default body coming back to the caller.
 */
package com.velvara.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.android.talberel.facehousemodule.ability.FaceHouseModuleAbility$$AUImpl;
import com.mm.dss.login.ability.LoginModuleAbility$$AUImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import exception.BusinessException;

@RunWith(RobolectricTestRunner.class)
public class AbilityRouterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AbilityRouter.init(app);
        AbilityRouter.initAbilityUnit();
    }

    @Test
    public void initAbilityUnitLoadsListedUnitsAndInitialisesThem() {
        assertTrue(AbilityRouter.getAbilityUnit("com.mm.dss.login.ability.LoginModuleAbility") instanceof LoginModuleAbility$$AUImpl);
        assertTrue(AbilityRouter.getAbilityUnit(SampleAbilityUnit.KEY) instanceof SampleAbilityUnit);
        // The process name the router passed to the sample's initUnit equals the application's
        // package name.
        assertEquals(app.getPackageName(), SampleAbilityUnit.Ability.initProcess);
        assertTrue(AbilityRouter.getAbilityUnit("com.android.talberel.facehousemodule.ability.FaceHouseModuleAbility") instanceof FaceHouseModuleAbility$$AUImpl);
    }

    @Test
    public void routedCallPassesArgumentsAndReturnsTheProviderResult() throws Throwable {
        // "ab" four times gives "abababab" and "hello" gives 5, both computed by the provider, not
        // by the index's default bodies, which return null and -1.
        assertEquals("abababab", SampleAbilityIndex.repeat("ab", 4));
        assertEquals(5, SampleAbilityIndex.length("hello"));
    }

    @Test
    public void providerExceptionReachesTheCaller() throws Throwable {
        try {
            SampleAbilityIndex.check("bad input");
            fail();
        } catch (BusinessException e) {
            // Code 7 and the text are what Provider.check puts into the exception, unchanged on
            // the way back.
            assertEquals(7, e.errorCode);
            assertEquals("bad input", e.errorDesc);
        }
    }

    @Test
    public void keyWithoutUnitRunsTheDefaultBody() throws Throwable {
        // greeting's key names no loaded unit, so the string comes from the closure in
        // SampleAbilityIndex.
        assertEquals("default body", SampleAbilityIndex.greeting());
    }
}
