/*
 * Tests an anchor's live screen. setUp signs 20001 in, grants camera and audio, cuts the PK and
 * punishment times in pkConfig to one second, starts 20102 live through a direct API call, and
 * goes live, keeping the overlay and the decor view. Each test then drives the overlay's buttons
 * and dialogs, while the other anchor and viewer 10001 act only through AnchorSteps.call. Progress
 * is read from backend tables (pkInvites, pks, pkBlocks, teams, teamInvites, teamPks) and from
 * shown texts. The end of a PK or battle is forced by setting its endMillis to 0.
 */
package com.ralrinia.doumao.ui;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.doumao.AnchorSteps;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.BgmManager;
import com.ralrinia.doumao.ui.dialog.AnchorApplyPKDialog;
import com.ralrinia.doumao.ui.dialog.AnchorSelectDialog;
import com.ralrinia.doumao.ui.dialog.PKResultDialog;
import com.ralrinia.doumao.ui.dialog.SelectPkTypeDialog;
import com.ralrinia.doumao.ui.dialog.TeamPKResultDialog;
import com.ralrinia.doumao.ui.dialog.TeamPkDialog;
import com.ralrinia.doumao.ui.dialog.TeamPkSelUserDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.ralrinia.doumao.AnchorSteps.call;
import static com.ralrinia.doumao.Session.row;
import static com.ralrinia.doumao.Session.tap;
import static com.ralrinia.doumao.Session.until;
import static com.ralrinia.doumao.Session.untilShown;
import static com.ralrinia.doumao.Session.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 53, 57, 58 while live: background music, a 1v1 PK (invite, accept, result; an invitation refused), a team, a team battle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class LivePkTest {
    /**
     * Backend of the signed-in anchor; tests read and edit its tables directly.
     */
    private Backend b;
    /**
     * overlay is the live screen's ll_fun layer. screen is its whole decor view, used where panels
     * sit outside the overlay.
     */
    private View overlay, screen;

    @Before
    public void setUp() throws Exception {
        b = AnchorSteps.signIn("20001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // One-second PK and punishment times make battles end quickly. Tests that need the PK to
        // keep running raise pkSeconds to 600 before it is created.
        b.db.getJSONObject("pkConfig").put("pkSeconds", 1).put("punishSeconds", 1);
        assertEquals(1, call("20102", "AnchorLive/startLive").getInt("status")); // another anchor is live, from its own phone
        AnchorLiveAct live = AnchorLiveTest.goLive();
        overlay = live.findViewById(R.id.ll_fun);
        screen = live.getWindow().getDecorView();
    }

    /**
     * Waits until the text is shown under root, then returns the row holding it. A bare lookup
     * could run before the list is bound.
     */
    private static View rowWith(View root, String text) {
        untilShown(root, text);
        return row(root, text);
    }

    /**
     * Decor view of the latest dialog shown, so after each step that opens a dialog this returns
     * the new one.
     */
    private View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void musicIsSearchedDownloadedAndPlayedIntoTheStream() {
        overlay.findViewById(R.id.iv_more).performClick();
        dialog().findViewById(R.id.ll_bgm).performClick();
        View list = dialog();
        ((EditText) list.findViewById(R.id.et_text)).setText("星");
        list.findViewById(R.id.stv_search).performClick();
        rowWith(list, "小星星--儿歌").findViewById(R.id.stv_content).performClick();
        // Success means two things: BgmManager reports playing, and bgm_view shows the track
        // title.
        until(() -> BgmManager.getInstance().isPlay());
        untilShown(overlay.findViewById(R.id.bgm_view), "小星星--儿歌");
    }

    @Test
    public void pkWithAChosenAnchorEndsWithTheResult() throws Exception {
        // Raised to 600 seconds so the PK keeps running until the test ends it through endMillis.
        b.db.getJSONObject("pkConfig").put("pkSeconds", 600);
        overlay.findViewById(R.id.lrav).findViewById(R.id.iv_pk).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof SelectPkTypeDialog);
        tap(dialog(), "唱一首歌");
        dialog().findViewById(R.id.stv_submit).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AnchorSelectDialog);
        rowWith(dialog(), "宁波小雨").findViewById(R.id.stv_focus).performClick();
        // An invite row to 20102 shows the choice reached the backend. 20102 then accepts through
        // the API.
        until(() -> b.find("pkInvites", "toId", "20102") != null);

        assertEquals(1, call("20102", "AnchorLive/pkReceive", "pkUserId", "20001").getInt("status")); // the other anchor accepts
        // a viewer's gift to this side, within the PK time: the bar shows it at once
        assertEquals(1, call("10001", "Live/songGift", "giftId", "2", "anchorId", "20001", "songCount", "1").getInt("status"));
        untilShown(overlay, "唱一首歌");
        // The single gift is expected to show as 100 on the red side.
        untilShown(overlay, "红方 100");
        overlay.findViewById(R.id.iv_close).performClick();
        // Closing the live screen during a PK is refused with this toast.
        untilToast("PK中暂时不能关闭直播！");
        // With endMillis set to 0, the PK counts as ended.
        b.table("pks").getJSONObject(0).put("endMillis", 0); // the PK time is over

        until(() -> ShadowDialog.getLatestDialog() instanceof PKResultDialog);
        View result = dialog();
        untilShown(result, "恭喜主播一号在PK中胜出");
        // Contributions: the inviting anchor has the viewer's 100 and the other has 0, so 主播一号
        // wins.
        assertEquals("主播一号|贡献值:100猫粮|宁波小雨|贡献值:0猫粮|", com.ralrinia.doumao.Session.texts(result.findViewById(R.id.ll_content)));
        assertTrue(b.find("pkBlocks", "anchorId", "20102") != null);   // the loser is in the dark room
        // The pks row is expected to go once the one-second punishment time set in setUp has
        // passed.
        until(() -> b.table("pks").length() == 0);
    }

    @Test
    public void teamIsFormedByInvitationAndDissolved() throws Exception {
        View teamPk = overlay.findViewById(R.id.lrav).findViewById(R.id.iv_team_pk);
        // Measures and lays out the decor view at 1080x1920 by hand, so the team PK button has a
        // real size before it is checked.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertTrue(teamPk.getWidth() > 0 && teamPk.getHeight() > 0); // a button the anchor can see and tap
        teamPk.performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof TeamPkDialog);
        View team = dialog();
        // Polls for iv_right, which may not exist right after the dialog shows.
        until(() -> team.findViewById(R.id.iv_right) != null);
        team.findViewById(R.id.iv_right).performClick(); // a team of three
        team.findViewById(R.id.iv_left).performClick(); // as its leader
        untilShown(team, "虚位以待");
        assertEquals("20001", b.table("teams").getJSONObject(0).getString("leaderId"));

        tap(team, "邀请");
        until(() -> ShadowDialog.getLatestDialog() instanceof TeamPkSelUserDialog);
        rowWith(dialog(), "宁波小雨").findViewById(R.id.tv_yq).performClick();
        until(() -> b.find("teamInvites", "toId", "20102") != null);
        // 20102 accepts through the API, and the team dialog must then list it.
        assertEquals(1, call("20102", "AnchorLive/leaderYaoUserBack", "userId", "20001", "isOk", "1").getInt("status"));
        untilShown(team, "宁波小雨");

        tap(team, "解散队伍");
        // Disbanding is confirmed by an empty teams table.
        until(() -> b.table("teams").length() == 0);
    }

    @Test
    public void teamBattleFollowsTheGiftsAndEndsWithResultAndMvp() throws Exception {
        overlay.findViewById(R.id.lrav).findViewById(R.id.iv_team_pk).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof TeamPkDialog);
        View team = dialog();
        until(() -> team.findViewById(R.id.iv_left) != null);
        team.findViewById(R.id.iv_left).performClick(); // a team of one
        until(() -> team.findViewById(R.id.btn_mate) != null);
        team.findViewById(R.id.btn_mate).performClick(); // ask for a match
        // The one team row must have isSui equal to 1 before the other anchor asks for its match.
        until(() -> b.table("teams").length() == 1 && b.table("teams").getJSONObject(0).getInt("isSui") == 1);
        assertEquals(1, call("20102", "AnchorLive/teamUser", "teamUserType", "1").getInt("status")); // the other anchor does the same
        assertEquals(1, call("20102", "AnchorLive/leaderTeamPkSui", "isOk", "1").getInt("status"));

        untilShown(screen, "宁波小雨"); // the battle panel with the other side
        // The team dialog must close once the battle panel shows.
        until(() -> !team.isShown());
        untilShown(screen, "红方 0");
        assertEquals(1, call("10001", "Live/songGift", "giftId", "2", "anchorId", "20001", "songCount", "1").getInt("status"));
        untilShown(screen, "红方 100");

        b.table("teamPks").getJSONObject(0).put("endMillis", 0); // the battle time is over
        until(() -> ShadowDialog.getLatestDialog() instanceof TeamPKResultDialog);
        View result = dialog();
        untilShown(result, "小猫"); // the winning side's MVP, on the left
        untilShown(result, "贡献:100猫粮");
        untilShown(result, "虚位以待"); // nobody gave to the losing side
        until(() -> b.table("teamPks").length() == 0); // punishment time over
        until(() -> !com.ralrinia.doumao.Session.shows(screen, "红方 100")); // the panel is gone

        // Team rank screen for anchor 20001. After the single won battle, its anchor section must
        // show a 100% win rate, and the user tab must list 小猫 with one MVP win.
        TeamRankAct rank = Robolectric.buildActivity(TeamRankAct.class,
                new android.content.Intent().putExtra("aId", "20001")).setup().get();
        View ranks = rank.getWindow().getDecorView();
        untilShown(ranks.findViewById(R.id.ll_anchor), "胜率:100%");
        rank.findViewById(R.id.iv_user).performClick();
        untilShown(rowWith(ranks, "小猫"), "1"); // one win as MVP
    }

    @Test
    public void anInvitationIsAcceptedAndThePkStarts() throws Exception {
        // Here the other anchor invites 20001. With 600 seconds, the accepted PK stays running
        // while it is checked.
        b.db.getJSONObject("pkConfig").put("pkSeconds", 600);
        call("20102", "AnchorLive/pkCreateZhi", "pkBaseTitle", "做十个俯卧撑", "pkUserId", "20001");
        until(() -> ShadowDialog.getLatestDialog() instanceof AnchorApplyPKDialog);
        untilShown(dialog(), "'宁波小雨'邀请您PK...");
        TextView ok = dialog().findViewById(R.id.stv_ok);
        // 接受 as the floating window laid it out (not measured again): at least the size its style asks for (72x40dp)
        assertTrue(ok.getWidth() >= ok.getMinWidth() && ok.getHeight() >= ok.getMinHeight());
        ok.performClick();
        // Acceptance creates one pks row. Then the overlay shows the invitation's title and the
        // invite dialog closes.
        until(() -> b.table("pks").length() == 1);
        untilShown(overlay, "做十个俯卧撑");
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anInvitationIsRefused() throws Exception {
        // pkSeconds stays at one second here, since the invitation is refused and no PK should
        // start.
        call("20102", "AnchorLive/pkCreateZhi", "pkBaseTitle", "做十个俯卧撑", "pkUserId", "20001");
        until(() -> ShadowDialog.getLatestDialog() instanceof AnchorApplyPKDialog);
        untilShown(dialog(), "'宁波小雨'邀请您PK...");
        dialog().findViewById(R.id.stv_cencal).performClick();
        // Refusal must remove the invite row, close the dialog and leave pks empty.
        until(() -> b.table("pkInvites").length() == 0);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, b.table("pks").length());
    }
}
