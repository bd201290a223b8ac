package com.android.business.adapter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-only data adapter, loaded by class name like the real one: getInstance() returns a proxy of
 * DataAdapterInterface that records each call and answers from the answers given to it.
 */
public class RecordingDataAdapter {
    public static final List<String> calls = new ArrayList<>();
    public static final java.util.Map<String, Object> answers = new java.util.HashMap<>();

    public static DataAdapterInterface getInstance() {
        return (DataAdapterInterface) Proxy.newProxyInstance(DataAdapterInterface.class.getClassLoader(),
                new Class<?>[]{DataAdapterInterface.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                    Object answer = answers.get(method.getName());
                    if (answer instanceof Exception) {
                        throw (Exception) answer;
                    }
                    if (answer == null && method.getReturnType() == boolean.class) {
                        return false;
                    }
                    if (answer == null && method.getReturnType() == int.class) {
                        return 0;
                    }
                    if (answer == null && method.getReturnType() == long.class) {
                        return 0L;
                    }
                    return answer;
                });
    }
}
