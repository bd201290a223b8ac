package com.mm.dss.login.ability;

import com.hoc.entity.NotifyAction;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class SendActionInvoker extends AroundClosure {
    public SendActionInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state holds the arguments in declaration order, then the join point.
        LoginModuleAbilityIndex.executeSendAction((NotifyAction) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
