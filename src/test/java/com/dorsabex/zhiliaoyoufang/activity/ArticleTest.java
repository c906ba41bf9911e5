/*
 * Tests the article screens reached from the home action through openCreation. They cover
 * publishing a link article and a picture article with a video, the record list and its preview
 * page, reusing, deleting, sharing an expired article again, and refusing empty fields. Each test
 * signs in afresh and reads or edits server.store directly, both to set up cases the screens
 * cannot reach and to check what the app sent.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.fragment.LinkArticleFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PicArticleFragment;
import com.dorsabex.zhiliaoyoufang.view.ArticlePreviewWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 29: articles shared with patients, from the dashboard's 宣教会诊 action. */
public class ArticleTest extends PublishingSteps {

    @Test
    public void articlesPublishedOnBothTabsAreListedAndPreviewed() throws Exception {
        CreationArticleActivity creation = openCreation();
        // The tab's fields live in its fragment's view, so they are looked up there rather than on
        // the activity.
        View link = fragment(creation, LinkArticleFragment.class).getView();
        ((EditText) link.findViewById(R.id.title_et)).setText("失眠的中医调理");
        ((EditText) link.findViewById(R.id.link_tv)).setText("https://mp.weixin.qq.com/s/sleep");
        // Sending opens a confirmation that okOnNextDialog answers; once sent, the creation screen
        // starts the record list, which follow checks.
        okOnNextDialog(() -> clickView(link.findViewById(R.id.send_btn)));
        follow(creation, ArticleRecordListActivity.class);

        // The picture tab: text and a picture picked from the album, uploaded and put into the text.
        click(creation, R.id.tab_radio_1);
        View pic = fragment(creation, PicArticleFragment.class).getView();
        ((EditText) pic.findViewById(R.id.title_et)).setText("春季养肝");
        EditText content = pic.findViewById(R.id.content_et);
        content.setText("春天宜早睡早起。\n");
        // The cursor goes to the end so the picture is inserted after the text; the block order
        // asserted below depends on it.
        content.setSelection(content.length());
        // Granted up front so the album pick is not held up by a permission request.
        shadowOf(creation.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickView(pic.findViewById(R.id.add_pic_btn));
        pickImage(creation);
        // The closing tag appears only after the picked image has been uploaded and inserted into
        // the text.
        waitFor("the picture in the text", () -> content.getText().toString().contains("</zl-img>"));
        clickView(pic.findViewById(R.id.add_video_btn));
        // A few bytes, named .mp4 and typed video/mp4, serve as the picked video.
        pick(creation, ".mp4", "video/mp4", new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The video area turns visible once the upload has finished.
        waitFor("the video uploaded", () -> pic.findViewById(R.id.video_parent).getVisibility() == View.VISIBLE);
        okOnNextDialog(() -> clickView(pic.findViewById(R.id.send_btn)));
        // The video goes first, then the text and the picture in their order.
        JSONArray blocks = JSON.parseArray(server.store.find("articles", "title", "春季养肝").getString("content"));
        assertEquals(2, blocks.getJSONObject(0).getIntValue("type"));
        String video = blocks.getJSONObject(0).getString("content");
        // The typed line ended with a newline; its block holds the text without it.
        assertEquals("春天宜早睡早起。", blocks.getJSONObject(1).getString("content"));
        assertEquals(1, blocks.getJSONObject(2).getIntValue("type"));
        String picture = blocks.getJSONObject(2).getString("content");

        ArticleRecordListActivity records = follow(creation, ArticleRecordListActivity.class);
        RecyclerView list = records.findViewById(R.id.checkin_rv);
        // Three rows: the two articles published here and the article already in the store, newest
        // first, so the picture article is row 0.
        waitFor("the list", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("春季养肝", text(row(list, 0), R.id.title));
        assertEquals("图文分享", text(row(list, 0), R.id.article_type));
        assertEquals("失眠的中医调理", text(row(list, 1), R.id.title));
        assertEquals("链接分享", text(row(list, 1), R.id.article_type));

        // The preview opens the server's page of the article.
        clickView(row(list, 0).findViewById(R.id.parent_layout));
        ArticlePreviewWebView preview = follow(records, ArticlePreviewWebView.class);
        // The preview loads a server URL; fetching it checks what the server renders, and the
        // assertion message carries the whole page on failure.
        String url = shadowOf((WebView) preview.findViewById(R.id.k3_web_view)).getLastLoadedUrl();
        String page = fetch(url);
        // The title becomes the heading and the text a paragraph, and the picture and video appear
        // with the uploaded addresses taken from the stored blocks.
        assertTrue(page, page.contains("<h1>春季养肝</h1>") && page.contains("<p>春天宜早睡早起。</p>")
                && page.contains("<img src=\"" + picture + "\"") && page.contains("<video src=\"" + video + "\""));

        // The link article is published again from its screen, with what it had.
        clickView(row(list, 1).findViewById(R.id.reuse_btn));
        LinkArticleActivity linkAgain = follow(records, LinkArticleActivity.class);
        assertEquals("https://mp.weixin.qq.com/s/sleep", ((TextView) linkAgain.findViewById(R.id.link_tv)).getText().toString());
        okOnNextDialog(() -> click(linkAgain, R.id.btn_right));
        assertTrue(linkAgain.isFinishing());
        // Publishing again adds a second record with the same link instead of replacing the first.
        assertEquals(2, server.store.findAll("articles", "user_link", "https://mp.weixin.qq.com/s/sleep").size());
    }

    @Test
    public void pictureArticleIsReusedAndDeleted() {
        CreationArticleActivity creation = openCreation();
        // The right button opens the record list directly, without publishing anything.
        click(creation, R.id.btn_right);
        ArticleRecordListActivity records = follow(creation, ArticleRecordListActivity.class);
        RecyclerView list = records.findViewById(R.id.checkin_rv);
        // Only the article already in the store is listed.
        waitFor("the seeded article", () -> list.getAdapter().getItemCount() == 1);

        // Reuse: its title and text come back from the server into a new picture article.
        clickView(row(list, 0).findViewById(R.id.reuse_btn));
        // Reuse first loads the article's content from the server, and the edit screen is started
        // only when that answer arrives.
        waitFor("the article's content", () -> shadowOf(records).peekNextStartedActivity() != null);
        PicArticleActivity edit = follow(records, PicArticleActivity.class);
        // Lets delayed main-thread work run, so the edit screen has filled its fields before they
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        EditText title = edit.findViewById(R.id.title_et);
        assertEquals("秋冬季节如何调理脾胃", title.getText().toString());
        title.setText("秋冬季节如何调理脾胃（二）");
        okOnNextDialog(() -> click(edit, R.id.btn_right));
        assertTrue(edit.isFinishing());
        JSONObject again = server.store.find("articles", "title", "秋冬季节如何调理脾胃（二）");
        // The copy takes the original's stored content unchanged; only the title was edited.
        assertEquals(server.store.find("articles", "ex_id", 1).getString("content"), again.getString("content"));

        // Deleting: an article already deleted elsewhere is refused with the server's message.
        backTo(records);
        // The new article is row 0 and the original, ex_id 1, is row 1.
        waitFor("the list with the new article", () -> list.getAdapter().getItemCount() == 2);
        // Removing the new record behind the app's back makes the server refuse its deletion.
        server.store.remove("articles", again);
        okOnNextDialog(() -> clickView(row(list, 0).findViewById(R.id.delete_btn)));
        waitFor("the refusal", () -> "该分享不存在".equals(ShadowToast.getTextOfLatestToast()));
        okOnNextDialog(() -> clickView(row(list, 1).findViewById(R.id.delete_btn)));
        waitFor("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.find("articles", "ex_id", 1));
        // The refused row stays listed and the deleted one goes, leaving one.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void expiredArticleIsSharedAgainUnderANewLink() {
        JSONObject seeded = server.store.find("articles", "ex_id", 1);
        // Moves the creation time back four days (4 × 24 × 3600 = 345600 seconds); seeded is the
        // store's own object, so the app sees the change.
        seeded.put("created", (int) (System.currentTimeMillis() / 1000) - 4 * 24 * 3600);
        CreationArticleActivity creation = openCreation();
        click(creation, R.id.btn_right);
        ArticleRecordListActivity records = follow(creation, ArticleRecordListActivity.class);
        RecyclerView list = records.findViewById(R.id.checkin_rv);
        waitFor("the seeded article", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("过期", text(row(list, 0), R.id.state));

        okOnNextDialog(() -> clickView(row(list, 0).findViewById(R.id.share_btn)));
        // Sharing an expired article creates a new record, listed first and active.
        waitFor("the new link", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("生效中", text(row(list, 0), R.id.state));
        // The server also sets the old record's status to 1, which shows here because seeded is
        // the record the store holds.
        assertEquals(1, seeded.getIntValue("status"));
        // The share dialog for the new link; WeChat is not installed here, so the request built goes nowhere.
        clickView(ShadowDialog.getLatestDialog().findViewById(R.id.wechat_btn));
        backTo(records);
        // Back on the list, the old row reads as no longer valid.
        waitFor("the old link shown as no longer valid", () -> "失效".equals(text(row(list, 1), R.id.state)));
    }

    @Test
    public void articleWithoutTitleOrContentIsNotSent() {
        CreationArticleActivity creation = openCreation();
        // An empty link tab is refused for its title first.
        clickView(fragment(creation, LinkArticleFragment.class).getView().findViewById(R.id.send_btn));
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        click(creation, R.id.tab_radio_1);
        View pic = fragment(creation, PicArticleFragment.class).getView();
        ((EditText) pic.findViewById(R.id.content_et)).setText("只有内容");
        clickView(pic.findViewById(R.id.send_btn));
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) pic.findViewById(R.id.title_et)).setText("只有标题");
        ((EditText) pic.findViewById(R.id.content_et)).setText("  ");
        clickView(pic.findViewById(R.id.send_btn));
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        // Nothing was sent: only the article already in the store remains.
        assertEquals(1, server.store.all("articles").size());
    }

    /**
     * Signs in and opens the creation screen through the dashboard action titled 宣教会诊.
     */
    private CreationArticleActivity openCreation() {
        MainActivity main = signInAsDoctor();
        homeAction(main, "宣教会诊");
        return follow(main, CreationArticleActivity.class);
    }
}
