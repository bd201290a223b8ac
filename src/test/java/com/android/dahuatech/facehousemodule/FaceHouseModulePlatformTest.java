/*
 * Runs the face module against a local server loaded from platform.json, after setUp has
 * configured the common module, logged in and initialised FaceHouseModuleImpl. The single test
 * walks the repository and person queries, then one person's register, search, update and delete
 * cycle. It ends with a snapshot search by features and a day's gender statistics from
 * FaceReportManager. The person cycle depends on its order, since update, detail and delete all
 * use the id that the add returned.
 */
package com.android.dahuatech.facehousemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.facehouse.FacePersonInfo;
import com.android.business.entity.facehouse.FaceReportData;
import com.android.business.entity.facehouse.FaceRepositoryInfo;
import com.android.business.entity.facehouse.SnapFaceInfo;
import com.android.business.entity.fcs.RecordSearchInfo;
import com.android.business.push.export.PushInterface;
import com.android.business.user.UserModuleImpl;
import com.android.talberel.facehousemodule.FaceReportManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import exception.BusinessException;
import stubs.platform.PlatformServer;

/**
 * After a login to the platform stand-in, the face module reads repositories and persons, saves
 * and deletes a person, searches by picture and by features, and reads the statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceHouseModulePlatformTest {
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        int port = platform.start(0);
        CommonModuleProxy.getInstance().setPlatformSDKPackageName("com.android.business.adapter.DataAdapterExpressImpl");
        CommonModuleProxy.getInstance().initPushTypes(Collections.singletonList(PushInterface.PushType.eDSSPush));
        CommonModuleProxy.getInstance().initEnvironment(RuntimeEnvironment.getApplication());
        CommonModuleProxy.getInstance().setHost("127.0.0.1:" + port);
        UserModuleImpl.getInstance().init();
        UserModuleImpl.getInstance().login("system", "admin123", 2);
        // The face module is initialised only after the login.
        FaceHouseModuleImpl.getInstance().init();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void repositoriesPersonsAndSearches() throws Exception {
        FaceHouseModuleImpl faces = FaceHouseModuleImpl.getInstance();
        // An empty name matches every repository; this reads page 1 with up to 100 entries.
        List<FaceRepositoryInfo> repositories = faces.queryFaceRepositories("", 1, 100);
        assertEquals("Staff", repositories.get(0).getName());
        assertEquals(2, repositories.get(0).getCounts());
        // The name filter matches on part of a name.
        assertEquals("Visitors", faces.queryFaceRepositories("Visit", 1, 100).get(0).getName());

        // one person a page; the next page follows the last query
        assertEquals("Alice Brown", faces.queryFaceRepositoryPersons("1", "", 1, 1).get(0).getName());
        // queryNextFaceRepositoryPersons takes only the repository id and continues from the query
        // above, giving the second person.
        assertEquals("Bob Stone", faces.queryNextFaceRepositoryPersons("1").get(0).getName());
        assertEquals("Employee", faces.getFacePersonDetail("1", "102").getPersonTypeName());
        assertEquals(2, FaceHouseModuleManager.getInstance().getFacePersonTypes().size());

        // register a person with a photo, find them by that photo and by features, then delete
        String photo = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString("a face photo of Dan".getBytes());
        FacePersonInfo dan = new FacePersonInfo();
        dan.setName("Dan Green");
        dan.setPersonId("V2002");
        dan.setPersonTypeId("2");
        dan.setGender("1");
        dan.setMemo("");
        dan.setImageData(photo);
        // addFacePerson returns the id the platform gave the person, which the update, detail and
        // delete below need.
        String id = faces.addFacePerson("2", dan);
        List<FacePersonInfo> found = faces.queryFacePersonsByPicture(photo, "80", "2", "20", "1");
        // Similarity comes back as the string 100.
        assertEquals(Arrays.asList("Dan Green", "100"), Arrays.asList(found.get(0).getName(), found.get(0).getSimilarity()));
        assertEquals(1, faces.queryFacePersonsByFeature("", "", Collections.singletonList("2"), "", "1", "2", "20", "", "1").size());
        dan.setId(id);
        dan.setMemo("night shift");
        dan.setImageData(null);
        // The update carries the id and the new memo, with no image data.
        faces.updateFacePerson("2", dan);
        assertEquals("night shift", faces.getFacePersonDetail("2", id).getMemo());
        assertTrue(faces.deleteFacePerson("2", id));
        // The detail call must throw; if it returns, the AssertionError is not a
        // BusinessException, so it escapes the catch and fails the test.
        try {
            faces.getFacePersonDetail("2", id);
            throw new AssertionError("deleted person still there");
        } catch (BusinessException e) {
            assertEquals(2404, e.errorCode);
        }

        // snapshots of the lobby camera on 2026-01-01, by features
        RecordSearchInfo search = new RecordSearchInfo();
        search.getChannelIds().add("1000001$1$0$0");
        search.setBeginTime("1767225600");
        // Begin and end are epoch seconds passed as strings, 86400 apart, which is one day.
        search.setEndTime("1767312000");
        search.setBeginAge("20");
        // An age range of 20 to 40 keeps the snapshot aged 34.
        search.setEndAge("40");
        List<SnapFaceInfo> snaps = faces.querySnapFacePersonsByFeature(search);
        assertEquals(Collections.singletonList("34"), Arrays.asList(snaps.get(0).getAge()));

        // statistics of that day by hour (channel ids as the data page joins them)
        long day = 1767225600L - java.util.TimeZone.getDefault().getOffset(1767225600000L) / 1000;
        FaceReportData report = FaceReportManager.getInstance().getFaceReportData("day", "gender", "bar",
                String.valueOf(day), "", "", "1000001$1$0$0,1000001$1$0$1");
        // The statistics have one entry per hour of the day.
        assertEquals(24, report.getMale().size());
        // The three series together count three snapshots.
        assertEquals(3, sum(report.getMale()) + sum(report.getFemale()) + sum(report.getUnknow()));
    }

    /**
     * Parses each count string and adds it to the sum; an empty list gives 0, and a non-numeric
     * entry throws NumberFormatException.
     */
    private static int sum(List<String> counts) {
        int sum = 0;
        for (String count : counts) {
            sum += Integer.parseInt(count);
        }
        return sum;
    }
}
