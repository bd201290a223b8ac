/*
 * Around closure for addTreeFactory: run ignores its argument, passes the stored tree type,
 * adapter class and join point to addTreeFactoryImpl, and returns null.
 */
package com.mm.dss.accesscontrol.ability;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class AddTreeFactoryClosure extends AroundClosure {public AddTreeFactoryClosure(Object[] args) {super(args);}

public Object run(Object[] args) {
Object[] state = this.state;
        AccessComponentAbilityIndex.addTreeFactoryImpl((String) state[0], (Class) state[1], (JoinPoint) state[2]);
        return null;
        }
        }
