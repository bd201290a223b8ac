/*
 * Exercises FaceEditPresenter against a view double that records every callback in events. setUp
 * starts the server, points the common module at its port and logs in before the test saves
 * anything. The test first calls registerFaceInfo on incomplete forms, expecting one toast per
 * call and no loading. It then calls it on a complete form and polls the main looper until the
 * save callback arrives, and detaching ends the test.
 */
package com.android.dahuatech.facehousecomponent.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.PltmDictionaryInfo;
import com.android.business.entity.facehouse.FacePersonInfo;
import com.android.business.entity.facehouse.FacePersonType;
import com.android.business.entity.facehouse.FaceRepositoryInfo;
import com.android.business.push.export.PushInterface;
import com.android.business.user.UserModuleImpl;
import com.android.dahuatech.facehousecomponent.R;
import com.android.dahuatech.facehousecomponent.mvp.contract.IFaceEditContract;
import com.android.dahuatech.facehousecomponent.mvp.presenter.FaceEditPresenter;
import com.android.dahuatech.facehousemodule.FaceHouseModuleImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * Registering a person: each required field left empty is refused with its message before
 * anything is sent; a complete form is saved on the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceEditPresenterTest {
    private PlatformServer platform;
    /**
     * Callbacks are recorded in the order they arrive: Integer resource ids from toast(int),
     * strings from toast(String), and the markers loading, saved and done.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        // start(0) returns the port the server listens on, which setHost then uses.
        int port = platform.start(0);
        // The adapter class is named, the push types are set and the environment is initialised
        // before the host is set and the user logs in.
        CommonModuleProxy.getInstance().setPlatformSDKPackageName("com.android.business.adapter.DataAdapterExpressImpl");
        CommonModuleProxy.getInstance().initPushTypes(Collections.singletonList(PushInterface.PushType.eDSSPush));
        CommonModuleProxy.getInstance().initEnvironment(RuntimeEnvironment.getApplication());
        CommonModuleProxy.getInstance().setHost("127.0.0.1:" + port);
        UserModuleImpl.getInstance().init();
        UserModuleImpl.getInstance().login("system", "admin123", 2);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void requiredFieldsAreCheckedThenThePersonIsSaved() throws Exception {
        FaceEditPresenter presenter = new FaceEditPresenter();
        // The view passed in is the local recording View class below.
        presenter.attachView(new View());
        FacePersonInfo person = new FacePersonInfo();
        person.setImageUrl("/sdcard/photo.jpg");
        person.setImageData("data:image/jpeg;base64,AAECAwQF");
        person.setRepositoryId("2");
        person.setMemo("");
        // With no name set, the first refusal is the name prompt.
        presenter.registerFaceInfo(person);
        person.setName("Eve");
        person.setPersonId("V-1");
        // With the name now present, the number V-1 is refused by the person number check.
        presenter.registerFaceInfo(person);
        person.setPersonId("V2003");
        // A valid number leaves the missing person type as the refusal.
        presenter.registerFaceInfo(person);
        // Three toasts and no loading marker show that each incomplete form was refused before
        // anything was sent.
        assertEquals(List.of(R.string.str_input_name_tip, R.string.str_person_number_limit,
                R.string.str_none_person_type_select_tip), events);

        person.setPersonTypeId("2");
        person.setGender("2");
        events.clear();
        presenter.registerFaceInfo(person);
        // The loop sleeps to let the save progress and idles the main looper so posted callbacks
        // run, for at most 50 rounds of 50 ms, that is 2.5 s.
        for (int i = 0; i < 50 && !events.contains("saved"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("loading", "saved", "done"), events);
        // The saved person is read back from repository 2 by its number, on the first page of 20.
        assertEquals("Eve", FaceHouseModuleImpl.getInstance().queryFaceRepositoryPersons("2", "V2003", 1, 20).get(0).getName());
        presenter.detachView();
        // Detaching clears the root view.
        assertNull(presenter.getMRootView());
    }

    /**
     * Callbacks the test does not check are left empty.
     */
    private class View implements IFaceEditContract.IFaceEditView {
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void showLoading() { events.add("loading"); }
        @Override public void dismissLoading() { events.add("done"); }
        @Override public void toast(int resId) { events.add(resId); }
        @Override public void toast(String str) { events.add(str); }
        @Override public void onCreateFacePicBitmap(Bitmap result) { }
        @Override public void onGetPersonNationality(List<? extends PltmDictionaryInfo> list) { }
        @Override public void onGetPersonTypes(List<? extends FacePersonType> list) { }
        @Override public void onRegisterFaceInfo(FacePersonInfo info) { events.add("saved"); }
        @Override public void onUpdateFaceInfo(FacePersonInfo info) { }
        @Override public void onGetFaceRepositories(List<? extends FaceRepositoryInfo> list) { }
    }
}
