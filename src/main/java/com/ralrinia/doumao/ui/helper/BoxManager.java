/*
 * Keeps the list of online boxes and tracks the one the user can claim now or is counting down
 * toward. load resets state, fetches the list and picks the first box that is claimable ("1") or
 * counting down ("0"); a counting-down box starts doTime. doTime ticks once a second on the main
 * thread and lowers that box's remaining seconds; at zero it marks the box claimable and calls
 * setTimeEnd, which reports to the server and tells the open listener. open claims the current
 * box, updates the stored diamond balance, marks the box "2", then moves to the next box and
 * restarts the countdown, or sets the index to -1 after the last box.
 */
package com.ralrinia.doumao.ui.helper;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class BoxManager {
    /**
     * Created on the first getInstance call; every caller shares its list, index, listeners and
     * timer.
     */
    private static BoxManager instance;
    /**
     * Index into datas of the box being claimed or counted down; -1 means none, set by load before
     * fetching and by open after the last box is claimed.
     */
    private int canGetIndex = -1;
    private List<Box> datas;
    private BoxTimeListener boxTimeListener;
    private BoxOpenListener boxOpenListener;
    /**
     * The running countdown; it is disposed by destroy and before each new countdown, so at most
     * one timer ticks at a time.
     */
    private Disposable disposable;

    public static BoxManager getInstance() {
        if (instance == null) {
            instance = new BoxManager();
        }
        return instance;
    }

    public int getGetIndex() {
        return canGetIndex;
    }

    public void setBoxTimeListener(BoxTimeListener boxTimeListener) {
        this.boxTimeListener = boxTimeListener;
    }

    public void setBoxOpenListener(BoxOpenListener boxOpenListener) {
        this.boxOpenListener = boxOpenListener;
    }

    /**
     * Clears the list and stops the countdown but leaves canGetIndex alone; load calls this first
     * and then resets the index itself.
     */
    public void destroy() {
        datas = null;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public List<Box> getDatas() {
        return datas;
    }

    public void open() {
        // Nothing to claim when the list is missing or empty or the index is out of range, such as
        // -1 after the last box was claimed.
        if (datas == null || datas.isEmpty() || canGetIndex < 0 || canGetIndex >= datas.size()) return;
        Box box = datas.get(canGetIndex);
        // Keeps the list as it was when the request was sent, so the callback can tell whether
        // load or destroy replaced it while the request was in flight.
        final List<Box> list = datas;
        Map<String, Object> map = new ArrayMap<>();
        map.put("baseBoxId", box.getBaseBoxId());
        Api.post("api1_0_0/Live/receiveOnlineBox", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                super.onResponseSuccess(requestCall);
                if (requestCall.isSuccess()) {
                    if (boxOpenListener != null) boxOpenListener.opened();
                    JSONObject data = (JSONObject) requestCall.getData();
                    data = JSONUtils.getJJson(data, "receiveOnlineBox");
                    UserInfo.BaseInfo baseInfo = UserInfo.getBaseInfo();
                    //更新钻石
                    baseInfo.setUserDiamond(JSONUtils.getJStr(data, "userDiamond"));
                    UserInfo.putBaseInfo(baseInfo);
                    // The diamond balance above is stored either way, but if the list was cleared
                    // or swapped by a reload, the index would point into a different list, so
                    // nothing more is done.
                    if (datas == null || datas != list) return;
                    datas.get(canGetIndex).setCanGet("2");
                    // With three boxes and index 1, the index becomes 2 and that box's countdown
                    // starts; with index 2, the index becomes -1 and no timer starts.
                    if (canGetIndex < datas.size() - 1) {
                        canGetIndex++;
                        doTime();
                    } else {
                        canGetIndex = -1;
                    }
                    // The listener gets the new index (-1 when no boxes remain) and the box that
                    // was just claimed, not the next one.
                    if (boxTimeListener != null) boxTimeListener.opened(canGetIndex, box);
                    EventBus.getDefault().post(new Event.BuyState(0));
                } else {
                    ToastUtils.showShort(requestCall.getMsg());
                }
            }

            @Override
            public void onResponseError(Throwable throwable, RequestCall requestCall) {
                super.onResponseError(throwable, requestCall);
                ToastUtils.showShort("网络连接出错!");
            }
        });
    }


    public void load() {
        destroy();
        canGetIndex = -1;
        Api.get("api1_0_0/Live/getOnlineBox", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                super.onResponseSuccess(requestCall);
                if (requestCall.isSuccess()) {
                    JSONObject data = (JSONObject) requestCall.getData();
                    data = JSONUtils.getJJson(data, "getOnlineBox");
                    // baseBoxList comes back as a JSON string and is parsed into Box objects
                    // through a Gson type token.
                    datas = (List) JSONUtils.getList(JSONUtils.getJStr(data, "baseBoxList"), new TypeToken<List<Box>>() {
                    }.getType());
                    if (datas == null || datas.size() <= 0) return;
                    // Scans in list order and stops at the first box that is claimable or counting
                    // down; boxes with any other canGet value are skipped, and if none match the
                    // index stays -1 and no timer runs.
                    for (int i = 0; i < datas.size(); i++) {
                        Box box = datas.get(i);
                        if (box.getCanGet().equals("1")) {
                            //可领取
                            canGetIndex = i;
                            break;
                        } else if (box.getCanGet().equals("0")) {
                            //倒计时
                            canGetIndex = i;
                            doTime();
                            break;
                        }
                    }
                }
            }
        });
    }

    private void doTime() {
        // Returns without a timer when there is no list or the index is past its end.
        if (datas == null || canGetIndex >= datas.size()) return;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Emits at once and then every second, and take stops after as many ticks as the box had
        // seconds left at the start; with baseBoxTime 3 the ticks take it 3→2→1→0, and the third
        // tick calls setTimeEnd.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(datas.get(canGetIndex).getBaseBoxTime())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A tick that arrives after destroy has cleared the list does nothing.
                        if (datas == null || datas.size() <= 0) return;
                        Box box = datas.get(canGetIndex);
                        box.setBaseBoxTime(box.getBaseBoxTime() - 1);
                        // At zero the box is marked claimable locally before the server is told.
                        if (box.getBaseBoxTime() == 0) {
                            box.setCanGet("1");
                            setTimeEnd();
                        }
                        // The listener gets the remaining seconds on every tick, including the
                        // final 0.
                        if (boxTimeListener != null)
                            boxTimeListener.boxTime(box.getBaseBoxTime());
                    }
                });
    }

    /**
     * Tells the server that the current box's countdown has ended; only a successful reply calls
     * canOpen, so the open listener knows the box can be claimed.
     */
    private void setTimeEnd() {
        if (datas == null || datas.isEmpty() || canGetIndex >= datas.size()) return;
        Map<String, Object> map = new ArrayMap<>();
        map.put("baseBoxId", datas.get(canGetIndex).getBaseBoxId());
        Api.post("api1_0_0/Live/giveOnlineBox", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                super.onResponseSuccess(requestCall);
                if (requestCall.isSuccess() && boxOpenListener != null)
                    boxOpenListener.canOpen();
            }

            // A failed request shows no toast and calls no listener.
            @Override
            public void onResponseError(Throwable throwable, RequestCall requestCall) {

            }
        });
    }

    /**
     * Formats a count of seconds as minutes:seconds, with each part padded to two digits: 125
     * gives 02:05 and 5 gives 00:05; 6000 gives 100:00, because minutes are never capped.
     */
    public static String getTime(int time) {
        int minute = time / 60;
        int second = time % 60;
        String minuteStr = String.valueOf(minute);
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }
        String secondStr = String.valueOf(second);
        if (second < 10) {
            secondStr = "0" + secondStr;
        }
        return minuteStr + ":" + secondStr;
    }

    /**
     * One row of baseBoxList, filled by Gson; baseBoxTime holds the remaining seconds and doTime
     * lowers it in place, while canGet moves through the state codes used above.
     */
    public class Box {

        private String baseBoxId;
        private String baseBoxType;
        private String relatedId;
        private int baseBoxTime;
        private String baseBoxCount;
        private String canGet;
        private String relatedName;
        private String relatedImg;

        public String getBaseBoxId() {
            return baseBoxId;
        }

        public void setBaseBoxId(String baseBoxId) {
            this.baseBoxId = baseBoxId;
        }

        public String getBaseBoxType() {
            return baseBoxType;
        }

        public void setBaseBoxType(String baseBoxType) {
            this.baseBoxType = baseBoxType;
        }

        public String getRelatedId() {
            return relatedId;
        }

        public void setRelatedId(String relatedId) {
            this.relatedId = relatedId;
        }

        public int getBaseBoxTime() {
            return baseBoxTime;
        }

        public void setBaseBoxTime(int baseBoxTime) {
            this.baseBoxTime = baseBoxTime;
        }

        public String getCanGet() {
            return canGet;
        }

        public void setCanGet(String canGet) {
            this.canGet = canGet;
        }

        public String getBaseBoxCount() {
            return baseBoxCount;
        }

        public void setBaseBoxCount(String baseBoxCount) {
            this.baseBoxCount = baseBoxCount;
        }

        public String getRelatedName() {
            return relatedName;
        }

        public void setRelatedName(String relatedName) {
            this.relatedName = relatedName;
        }

        public String getRelatedImg() {
            return relatedImg;
        }

        public void setRelatedImg(String relatedImg) {
            this.relatedImg = relatedImg;
        }
    }

    /**
     * opened is called after a successful claim, and canOpen after the server accepts the end of a
     * countdown.
     */
    public interface BoxOpenListener {
        void opened();

        void canOpen();
    }

    /**
     * boxTime is called on every countdown tick, and opened after each claim with the new index
     * and the claimed box.
     */
    public interface BoxTimeListener {
        void boxTime(int nowTime);

        void opened(int nowIndex, Box nowBox);
    }
}
