/*
 * Publishes, lists, edits and deletes notices through the notice screens, checking each step
 * against the notices records in the server's store. Each test signs in as the doctor and reaches
 * the editor through openNotice. The editor has a text, a link and a picture tab, each a fragment
 * with its own send button. Sends and deletes ask for confirmation, which okOnNextDialog accepts
 * around the click. The store starts with one notice, n_id 1, shown as published, so after a send
 * the new notice is row 0 and that one row 1.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.fragment.NoticeLinkFragment;
import com.dorsabex.zhiliaoyoufang.fragment.NoticePictureFragment;
import com.dorsabex.zhiliaoyoufang.fragment.NoticeTextFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 30: notices to the doctor's patients, from the dashboard's 发布公告 action. */
public class NoticeTest extends PublishingSteps {

    @Test
    public void textNoticeIsListedForReviewAndShown() {
        NoticeActivity notice = openNotice();
        assertTrue("the tab bar leaves the forms no room", laidOutHeight(notice, R.id.parient_viewpager) > 0);
        View text = fragment(notice, NoticeTextFragment.class).getView();
        ((EditText) text.findViewById(R.id.notice_text_et)).setText("国庆期间停诊三天，10月4日恢复门诊。");
        // Sending the text notice and accepting its confirmation opens the record list.
        okOnNextDialog(() -> clickView(text.findViewById(R.id.send_btn)));
        NoticeRecordActivity records = follow(notice, NoticeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.checkin_rv);
        // Two rows: the new notice on top, pending review, and the seeded one below, published.
        waitFor("the notices", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("国庆期间停诊三天，10月4日恢复门诊。", text(row(list, 0), R.id.notice_text_content));
        assertEquals("待审核", text(row(list, 0), R.id.record_state_tv));
        assertEquals("已发布", text(row(list, 1), R.id.record_state_tv));

        // Clicking a row's body opens it in MyNoticeRecordActivity, showing its content and state.
        clickView(row(list, 0).findViewById(R.id.parent_layout));
        MyNoticeRecordActivity shown = follow(records, MyNoticeRecordActivity.class);
        assertEquals("国庆期间停诊三天，10月4日恢复门诊。", text(shown.getWindow().getDecorView(), R.id.notice_content_tv));
        assertEquals("待审核", text(shown.getWindow().getDecorView(), R.id.notice_state_tv));

        // backTo returns to the record list, whose list view is still the one held in list.
        backTo(records);
        okOnNextDialog(() -> clickView(row(list, 1).findViewById(R.id.btn_delete)));
        waitFor("the list without the deleted notice", () -> list.getAdapter().getItemCount() == 1);
        // Deleting row 1 removes the seeded notice from the store, which is why it is no longer
        // found by n_id 1.
        assertNull(server.store.find("notices", "n_id", 1));
    }

    @Test
    public void linkAndPictureNoticesArePublished() throws Exception {
        NoticeActivity notice = openNotice();
        click(notice, R.id.tab_radio_1);
        View link = fragment(notice, NoticeLinkFragment.class).getView();
        ((EditText) link.findViewById(R.id.notice_link_title)).setText("冬季进补指南");
        ((EditText) link.findViewById(R.id.notice_link)).setText("冬季进补");
        // A link that is not a URL is refused by the screen with a toast before any request; a
        // full https address is then accepted.
        clickView(link.findViewById(R.id.send_btn));
        assertEquals("请填写有效的文章链接", ShadowToast.getTextOfLatestToast());
        ((EditText) link.findViewById(R.id.notice_link)).setText("https://mp.weixin.qq.com/s/winter");
        okOnNextDialog(() -> clickView(link.findViewById(R.id.send_btn)));
        JSONObject linkNotice = server.store.find("notices", "title", "冬季进补指南");
        // Link notices are stored with stype 1 and picture notices with stype 2, which the next
        // step uses to find the picture one.
        assertEquals(1, linkNotice.getIntValue("stype"));
        assertEquals("https://mp.weixin.qq.com/s/winter", linkNotice.getString("link"));

        // The picture is picked, uploaded, then published by its address.
        click(notice, R.id.tab_radio_2);
        View picture = fragment(notice, NoticePictureFragment.class).getView();
        clickView(picture.findViewById(R.id.send_btn));
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // Storage permission is granted before the picker button, and pickImage supplies the
        // chosen image. The preview becomes visible only once the upload has finished.
        shadowOf(notice.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickView(picture.findViewById(R.id.notice_img_select_btn));
        pickImage(notice);
        waitFor("the upload", () -> picture.findViewById(R.id.notice_img).getVisibility() == View.VISIBLE);
        okOnNextDialog(() -> clickView(picture.findViewById(R.id.send_btn)));
        JSONObject pictureNotice = server.store.find("notices", "stype", 2);
        // The published img_url must be an address the server handed out for an upload.
        assertNotNull(server.store.find("uploads", "url", pictureNotice.getString("img_url")));
    }

    @Test
    public void rejectedNoticeIsEditedAgainAndNoticesAreDeleted() {
        // The platform's staff turned the seeded notice down.
        JSONObject seeded = server.store.find("notices", "n_id", 1);
        // The store hands back its own record object, so changing it here changes what the list
        // loads. It is read again later to see the edit land on the same record.
        seeded.put("status", -1);
        seeded.put("reject_explain", "请写明具体坐诊时间");
        NoticeActivity notice = openNotice();
        click(notice, R.id.btn_right);
        NoticeRecordActivity records = follow(notice, NoticeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.checkin_rv);
        waitFor("the notice", () -> list.getAdapter().getItemCount() == 1);
        // The rejection reason is shown with a prefix.
        assertEquals("驳回原因：请写明具体坐诊时间", text(row(list, 0), R.id.reject_content));

        // Editing opens a new NoticeActivity whose text tab is filled from the notice.
        clickView(row(list, 0).findViewById(R.id.btn_edit));
        NoticeActivity edit = follow(records, NoticeActivity.class);
        EditText text = fragment(edit, NoticeTextFragment.class).getView().findViewById(R.id.notice_text_et);
        assertEquals(seeded.getString("content"), text.getText().toString());
        text.setText("本周六上午8:30-11:30在杭州市中医院国医馆坐诊。");
        okOnNextDialog(() -> clickView(fragment(edit, NoticeTextFragment.class).getView().findViewById(R.id.send_btn)));
        // Sending the edit updates the existing record instead of adding one: still one notice,
        // with the new content and status 1.
        assertEquals(1, server.store.all("notices").size());
        assertEquals("本周六上午8:30-11:30在杭州市中医院国医馆坐诊。", seeded.getString("content"));
        assertEquals(1, seeded.getIntValue("status"));

        // A notice deleted elsewhere meanwhile: the server's refusal shows and the loading dialog goes.
        backTo(records);
        // The state label is awaited because the list reloads after returning.
        waitFor("the edited notice", () -> "待审核".equals(text(row(list, 0), R.id.record_state_tv)));
        // The record is removed behind the list's back, so the delete that follows is refused by
        // the server with its message.
        server.store.remove("notices", seeded);
        okOnNextDialog(() -> clickView(row(list, 0).findViewById(R.id.btn_delete)));
        waitFor("the refusal", () -> "该公告不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The clock moves on by just over a second and the looper is idled, so anything the screen
        // scheduled after the refusal runs before the dialog is checked.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyTextNoticeIsNotSent() {
        NoticeActivity notice = openNotice();
        View text = fragment(notice, NoticeTextFragment.class).getView();
        ((EditText) text.findViewById(R.id.notice_text_et)).setText("   ");
        // Spaces alone count as empty: the screen refuses with a toast and the store still holds
        // only the seeded notice.
        clickView(text.findViewById(R.id.send_btn));
        assertEquals("请填写有效的公告内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.all("notices").size());
    }

    /**
     * Signs in as the doctor, uses the dashboard's publish-notice action and follows to the editor
     * it started.
     */
    private NoticeActivity openNotice() {
        MainActivity main = signInAsDoctor();
        homeAction(main, "发布公告");
        return follow(main, NoticeActivity.class);
    }
}
