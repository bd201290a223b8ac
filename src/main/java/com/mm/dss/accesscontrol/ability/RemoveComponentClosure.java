/*
 * Around closure for RemoveComponent: run ignores its argument, passes the stored component list
 * and join point to removeComponentImpl, and returns null.
 */
package com.mm.dss.accesscontrol.ability;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class RemoveComponentClosure extends AroundClosure {public RemoveComponentClosure(Object[] args) {super(args);}

public Object run(Object[] args) {
Object[] state = this.state;
        AccessComponentAbilityIndex.removeComponentImpl((List) state[0], (JoinPoint) state[1]);
        return null;
        }
        }
