/*
 * Tests the showcase cases opened by openCases from the profile. One adds a case with an existing
 * tag, a tag created on the tag sheet and an uploaded image, then finds it first in the list and
 * under its tag filter. The other edits a case found by search and deletes another by swiping.
 * Both check the store's consilia and case_tags records and rely on two seeded cases and three
 * tags.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 6: the doctor's showcase cases, reached from the profile. */
public class DiagnosisCaseTest extends ProfileSteps {

    @Test
    public void caseWithTagsAndAnImageIsAddedAndFoundUnderItsTag() throws Exception {
        DiagnosisCaseActivity cases = openCases();

        click(cases, R.id.create_record_btn);
        AddDiagnosisCaseActivity add = follow(cases, AddDiagnosisCaseActivity.class);
        // The add screen loads the doctor's tags into the User singleton; the tag sheet needs all
        // three.
        waitFor("the doctor's tags", () -> User.getInstance().serviceTagsList.size() == 3);
        type(add, R.id.title_et, "反流性食管炎案");
        type(add, R.id.description_et, "患者男，38岁，烧心反酸两月。");

        // An existing tag and a new one, through the tag sheet.
        tap(row(add.findViewById(R.id.tags_rv), 0).findViewById(R.id.add_btn));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView options = sheet.findViewById(R.id.tags_rv);
        assertEquals("高血压", text(row(options, 2), R.id.tag_name));
        // Option 2 is an existing tag; tapping its row chooses it.
        tap(row(options, 2).findViewById(R.id.tag_parent));
        ((EditText) sheet.findViewById(R.id.new_tag_et)).setText("经方");
        tap(sheet.findViewById(R.id.add_btn));
        // A tag added on the sheet comes first, not yet chosen.
        assertEquals("经方", text(row(options, 0), R.id.tag_name));
        tap(row(options, 0).findViewById(R.id.tag_parent));
        tap(sheet.findViewById(R.id.ok_btn));

        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView images = add.findViewById(R.id.image_rv);
        // The first image row opens the album; after the upload the list holds two items.
        tap(row(images, 0).findViewById(R.id.parent_layout));
        pickImage(add);
        waitFor("the image uploaded", () -> images.getAdapter().getItemCount() == 2);

        click(add, R.id.btn_right);
        waitFor("the case saved", add::isFinishing);
        // c_id 3 is the next after the two seeded cases.
        JSONObject saved = server.store.find("consilia", "c_id", 3);
        assertEquals("反流性食管炎案", saved.getString("title"));
        assertEquals("[1]", saved.getJSONArray("note_imgs").toJSONString());
        JSONObject newTag = server.store.find("case_tags", "name", "经方");
        assertNotNull(newTag);
        // Chosen tags are saved as ids: the existing tag 3 first, then the id the server gave the
        // new tag.
        assertEquals("[3," + newTag.getIntValue("tag_id") + "]", saved.getJSONArray("tag_ids").toJSONString());

        // Hands the add screen's result to the list, which then reloads.
        returnTo(cases, add);
        SwipeRecyclerView list = cases.findViewById(R.id.recycler_view);
        waitFor("the new case listed", () -> titles(list).size() == 3);
        assertEquals("反流性食管炎案", titles(list).get(0));

        // The tag row now has four tags, and one of them filters the list.
        RecyclerView tags = cases.findViewById(R.id.filter_rv);
        waitFor("the tag row", () -> tags.getAdapter().getItemCount() == 4);
        // In the filter row the new tag comes last, at position 3, unlike on the sheet.
        View classic = row(tags, 3);
        assertEquals("经方", text(classic, R.id.title));
        tap(classic);
        waitFor("the filtered list", () -> titles(list).size() == 1);
        assertEquals("反流性食管炎案", titles(list).get(0));
    }

    @Test
    public void caseFoundBySearchIsEditedAndAnotherIsDeleted() {
        DiagnosisCaseActivity cases = openCases();
        SwipeRecyclerView list = cases.findViewById(R.id.recycler_view);

        click(cases, R.id.search_layout);
        SearchDiagnosisCaseActivity search = follow(cases, SearchDiagnosisCaseActivity.class);
        type(search, R.id.search_et, "失眠");
        RecyclerView found = search.findViewById(R.id.search_rv);
        // One seeded case matches the keyword.
        waitFor("the search", () -> found.getAdapter().getItemCount() == 1);
        tap(row(found, 0).findViewById(R.id.parent_layout));
        AddDiagnosisCaseActivity edit = follow(search, AddDiagnosisCaseActivity.class);
        assertEquals("顽固性失眠案", text(edit, R.id.title_et));
        type(edit, R.id.title_et, "顽固性失眠验案");
        click(edit, R.id.btn_right);
        waitFor("the case saved", edit::isFinishing);
        JSONObject edited = server.store.find("consilia", "c_id", 2);
        assertEquals("顽固性失眠验案", edited.getString("title"));
        // Editing the title leaves the case's tags as they were.
        assertEquals("[2]", edited.getJSONArray("tag_ids").toJSONString());
        // Saving an edit updates the record; no new one is added.
        assertEquals(2, server.store.all("consilia").size());

        // Closes the search screen before going back to the list.
        click(search, R.id.cancel_btn);
        backTo(cases);
        waitFor("the edited case listed", () -> titles(list).contains("顽固性失眠验案"));

        // The older case is swiped away.
        View older = row(list, 1);
        assertEquals("慢性胃炎调理案", text(older, R.id.title));
        // The first child of the swipe menu is the delete action.
        tap(((ViewGroup) older.findViewById(R.id.swipe_right)).getChildAt(0));
        waitFor("the case deleted", () -> titles(list).equals(Collections.singletonList("顽固性失眠验案")));
        // The deleted case is gone from the store, not only from the list.
        assertEquals(null, server.store.find("consilia", "c_id", 1));
    }

    /** The profile's showcase cases, opened to their list screen. */
    private DiagnosisCaseActivity openCases() {
        UserInfoActivity profile = openProfile();
        // The profile shows the cases of the first tag.
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.consilia_rv)).getAdapter().getItemCount());
        click(profile, R.id.btn_consilia_edit);
        DiagnosisCaseActivity cases = follow(profile, DiagnosisCaseActivity.class);
        waitFor("the cases", () -> titles(cases.findViewById(R.id.recycler_view)).size() == 2);
        return cases;
    }

    /** The titles of a case list's rows (null for a row not laid out yet). */
    private static List<String> titles(SwipeRecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getOriginAdapter().getItemCount(); i++) {
            TextView title = row(list, i).findViewById(R.id.title);
            titles.add(title == null ? null : title.getText().toString());
        }
        return titles;
    }
}
