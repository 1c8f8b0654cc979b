/*
 * Signs in as 10001 and opens the home tab's followed and nearby pages by clicking its tab strip,
 * then reads each page's RecyclerView rows as "|"-joined text. The nearby test sets latitude and
 * longitude system properties and grants location permissions so the page gets a fix. It expects
 * the rows sorted by distance, then picks a province in the picker dialog and expects the list to
 * narrow to one anchor. tearDown clears the properties so they do not carry into other tests in
 * the same JVM.
 */
package com.ralrinia.doumao.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.MainAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 and 15: the followed and nearby pages of the home tab, reached through its tab strip. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Before
    public void setUp() {
        signIn("10001");
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.lat");
        System.clearProperty("amap.lng");
    }

    private static RecyclerView openPage(MainAct act, int tab, Class<? extends androidx.fragment.app.Fragment> page) {
        // Tab 0 of the strip is the followed page and tab 2 is the nearby page.
        ViewGroup tabs = fragment(act, LiveFragment.class).getView().findViewById(R.id.tablayout);
        tabs.getChildAt(tab).performClick();
        // The page fragment and its view exist only after the tab is selected, so both are polled
        // for.
        until(() -> fragment(act, page) != null && fragment(act, page).getView() != null);
        return fragment(act, page).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void followedPageListsTheFollowedAnchorsThatAreLive() {
        MainAct act = home();
        RecyclerView rv = openPage(act, 0, FocusFrag.class);
        until(() -> rows(rv).get(0).contains("甜心小鹿"));
        // Exactly one followed anchor is live, so the adapter holds one item.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("直播中|甜心小鹿|3200|杭州|", rows(rv).get(0));
    }

    /** Nearest first from the location fix; the province picker narrows the list to one province. */
    @Test
    public void nearbyPageSortsByDistanceAndPicksAProvince() {
        System.setProperty("amap.lat", "30.27");
        System.setProperty("amap.lng", "120.15");
        // Without these permissions the page would get no location to sort by.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainAct act = home();
        RecyclerView rv = openPage(act, 2, LiveNearFrag.class);
        until(() -> rv.getAdapter().getItemCount() == 3);
        List<String> rows = rows(rv);
        // The first row begins with the anchor at distance 0.0km, which matches the fix set above,
        // and its text then continues with the next anchor.
        assertTrue(rows.get(0), rows.get(0).startsWith("直播中|甜心小鹿|3200|0.0km|直播中|新人糖糖|400|"));
        assertTrue(rows.get(2), rows.get(2).startsWith("直播中|歌神阿杰|2500|"));

        View near = fragment(act, LiveFragment.class).getView().findViewById(R.id.iv_near);
        assertEquals(View.VISIBLE, near.getVisibility());
        near.performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker column = findPicker(picker.getWindow().getDecorView());
        // Index 1 of the picker is the province with one anchor, which the count in brackets
        // shows.
        assertEquals("四川(1)", column.getDisplayedValues()[1]);
        column.setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the pick, only that province's single anchor remains.
        until(() -> rv.getAdapter().getItemCount() == 1 && rows(rv).get(0).contains("歌神阿杰"));
    }

    /**
     * The search is depth-first and returns the first NumberPicker found, or null when the tree
     * has none.
     */
    private static NumberPicker findPicker(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = findPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
