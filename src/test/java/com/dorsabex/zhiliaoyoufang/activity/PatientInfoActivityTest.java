/*
 * Drives a doctor's view of one patient's file under Robolectric and checks it against the fake
 * server. Each test signs in as a doctor, opens a checked-in patient from the patients tab and
 * reads the file's fragments through the shared PatientFragmentTest helpers. Activities that a
 * click starts are taken up with follow(). Loads and saves finish asynchronously, so every check
 * on them is polled with waitFor. Writes are proved by reading server.store, and, where the app
 * keeps a local copy, by also checking the list in MainActivity.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static com.dorsabex.zhiliaoyoufang.fragment.PatientFragmentTest.clickRow;
import static com.dorsabex.zhiliaoyoufang.fragment.PatientFragmentTest.findText;
import static com.dorsabex.zhiliaoyoufang.fragment.PatientFragmentTest.fragmentView;
import static com.dorsabex.zhiliaoyoufang.fragment.PatientFragmentTest.rowCount;
import static com.dorsabex.zhiliaoyoufang.fragment.PatientFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.fragment.ManagementRecordsFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PatientCaseListFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PatientDrugListFragment;
import com.dorsabex.zhiliaoyoufang.fragment.RecordInfoFragment;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class PatientInfoActivityTest extends AppTest {

    @Test
    public void aPatientsFileShowsHisDetailsRecordsAndPrescriptions() {
        PatientInfoActivity info = openFile(signInAsDoctor(), "王秀英");
        View details = fragmentView(info, RecordInfoFragment.class);
        // The height field fills in only after the details arrive from the server, so its value is
        // what the test waits on before reading the other fields.
        waitFor("the patient's details", () -> "160cm".equals(text(details, R.id.tv_height)));
        assertEquals("56岁", text(details, R.id.tv_age));
        assertEquals("13900000001", text(details, R.id.tv_mobile));
        // If the tab bar took all the space, laying out the file would give the view pager a
        // height of zero.
        assertTrue("the tab bar leaves the pages no room", laidOutHeight(info, R.id.parient_viewpager) > 0);

        RecyclerView records = fragmentView(info, PatientCaseListFragment.class).findViewById(R.id.checkin_rv);
        // The list mixes two kinds of row, a medical record and an ask form, and clicking each one
        // starts a different activity.
        waitFor("the medical record and the ask form", () -> rowCount(records) == 2);
        clickRow(records, "慢性胃炎");
        CaseHistoryDetailActivity record = follow(info, CaseHistoryDetailActivity.class);
        waitFor("the medical record", () -> "脾胃虚寒证".equals(text(record.getWindow().getDecorView(), R.id.dialectial)));
        assertEquals("青霉素过敏", text(record.getWindow().getDecorView(), R.id.allergic));
        // The second row is matched by its complaint text and opens the ask form instead of the
        // record.
        clickRow(records, "胃脘隐痛反复半年，饭后加重");
        AskedDetailActivity asked = follow(info, AskedDetailActivity.class);
        RecyclerView answers = asked.findViewById(R.id.asked_rv);
        // Four answer rows are expected for the seeded form.
        waitFor("the ask form's answers", () -> rowCount(answers) == 4);

        // The second tab swaps the records list for the prescriptions list.
        tap(details.findViewById(R.id.tab_radio_1));
        RecyclerView prescriptions = fragmentView(info, PatientDrugListFragment.class).findViewById(R.id.checkin_rv);
        waitFor("the patient's two prescriptions", () -> rowCount(prescriptions) == 2);

        tap(details.findViewById(R.id.btn_chat));
        // The chat activity is not launched here; only the intent it would start is read.
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The account is the patient id 30001, as it is stored on the server, with "pat" in front.
        assertEquals("pat30001", chat.getStringExtra("account"));
    }

    @Test
    public void aNewAliasIsSavedOnTheServerAndInTheLocalPatientList() {
        MainActivity main = signInAsDoctor();
        PatientInfoActivity info = openFile(main, "王秀英");
        View details = fragmentView(info, RecordInfoFragment.class);
        waitFor("the patient's details", () -> "王秀英".equals(text(details, R.id.user_name)));
        tap(details.findViewById(R.id.btn_site_alias));
        // The alias button opens the app's input dialog, which is fetched as the most recent
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("王阿姨");
        tap(dialog.findViewById(R.id.dialog_button_ok));
        waitFor("the alias", () -> "王阿姨".equals(text(details, R.id.tv_alias)));
        // The alias has to reach the server's patient record as well as the screen.
        assertEquals("王阿姨", server.store.find("patients", "pid", 30001).getString("alias"));
        RecyclerView checkin = main.findViewById(R.id.checkin_rv);
        // The row count staying at 2 shows the existing row was updated and not added again. The
        // row shows the alias followed by the real name in full-width parentheses.
        waitFor("the list row with the alias", () -> rowCount(checkin) == 2 && findText(checkin, "王阿姨（王秀英）") != null);
    }

    @Test
    public void followUpSheetsAreListedAndOpenTheSheet() {
        MainActivity main = signInAsDoctor();
        click(main, R.id.followup_sheet_btn_ll);
        FollowupSheetActivity sheets = follow(main, FollowupSheetActivity.class);
        RecyclerView list = sheets.findViewById(R.id.checkin_rv);
        waitFor("the two sheets", () -> rowCount(list) == 2);
        clickRow(list, "服药一周后胃痛减轻，食欲好转");
        String url = shadowOf(sheets).getNextStartedActivity().getStringExtra("url");
        // The URL carries the patient id and the clicked sheet's id. Only its end is compared, so
        // the server's base address does not matter.
        assertTrue(url, url.endsWith("/followup/followup-sheet?patient_id=30001&sheet_id=1"));
    }

    @Test
    public void aProgressNoteWithAPictureAndTagsIsAddedAndListed() throws Exception {
        // The controller is kept so the file can be paused and resumed at the end, which makes it
        // show the new note.
        ActivityController<PatientInfoActivity> file = openFileController(signInAsDoctor(), "王秀英");
        PatientInfoActivity info = file.get();
        click(info, R.id.tab_radio_1);
        View notesTab = fragmentView(info, ManagementRecordsFragment.class);
        RecyclerView notes = notesTab.findViewById(R.id.recycler_view);
        waitFor("the patient's three notes", () -> rowCount(notes) == 3);

        // Leaving an empty form saves nothing.
        tap(notesTab.findViewById(R.id.add_record_btn));
        AddRecordActivity empty = follow(info, AddRecordActivity.class);
        click(empty, R.id.btn_left);
        // Backing out of an empty form finishes the activity without posting, so the server still
        // holds the three seeded notes.
        assertTrue(empty.isFinishing());
        assertEquals(3, server.store.all("progress_notes").size());

        tap(notesTab.findViewById(R.id.add_record_btn));
        AddRecordActivity add = follow(info, AddRecordActivity.class);
        type(add, R.id.title_et, "三诊");
        type(add, R.id.description_et, "胃痛已止，守方巩固。");
        RecyclerView images = add.findViewById(R.id.image_rv);
        // The count is thrown away. The call comes before getChildAt(0), which needs the list's
        // rows to exist.
        rowCount(images);
        // The first cell of the image list starts a picture pick after its dialog is confirmed.
        tap(images.getChildAt(0).findViewById(R.id.parent_layout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        // The pick request is kept so the picker's result can be delivered back to the form by
        // hand, since Robolectric does not route results between activities.
        Intent pickRequest = shadowOf(add).peekNextStartedActivityForResult().intent;
        ImagePickerActivity picker = follow(add, ImagePickerActivity.class);
        File png = new File(add.getCacheDir(), "note.png");
        // A real 8×8 PNG in the cache directory gives the picker a file it can decode and upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // The picker has started a further activity of its own, and it is answered with RESULT_OK
        // and the PNG's file URI.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor("the picked picture", picker::isFinishing);
        shadowOf(add).receiveResult(pickRequest, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The list grows from the cell tapped above to two rows once the picture has uploaded.
        waitFor("the uploaded picture", () -> rowCount(images) == 2);

        // One of the doctor's tags and a new one.
        waitFor("the doctor's tags", () -> User.getInstance().serviceTagsList.size() == 3);
        RecyclerView tags = add.findViewById(R.id.tags_rv);
        rowCount(tags);
        tap(tags.getChildAt(0).findViewById(R.id.add_btn));
        Dialog tagDialog = ShadowDialog.getLatestDialog();
        ((EditText) tagDialog.findViewById(R.id.new_tag_et)).setText("胃痛");
        // Adding "胃痛" here makes it a choice in the dialog, and it is then selected along with an
        // existing tag.
        tap(tagDialog.findViewById(R.id.add_btn));
        RecyclerView choices = tagDialog.findViewById(R.id.tags_rv);
        clickRow(choices, "胃痛");
        clickRow(choices, "脾胃病");
        tap(tagDialog.findViewById(R.id.ok_btn));

        // The right button saves the form.
        click(add, R.id.btn_right);
        waitFor("the note saved", add::isFinishing);
        JSONObject note = server.store.find("progress_notes", "title", "三诊");
        assertEquals("胃痛已止，守方巩固。", note.getString("content"));
        // One picture and two tag ids are stored, matching the one upload and the two tags chosen.
        assertEquals(1, note.getJSONArray("note_imgs").size());
        assertEquals(2, note.getJSONArray("tag_ids").size());
        // The new tag is created on the server as a case tag of its own.
        assertNotNull(server.store.find("case_tags", "name", "胃痛"));

        // Back on the file, the list shows it.
        file.pause().resume();
        waitFor("the new note in the list", () -> rowCount(notes) == 4 && findText(notes, "三诊") != null);
    }

    @Test
    public void notesAreSearchedByTheirTextAndOpenWithTheirPrescriptions() {
        PatientInfoActivity info = openFile(signInAsDoctor(), "王秀英");
        click(info, R.id.tab_radio_1);
        tap(fragmentView(info, ManagementRecordsFragment.class).findViewById(R.id.search_layout));
        SearchRecordActivity search = follow(info, SearchRecordActivity.class);
        RecyclerView found = search.findViewById(R.id.search_rv);
        type(search, R.id.search_et, "针灸");
        // A query with no match shows the none_tips view instead of rows.
        waitFor("no note with that text", () -> search.findViewById(R.id.none_tips).getVisibility() == View.VISIBLE);
        type(search, R.id.search_et, "砂仁");
        // Of the three notes, only one names this herb.
        waitFor("the note that names it", () -> rowCount(found) == 1 && findText(found, "二诊") != null);

        clickRow(found, "二诊");
        // A found note opens in the same form that adds notes, filled with its saved title.
        AddRecordActivity note = follow(search, AddRecordActivity.class);
        assertEquals("二诊", ((EditText) note.findViewById(R.id.title_et)).getText().toString());
        RecyclerView usages = note.findViewById(R.id.usage_record_rv);
        waitFor("the patient's prescriptions over time", () -> rowCount(usages) == 2);
        // Besides the note, the form lists the patient's prescriptions over time and numbers which
        // one this note belongs to.
        assertEquals("第2次用药", text(note.getWindow().getDecorView(), R.id.medication_count));
    }

    /** Opens the patients tab and the file of the checked-in patient of that name. */
    PatientInfoActivity openFile(MainActivity main, String name) {
        return openFileController(main, name).get();
    }

    /**
     * The file is built from the intent that the list row actually started, so it gets the app's
     * own extras. Robolectric does not launch started activities itself, so
     * buildActivity(...).setup() runs create through resume, and idle() lets the file's first
     * requests finish.
     */
    ActivityController<PatientInfoActivity> openFileController(MainActivity main, String name) {
        click(main, R.id.patient_tab);
        RecyclerView checkin = main.findViewById(R.id.checkin_rv);
        // The check-in list loads asynchronously, so the wait lasts until the named patient's row
        // is present.
        waitFor("the checked-in patients", () -> rowCount(checkin) > 0 && findText(checkin, name) != null);
        clickRow(checkin, name);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PatientInfoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PatientInfoActivity> file = Robolectric.buildActivity(PatientInfoActivity.class, intent).setup();
        idle();
        return file;
    }

    /**
     * Reads a TextView's text anywhere under root. The assertion makes a wrong id fail with a
     * clear message instead of a NullPointerException.
     */
    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
