/*
 * Shows a timed riddle overlay. setData takes one riddle, inflates the view_yxdm layout into this
 * frame once, and starts a countdown that ticks once a second through handler message 2. Riddle 1
 * opens with a full-screen Lottie animation that message 1 later shrinks to a 51x85dp icon; other
 * riddles show the icon straight away. Tapping the icon opens the question panel cl_dt, whose
 * submit button calls submit, and the server reply sets trueNum and reveals the answer. When
 * riddle 10's countdown reaches zero the result panel cl_jg appears, and panel children are found
 * by index, so the layouts' child order must stay fixed.
 */
package com.ralrinia.doumao.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.im.RoomBean;

import java.util.Map;

import org.json.JSONObject;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class YXDMView extends FrameLayout {

    private RoomBean.YXcdm data;
    private View view;
    private TextView tv_time, tv_dt_time;
    private LottieAnimationView lav_yxdm;


    /**
     * Message 1 runs the shrink animation and message 2 is one countdown tick. With endTime 15 the
     * ticks show 15s down to 1s over 14 seconds, and the tick at 15 seconds hides the icon and
     * timer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                animToSmall();
            } else if (msg.what == 2) {
                if (endTime <= 0) {
                    lav_yxdm.setVisibility(View.GONE);
                    tv_time.setVisibility(View.GONE);
                    if(data.getRiddleNum() == 10) {//最后一个
                        view.findViewById(R.id.cl_dt).setVisibility(View.GONE);
                        showJg();
                    }
                } else {
                    handler.sendEmptyMessageDelayed(2, 1000);
                    tv_time.setText(endTime + "s");
                    tv_dt_time.setText(String.format("剩余时间:%ds", endTime));
                    endTime--;
                }
            }
        }
    };
    /**
     * Number of correct answers shown by showJg; set by setRightNum or by the server reply in
     * submit.
     */
    private int trueNum;

    public void setRightNum(int num) {
        this.trueNum = num;
    }

    public YXDMView(Context context) {
        this(context, null);
    }

    public YXDMView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YXDMView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout and wires its clicks only on the first call, and later calls reuse the
     * cached views. The parent check stops the same view being added twice, which ViewGroup
     * rejects with an exception.
     */
    private void show() {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_yxdm, null);
            lav_yxdm = view.findViewById(R.id.lav_yxdm);
            tv_time = view.findViewById(R.id.tv_time);
            tv_dt_time = view.findViewById(R.id.tv_dt_time);
            lav_yxdm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels a pending shrink, because the icon is set to its small size directly
                    // here.
                    handler.removeMessages(1);
                    ConstraintLayout.LayoutParams pp = (ConstraintLayout.LayoutParams) lav_yxdm.getLayoutParams();
                    pp.width = SizeUtils.dp2px(51);
                    pp.height = SizeUtils.dp2px(85);
                    lav_yxdm.setLayoutParams(pp);
                    lav_yxdm.setAnimation("yxxdl.json");
                    lav_yxdm.playAnimation();
                    lav_yxdm.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    showDt();
                }
            });
            view.findViewById(R.id.iv_yx_dismiss).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    YXDMView.this.view.findViewById(R.id.cl_dt).setVisibility(GONE);
                    YXDMView.this.view.findViewById(R.id.cl_jg).setVisibility(GONE);
                    YXDMView.this.view.findViewById(R.id.iv_yx_dismiss).setVisibility(GONE);
                    // The icon and timer come back only while the countdown is still running.
                    if (endTime > 0) {
                        lav_yxdm.setVisibility(VISIBLE);
                        tv_time.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if (view.getParent() != null) return;
        addView(view);
    }

    /**
     * Seconds left in the countdown, lowered by one on each message 2 tick.
     */
    private int endTime;

    public void setData(RoomBean.YXcdm data) {
        setData(data, 15);
    }

    /**
     * Removing messages 1 and 2 first stops the previous riddle's shrink and countdown, so only
     * one ticker runs. show must run before the branches below because it creates view, lav_yxdm
     * and tv_time.
     */
    public void setData(RoomBean.YXcdm data, int endTime) {
        this.data = data;
        handler.removeMessages(1);
        handler.removeMessages(2);
        data.selIndex = -1;
        this.endTime = endTime;
        show();
        handler.sendEmptyMessage(2);
        if (data.getRiddleNum() == 1) {// first riddle: show the large animation
            view.findViewById(R.id.cl_dt).setVisibility(GONE);
            view.findViewById(R.id.cl_jg).setVisibility(GONE);
            view.findViewById(R.id.iv_yx_dismiss).setVisibility(GONE);
            tv_time.setVisibility(GONE);
            tv_time.setText("");
            showBigDL();
        } else {
            lav_yxdm.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams pp = (ConstraintLayout.LayoutParams) lav_yxdm.getLayoutParams();
            pp.width = SizeUtils.dp2px(51);
            pp.height = SizeUtils.dp2px(85);
            lav_yxdm.setLayoutParams(pp);
            lav_yxdm.setAnimation("yxxdl.json");
            lav_yxdm.playAnimation();
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            // An open question panel is rebuilt for the new riddle, and a closed one stays closed.
            if (view.findViewById(R.id.cl_dt).getVisibility() == View.VISIBLE) {//显示
                showDt();
            }
        }
    }

    /**
     * Fills the result panel from the riddle number and trueNum, using child 2 of cl_jg as the
     * summary and child 4 as the reward line, and hides it again after 10 seconds.
     */
    private void showJg() {
        view.findViewById(R.id.cl_dt).setVisibility(GONE);
        view.findViewById(R.id.iv_yx_dismiss).setVisibility(VISIBLE);
        ViewGroup v = view.findViewById(R.id.cl_jg);
        v.setVisibility(View.VISIBLE);
        TextView tvjg = (TextView) v.getChildAt(2);
        TextView tvjg1 = (TextView) v.getChildAt(4);
        tvjg.setText(String.format("您本次答题%d题，答对%d题获得以下奖励！", data.getRiddleNum(), trueNum));
        tvjg1.setText("花瓣X" + trueNum);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                YXDMView.this.view.findViewById(R.id.cl_jg).setVisibility(GONE);
                YXDMView.this.view.findViewById(R.id.iv_yx_dismiss).setVisibility(GONE);
            }
        }, 10000);
    }

    /**
     * Rebuilds the question panel for the current riddle. The children of cl_dt by index are 3
     * title, 4 option row, 5 answer text, 6 right or wrong image and 7 submit button.
     */
    private void showDt() {
        if(data == null) return;
        view.findViewById(R.id.iv_yx_dismiss).setVisibility(VISIBLE);
        ViewGroup v = view.findViewById(R.id.cl_dt);
        v.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) v.getChildAt(3);
        tv_title.setText(data.getTitle());
        LinearLayout llXX = (LinearLayout) v.getChildAt(4);//下部分
        LayoutInflater inflater = LayoutInflater.from(getContext());
        llXX.removeAllViews();
        // Adds one item per option, wrap-content wide and as high as the row, with 10dp between
        // items. The tag holds the option index read by onClickListener, and a selection mark is
        // drawn only after the riddle is answered.
        for (int i = 0; i < data.getOption().size(); i++) {
            ViewGroup item = (ViewGroup) inflater.inflate(R.layout.item_yx_da, null);
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(-2, -1);
            if(i > 0) pp.leftMargin = SizeUtils.dp2px(10);
            ((TextView) item.getChildAt(1)).setText(getABC(i) + data.getOption().get(i));
            item.setTag(i);
            llXX.addView(item, pp);
            item.setOnClickListener(onClickListener);
            setXXItemState(item, data.isAnswer && data.selIndex == i);
        }
        TextView tvJg = (TextView) v.getChildAt(5);
        tvJg.setText("");
        ImageView ivdd = (ImageView) v.getChildAt(6);
        ivdd.setVisibility(GONE);
        ImageView btnSubmit = (ImageView) v.getChildAt(7);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAnswer is set before the request so repeat taps don't send it twice; the
                // failure paths in submit set it back to false.
                if (data.isAnswer) return;
                data.isAnswer = true;
                submit();
            }
        });
        // An unanswered riddle drops any earlier choice, which matches the unselected marks just
        // drawn.
        if(data.isAnswer) {
            showIndexJg();
        } else {
            data.selIndex = -1;
        }

    }

    /**
     * Reports as "1" or "0" whether the chosen index equals the correct one. With nothing chosen,
     * selIndex is -1, so any answer index from 0 to 3 reports "0".
     */
    private void submit() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("riddleId", data.getRiddleId());
        params.put("riddleNum", data.getRiddleNum());
        params.put("isTrue", data.getAnswer() == data.selIndex ? "1" : "0");
        Api.post("api1_0_0/Active/answerRiddle", params, new CallBack(YXDMView.this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    JSONObject json = (JSONObject) call.getData();
                    json = JSONUtils.getJJson(json, "answerRiddle");
                    trueNum = JSONUtils.getJNum(json, "trueNum");
                    showIndexJg();
                } else {
                    // Status 10 is handled like a success that reads trueNum from the same field,
                    // but it clears the choice so showIndexJg shows the answer without a right or
                    // wrong mark. Any other status allows a new submit.
                    if(call.getStatus() == 10) {
                        JSONObject json = (JSONObject) call.getData();
                        json = JSONUtils.getJJson(json, "answerRiddle");
                        trueNum = JSONUtils.getJNum(json, "trueNum");
                        data.isAnswer = true;
                        data.selIndex = -1;
                        showIndexJg();
                    } else {
                        data.isAnswer = false;
                    }
                    ToastUtils.showShort(call.getMsg());
                }
            }

            @Override
            public void onResponseError(Throwable e, RequestCall call) {
                super.onResponseError(e, call);
                data.isAnswer = false;
            }
        });
    }

    /**
     * Hides the submit button and shows the correct option with its letter. A right or wrong image
     * is added only when an option was chosen.
     */
    private void showIndexJg() {
        ViewGroup v = view.findViewById(R.id.cl_dt);
        ImageView btnSubmit = (ImageView) v.getChildAt(7);
        btnSubmit.setVisibility(GONE);
        TextView tvJg = (TextView) v.getChildAt(5);
        tvJg.setText("正确答案:" + getABC(data.getAnswer()) + data.getOption().get(data.getAnswer()));
        if(data.selIndex != -1) {
            ImageView ivdd = (ImageView) v.getChildAt(6);
            ivdd.setVisibility(View.VISIBLE);
            int rid = data.getAnswer() == data.selIndex ? R.drawable.ic_yx_dd : R.drawable.ic_yx_dc;
            ivdd.setImageResource(rid);
        }
    }

    private void setXXItemState(ViewGroup item, boolean isSel) {
        ImageView iv = (ImageView) item.getChildAt(0);
        int rid = isSel ? R.drawable.ic_yx_sel : R.drawable.ic_yx_nor;
        iv.setImageResource(rid);
    }

    /**
     * Sizes the icon to the app screen width and to the screen height less 100dp. It then fades
     * the icon in, fully opaque at 500 ms of the 1000 ms run, and schedules the shrink 2 seconds
     * later.
     */
    private void showBigDL() {
        ConstraintLayout.LayoutParams cpp = (ConstraintLayout.LayoutParams) lav_yxdm.getLayoutParams();
        cpp.width = ScreenUtils.getAppScreenWidth();
        cpp.height = ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(100);
        lav_yxdm.setLayoutParams(cpp);
        lav_yxdm.setAnimation("yxddl.json");
        lav_yxdm.playAnimation();
        lav_yxdm.setVisibility(View.VISIBLE);
        ObjectAnimator aoa = ObjectAnimator.ofFloat(lav_yxdm, "alpha", 0, 1, 1);
        aoa.setDuration(1000);
        aoa.start();
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Sends the shrink message and stops the countdown before removing the overlay; a later show
     * adds it back.
     */
    private void hide() {
        handler.sendEmptyMessage(1);
        handler.removeMessages(2);
        removeView(view);
    }

    private boolean isSmall;

    /**
     * Width runs from its measured size to 0 and then to 51dp, and height likewise to 85dp, over 3
     * seconds at constant speed, so the icon collapses for 1.5 s and regrows for 1.5 s. The first
     * frame with a width under 10 px switches to the small animation, and isSmall makes that
     * happen only once per run.
     */
    private void animToSmall() {
        isSmall = false;
        ConstraintLayout.LayoutParams cpp = (ConstraintLayout.LayoutParams) lav_yxdm.getLayoutParams();
        int[] size = SizeUtils.measureView(lav_yxdm);
        ValueAnimator ww = ValueAnimator.ofInt(size[0], 0, SizeUtils.dp2px(51));
        ww.setRepeatCount(0);
        ValueAnimator hh = ValueAnimator.ofInt(size[1], 0, SizeUtils.dp2px(85));
        hh.setRepeatCount(0);
        ww.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int w = (int) animation.getAnimatedValue();
                if (!isSmall && w < 10) {
                    isSmall = true;
                    lav_yxdm.setAnimation("yxxdl.json");
                    lav_yxdm.playAnimation();
                }
                cpp.width = w;
                lav_yxdm.setLayoutParams(cpp);
            }
        });

        hh.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();
                cpp.height = h;
                lav_yxdm.setLayoutParams(cpp);

            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ww, hh);
        animatorSet.setDuration(3000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        // The end listener shows the timer and then clears every listener from the set; adding it
        // after start still works because the end comes on a later frame.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeAllListeners();
                tv_time.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Selects an option until the riddle is answered, ignoring a repeat tap on the same option.
     * Every item in the row is repainted, so only the tapped one shows the selected icon.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(data.isAnswer) return;
            int index = (int) view.getTag();
            if (data.selIndex == index) return;
            data.selIndex = index;
            ViewGroup v = (ViewGroup) view.getParent();
            for(int i = 0; i < v.getChildCount(); i++) {//选项
                ViewGroup item = (ViewGroup) v.getChildAt(i);
                setXXItemState(item, index == i);
            }

        }
    };

    /**
     * Maps 0 to 3 to the labels "A." to "D."; any other index gives null.
     */
    private String getABC(int index) {
        String str = null;
        switch (index) {
            case 0: str = "A."; break;
            case 1: str = "B."; break;
            case 2: str = "C."; break;
            case 3: str = "D."; break;
        }
        return str;
    }
}
