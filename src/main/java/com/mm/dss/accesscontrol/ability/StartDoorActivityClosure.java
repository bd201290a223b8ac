/*
 * Around closure for startDoorActivity: run ignores its argument, passes the stored context and
 * join point to startDoorActivityImpl, and returns null because there is no result.
 */
package com.mm.dss.accesscontrol.ability;

import android.content.Context;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class StartDoorActivityClosure extends AroundClosure {public StartDoorActivityClosure(Object[] args) {super(args);}

public Object run(Object[] args) {
Object[] state = this.state;
        AccessComponentAbilityIndex.startDoorActivityImpl((Context) state[0], (JoinPoint) state[1]);
        return null;
        }
        }
