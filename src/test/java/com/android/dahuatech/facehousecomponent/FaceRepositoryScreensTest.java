/*
 * Runs the face repository screens end to end against a PlatformServer loaded from platform.json,
 * with a new server for each test and each stopped afterwards. The first test goes from login
 * through the home page to the repository list and filters it. It opens a repository's persons,
 * searches and edits one, and deletes it with a long-press menu, checking the platform through
 * FaceHouseModuleImpl. The second test registers a person: an empty commit is refused, a photo
 * arrives as a capture result and three wheel dialogs choose type, gender and nationality. The
 * third checks that the no-match screen starts FaceEditActivity with the picture path. listIn,
 * confirmWheel and titleButton find views by their structure rather than by ID.
 */
package com.android.dahuatech.facehousecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.facehouse.FacePersonInfo;
import com.android.dahuatech.facehousecomponent.check.db.DBFaceListActivity;
import com.android.dahuatech.facehousecomponent.check.result.FaceNoneResultActivity;
import com.android.dahuatech.facehousecomponent.edit.FaceEditActivity;
import com.android.dahuatech.facehousemodule.FaceHouseModuleImpl;
import com.mm.dss.app.AppWalker;
import com.talberel.ui.itemview.MultiItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * Face repositories, their persons and the registration of a person, from the program's start
 * against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceRepositoryScreensTest {
    /**
     * JUnit makes a new instance for each test method, so each test has its own server, stopped in
     * tearDown.
     */
    private final PlatformServer platform;

    public FaceRepositoryScreensTest() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void homePageOpensRepositoriesThatFilterAndOpenTheirPersonsWhichCanBeDeleted() throws Exception {
        // the home page lists the face modules the user has the rights to; one opens the repositories
        Activity main = FaceTestSupport.loginFromStart(platform, "system", "admin123");
        View home = main.getWindow().getDecorView();
        assertTrue(AppWalker.texts(home).containsAll(List.of("Faces", "Face repositories", "Face search")));
        // The text's parent is clicked because the clickable row is the label's container, not the
        // label.
        AppWalker.click((View) FaceTestSupport.findText(home, "Face repositories").getParent());
        Activity page = AppWalker.next(main, 2000);
        assertTrue(page instanceof FaceModuleActivity);
        RecyclerView repositories = page.findViewById(R.id.recycler_repository);
        // The list loads asynchronously, so the count is polled until both repositories from the
        // platform data appear.
        FaceTestSupport.waitFor(() -> repositories.getAdapter().getItemCount() == 2);

        ((EditText) page.findViewById(R.id.cet_search)).setText("vst");
        // Typing the search text alone narrows the list from 2 entries to 1, with no search
        // action.
        FaceTestSupport.waitFor(() -> repositories.getAdapter().getItemCount() == 1);
        // The list is measured and laid out at 1080x1920 so that its rows are bound into child
        // views; without this, texts and getChildAt(0) would find nothing.
        repositories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        repositories.layout(0, 0, 1080, 1920);
        assertTrue(AppWalker.texts(repositories).contains("Visitors"));
        AppWalker.click(repositories.getChildAt(0));

        Activity persons = AppWalker.next(page, 2000);
        assertTrue(persons instanceof DBFaceListActivity);
        RecyclerView list = persons.findViewById(R.id.recycler_persons);
        FaceTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(AppWalker.texts(list).contains("Carol White"));

        // searched by a keyword, the person shown is edited: the list as shown has the new ID number
        EditText search = persons.findViewById(R.id.cet_search);
        // The field gets a touch before the text is typed, as a user would give it.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        search.setText("Carol");
        // The editor action is the keyboard's search key; the list is laid out again afterwards so
        // that its row shows the reloaded data.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FaceTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.layout(0, 0, 1080, 1920);
        AppWalker.click(list.getChildAt(0));
        // the screens started for a result are the whole app's: a permission request of the main
        // page may stand before the person's
        Intent toEdit;
        // The loop takes started-for-result intents until it finds one with an explicit component,
        // the person screen.
        do {
            toEdit = shadowOf(persons).getNextStartedActivityForResult().intent;
        } while (toEdit.getComponent() == null);
        Activity edit = AppWalker.start(toEdit);
        // The right title button is pressed once before the ID number is changed and once after;
        // the screen then finishes.
        titleButton(edit.findViewById(R.id.ct_action_bar), 1).performClick();
        ((MultiItemView) edit.findViewById(R.id.miv_person_id_num)).setRightText("V2009");
        titleButton(edit.findViewById(R.id.ct_action_bar), 1).performClick();
        FaceTestSupport.waitFor(edit::isFinishing);
        // Robolectric does not return results between activities by itself, so the edit screen's
        // code and intent are handed back to the persons screen here.
        shadowOf(persons).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Idling lets the list's refresh run before it is laid out and read.
        AppWalker.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(AppWalker.texts(list).contains("V2009"));

        // long press, then Delete in the menu: gone from the list and from the platform
        list.getChildAt(0).performLongClick();
        AppWalker.idle();
        // The long-press menu is a popup window; its list is found by searching the popup's
        // content view.
        ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Entry 0 of the menu is Delete.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        FaceTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The platform is queried through the module itself, not the screen, with an empty
        // keyword, so any remaining person would be counted.
        assertEquals(0, FaceHouseModuleImpl.getInstance().queryFaceRepositoryPersons("2", "", 1, 20).size());
    }

    @Test
    public void aPersonIsRegisteredWithPhotoTypeAndGender() throws Exception {
        Activity main = FaceTestSupport.loginFromStart(platform, "system", "admin123");
        // The edit screen is started directly with the first repository found by the name
        // "Visitors".
        Activity edit = AppWalker.start(new Intent(main, FaceEditActivity.class)
                .putExtra("intent_key_go_person_info_type", 1)
                .putExtra("intent_key_face_db_info", FaceHouseModuleImpl.getInstance().queryFaceRepositories("Visitors", 1, 10).get(0)));

        // commit with nothing filled in: refused with the screen's message
        View commit = edit.findViewById(R.id.ct_action_bar);
        // The right title button commits; with no name entered, the screen only shows this toast.
        titleButton(commit, 1).performClick();
        assertEquals("Please enter the name", ShadowToast.getTextOfLatestToast());

        // the photo comes back from the capture screen
        AppWalker.click(edit.findViewById(R.id.img_person_cover));
        // The photo button starts an activity for a result; its intent is kept so that a result
        // can be delivered to it.
        Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A real 64x64 JPEG is written to the cache directory, and its path is returned as the
        // result's data URI.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo.getAbsolutePath())));

        ((MultiItemView) edit.findViewById(R.id.miv_person_name)).setRightText("Dan Green");
        ((MultiItemView) edit.findViewById(R.id.miv_person_id_num)).setRightText("V2002");
        AppWalker.click(edit.findViewById(R.id.miv_person_type));
        // Entry 0 is chosen both for the type and for the gender wheel.
        confirmWheel(edit, 0);
        AppWalker.click(edit.findViewById(R.id.miv_person_gender));
        confirmWheel(edit, 0);
        // nationality: the platform's dictionary, through the user module's unit
        AppWalker.click(edit.findViewById(R.id.miv_person_nationality));
        // Nationality is the only wheel where entry 1 is chosen.
        confirmWheel(edit, 1);

        titleButton(commit, 1).performClick();
        FaceTestSupport.waitFor(edit::isFinishing);
        assertEquals("Person registered", ShadowToast.getTextOfLatestToast());
        List<FacePersonInfo> found = FaceHouseModuleImpl.getInstance().queryFaceRepositoryPersons("2", "V2002", 1, 20);
        // Joining name, type name, gender and nationality with spaces checks all four stored
        // values in one assertion.
        assertEquals("Dan Green Employee 1 156", found.get(0).getName() + " " + found.get(0).getPersonTypeName() + " "
                + found.get(0).getGender() + " " + found.get(0).getNationality());
    }

    @Test
    public void noMatchOffersToRegisterThePersonOfThePicture() throws Exception {
        Activity main = FaceTestSupport.loginFromStart(platform, "system", "admin123");
        // The picture path is given to the no-match screen as an extra and must reach the register
        // screen unchanged.
        Activity none = AppWalker.start(new Intent(main, FaceNoneResultActivity.class)
                .putExtra("search_result_key", 8).putExtra("pic_url_key", "/sdcard/face.jpg"));
        assertTrue(AppWalker.texts(none.getWindow().getDecorView()).contains("No match found. Register this person?"));
        AppWalker.click(none.findViewById(R.id.tv_person_register));
        // The register screen is started with a plain start, not for a result.
        Intent register = shadowOf(none).getNextStartedActivity();
        assertEquals(FaceEditActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("/sdcard/face.jpg", register.getStringExtra("pic_url_key"));
    }

    /**
     * Searches depth first and returns the first ListView found, or null when the tree has none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The wheel dialog the screen shows, turned to the given entry and confirmed. */
    private static void confirmWheel(Activity activity, int index) throws InterruptedException {
        // The dialog fragment, its dialog and its showing state are all polled, because the
        // fragment exists before its dialog is shown.
        FaceTestSupport.waitFor(() -> AppWalker.dialog(activity) != null && AppWalker.dialog(activity).getDialog() != null
                && AppWalker.dialog(activity).getDialog().isShowing());
        DialogFragment dialog = AppWalker.dialog(activity);
        View confirm = dialog.getDialog().findViewById(R.id.tv_wheel_confirm);
        ((android.widget.NumberPicker) ((android.view.ViewGroup) confirm.getParent()).getChildAt(1)).setValue(index);
        AppWalker.click(confirm);
        // Waiting until the dialog is gone ensures the next wheel dialog found is a new one.
        FaceTestSupport.waitFor(() -> AppWalker.dialog(activity) == null);
    }

    /** The title's button that reports the given index (0 left, 1 right), as a user finds it. */
    private static View titleButton(View title, int which) {
        // The scan keeps the last visible clickable child whose FrameLayout gravity is START or
        // END combined with CENTER_VERTICAL, and returns null if none matches.
        android.view.ViewGroup group = (android.view.ViewGroup) title;
        View found = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.hasOnClickListeners()
                    && ((android.widget.FrameLayout.LayoutParams) child.getLayoutParams()).gravity
                    == ((which == 0 ? android.view.Gravity.START : android.view.Gravity.END) | android.view.Gravity.CENTER_VERTICAL)) {
                found = child;
            }
        }
        return found;
    }
}
