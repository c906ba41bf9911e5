/*
 * Adds a just-created banner record to the server store, signs in and opens the banner list from
 * the mine tab. It checks that the three rows come newest first, then opens the middle row and
 * checks that its detail shows the same line.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;

import org.junit.Test;

/** Job 8: the banners patients sent, from the "mine" tab. */
public class AppreciateTest extends ProfileSteps {

    @Test
    public void bannersAreListedLatestFirstAndOneIsShown() {
        // A banner sent now comes first.
        JSONObject sent = new JSONObject(true);
        sent.put("id", 3);
        sent.put("docid", "10001");
        sent.put("pid", 30003);
        sent.put("aid", 5);
        // Seconds since the epoch, so this record is newer than the two already in the store and
        // sorts to the top.
        sent.put("created", (int) (System.currentTimeMillis() / 1000));
        server.store.add("appreciations", sent);

        MainActivity main = signInAsDoctor();
        click(main, R.id.mine_tab);
        click(main, R.id.mine_btn_l10);
        AppreciateListActivity banners = follow(main, AppreciateListActivity.class);
        RecyclerView list = banners.findViewById(R.id.checkin_rv);
        waitFor("the banners", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("张晓雨 送您「 华佗再世 」锦旗", text(row(list, 0), R.id.content));
        assertEquals("刘建国 送您「 杏林春暖 」锦旗", text(row(list, 1), R.id.content));
        assertEquals("王秀英 送您「 妙手回春 」锦旗", text(row(list, 2), R.id.content));

        // Row 1 is tapped, not row 0, so the check shows the detail follows the chosen row.
        tap(row(list, 1).findViewById(R.id.parent_layout));
        AppreciateActivity banner = follow(banners, AppreciateActivity.class);
        assertEquals("刘建国 送您「 杏林春暖 」锦旗", text(banner, R.id.content));
    }
}
