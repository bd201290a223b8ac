/*
 * Around closure for getOrganizTreeFrameFragment: run ignores its argument, casts the stored tree
 * type, completion callback and join point, and returns the fragment from
 * getOrganizTreeFrameFragmentImpl.
 */
package com.mm.dss.accesscontrol.ability;

import com.talberel.bus.OrganizTreeCompleteInterface;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class OrganizTreeFrameFragmentClosure extends AroundClosure {public OrganizTreeFrameFragmentClosure(Object[] args) {super(args);}

public Object run(Object[] args) {
Object[] state = this.state;
        return AccessComponentAbilityIndex.getOrganizTreeFrameFragmentImpl((String) state[0], (OrganizTreeCompleteInterface) state[1], (JoinPoint) state[2]);
        }
        }
