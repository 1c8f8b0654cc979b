/*
 * Signs in anchor 20001, opens the anchor home and the screens behind its rows, and drives them by
 * clicks and the Session helpers. Each test checks both what the screens show and what the
 * Backend's tables hold afterwards. setUp keeps the Backend returned by AnchorSteps.signIn so
 * tests can seed rows and read results. home builds the anchor home and waits until its seven
 * statistics rows exist, and row clicks the content area of one of them. The fixed size qualifier
 * gives every test the same screen.
 */
package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralrinia.doumao.AnchorSteps;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.MineFrag;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

import static com.ralrinia.doumao.AnchorSteps.host;
import static com.ralrinia.doumao.Session.open;
import static com.ralrinia.doumao.Session.shows;
import static com.ralrinia.doumao.Session.tap;
import static com.ralrinia.doumao.Session.until;
import static com.ralrinia.doumao.Session.untilShown;
import static com.ralrinia.doumao.Session.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 49, 50, 51, 54, 55: the anchor home and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class AnchorHomeTest {
    /**
     * Tables are shared with the screens under test: rows put here are returned by later requests.
     */
    private Backend b;

    @Before
    public void setUp() {
        b = AnchorSteps.signIn("20001");
    }

    private AnchorFamilyAct home() {
        AnchorFamilyAct home = Robolectric.buildActivity(AnchorFamilyAct.class).setup().get();
        // The rows come from a request, so setup returning is not enough; waiting for seven
        // children makes every index 0 to 6 used by row valid.
        until(() -> ((LinearLayout) home.findViewById(R.id.ll_item)).getChildCount() == 7);
        return home;
    }

    /** Taps the statistics row at this position (rows: income, other gifts, mic time, days, wages, covers, theme). */
    private void row(AnchorFamilyAct home, int i) {
        ((ViewGroup) home.findViewById(R.id.ll_item)).getChildAt(i).findViewById(R.id.cl_content).performClick();
    }

    @Test
    public void anchorHomeShowsIncomeAndRefreshesAfterTheIncomeList() throws Exception {
        MineFrag mine = host(MineFrag.getInstance());
        untilShown(mine.getView(), "主播家园");
        mine.getView().findViewById(R.id.iv_apply).performClick();
        AnchorFamilyAct home = open(AnchorFamilyAct.class);
        // Matched exactly, including the tab between amount and unit.
        untilShown(home.findViewById(R.id.ll_item), "200\t猫粮");
        assertEquals("主播一号", ((android.widget.TextView) home.findViewById(R.id.tv_name)).getText().toString());

        // Adds 60 to this anchor's income, so the income list shows 60 and the home, seen again
        // afterwards, shows 200 + 60 = 260.
        b.table("anchorIncome").put(new JSONObject().put("anchorId", "20001").put("userId", "10001").put("userName", "小猫")
                .put("giftCount", 1).put("userPiaoCount", 60).put("craze", 0).put("daysAgo", 0)); // a gift arrives
        row(home, 0);
        AnchorDataAct data = open(AnchorDataAct.class);
        untilShown(data.getWindow().getDecorView(), "收入:60猫粮");
        untilShown(home.findViewById(R.id.ll_item), "260\t猫粮");

        row(home, 4);
        AnchorDataTypeAct wages = open(AnchorDataTypeAct.class);
        untilShown(wages.getWindow().getDecorView(), "发放工资:30元");
    }

    @Test
    public void coverAlbumAddsAPhotoForReviewAndDeletesOne() throws Exception {
        // The count is taken first because the table also holds other users' photos; the new photo
        // is then read at index before.
        int before = b.table("albums").length();
        row(home(), 5);
        AnchorAlbumAct album = open(AnchorAlbumAct.class);
        untilShown(album.getWindow().getDecorView(), "序号:1");
        View srl = album.findViewById(R.id.srl);
        ViewGroup parent = (ViewGroup) srl.getParent();
        // The add control is taken as the last child of the list's parent.
        parent.getChildAt(parent.getChildCount() - 1).performClick();
        // The click starts a picker for a result; the test answers with a temporary file as the
        // chosen photo instead of running the picker.
        ShadowActivity.IntentForResult asked = shadowOf(album).getNextStartedActivityForResult();
        LocalMedia media = new LocalMedia();
        media.setCompressPath(File.createTempFile("cover", ".jpg").getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(album).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        until(() -> b.table("albums").length() == before + 1);   // the albums table is shared with the user pages
        // The new photo is stored with status 1, under review.
        assertEquals(1, b.table("albums").getJSONObject(before).getInt("userAlbumStatus"));

        // A fresh screen reloads the album, now expected to hold three items.
        AnchorAlbumAct again = Robolectric.buildActivity(AnchorAlbumAct.class).setup().get(); // the album opened again
        androidx.recyclerview.widget.RecyclerView list = again.findViewById(R.id.recyclerView);
        until(() -> list.getChildCount() == 3);
        // The second item's picture opens an action dialog; its delete choice leads to a
        // confirmation dialog with a delete button of its own.
        list.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // Waits until the confirmation is the latest dialog, otherwise the next tap would hit the
        // action dialog again.
        until(() -> ShadowDialog.getLatestDialog() instanceof org.calmedex.common.AlertDialog);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // The wait ends only once the album with id 2 is gone from the backend.
        until(() -> b.find("albums", "userAlbumId", "2") == null);
    }

    @Test
    public void themeBackgroundIsChosenAmongUnlockedOnes() {
        row(home(), 6);
        AnchorBgAct bg = open(AnchorBgAct.class);
        View screen = bg.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView list = bg.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 3);
        // The list binds only rows in view, so it scrolls to the last one before looking for its
        // lock text.
        list.scrollToPosition(2);
        untilShown(screen, "主播等级达到10级解锁");
        untilShown(screen, "城堡");
        // Nothing is asserted right after the locked click; only the final theme id is checked.
        Session.row(screen, "城堡").findViewById(R.id.ll_item).performClick(); // locked: nothing happens
        list.scrollToPosition(0);
        Session.row(screen, "星空").findViewById(R.id.ll_item).performClick();
        // Id 2 comes from choosing the unlocked theme.
        until(() -> "2".equals(b.find("anchors", "userId", "20001").optString("baseRoomThemeId")));
    }

    @Test
    public void fanClubNoticeIsChangedAndAShortNameRefused() {
        AnchorFamilyAct home = home();
        home.findViewById(R.id.iv_fans_org).performClick();
        FansOrgAct org = open(FansOrgAct.class);
        View screen = org.getWindow().getDecorView();
        untilShown(screen, "小猫");
        untilShown(screen, "公告:欢迎加入喵喵团");
        // Tapping the notice label opens the edit screen; saving returns to the fan club screen,
        // which shows the new notice.
        tap(screen, "公告:");
        ChangeFansInfoAct notice = open(ChangeFansInfoAct.class);
        ((EditText) notice.findViewById(R.id.et_text)).setText("今晚八点开播");
        tap(notice.getWindow().getDecorView(), "保存");
        untilShown(screen, "公告:今晚八点开播");
        assertEquals("今晚八点开播", b.find("anchors", "userId", "20001").optString("fansTeamGao"));

        tap(screen, "主播一号");
        ChangeFansInfoAct name = open(ChangeFansInfoAct.class);
        ((EditText) name.findViewById(R.id.et_text)).setText("喵");
        tap(name.getWindow().getDecorView(), "保存");
        // A one-character name is refused with a toast, and the name stored in the backend stays
        // unchanged.
        untilToast("团名名称为2-3个字字符！");
        assertEquals("喵喵团", b.find("anchors", "userId", "20001").optString("fansTeamName"));

        tap(screen, "本周排名:1");
        FansOrgRankAct rank = open(FansOrgRankAct.class);
        untilShown(rank.getWindow().getDecorView(), "主播一号");
    }

    @Test
    public void guardsAndManagersAreListedAndAManagerRemoved() {
        row(home(), 0);
        AnchorDataAct data = open(AnchorDataAct.class);
        tap(data.getWindow().getDecorView(), "守护管理");
        AnchorGuardAct guards = open(AnchorGuardAct.class);
        View screen = guards.getWindow().getDecorView();
        untilShown(screen, "月守护");
        // The first tap switches to the managers list; removal is confirmed when the roomManagers
        // table becomes empty.
        tap(screen, "管理");
        tap(screen, "取消管理");
        until(() -> b.table("roomManagers").length() == 0);
        assertNull(b.find("roomManagers", "anchorId", "20001"));
    }
}
