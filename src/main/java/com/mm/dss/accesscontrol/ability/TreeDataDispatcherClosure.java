/*
 * Around closure for getTreeDataDispatcher: run ignores its argument and returns the dispatcher
 * from getTreeDataDispatcherImpl, called with the stored fragment and join point.
 */
package com.mm.dss.accesscontrol.ability;

import com.talberel.base.BaseFragment;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class TreeDataDispatcherClosure extends AroundClosure {public TreeDataDispatcherClosure(Object[] args) {super(args);}

public Object run(Object[] args) {
Object[] state = this.state;
        return AccessComponentAbilityIndex.getTreeDataDispatcherImpl((BaseFragment) state[0], (JoinPoint) state[1]);
        }
        }
