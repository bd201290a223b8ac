/*
 * Carries the context and join point of one startLocalFileActivity call and, when run, passes them
 * to LocalFileComponentAbilityIndex.doStartLocalFile.
 */
package com.android.dahua.localfilemodule.ability;

import android.content.Context;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class StartLocalFileClosure
extends AroundClosure {
    public StartLocalFileClosure(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // state is the array given to the constructor. run ignores its own argument and returns
        // null because the target returns void.
        Object[] objectArray2 = this.state;
        LocalFileComponentAbilityIndex.doStartLocalFile((Context)objectArray2[0], (JoinPoint)objectArray2[1]);
        return null;
    }
}
