/*
 * Connects a recent-play provider to a scheme where each ability is called by a string code.
 * initialize builds an AbilityInvokerImpl from the context and unit and stores it. It then
 * declares five abilities, each with the type descriptors of the parameters its handler expects.
 * invoke later sends an incoming code to the matching handler. That handler unpacks its ParamValue
 * arguments by position and cast, calls the provider, and wraps any return value in an
 * AbilityResult with code 200. Unknown codes get AbilityResult.unsupported().
 */
package app.recentplay;

import android.content.Context;

import app.callback.ItemFilter;

import com.android.business.entity.RecentChannel;
import com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbilityProvider;
import com.velvara.ability.interfaces.IAbilityUnit;

import invoker.AbilityInvokerImpl;
import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentPlayAbility {

    /**
     * Created in the constructor; every handler calls it directly, so handlers work even before
     * initialize.
     */
    private RecentPlayModuleAbilityProvider recentPlayProvider;

    /**
     * Null until initialize runs; only the request methods use it.
     */
    private ItemFilter abilityInvoker;

    public RecentPlayAbility() {
        recentPlayProvider = new RecentPlayModuleAbilityProvider();
    }

    /**
     * The match is exact and case-sensitive, and a null code throws from equals. A handler can
     * throw ClassCastException or IndexOutOfBoundsException when params do not follow the layout
     * its request method declared.
     */
    public AbilityResult invoke(String abilityCode, List<ParamValue> params) throws Exception {
        if (abilityCode.equals("addRecentChannel")) {
            return addRecentChannel(params);
        } else if (abilityCode.equals("getCameraCoverPath")) {
            return getCameraCoverPath(params);
        } else if (abilityCode.equals("queryAll")) {
            return queryAll(params);
        } else if (abilityCode.equals("queryAllChannelMaps")) {
            return queryAllChannelMaps(params);
        } else if (abilityCode.equals("addRecentChannels")) {
            return addRecentChannels(params);
        } else {
            return AbilityResult.unsupported();
        }
    }
    /**
     * Declares addRecentChannel as taking one DT_Object of class RecentChannel. An invoker
     * exception is printed and swallowed, so initialize still goes on to declare the later
     * abilities.
     */
    private void requestAddRecentChannel() {
        ArrayList<ParamValue> params = new ArrayList<>();
        ParamValue param0 = new ParamValue();
        param0.setType("DT_Object");
        param0.setClassName("com.android.business.entity.RecentChannel");
        params.add(param0);
        try {
            abilityInvoker.matches("addRecentChannel", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AbilityResult addRecentChannel(List<ParamValue> params) {
        AbilityResult result = new AbilityResult();
        // Reads only the first param, matching the one-entry layout declared in
        // requestAddRecentChannel.
        RecentChannel p0 = (RecentChannel) params.get(0).getValue();
        recentPlayProvider.addRecentChannel(p0);
        // Only the code is set, since the provider call returns nothing.
        result.setCode(200);
        return result;
    }

    private void requestCameraCoverPath() {
        ArrayList<ParamValue> params = new ArrayList<>();
        ParamValue param0 = new ParamValue();
        param0.setType("DT_Object");
        param0.setClassName("java.lang.String");
        params.add(param0);
        try {
            abilityInvoker.matches("getCameraCoverPath", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AbilityResult getCameraCoverPath(List<ParamValue> params) {
        AbilityResult result = new AbilityResult();
        // The return descriptor uses the same DT_Object type and java.lang.String class name that
        // requestCameraCoverPath declared for its parameter.
        ParamValue returnParam = new ParamValue();
        returnParam.setType("DT_Object");
        returnParam.setClassName("java.lang.String");
        String p0 = (String) params.get(0).getValue();
        String ret = recentPlayProvider.getCameraCoverPath(p0);
        returnParam.setValue(ret);
        result.setReturnValue(returnParam);
        result.setCode(200);
        return result;
    }

    /**
     * Declares queryAll with an empty parameter list; the handler ignores the params it receives.
     */
    private void requestQueryAll() {
        ArrayList<ParamValue> params = new ArrayList<>();
        try {
            abilityInvoker.matches("queryAll", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AbilityResult queryAll(List<ParamValue> params) {
        AbilityResult result = new AbilityResult();
        ParamValue returnParam = new ParamValue();
        returnParam.setType("DT_Object");
        // The class name is a generic type string describing the returned list.
        returnParam.setClassName("java.util.List<com.android.business.entity.RecentChannel>");
        List<RecentChannel> ret = recentPlayProvider.queryAll();
        returnParam.setValue(ret);
        result.setReturnValue(returnParam);
        result.setCode(200);
        return result;
    }

    private void requestQueryAllChannelMaps() {
        ArrayList<ParamValue> params = new ArrayList<>();
        try {
            abilityInvoker.matches("queryAllChannelMaps", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AbilityResult queryAllChannelMaps(List<ParamValue> params) {
        AbilityResult result = new AbilityResult();
        ParamValue returnParam = new ParamValue();
        returnParam.setType("DT_Object");
        // Describes a map from Long keys to lists of RecentChannel, in the same text form as the
        // other descriptors.
        returnParam.setClassName("java.util.Map<java.lang.Long,java.util.List<com.android.business.entity.RecentChannel>>");
        Map<Long, List<RecentChannel>> ret = recentPlayProvider.queryAllChannelMaps();
        returnParam.setValue(ret);
        result.setReturnValue(returnParam);
        result.setCode(200);
        return result;
    }

    private void requestAddRecentChannels() {
        ArrayList<ParamValue> params = new ArrayList<>();
        ParamValue param0 = new ParamValue();
        param0.setType("DT_Object");
        param0.setClassName("java.util.ArrayList<com.android.business.entity.RecentChannel>");
        params.add(param0);
        try {
            abilityInvoker.matches("addRecentChannels", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AbilityResult addRecentChannels(List<ParamValue> params) {
        AbilityResult result = new AbilityResult();
        // The cast is unchecked: Java does not check element types at runtime, so a list holding
        // other objects fails only when those elements are read.
        ArrayList<RecentChannel> p0 = (ArrayList<RecentChannel>) params.get(0).getValue();
        recentPlayProvider.addRecentChannels(p0);
        result.setCode(200);
        return result;
    }
    /**
     * Must run before any request method, since each one calls the invoker that is stored here.
     */
    public void initialize(Context context, IAbilityUnit unit) {
        AbilityInvokerImpl impl = new AbilityInvokerImpl(context, unit);
        // The invoker is initialized before it is stored and receives the declarations below.
        impl.init();
        this.abilityInvoker = impl;
        // Pass each supported call with its parameter types to the invoker.
        requestAddRecentChannel();
        requestCameraCoverPath();
        requestQueryAll();
        requestQueryAllChannelMaps();
        requestAddRecentChannels();
    }
}
