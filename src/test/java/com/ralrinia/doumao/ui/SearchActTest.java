/*
 * Tests of SearchAct reached from the home tab's search icon, run against the test Backend as user
 * 10001. The first test searches a keyword, follows the anchor found, and then checks three
 * places: the backend follow record, the history kept by SearchHisManager as shown in a fresh
 * SearchAct, and the followed list in FocusFrag. The second test checks that an empty keyword is
 * refused and that a keyword with no match leaves a single blank row.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.SearchHisManager;
import com.ralrinia.doumao.ui.fragment.FocusFrag;
import com.ralrinia.doumao.ui.fragment.LiveFragment;
import com.ralrinia.doumao.widgets.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import backend.Backend;
import backend.HomeActions;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 17: search anchors from the home tab, with search history and recommended lives. */
@RunWith(RobolectricTestRunner.class)
public class SearchActTest {
    /**
     * Backend from signIn, renewed before each test. It is used to check follows and fan counts.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = signIn("10001");
    }

    /**
     * SearchAct shows history, recommendations and results in this one RecyclerView, so every
     * assertion reads rows from it.
     */
    private static RecyclerView list(SearchAct act) {
        return act.findViewById(R.id.recyclerView);
    }

    /** Search, follow the anchor found; the keyword is kept as history and the follow shows on the followed page. */
    @Test
    public void searchFollowAndHistory() {
        MainAct main = home();
        fragment(main, LiveFragment.class).getView().findViewById(R.id.ic_search).performClick();
        assertEquals(SearchAct.class.getName(), next().getComponent().getClassName());

        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        RecyclerView rv = list(act);
        // Before any search the list holds four rows, and the first is the empty-history row.
        // Splitting the joined rows on 直播中 counts its occurrences: five occurrences give six
        // pieces, so length - 1 = 5. This holds because each row text ends with "|", so no
        // trailing piece is lost.
        until(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("暂无搜索记录|", rows(rv).get(0));
        assertEquals(5, String.join("|", rows(rv)).split("直播中").length - 1);

        ((EditText) act.findViewById(R.id.et_text)).setText("歌神");
        // Once text is entered, tv_cancel works as the search button and reads 搜索.
        TextView go = act.findViewById(R.id.tv_cancel);
        assertEquals("搜索", go.getText().toString());
        go.performClick();
        until(() -> rows(rv).get(0).startsWith("歌神阿杰"));
        assertEquals(Collections.singletonList("歌神阿杰|歌神阿杰的直播间|0|"), rows(rv));
        row(rv, 0).findViewById(R.id.stv_focus).performClick();
        // The follow goes through the backend first. The anchor's fenCount reads 1 after it, and
        // the keyword is the only history entry.
        until(() -> HomeActions.isFollowing(backend, "10001", "20003"));
        assertEquals(1, backend.find("users", "userId", "20003").optInt("fenCount"));
        assertEquals(Arrays.asList("歌神"), SearchHisManager.getHis());

        // A new SearchAct must read the history back: the first tag in row 0's FlowLayout is the
        // kept keyword.
        SearchAct again = Robolectric.buildActivity(SearchAct.class).setup().get();
        FlowLayout tags = row(list(again), 0).findViewById(R.id.flow);
        assertEquals("歌神", ((TextView) tags.getChildAt(0)).getText().toString());

        // home() gives a fresh MainAct, so the followed anchor must come from the backend, not
        // from SearchAct's memory.
        RecyclerView focus = fragmentList(home());
        until(() -> String.join("|", rows(focus)).contains("歌神阿杰"));
    }

    /**
     * Clicks the first tab of LiveFragment's tab layout to switch to FocusFrag, then returns that
     * fragment's list.
     */
    private static RecyclerView fragmentList(MainAct main) {
        ((android.view.ViewGroup) fragment(main, LiveFragment.class).getView().findViewById(R.id.tablayout)).getChildAt(0).performClick();
        // The tab click creates FocusFrag and its view later, so both must be non-null before
        // findViewById is called.
        until(() -> fragment(main, FocusFrag.class) != null && fragment(main, FocusFrag.class).getView() != null);
        return fragment(main, FocusFrag.class).getView().findViewById(R.id.recyclerView);
    }

    /** An empty keyword is refused on the screen; a keyword nobody matches leaves an empty list. */
    @Test
    public void emptySearch() {
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        RecyclerView rv = list(act);
        until(() -> rv.getAdapter().getItemCount() == 4);
        EditText et = act.findViewById(R.id.et_text);
        // The IME search action with no text only shows the toast. The list keeps its four rows,
        // and getHis returns null rather than an empty list.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("输入不能为空！", toast());
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals(null, SearchHisManager.getHis());

        et.setText("没有这个人");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match shrinks the list to one row with no text, and the clear icon is
        // visible because the field holds text.
        until(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList(""), rows(rv));
        assertTrue(act.findViewById(R.id.iv_clear).getVisibility() == View.VISIBLE);
    }
}
