/*
 * Starts the video-analysis activity from any context, through one shared navigator instance.
 */
package videoanalysenav;

import android.content.Context;
import android.content.Intent;

import com.talberel.videoanalysecomponent.activity.VideoAnalyseActivity;

/** Opens the video-analysis screens. */
public class VideoAnalyseNavigator {
    private static final VideoAnalyseNavigator instance = new VideoAnalyseNavigator();

    public static VideoAnalyseNavigator getInstance() {
        return instance;
    }

    public void start(Context context) {
        Intent intent = new Intent(context, VideoAnalyseActivity.class);
        // A context that is not an activity has no task to start into, so the activity is started
        // in a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
