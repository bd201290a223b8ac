/*
 * Around closure for getOrganizTreeSearchFragment: run ignores its argument and returns the
 * fragment from getOrganizTreeSearchFragmentImpl, called with the stored tree type and join point.
 */
package com.mm.dss.accesscontrol.ability;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class OrganizTreeSearchFragmentClosure extends AroundClosure {public OrganizTreeSearchFragmentClosure(Object[] args) {super(args);}

public Object run(Object[] args) {
Object[] state = this.state;
        return AccessComponentAbilityIndex.getOrganizTreeSearchFragmentImpl((String) state[0], (JoinPoint) state[1]);
        }
        }
