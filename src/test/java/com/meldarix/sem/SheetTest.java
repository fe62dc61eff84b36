/*
 * Opens sheets from Home's list and checks each tab of Form: header and field values, a record
 * from Home's second tab, toolbar text contrast, detail rows and the MingXi screen, reloading
 * after recreation, attachment download and reuse, and signing a step through Qian with the result
 * passed back to Home. open keeps Home, the intent that started Form and Form's controller in
 * fields. Tests can then recreate Form or hand its result back to Home.
 */
package com.meldarix.sem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SheetTest extends AppTest {
    private Home home;
    /**
     * Kept so Form's result can be delivered to Home as if Form had returned normally.
     */
    private Intent formRequest;
    /**
     * Kept so a test can recreate Form the way the system would.
     */
    private ActivityController<Form> formController;

    /** Signs in as 张伟 and opens the sheet at the position of Home's list, on the given tab. */
    private Form open(int position, int tab) {
        home = signIn("张伟", "1234");
        ((ListView) home.findViewById(R.id.listView)).performItemClick(null, position, position);
        // Form is built from the very intent Home started, so it sees whatever Home put in it.
        formRequest = shadowOf(home).getNextStartedActivity();
        formController = Robolectric.buildActivity(Form.class, formRequest).setup();
        Form form = formController.get();
        TabLayout tabs = form.findViewById(R.id.tabs);
        // The five tabs exist only once the sheet has loaded, so selecting one before this wait
        // could find no tab.
        await(() -> tabs.getTabCount() == 5);
        tabs.getTabAt(tab).select();
        // Idling lets the selected tab's content load before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void theBasicAndFieldTabsShowTheHeaderAndTheTablesFields() {
        Form form = open(0, 0);
        assertEquals("HT-2026-001", ((EditText) form.findViewById(R.id.etBh)).getText().toString());
        assertEquals("王强", ((EditText) form.findViewById(R.id.etJbr)).getText().toString());
        LinearLayout fields = await(() -> form.findViewById(R.id.llSx));
        // The field table has 13 child rows. Row 3 holds a label in column 0 and its value in
        // column 1.
        assertEquals(13, fields.getChildCount());
        assertEquals("合同编号", field(fields, 3, 0));
        assertEquals("HT-2026-001", field(fields, 3, 1));
    }

    @Test
    public void aSealRecordSheetShowsItsFields() {
        Home home = signIn("张伟", "1234");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        ListView list = home.findViewById(R.id.listView);
        // Selecting Home's tab 1 reloads the list, so the test waits until it holds its single
        // row.
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Form form = next(home, Form.class);
        LinearLayout fields = await(() -> form.findViewById(R.id.llSx));
        assertEquals("工程名称", field(fields, 3, 0));
        assertEquals("滨江花园二期", field(fields, 3, 1));
    }

    @Test
    public void homesAndFormsToolbarTextsReadOnTheirBars() {
        Form form = open(0, 0);
        assertReadable(home.findViewById(R.id.toolbar), home.findViewById(R.id.tvTitle), home.findViewById(R.id.tvGw));
        ViewGroup toolbar = form.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) assertReadable(toolbar, (TextView) toolbar.getChildAt(i));
        }
    }

    private static void assertReadable(View bar, TextView... texts) {
        // Expects a plain colour background on the bar. Any other drawable fails the cast and the
        // test.
        int background = ((ColorDrawable) bar.getBackground()).getColor();
        for (TextView text : texts) {
            double contrast = ColorUtils.calculateContrast(text.getCurrentTextColor(), background);
            // Requires a contrast of at least 4.5 to 1. The failure message names the text and its
            // ratio.
            assertTrue(text.getText() + ": " + contrast, contrast >= 4.5);
        }
    }

    private static String field(LinearLayout fields, int row, int column) {
        return ((TextView) ((LinearLayout) fields.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void theDetailTabListsTheRowsAndATapShowsOne() {
        Form form = open(0, 2);
        ListView rows = loaded(form, R.id.lvMingXi);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        MingXi mingXi = next(form, MingXi.class);
        ListView fields = mingXi.findViewById(R.id.lvMx);
        String shown = "";
        // Joins the text of every row, so the check does not depend on which row a field lands in.
        for (int i = 0; i < fields.getAdapter().getCount(); i++) shown += row(fields, i);
        assertTrue(shown, shown.contains("螺纹钢 HRB400 Φ20") && shown.contains("第二批"));
    }

    @Test
    public void theFieldDetailAndAttachmentTabsLoadAgainWhenTheSystemRecreatesTheSheet() {
        open(0, 2);
        // recreate destroys and rebuilds Form from the same intent, and all three loaded tabs must
        // fill again.
        Form form = formController.recreate().get();
        assertEquals(13, ((LinearLayout) await(() -> form.findViewById(R.id.llSx))).getChildCount());
        assertEquals(2, loaded(form, R.id.lvMingXi).getAdapter().getCount());
        assertEquals(1, loaded(form, R.id.lvFuJian).getAdapter().getCount());
    }

    @Test
    public void anAttachmentIsDownloadedOnceAndOpenedThroughTheFileProvider() {
        Form form = open(0, 3);
        ListView attachments = loaded(form, R.id.lvFuJian);
        assertEquals(1, attachments.getAdapter().getCount());
        attachments.performItemClick(null, 0, 0);
        Intent view = await(() -> shadowOf(form).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.meldarix.fileprovider/files/FJ31.txt", view.getData().toString());
        assertEquals("text/plain", view.getType());
        assertTrue(new File(form.getFilesDir(), "FJ31.txt").length() > 0);

        // With the server stopped, a second tap can only work from the file already saved, which
        // shows the download is not repeated.
        server.stop();
        attachments.performItemClick(null, 0, 0);
        assertEquals(view.getData(), await(() -> shadowOf(form).getNextStartedActivity()).getData());
    }

    @Test
    public void signingTheWaitingStepUpdatesItsRowAndTheSheetLeavesTheWaitingList() {
        Form form = open(0, 4);
        ListView steps = loaded(form, R.id.lvQianPi);
        assertEquals(2, steps.getAdapter().getCount());
        steps.performItemClick(null, 0, 0);
        // Peeked, not taken, so next can still start Qian from it while the request is kept for
        // delivering the result.
        Intent request = shadowOf(form).peekNextStartedActivity();
        Qian qian = next(form, Qian.class);
        type(qian, R.id.etYj, "同意签订");
        qian.findViewById(R.id.btQz).performClick();
        // Qian finishes only after a labelled reply, so this wait means the signature came back.
        await(qian::isFinishing);

        // Delivers Qian's result to Form by hand. The row is then rebuilt from the same step
        // object that Qian updated.
        shadowOf(form).receiveResult(request, shadowOf(qian).getResultCode(), null);
        View row = steps.getAdapter().getView(0, null, steps);
        assertTrue(((TextView) row.findViewById(android.R.id.text1)).getText().toString().contains("张伟"));
        assertEquals("同意签订", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(form).getResultCode());

        // Passing Form's result up makes Home reload its list. The signed sheet drops out, leaving
        // one row.
        shadowOf(home).receiveResult(formRequest, shadowOf(form).getResultCode(), null);
        ListView list = home.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 1);
        assertTrue(row(list, 0).contains("请假申请"));
    }

    @Test
    public void aStepThatDoesNotWaitForThisPostIsRefused() {
        Form form = open(0, 4);
        ListView steps = loaded(form, R.id.lvQianPi);
        steps.performItemClick(null, 1, 1);
        Qian qian = next(form, Qian.class);
        qian.findViewById(R.id.btQz).performClick();
        assertTrue(await(ShadowToast::getTextOfLatestToast).startsWith("错误:"));
        // A refused step leaves Qian open, with an error toast instead of a result.
        assertFalse(qian.isFinishing());
    }
}
