package alarminit;

import android.content.Context;

import com.hoc.container.HOCContainer;
import com.hoc.entity.MenuNavActionBean;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.MenuNavIconBean;
import com.talberel.alarm.R;
import com.talberel.alarm.fragment.AlarmHomeFragment;

/**
 * Start-up work of the alarm component (AlarmComponentAbility.initUnit): its tab "Alarm" on the
 * frame, shown to users with the alarm menu right.
 */
public class AlarmModuleInitializer {

    public void init(Context context, String process) {
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("Alarm", R.string.alarm_tab,
                MenuNavBean.SHOW_TYPE_TAB, null, R.color.main_tab_text_color,
                "com.talberel.alarm.ability.AlarmComponentAbility$Alarm", 20,
                new MenuNavIconBean(R.drawable.icon_alarm_tab, "lottie_alarm_tab.json", 0),
                new MenuNavActionBean(null, AlarmHomeFragment::new)));
    }
}
