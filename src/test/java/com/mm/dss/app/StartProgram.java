package com.mm.dss.app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program under Robolectric, its Android host here, from the manifest's launcher
 * activity, and prints each screen it reaches (see AppStartWalk).
 */
public class StartProgram {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStartWalk.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
