/*
 * Shows one native mini-game inside a full-screen, bottom-anchored dialog and passes live data to
 * it. onCreate builds a bottom-gravity LinearLayout root and picks a game view by gameId. Each
 * start method attaches the view with uId and the signed-in user's id, and stores it in the game
 * field. Each public setter forwards data only when game holds the matching view type, so calls
 * made before onCreate or after dismissal do nothing. Dismissal tears the view down and posts a
 * null Event.Game on the default EventBus.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.StringUtils;
import com.yb.game.BigStomachKingView;
import com.yb.game.Game;
import com.yb.game.IndianaView;
import com.yb.game.bean.BetInfo;
import com.yb.game.bean.BigStomachKing;
import com.yb.game.bean.RabbitData;
import com.yb.game.common.CloseListener;
import com.yb.game.net.IpConfig;
import com.yb.game.rcar.RacingView;
import com.yb.game.wlegend.WLMatchInfo;
import com.yb.game.wlegend.WarmLegendView;
import com.yb.game.zombies.ZBossBeat;
import com.yb.game.zombies.ZBossDie;
import com.yb.game.zombies.ZBossRank;
import com.yb.game.zombies.ZBossReset;
import com.yb.game.zombies.ZombiesView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.BaseDialog;

public class GamePlay extends BaseDialog {

    /**
     * Passed as the first id to every view's attach call.
     */
    private String uId;
    /**
     * Selects which view onCreate builds; the racing view also receives it.
     */
    private String gameId;
    /**
     * The hosted game view; null before onCreate and after dismissal, which turns every setter
     * into a no-op.
     */
    private Game game;

    public GamePlay(Context context, String uId, String gameId) {
        super(context, R.style.dialog_bottom_anim_style);
        this.uId = uId;
        this.gameId = gameId;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Root container; its BOTTOM gravity pins whichever game view is attached to the bottom
        // edge of the full-screen window.
        LinearLayout lay=new LinearLayout(getContext());
        lay.setGravity(Gravity.BOTTOM);
        setContentView(lay);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // 0.3 lightly dims the activity behind the dialog, unlike the H5 variant, which uses 0.
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);

        // Assigned before any game view is constructed, so the views created below see the app's
        // host.
        IpConfig.HOST= Api.HOST;
        //开始游戏
        switch (gameId){
            case "14":
                //赛车
                startRaing(lay);
                break;
            case "15":
                //吃播
                startBigStomachKing(lay);
                break;
            case "16":
                //僵尸攻城
                startZombies(lay);
                break;
            case "17":
                //战国风云
                startWarmLegend(lay);
                break;
            default:
                //经典夺宝
                startIndiana(lay);
                break;
        }
        // Runs however the dialog closes, whether from a view's close callback or the back key.
        // The view is destroyed before the field is cleared, so later setter calls are dropped.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (game!=null){
                    game.distory();
                }
                game=null;
                EventBus.getDefault().post(new Event.Game(null));
            }
        });
   }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Only WarmLegendView gets the back key first. If its onKeyDown returns false, the key goes
      // to the default dialog handling; returning true consumes it and keeps the dialog open.
      if (keyCode==KeyEvent.KEYCODE_BACK){
          if (game!=null&&game instanceof WarmLegendView ){
              if (!((WarmLegendView) game).onKeyDown()){
                  return super.onKeyDown(keyCode, event);
              }
              return true;
          }
      }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开始战国风云小游戏
     */
    private void startWarmLegend(ViewGroup lay){
        // Every start method follows the same pattern: construct with the dialog context, make
        // close() dismiss the dialog, attach to the root, then store the view in game.
        WarmLegendView warmLegendView=new WarmLegendView(getContext());
        warmLegendView.setCloseListener(new CloseListener() {
            @Override
            public void close() {
                dismiss();
            }
        });
        // The second id is the signed-in user's id from UserInfo.
        warmLegendView.attach(lay,uId, UserInfo.getBaseInfo().getUserId());
        game=warmLegendView;
    }

    /**
     * 僵尸围城
     * @param lay
     */
    private void startZombies(ViewGroup lay){
        ZombiesView zombiesView=new ZombiesView(getContext());
        zombiesView.setCloseListener(new CloseListener() {
            @Override
            public void close() {
                dismiss();
            }
        });
        zombiesView.attach(lay,uId,UserInfo.getBaseInfo().getUserId());
        game=zombiesView;
    }
    /**
     * 开始竞速赛车小游戏
     */
    private void startRaing(ViewGroup lay){
        RacingView racingView=new RacingView(getContext());
        racingView.setCloseListener(new CloseListener() {
            @Override
            public void close() {
                dismiss();
            }
        });
        // The only view that gets the game id, which it receives before attach.
        racingView.setGameId(gameId);
        racingView.attach(lay,uId, UserInfo.getBaseInfo().getUserId());
        game=racingView;
    }
    /**
     * 吃播帝王小游戏
     */
    private void startBigStomachKing(ViewGroup lay){
        BigStomachKingView bigStomachKingView=new BigStomachKingView(getContext());
        bigStomachKingView.setCloseListener(new CloseListener() {
            @Override
            public void close() {
                dismiss();
            }
        });
        bigStomachKingView.attach(lay,uId, UserInfo.getBaseInfo().getUserId());
        game=bigStomachKingView;
    }
    /**
     * 吃播
     */

    public void setData(BigStomachKing bigStomachKing) {
        // Null data, or a view other than BigStomachKingView, is silently ignored.
        if (bigStomachKing!=null&&game!=null&&game instanceof BigStomachKingView) {
            ((BigStomachKingView) game).bindData(bigStomachKing);
        }
    }

    /**
     * 兔子
     */
    public void setRabbitData(RabbitData rabbitData) {
        // Rabbit data goes to the same BigStomachKingView as setData; other views drop it.
        if (rabbitData!=null&&game!=null&&game instanceof BigStomachKingView) {
            ((BigStomachKingView) game).bindRabbitData( rabbitData);
        }
    }
    /**
     * 开始经典夺宝小游戏
     */
    private void startIndiana(ViewGroup lay){
        IndianaView indianaView=new IndianaView(getContext());
        indianaView.setCloseListener(new CloseListener() {
            @Override
            public void close() {
                dismiss();
            }
        });
        indianaView.attach(lay,uId, UserInfo.getBaseInfo().getUserId());
        game=indianaView;
    }
    /**
     * 开启投注
     * @param betInfo
     */
    public void setBetInfo(BetInfo betInfo) {
        // Only the default-branch IndianaView accepts bet info.
        if (betInfo!=null&&game!=null&&game instanceof IndianaView) {
            ((IndianaView) game).setBetInfo(betInfo);
        }
    }

    /**
     * 投注结果
     * @param betResult
     */
    public void setBetResult(JSONObject betResult) {
        // Bet results arrive as raw JSON and follow the same type guard as setBetInfo.
        if (betResult!=null&&game!=null&&game instanceof IndianaView) {
            ((IndianaView) game).setBetResult(betResult);
        }
    }
    /*僵尸围城*/
    public void setZBossReset(ZBossReset zBossReset) {
        // All four zombie setters use the same guard: non-null data and a ZombiesView host.
        if (zBossReset!=null&&game!=null&&game instanceof ZombiesView) {
            ((ZombiesView) game).setZBossReset(zBossReset);
        }
    }
    public void setZBossBeat(ZBossBeat zBossBeat) {
        if (zBossBeat!=null&&game!=null&&game instanceof ZombiesView) {
            ((ZombiesView) game).setZBossBeat(zBossBeat);
        }
    }

    public void setZBossDie(ZBossDie zBossDie) {
        if (zBossDie!=null&&game!=null&&game instanceof ZombiesView) {
            ((ZombiesView) game).setZBossDie(zBossDie);
        }
    }

    public void setBossRank(ZBossRank rank) {
        if (rank!=null&&game!=null&&game instanceof ZombiesView) {
            ((ZombiesView) game).setBossRank(rank);
        }
    }
    /*战国风云*/
    public void setMatchData(WLMatchInfo matchInfo) {
        if (game!=null&&game instanceof WarmLegendView) {
            String userId = UserInfo.getBaseInfo().getUserId();
            // Forwards only when the signed-in user is one of the two sides. For example, user
            // "42" with red "42" is forwarded, while red "7" and blue "9" are dropped.
            // StringUtils.equals also treats two nulls as equal.
            if (StringUtils.equals(userId, matchInfo.getRedUserInfo().getUserId())||
                    StringUtils.equals(userId, matchInfo.getBlueUserInfo().getUserId())){
                ((WarmLegendView) game).setMatchData(matchInfo);
            }
        }
    }

}
