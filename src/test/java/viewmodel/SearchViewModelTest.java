/*
 * Logs in to a PlatformServer through TreeTestSupport, hosts the organisation tree page and waits
 * until it shows the Lobby department. It then runs the department, device and channel searches of
 * SearchViewModel for "lobby". Each search's LiveData is polled until it holds a value, and its
 * names are compared after sorting. The platform field links the test to tearDown, which stops the
 * server after each test.
 */
package viewmodel;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.talberel.organiztreecomponent.TreeTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import abilitymodel.ParamValue;
import stubs.platform.PlatformServer;

/**
 * A word finds the stand-in's departments, devices and channels of the video tree (the door
 * controller and the smoke alarm are not in it).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchViewModelTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        // Stops the server that TreeTestSupport.login started in the test, so each test begins
        // with its own server.
        platform.stop();
    }

    @Test
    public void wordFindsDepartmentsDevicesAndChannels() throws Exception {
        platform = TreeTestSupport.login("system", "admin123");
        CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(true, true);
        // the search is opened from the tree page, which has loaded the organisation
        Bundle args = new Bundle();
        args.putString("KEY_TREETYPE", "1");
        BaseFragment page = (BaseFragment) TreeTestSupport.invoke("getOrganizeTreeFragment", ParamValue.of(Bundle.class, args),
                ParamValue.of(OrganizTreeCompleteInterface.class, null));
        TreeTestSupport.host(page);
        // Blocks until a row named Lobby is shown, so the searches below run only after the tree
        // page has loaded its organisation.
        TreeTestSupport.waitForRow(page.getView(), "Lobby");
        // The three search calls fill departmentResult, deviceResult and channelResult
        // asynchronously, so the assertions read them through names(), which waits for each value.
        SearchViewModel model = new SearchViewModel();
        model.searchDepartments("lobby", "1");
        model.searchDevices("lobby", "1", "1");
        model.searchChannels("lobby", "1");
        assertEquals(Collections.singletonList("Lobby"), names(model.departmentResult));
        assertEquals(Collections.singletonList("Lobby NVR"), names(model.deviceResult));
        assertEquals(Arrays.asList("Lobby desk", "Lobby entrance"), names(model.channelResult));
    }

    private static List<String> names(MutableLiveData<? extends List<? extends DataInfo>> result) throws InterruptedException {
        // Polls every 20 ms for at most 10000 ms, calling TreeTestSupport.idle each round so
        // queued work can post the LiveData value.
        long end = System.currentTimeMillis() + 10000;
        while (result.getValue() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            TreeTestSupport.idle();
        }
        List<String> names = new ArrayList<>();
        // If no value arrived within the time limit, getValue() is still null here, so the loop
        // throws NullPointerException and the test fails.
        for (DataInfo info : result.getValue()) {
            // Chooses the name getter by entity type; any entry that is neither a GroupInfo nor a
            // DeviceInfo is cast to ChannelInfo.
            names.add(info instanceof GroupInfo ? ((GroupInfo) info).getGroupName()
                    : info instanceof DeviceInfo ? ((DeviceInfo) info).getName() : ((ChannelInfo) info).getName());
        }
        // Sorting makes the comparison independent of the order of the results, so "Lobby desk"
        // comes before "Lobby entrance" as the expected list has it.
        Collections.sort(names);
        return names;
    }
}
