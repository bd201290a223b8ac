/*
 * Around closure for startPlayOnlineActivity: run ignores its argument, passes the stored context,
 * channel list and join point to startPlayOnlineActivityImpl, and returns null.
 */
package com.mm.dss.accesscontrol.ability;

import android.content.Context;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class StartPlayOnlineActivityClosure extends AroundClosure {public StartPlayOnlineActivityClosure(Object[] args) {super(args);}

public Object run(Object[] args) {
Object[] state = this.state;
        AccessComponentAbilityIndex.startPlayOnlineActivityImpl((Context) state[0], (List) state[1], (JoinPoint) state[2]);
        return null;
        }
        }
