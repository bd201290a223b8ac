/*
 * Entry point of the alarm module's ability: a lazily created singleton. Its initUnit starts the
 * alarm module and its data manager, then registers the same vehicle tree adapter, tree config and
 * group filter under both the "KEY_FENCE" and "KEY_ADAS" keys.
 */
package com.talberel.alarm.ability;

import android.content.Context;

import com.android.business.group.GroupModuleProxy;
import com.velvara.ability.annotation.AbilityUnit;
import com.talberel.alarm.VehicleAdapterChild;
import com.talberel.alarm.VehicleTreeConfig;

import alarmdata.AlarmDataManager;
import alarminit.AlarmModuleInitializer;

@AbilityUnit(provider = "com.talberel.alarm.ability.AlarmComponentAbilityProvider")
public class AlarmComponentAbility {

  private static volatile AlarmComponentAbility instance;

  public static AlarmComponentAbility getInstance() {
    // Double-checked locking: the volatile field makes an instance published inside the lock
    // visible to threads that read it outside the lock. The second null check stops two threads
    // from each creating one.
    if (instance == null) {
      synchronized (AlarmComponentAbility.class) {
        if (instance == null) {
          instance = new AlarmComponentAbility();
        }
      }
    }
    return instance;
  }

  public void initUnit(Context context, String process) {
    new AlarmModuleInitializer().init(context, process);
    AlarmDataManager.getInstance().init(context);
    AlarmComponentAbilityIndex.addTreeFactory("KEY_FENCE", VehicleAdapterChild.class);
    AlarmComponentAbilityIndex.addTreeConfig("KEY_FENCE", VehicleTreeConfig.class);
    // Each key gets its own AlarmGroupTreeFilter instance.
    GroupModuleProxy.getInstance().addGroupTreeFilter("KEY_FENCE", true, true, false, new alarmfilter.AlarmGroupTreeFilter());
    AlarmComponentAbilityIndex.addTreeFactory("KEY_ADAS", VehicleAdapterChild.class);
    AlarmComponentAbilityIndex.addTreeConfig("KEY_ADAS", VehicleTreeConfig.class);
    GroupModuleProxy.getInstance().addGroupTreeFilter("KEY_ADAS", true, true, false, new alarmfilter.AlarmGroupTreeFilter());
  }

  public void unInitUnit() {

  }
}
