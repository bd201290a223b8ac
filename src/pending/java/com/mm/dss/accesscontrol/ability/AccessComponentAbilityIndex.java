package com.mm.dss.accesscontrol.ability;

import android.content.Context;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.talberel.bus.entity.ComponentEntity;

import tree.TreeAdapterChild;
import tree.TreeDataDispatcher;

import java.util.List;

import aop.AbilityAspect;
import aspect.ResultCallback;
import weaving.JoinPointFactory;

@AbilityRetrieve({
        "com.mm.dss.accesscontrol.ability.AccessComponentAbility",
        "com.talberel.framecomponent.ability.FrameComponentAbility",
        "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility",
        "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility"
})
public class AccessComponentAbilityIndex {
    /**
     * 开门界面跳转
     */
    @AUMethod(key = "com.mm.dss.accesscontrol.ability.AccessComponentAbility")
    public static void startDoorActivity(Context context) throws Exception {
        // 调用经切面转发到对应能力
        try {
            // The join point carries the real arguments so the aspect can forward the call to the
            // keyed ability.
            ResultCallback joinPoint = JoinPointFactory.makeSingleArgJoinPoint(startDoorActivityJoinPoint, null, null, context);
            AbilityAspect abilityAspect = AbilityAspect.aspectOf();
            // Order matters: StartDoorActivityClosure reads state[0] as the Context and state[1]
            // as the callback.
            Object[] args = {context, joinPoint};
            abilityAspect.aroundInvoke(new StartDoorActivityClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            // rethrow$ rethrows the original Throwable unchanged, including checked exceptions not
            // declared here.
            throw rethrow$(undeclared$);
        }
    }

    static {
        // Static init fills the join point fields before any static method can run.
        initJoinPoints();
    }

    /**
     * 通道播放
     */
    @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
    public static void startPlayOnlineActivity(Context context, List<ChannelInfo> list) throws Exception {
        try {
            ResultCallback joinPoint = JoinPointFactory.makeDoubleArgJoinPoint(startPlayOnlineActivityJoinPoint, null, null, context, list);
            AbilityAspect abilityAspect = AbilityAspect.aspectOf();
            // StartPlayOnlineActivityClosure reads context, list and callback in this order.
            Object[] args = {context, list, joinPoint};
            abilityAspect.aroundInvoke(new StartPlayOnlineActivityClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * 移除组件
     */
    @AUMethod(key = "com.talberel.framecomponent.ability.FrameComponentAbility")
    public static void RemoveComponent(List<ComponentEntity> componentEntityList) throws Exception {
        try {
            ResultCallback joinPoint = JoinPointFactory.makeSingleArgJoinPoint(removeComponentJoinPoint, null, null, componentEntityList);
            AbilityAspect abilityAspect = AbilityAspect.aspectOf();
            Object[] args = {componentEntityList, joinPoint};
            abilityAspect.aroundInvoke(new RemoveComponentClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizTreeFrameFragment(String organizTreeType, OrganizTreeCompleteInterface organizTreeCompleteInte) throws Exception {
        try {
            ResultCallback joinPoint = JoinPointFactory.makeDoubleArgJoinPoint(organizTreeFrameFragmentJoinPoint, null, null, organizTreeType, organizTreeCompleteInte);
            AbilityAspect abilityAspect = AbilityAspect.aspectOf();
            Object[] args = {organizTreeType, organizTreeCompleteInte, joinPoint};
            return (BaseFragment) abilityAspect.aroundInvoke(new OrganizTreeFrameFragmentClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizTreeSearchFragment(String organizTreeType) throws Exception {
        try {
            ResultCallback joinPoint = JoinPointFactory.makeSingleArgJoinPoint(organizTreeSearchFragmentJoinPoint, null, null, organizTreeType);
            AbilityAspect abilityAspect = AbilityAspect.aspectOf();
            Object[] args = {organizTreeType, joinPoint};
            return (BaseFragment) abilityAspect.aroundInvoke(new OrganizTreeSearchFragmentClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static List<DataInfo> getSelectedChannelsWithFragment(BaseFragment baseFragment) throws Exception {
        try {
            ResultCallback joinPoint = JoinPointFactory.makeSingleArgJoinPoint(selectedChannelsJoinPoint, null, null, baseFragment);
            AbilityAspect abilityAspect = AbilityAspect.aspectOf();
            Object[] args = {baseFragment, joinPoint};
            // Raw List cast. Element types are not checked here.
            return (List) abilityAspect.aroundInvoke(new SelectedChannelsClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static TreeDataDispatcher getTreeDataDispatcher(BaseFragment baseFragment) {
        try {
            ResultCallback joinPoint = JoinPointFactory.makeSingleArgJoinPoint(treeDataDispatcherJoinPoint, null, null, baseFragment);
            AbilityAspect abilityAspect = AbilityAspect.aspectOf();
            Object[] args = {baseFragment, joinPoint};
            return (TreeDataDispatcher) abilityAspect.aroundInvoke(new TreeDataDispatcherClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static void addTreeFactory(String treeType, Class<? extends TreeAdapterChild> item) {
        try {
            ResultCallback joinPoint = JoinPointFactory.makeDoubleArgJoinPoint(addTreeFactoryJoinPoint, null, null, treeType, item);
            AbilityAspect abilityAspect = AbilityAspect.aspectOf();
            Object[] args = {treeType, item, joinPoint};
            abilityAspect.aroundInvoke(new AddTreeFactoryClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // 初始化各方法切点的静态信息
    private static void initJoinPoints() {
        // Each static part records modifiers, name, declaring class, parameter types and names
        // (":"-separated), exceptions and return type for one method.
        JoinPointFactory factory = new JoinPointFactory("AccessComponentAbilityIndex.java", AccessComponentAbilityIndex.class);
        removeComponentJoinPoint =
                factory.makeStaticPart("method-execution",
                        factory.makeMethodSignature("9", "RemoveComponent", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "java.util.List", "componentEntityList", "java.lang.Exception", "void"), 24);
        startDoorActivityJoinPoint =
                factory.makeStaticPart("method-execution",
                        factory.makeMethodSignature("9", "startDoorActivity", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "android.content.Context", "context", "java.lang.Exception", "void"), 28);
        startPlayOnlineActivityJoinPoint =
                factory.makeStaticPart("method-execution",
                        factory.makeMethodSignature("9", "startPlayOnlineActivity", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "android.content.Context:java.util.List", "context:list", "java.lang.Exception", "void"), 32);
        organizTreeSearchFragmentJoinPoint =
                factory.makeStaticPart("method-execution",
                        factory.makeMethodSignature("9", "getOrganizTreeSearchFragment", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "java.lang.String", "organizTreeType", "java.lang.Exception", "com.talberel.base.BaseFragment"), 36);
        organizTreeFrameFragmentJoinPoint =
                factory.makeStaticPart("method-execution",
                        factory.makeMethodSignature("9", "getOrganizTreeFrameFragment", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "java.lang.String:com.talberel.bus.OrganizTreeCompleteInterface", "organizTreeType:organizTreeCompleteInterface", "java.lang.Exception", "com.talberel.base.BaseFragment"), 42);
        selectedChannelsJoinPoint =
                factory.makeStaticPart("method-execution",
                        factory.makeMethodSignature("9", "getSelectedChannelsWithFragment", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "com.talberel.base.BaseFragment", "baseFragment", "java.lang.Exception", "java.util.List"), 47);
        addTreeFactoryJoinPoint =
                factory.makeStaticPart("method-execution",
                        factory.makeMethodSignature("9", "addTreeFactory", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "java.lang.String:java.lang.Class", "treeKey:adapterClass", "", "void"), 53);
        treeDataDispatcherJoinPoint =
                factory.makeStaticPart("method-execution",
                        factory.makeMethodSignature("9", "getTreeDataDispatcher", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "com.talberel.base.BaseFragment", "baseFragment", "", "com.talberel.ui.tree.TreeDataDispatcher"), 57);
    }


    // These fields have no initializers on purpose. Being textually after the static block, an "=
    // null" here would reset them after initJoinPoints.
    private static ResultCallback.JoinPoint removeComponentJoinPoint;
    private static ResultCallback.JoinPoint startDoorActivityJoinPoint;
    private static ResultCallback.JoinPoint startPlayOnlineActivityJoinPoint;
    private static ResultCallback.JoinPoint organizTreeSearchFragmentJoinPoint;
    private static ResultCallback.JoinPoint organizTreeFrameFragmentJoinPoint;
    private static ResultCallback.JoinPoint selectedChannelsJoinPoint;
    private static ResultCallback.JoinPoint addTreeFactoryJoinPoint;
    private static ResultCallback.JoinPoint treeDataDispatcherJoinPoint;


    // Run when the aspect proceeds with StartDoorActivityClosure. The parameter order follows that
    // closure's state array.
    static final void startDoorActivityImpl(Context context, ResultCallback result) {
    }

    static final void startPlayOnlineActivityImpl(Context context, List cahnnelInfoList, ResultCallback result) {

    }

    static final void removeComponentImpl(List componentEntityList, ResultCallback result) {

    }

    // Returns null when the aspect proceeds locally instead of forwarding.
    static final BaseFragment getOrganizTreeSearchFragmentImpl(String organizTreeType, ResultCallback result) {

        return null;

    }

    static final BaseFragment getOrganizTreeFrameFragmentImpl(String organizTreeType, OrganizTreeCompleteInterface organizTreeCompleteInte, ResultCallback result) {

        return null;
    }

    static final List getSelectedChannelsWithFragmentImpl(BaseFragment baseFragment, ResultCallback result) {

        return null;
    }

    static final TreeDataDispatcher getTreeDataDispatcherImpl(BaseFragment baseFragment, ResultCallback result) {

        return null;
    }

    static final void addTreeFactoryImpl(String treeType, Class adapterClass, ResultCallback result) {

    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Unchecked cast to T lets any Throwable escape without a throws clause. The declared
        // return type only lets callers write "throw rethrow$(...)".
        throw (T) thrown;
    }
}
