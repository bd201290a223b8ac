/*
 * Static entry points that route door, playback, frame and organize-tree calls through
 * AspectRuntime. Each method wraps its arguments plus a JoinPoint in an AroundClosure subclass and
 * passes it to AspectRuntime.invoke, casting the result to its declared return type. Each
 * closure's run then hands that stored state back to the matching static Impl method here.
 * initJoinPoints builds the JoinPoint static parts once from the static initializer, and every
 * entry point depends on them. Any throwable, checked or not, leaves through rethrow$ unchanged.
 */
package com.mm.dss.accesscontrol.ability;

import android.content.Context;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.talberel.bus.entity.ComponentEntity;

import treeadapter.AdapterChild;
import tree.TreeDataDispatcher;

import java.util.List;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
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
            // The JoinPoint's this and target are null because the method is static; the context
            // is its only argument.
            JoinPoint joinPoint = Factory.makeJP(startDoorActivityJoinPoint, null, null, context);
            AspectRuntime abilityAspect = AspectRuntime.getInstance();
            // This array order is the contract with StartDoorActivityClosure, which reads state[0]
            // as Context and state[1] as JoinPoint; reordering the array breaks those casts.
            Object[] args = {context, joinPoint};
            abilityAspect.invoke(new StartDoorActivityClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static {
        // Runs before any entry point can be called, so the static parts exist before a JoinPoint
        // is built. The fields are declared later with no initializers, and adding "= null" to
        // them would reset them after this block, because static initializers run in textual
        // order.
        initJoinPoints();
    }

    /**
     * 通道播放
     */
    @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
    public static void startPlayOnlineActivity(Context context, List<ChannelInfo> list) throws Exception {
        try {
            // The state has three elements, context, list and join point, in the order
            // StartPlayOnlineActivityClosure casts them.
            JoinPoint joinPoint = Factory.makeJP(startPlayOnlineActivityJoinPoint, null, null, context, list);
            AspectRuntime abilityAspect = AspectRuntime.getInstance();
            Object[] args = {context, list, joinPoint};
            abilityAspect.invoke(new StartPlayOnlineActivityClosure(args).linkClosureAndJoinPoint(65536));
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
            // Only the component list is passed; RemoveComponentClosure reads it at state[0] and
            // the join point at state[1].
            JoinPoint joinPoint = Factory.makeJP(removeComponentJoinPoint, null, null, componentEntityList);
            AspectRuntime abilityAspect = AspectRuntime.getInstance();
            Object[] args = {componentEntityList, joinPoint};
            abilityAspect.invoke(new RemoveComponentClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Returns whatever AspectRuntime.invoke yields, cast to BaseFragment; a result of another type
    // throws ClassCastException, which also leaves through rethrow$.
    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizTreeFrameFragment(String organizTreeType, OrganizTreeCompleteInterface organizTreeCompleteInte) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(organizTreeFrameFragmentJoinPoint, null, null, organizTreeType, organizTreeCompleteInte);
            AspectRuntime abilityAspect = AspectRuntime.getInstance();
            Object[] args = {organizTreeType, organizTreeCompleteInte, joinPoint};
            return (BaseFragment) abilityAspect.invoke(new OrganizTreeFrameFragmentClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Single-argument counterpart of getOrganizTreeFrameFragment: the tree type is state[0] and
    // the join point is state[1].
    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizTreeSearchFragment(String organizTreeType) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(organizTreeSearchFragmentJoinPoint, null, null, organizTreeType);
            AspectRuntime abilityAspect = AspectRuntime.getInstance();
            Object[] args = {organizTreeType, joinPoint};
            return (BaseFragment) abilityAspect.invoke(new OrganizTreeSearchFragmentClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // The raw List from invoke is returned as List<DataInfo> without element checks, so a wrong
    // element type only surfaces when a caller reads it.
    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static List<DataInfo> getSelectedChannelsWithFragment(BaseFragment baseFragment) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(selectedChannelsJoinPoint, null, null, baseFragment);
            AspectRuntime abilityAspect = AspectRuntime.getInstance();
            Object[] args = {baseFragment, joinPoint};
            return (List) abilityAspect.invoke(new SelectedChannelsClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Declares no checked exception, yet rethrow$ can still let one escape from invoke, because
    // the compiler does not check that rethrow.
    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static TreeDataDispatcher getTreeDataDispatcher(BaseFragment baseFragment) {
        try {
            JoinPoint joinPoint = Factory.makeJP(treeDataDispatcherJoinPoint, null, null, baseFragment);
            AspectRuntime abilityAspect = AspectRuntime.getInstance();
            Object[] args = {baseFragment, joinPoint};
            return (TreeDataDispatcher) abilityAspect.invoke(new TreeDataDispatcherClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // AccessComponentAbility.initUnit calls this to register AlarmDoorAdapterChild under
    // "ALARMDOOR"; like getTreeDataDispatcher, it has no throws clause.
    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static void addTreeFactory(String treeType, Class<? extends AdapterChild> item) {
        try {
            JoinPoint joinPoint = Factory.makeJP(addTreeFactoryJoinPoint, null, null, treeType, item);
            AspectRuntime abilityAspect = AspectRuntime.getInstance();
            Object[] args = {treeType, item, joinPoint};
            abilityAspect.invoke(new AddTreeFactoryClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // 初始化各方法切点的静态信息
    private static void initJoinPoints() {
        // Each static part records the method-execution kind and a method signature built from
        // modifiers, name, declaring type, colon-joined parameter types and names, thrown types
        // and return type. An empty thrown-types string marks the methods without a throws clause.
        Factory factory = new Factory("AccessComponentAbilityIndex.java", AccessComponentAbilityIndex.class);
        removeComponentJoinPoint =
                factory.makeSJP("method-execution",
                        factory.makeMethodSig("9", "RemoveComponent", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "java.util.List", "componentEntityList", "java.lang.Exception", "void"), 24);
        startDoorActivityJoinPoint =
                factory.makeSJP("method-execution",
                        factory.makeMethodSig("9", "startDoorActivity", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "android.content.Context", "context", "java.lang.Exception", "void"), 28);
        startPlayOnlineActivityJoinPoint =
                factory.makeSJP("method-execution",
                        factory.makeMethodSig("9", "startPlayOnlineActivity", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "android.content.Context:java.util.List", "context:list", "java.lang.Exception", "void"), 32);
        organizTreeSearchFragmentJoinPoint =
                factory.makeSJP("method-execution",
                        factory.makeMethodSig("9", "getOrganizTreeSearchFragment", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "java.lang.String", "organizTreeType", "java.lang.Exception", "com.talberel.base.BaseFragment"), 36);
        organizTreeFrameFragmentJoinPoint =
                factory.makeSJP("method-execution",
                        factory.makeMethodSig("9", "getOrganizTreeFrameFragment", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "java.lang.String:com.talberel.bus.OrganizTreeCompleteInterface", "organizTreeType:organizTreeCompleteInterface", "java.lang.Exception", "com.talberel.base.BaseFragment"), 42);
        selectedChannelsJoinPoint =
                factory.makeSJP("method-execution",
                        factory.makeMethodSig("9", "getSelectedChannelsWithFragment", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "com.talberel.base.BaseFragment", "baseFragment", "java.lang.Exception", "java.util.List"), 47);
        addTreeFactoryJoinPoint =
                factory.makeSJP("method-execution",
                        factory.makeMethodSig("9", "addTreeFactory", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "java.lang.String:java.lang.Class", "treeKey:adapterClass", "", "void"), 53);
        treeDataDispatcherJoinPoint =
                factory.makeSJP("method-execution",
                        factory.makeMethodSig("9", "getTreeDataDispatcher", "com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex", "com.talberel.base.BaseFragment", "baseFragment", "", "com.talberel.ui.tree.TreeDataDispatcher"), 57);
    }


    // Assigned only by initJoinPoints and read by the entry points when they build JoinPoints.
    private static JoinPoint.StaticPart removeComponentJoinPoint;
    private static JoinPoint.StaticPart startDoorActivityJoinPoint;
    private static JoinPoint.StaticPart startPlayOnlineActivityJoinPoint;
    private static JoinPoint.StaticPart organizTreeSearchFragmentJoinPoint;
    private static JoinPoint.StaticPart organizTreeFrameFragmentJoinPoint;
    private static JoinPoint.StaticPart selectedChannelsJoinPoint;
    private static JoinPoint.StaticPart addTreeFactoryJoinPoint;
    private static JoinPoint.StaticPart treeDataDispatcherJoinPoint;


    // Targets of the closures' run methods: each takes its entry point's arguments followed by the
    // JoinPoint, in the same order as that entry point's args array.
    static final void startDoorActivityImpl(Context context, JoinPoint result) {
    }

    static final void startPlayOnlineActivityImpl(Context context, List cahnnelInfoList, JoinPoint result) {

    }

    static final void removeComponentImpl(List componentEntityList, JoinPoint result) {

    }

    static final BaseFragment getOrganizTreeSearchFragmentImpl(String organizTreeType, JoinPoint result) {

        return null;

    }

    static final BaseFragment getOrganizTreeFrameFragmentImpl(String organizTreeType, OrganizTreeCompleteInterface organizTreeCompleteInte, JoinPoint result) {

        return null;
    }

    static final List getSelectedChannelsWithFragmentImpl(BaseFragment baseFragment, JoinPoint result) {

        return null;
    }

    static final TreeDataDispatcher getTreeDataDispatcherImpl(BaseFragment baseFragment, JoinPoint result) {

        return null;
    }

    static final void addTreeFactoryImpl(String treeType, Class adapterClass, JoinPoint result) {

    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked and the original throwable is thrown as
        // is; callers write throw rethrow$(...) so the compiler sees that branch end.
        throw (T) thrown;
    }
}
