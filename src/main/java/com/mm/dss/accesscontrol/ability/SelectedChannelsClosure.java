/*
 * Around closure for getSelectedChannelsWithFragment: run ignores its argument and returns the
 * list from getSelectedChannelsWithFragmentImpl, called with the stored fragment and join point.
 */
package com.mm.dss.accesscontrol.ability;

import com.talberel.base.BaseFragment;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class SelectedChannelsClosure extends AroundClosure {public SelectedChannelsClosure(Object[] args) {super(args);}

public Object run(Object[] args) {
Object[] state = this.state;
        return AccessComponentAbilityIndex.getSelectedChannelsWithFragmentImpl((BaseFragment) state[0], (JoinPoint) state[1]);
        }
        }
