package com.talberel.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.FtpServerInfo;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.mm.dss.app.AppWalker;
import com.talberel.alarm.activity.AlarmDetailActivity;
import com.talberel.alarm.activity.AlarmHandleInfoActivity;
import com.talberel.alarm.activity.AlarmPendingActivity;
import com.talberel.alarm.activity.AlarmStayRuleDetailActivity;
import com.talberel.alarm.fragment.FaceAlarmDetailFragment;
import com.talberel.framecomponent.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

import alarm.AlarmHelper;
import stubs.platform.PlatformServer;

/**
 * The alarm detail from the program's start after a login as "system" to the platform stand-in: a
 * pushed alarm opens the main page, which starts AlarmPendingActivity; it fetches the alarm and
 * opens its detail (plain, face, stay-number).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmDetailJobsTest {
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        assertNotNull(AppWalker.loginToMainPage(platform, "system", "admin123"));
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** The main page as a pushed alarm's notification opens it; it goes on to the alarm's detail. */
    private Activity openDetail(String alarmCode, String alarmDate) {
        Activity main = AppWalker.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("KEY_ALARM_CODE", alarmCode).putExtra("KEY_ALARM_DATE", alarmDate));
        Activity pending = next(main);
        assertTrue(pending instanceof AlarmPendingActivity);
        Activity detail = next(pending);
        assertTrue(detail instanceof AlarmDetailActivity);
        return detail;
    }

    /** The next screen of the app that activity starts (intents to other apps are passed over). */
    private static Activity next(Activity activity) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            AppWalker.idle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return AppWalker.start(next);
            }
        }
        return null;
    }

    private static List<String> texts(Activity activity) {
        return AppWalker.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void pushedAlarmShowsItsDetailRecordsLinkedVideosAndHandlingHistory() throws Exception {
        Activity detail = openDetail("A-001", "1760000000");
        // the alarm's record on the platform is listed beside its (absent) pictures
        AppWalker.waitFor(() -> detail.findViewById(R.id.img_link_record_play) != null);
        List<String> texts = texts(detail);
        assertTrue(texts.containsAll(Arrays.asList("Lobby Camera 1", "Motion detection", "Unhandled")));
        // the enabled scheme "Lobby motion" links both lobby cameras to motion on camera 1
        RecyclerView links = detail.findViewById(R.id.recycler_alarm_link_video);
        AppWalker.waitFor(() -> AppWalker.texts(links).equals(Arrays.asList(
                "Lobby entrance", "Head office>Lobby>Lobby NVR", "Lobby desk", "Head office>Lobby>Lobby NVR")));
        AppWalker.click(links.getChildAt(1));
        assertTrue(AppWalker.next(detail, 5000) instanceof PlayOnlineActivity);
        AppWalker.click(detail.findViewById(R.id.img_more_handle_info));
        assertTrue(AppWalker.next(detail, 5000) instanceof AlarmHandleInfoActivity);
    }

    @Test
    public void alarmThatNoEnabledSchemeWatchesHasNoLinkedVideo() throws Exception {
        // "Night watch" watches camera 2's alarm type 2, but it is disabled
        Activity detail = openDetail("A-002", "1760000600");
        AppWalker.waitFor(() -> texts(detail).contains(detail.getString(R.string.alarm_link_video_empty)));
    }

    @Test
    public void stayNumberAlarmShowsCountAndThresholdAndOpensItsRule() throws Exception {
        Activity detail = openDetail("A-005", "1760002400");
        AppWalker.waitFor(() -> detail.findViewById(R.id.tx_stay_number_info).getVisibility() == View.VISIBLE);
        assertEquals("Staying: 12 people     Threshold: 10 people",
                ((android.widget.TextView) detail.findViewById(R.id.tx_stay_number_info)).getText().toString());
        // the rule's detail: its name, threshold and channels
        AppWalker.click(detail.findViewById(R.id.tx_stay_number_info));
        Activity rule = AppWalker.next(detail, 5000);
        assertTrue(rule instanceof AlarmStayRuleDetailActivity);
        AppWalker.waitFor(() -> texts(rule).containsAll(Arrays.asList("Lobby stay", "Threshold: 10", "Lobby Camera 2")));
    }

    @Test
    public void alarmPictureServerPortIsReadWhenItsUrlHasAPath() throws Exception {
        // the platform gives the FTP server as a url; its port is the one the pictures are fetched from
        FtpServerInfo server = new FtpServerInfo();
        server.url = "ftp://10.0.0.1:2121/alarm";
        assertEquals(2121, AlarmHelper.parseFtpServerInfo(server).port);
    }

    @Test
    public void faceAlarmShowsThePersonAndTheSnapPicturePlaceholder() throws Exception {
        Activity detail = openDetail("A-004", "1760001800");
        Fragment fragment = ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.container_alarm_detail);
        assertTrue(fragment instanceof FaceAlarmDetailFragment);
        AppWalker.waitFor(() -> texts(detail).containsAll(Arrays.asList("Staff", "P-7", "Face match")));
        // its picture is a path on the FTP server, which is not reachable: the placeholder shows
        AppWalker.waitFor(() -> detail.findViewById(R.id.img_link_picture) != null);
    }
}
