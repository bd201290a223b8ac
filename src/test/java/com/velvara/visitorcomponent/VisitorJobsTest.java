/*
 * Runs the visitor jobs from the home page after a login as "system". openVisitors opens the
 * module and waits for both visitors, V1 in row 0 and V2 in row 1; openPass taps a row and waits
 * for the pass screen's progress dialog to close. The tests then check masking, saving the pass
 * picture, marking invalid and inviting again, finishing registration for the arrived visitor, and
 * choosing registration methods; after each action they read the status or configuration back from
 * VisitorModuleImpl.
 */
package com.velvara.visitorcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.business.visitor.VisitorModuleImpl;
import com.mm.dss.app.AppWalker;
import com.velvara.visitorcomponent.activities.RegisterMethodActivity;
import com.velvara.visitorcomponent.activities.VisitorActivity;
import com.velvara.visitorcomponent.activities.VisitorPassInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * The visitor jobs, each from the program's start after a login as "system" (menu right 002034)
 * to the platform stand-in, which holds visitor V1 (invited) and V2 (arrived).
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorJobsTest {
    private PlatformServer platform;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        main = AppWalker.loginToMainPage(platform, "system", "admin123");
        assertNotNull(main);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** The home page's visitor module opens the visitor list; the list loads from the platform. */
    private Activity openVisitors() throws Exception {
        View module = AppWalker.findText(main.getWindow().getDecorView(), main.getString(R.string.visitor_module_name));
        assertNotNull(module);
        // The module's name is a text inside the tile, so the click goes to the text's parent
        // view.
        AppWalker.click((View) module.getParent());
        Activity visitors = AppWalker.next(main, 5000);
        assertTrue(visitors instanceof VisitorActivity);
        RecyclerView list = visitors.findViewById(R.id.rv_visitor);
        // Rows exist only once both visitors have loaded and the list is laid out at 1000 by 1000;
        // without that layout getChildAt returns null.
        AppWalker.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return visitors;
    }

    private Activity openPass(Activity visitors, int row) throws Exception {
        AppWalker.click(((RecyclerView) visitors.findViewById(R.id.rv_visitor)).getChildAt(row));
        Activity pass = AppWalker.next(visitors, 5000);
        assertTrue(pass instanceof VisitorPassInfoActivity);
        // the pass loads the visitor again from the platform behind a progress dialog
        AppWalker.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return pass;
    }

    @Test
    public void visitorModuleListsTheVisitorsAndOpensAPass() throws Exception {
        Activity visitors = openVisitors();
        List<String> texts = AppWalker.texts(visitors.getWindow().getDecorView());
        assertTrue(texts.contains("Anna Berg"));
        assertTrue(texts.contains("Carl Dunn"));
        Activity pass = openPass(visitors, 0);
        // The name keeps its first character and masks the rest: "Anna Berg" has 9 characters,
        // giving "A" and 8 asterisks.
        AppWalker.waitFor(() -> "A********".equals(((TextView) pass.findViewById(R.id.tv_visitor_name)).getText().toString()));
    }

    @Test
    public void passMasksSavesMarksInvalidAndInvitesAgain() throws Exception {
        Activity visitors = openVisitors();
        Activity pass = openPass(visitors, 0);
        // The phone number keeps its first and last three digits: "13812345678" has 11, so 5
        // asterisks go between "138" and "678".
        AppWalker.waitFor(() -> "138*****678".equals(((TextView) pass.findViewById(R.id.tv_visitor_tel)).getText().toString()));
        assertEquals("AB****C", ((TextView) pass.findViewById(R.id.tv_visitor_plate)).getText().toString());
        assertEquals("P12***678", ((TextView) pass.findViewById(R.id.tv_visitor_id_num)).getText().toString());
        // The second phone field shows the full, unmasked number.
        assertEquals("13812345678", ((TextView) pass.findViewById(R.id.tv_visitor_tel_show)).getText().toString());
        // the QR code is drawn once the image has its size
        View decor = pass.getWindow().getDecorView();
        // Robolectric does not lay the window out here, so the decor is measured and laid out at
        // 720 by 2000 and the global-layout callback is dispatched by hand.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 2000);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertNotNull(((ImageView) pass.findViewById(R.id.img_qrcode)).getDrawable());

        // save: the pass picture goes to the pictures folder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppWalker.click(AppWalker.findText(decor, pass.getString(R.string.visitor_save)));
        // Exactly one file lands in the app's external Pictures folder.
        File[] saved = pass.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);

        // mark invalid: status 3 on the platform, and the pass offers a new invitation
        AppWalker.click(pass.findViewById(R.id.tv_visitor_expire_show));
        Button share = pass.findViewById(R.id.btn_share_visitor);
        // The platform call returns later, so the test polls until the button shows the
        // invite-again text before reading the status.
        AppWalker.waitFor(() -> pass.getString(R.string.visitor_invite_again).contentEquals(share.getText()));
        assertEquals("3", VisitorModuleImpl.getInstance().queryVisitor("V1").getStatus());

        AppWalker.click(share);
        // Inviting again finishes this pass and opens a new one, found as the next activity after
        // the visitor list.
        assertTrue(pass.isFinishing());
        Activity invited = AppWalker.next(visitors, 5000);
        assertTrue(invited instanceof VisitorPassInfoActivity);
        // The new pass is in invite mode: its button offers sending to the visitor and the name
        // shows unmasked.
        AppWalker.waitFor(() -> pass.getString(R.string.visitor_send_to_visitor).contentEquals(((TextView) invited.findViewById(R.id.btn_share_visitor)).getText()));
        assertEquals("Anna Berg", ((TextView) invited.findViewById(R.id.tv_visitor_name_show)).getText().toString());
    }

    @Test
    public void arrivedVisitorFinishesRegistration() throws Exception {
        Activity pass = openPass(openVisitors(), 1);
        TextView share = pass.findViewById(R.id.btn_share_visitor);
        // For the arrived visitor V2 the button offers finishing the registration; after the press
        // it is hidden and the status reads "2".
        AppWalker.waitFor(() -> pass.getString(R.string.visitor_finish_reg).contentEquals(share.getText()));
        AppWalker.click(share);
        AppWalker.waitFor(() -> share.getVisibility() == View.GONE);
        assertEquals("2", VisitorModuleImpl.getInstance().queryVisitor("V2").getStatus());
    }

    @Test
    public void registrationMethodComesBackAndIsSaved() throws Exception {
        Activity visitors = openVisitors();
        AppWalker.click(AppWalker.findText(visitors.getWindow().getDecorView(), visitors.getString(R.string.visitor_reg_method)));
        Activity method = AppWalker.next(visitors, 5000);
        assertTrue(method instanceof RegisterMethodActivity);
        // The plate number starts checked; tapping passport adds it, and the screen returns "1,2"
        // under "reg_method_back".
        assertTrue(((CheckBox) method.findViewById(R.id.tv_plate_number)).isChecked());
        AppWalker.click(method.findViewById(R.id.tv_passport));
        AppWalker.click(method.findViewById(R.id.btn_reg_sure));
        assertTrue(method.isFinishing());
        Intent result = shadowOf(method).getResultIntent();
        assertEquals("1,2", result.getStringExtra("reg_method_back"));
        // Robolectric does not deliver activity results by itself, so the result intent is handed
        // back to the visitor list with the request it answers.
        shadowOf(visitors).receiveResult(shadowOf(visitors).getNextStartedActivityForResult().intent, 1, result);
        // The saved configuration is polled until it reads "1,2"; an exception from the query
        // counts as not saved yet.
        AppWalker.waitFor(() -> {
            try {
                return "1,2".equals(VisitorModuleImpl.getInstance().queryVisitorConfigInfo().getRegMethodType());
            } catch (Exception e) {
                return false;
            }
        });
    }
}
