package videoanalyseinit;

import android.content.Context;
import android.content.Intent;

import com.hoc.container.HOCContainer;
import com.hoc.entity.MenuNavActionBean;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.MenuNavIconBean;
import com.talberel.videoanalysecomponent.R;
import com.talberel.videoanalysecomponent.activity.VideoAnalyseActivity;

/**
 * Start-up work of the video-analysis module (VideoAnalyseComponentAbility.initUnit): puts the
 * module on the home page; the user module shows it only to users with its menu right.
 */
public class VideoAnalyseInitializer {

    public void initialize(Context context, String app) {
        Intent intent = new Intent(context, VideoAnalyseActivity.class);
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("VideoAnalyse", R.string.videoanalyse_module_name,
                MenuNavBean.SHOW_TYPE_MODULE, "Intelligence", 0, "com.talberel.videoanalysecomponent.ability.VideoAnalyseComponentAbility$VideoAnalyse", 80,
                new MenuNavIconBean(R.drawable.main_module_default, null, 0), new MenuNavActionBean(intent, null)));
    }
}
