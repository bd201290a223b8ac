package alarmdata;

import android.content.Context;

import com.android.business.entity.LoginListener;
import com.android.business.entity.MsgGroupInfo;
import com.android.business.entity.UserInfo;
import com.android.business.message.MessageModuleImpl;
import com.android.business.user.UserModuleProxy;

import app.alarm.AlarmTypeCatalog;
import app.msggroup.MsgGroupFacade;
import exception.BusinessException;

/**
 * The alarm component's data (AlarmComponentAbility.initUnit): at each login the names of the
 * platform's alarm types, by group, go to AlarmTypeCatalog, which the alarm lists show.
 */
public class AlarmDataManager implements LoginListener {
    private static volatile AlarmDataManager instance;

    public static AlarmDataManager getInstance() {
        if (instance == null) {
            synchronized (AlarmDataManager.class) {
                if (instance == null) {
                    instance = new AlarmDataManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try {
            UserModuleProxy.instance().addLoginListener(this);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /** Runs on the login's thread; a group whose types do not load keeps the fallback name. */
    @Override
    public void onLogin(UserInfo userInfo) {
        try {
            for (MsgGroupInfo group : MessageModuleImpl.getInstance().getAllBaseMsgGroups()) {
                AlarmTypeCatalog.putAlarmNames(MsgGroupFacade.getInstance().getAlarmTypes(group.getId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout() {
    }
}
