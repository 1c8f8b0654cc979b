/*
 * Robolectric tests of the recommended list on the home screen, run against a fresh backend signed
 * in as 10001. Each test opens the home activity and finds the list inside the LiveRecFrag view.
 * It then waits until the adapter reaches an expected item count before reading rows. Those counts
 * follow the layout: three header rows, then one row per pair of lives. The tests check row texts,
 * the banner, which room a tap opens, filtering by type and paging to the end.
 */
package com.ralrinia.doumao.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.LivePlayActivity;
import com.ralrinia.doumao.ui.MainAct;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 12: the recommended page of the home tab — headline, type menu, banners, live rows, paging. */
@RunWith(RobolectricTestRunner.class)
public class LiveRecFragTest {
    /**
     * Kept so a test can seed extra users before the home screen loads its lists.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = signIn("10001");
    }

    private RecyclerView list(MainAct act) {
        // getView() only has a view once the fragment has been created, so this is called after
        // home().
        return fragment(act, LiveRecFrag.class).getView().findViewById(R.id.recyclerView);
    }

    /** Header rows (headline, type menu, banner) come first, then two lives a row. */
    @Test
    public void recommendedShowsHeaderAndLivesAndOpensARoom() {
        MainAct act = home();
        RecyclerView rv = list(act);
        // 5 items are the 3 header rows plus 2 live rows, so the seeded data gives 3 lives here,
        // as rows 3 and 4 show.
        until(() -> rv.getAdapter().getItemCount() == 5);
        List<String> rows = rows(rv);
        // Only a prefix is checked; the headline row's text goes on past it.
        assertTrue(rows.get(0), rows.get(0).startsWith("甜心小鹿|直播中|歌神阿杰|2500|成都|直播中|舞者Lily"));
        assertEquals("热门|聊天|才艺|新人|", rows.get(1));
        assertEquals(2, ((Banner) row(rv, 2).findViewById(R.id.banner)).getRealCount());
        assertEquals("直播中|甜心小鹿|3200|杭州|直播中|歌神阿杰|2500|成都|", rows.get(3));
        assertEquals("直播中|阿木聊天|1100|北京|", rows.get(4));

        // Row 4 holds a single live, so its left cell is the only one.
        row(rv, 4).findViewById(R.id.ll_left).performClick();
        Intent room = next();
        assertEquals(LivePlayActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("20006", room.getStringExtra("uId"));
        ((View) row(rv, 0).findViewById(R.id.liveView).getParent()).performClick();
        assertEquals("20002", next().getStringExtra("uId"));
    }

    @Test
    public void typeMenuReloadsTheLivesOfThatType() {
        MainAct act = home();
        RecyclerView rv = list(act);
        until(() -> rv.getAdapter().getItemCount() == 5);
        // The menu row must have a view holder before row() can reach it.
        rv.scrollToPosition(1);
        until(() -> rv.findViewHolderForAdapterPosition(1) != null);
        ViewGroup menu = row(rv, 1).findViewById(R.id.ll_menu);
        // Child 3 is the fourth entry of the menu text "热门|聊天|才艺|新人|", that is 新人.
        menu.getChildAt(3).performClick();
        // 4 items means 3 headers and one live row for that type.
        until(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("直播中|新人糖糖|400|宁波|", rows(rv).get(3));
    }

    /** 58 lives of one type: page 1 brings 50, page 2 the last 8, then the list has no more. */
    @Test
    public void pagesToTheEnd() throws Exception {
        // Adds 55 live anchors of type 1, with ids 31000 to 31054 and hot values 0 to 54.
        for (int i = 0; i < 55; i++) {
            backend.table("users").put(new JSONObject().put("userId", "3" + (1000 + i)).put("userName", "主播" + i)
                    .put("userType", 2).put("isZhibo", "2").put("liveTypeId", "1").put("liveHotValue", String.valueOf(i)));
        }
        MainAct act = home();
        RecyclerView rv = list(act);
        SmartRefreshLayout srl = fragment(act, LiveRecFrag.class).getView().findViewById(R.id.srl);
        // 3 + 25: the first page's 50 lives at two per row.
        until(() -> rv.getAdapter().getItemCount() == 3 + 25);
        assertTrue(srl.autoLoadMore());
        // The second page adds 8 lives, which is 4 more rows, giving 32 items.
        until(() -> rv.getAdapter().getItemCount() == 3 + 29);
        // Index 31 is the last row, and it holds the lowest hot values, 1 then 0.
        assertEquals("直播中|主播1|1|直播中|主播0|0|", rows(rv).get(31));
        // Waits for the second load to end, so the refused call reflects the end of the list
        // rather than a load still running.
        until(() -> !srl.isLoading());
        assertFalse(srl.autoLoadMore());
    }
}
