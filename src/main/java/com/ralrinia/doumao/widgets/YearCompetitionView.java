/*
 * A collapsible overlay panel that shows either a prize-pool amount or a rank with a total,
 * switching between the two with a pair of tab icons. Both show() overloads inflate the layout
 * once, wire the click listener and store incoming values into the jc, rank and xingfu fields,
 * which setData() then renders according to the isBox mode. upData(), updataJc() and changeBox()
 * refresh parts of the same state later, and clicking the panel body posts an EventBus event
 * carrying the current mode.
 */
package com.ralrinia.doumao.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.YearData;
import com.ralrinia.doumao.im.RoomBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.net.JSONUtils;

public class YearCompetitionView extends FrameLayout {
    public YearCompetitionView(Context context) {
        this(context,null);
    }

    public YearCompetitionView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public YearCompetitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True means the panel is fully on screen; the first toggle click flips it to false and slides
     * it out.
     */
    private boolean isOpen=true;
    private View view;
    private ImageView iv_witch;
    private boolean isBox=true;//是否是奖池
    private String jc = "500W";
    private String rank = "99+";//排名
    private String xingfu = "0";//幸福
    /**
     * Key used by upData() to pick this panel's entry out of the rank-update JSON; it must be set
     * before updates arrive or the lookup uses the empty default.
     */
    private String aid = "";

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Calling show() again skips inflation and only replaces the pool amount, so the listeners are
     * attached once.
     */
    public void show(RoomBean.YearActStart data) {
        if (view==null){
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_year_compet, null);
            // The fixed 150 dp width matters for doAnim(), which slides the panel by 120 dp and
            // leaves part of it, including the toggle icon, on screen.
            addView(view,new ViewGroup.LayoutParams(SizeUtils.dp2px(150f),ViewGroup.LayoutParams.WRAP_CONTENT));
            iv_witch = view.findViewById(R.id.iv_witch);
            iv_witch.setOnClickListener(onClickListener);
            view.findViewById(R.id.cl_root).setOnClickListener(onClickListener);
            //切换显示
            showType();
        }
        jc = data.getNsAllMoney();

        setVisibility(VISIBLE);
        setData();
    }

    /**
     * Finds the views on every call, so it requires view to be inflated; it also sets tv_total
     * visibility, and that overrides whatever showType() set.
     */
    private void setData() {
        TextView tv_rank = view.findViewById(R.id.tv_rank);
        TextView tv_total = view.findViewById(R.id.tv_total);

        if (isBox){
            tv_rank.setText("年兽财宝奖池\n"+jc);
            tv_total.setVisibility(GONE);
        }else{
            tv_rank.setText("排名:"+rank);
            tv_total.setVisibility(VISIBLE);
            tv_total.setText(xingfu);
        }

    }

    /**
     * The selected tab gets the "_sel" icon and the other the "_nor" icon, and the header
     * background changes with the mode. It ends by calling setData(), so the text and tv_total
     * visibility always match the new mode.
     */
    private void showType() {
        ImageView iv_box = view.findViewById(R.id.iv_box);
        ImageView iv_situation = view.findViewById(R.id.iv_situation);
        iv_box.setOnClickListener(onClickListener);
        iv_situation.setOnClickListener(onClickListener);
        ImageView iv_type_bg = view.findViewById(R.id.iv_type_bg);//上半部切换背景
        TextView tv_total = view.findViewById(R.id.tv_total);

        if (!isBox){
            iv_box.setImageResource(R.drawable.ic_year_box_nor);
            iv_situation.setImageResource(R.drawable.ic_year_situation_sel);
            iv_type_bg.setImageResource(R.drawable.zhongjian_1);
            tv_total.setVisibility(VISIBLE);

        }else{
            iv_box.setImageResource(R.drawable.ic_year_box_sel);
            iv_situation.setImageResource(R.drawable.ic_year_situation_nor);
            iv_type_bg.setImageResource(R.drawable.zhongjian_2);
            tv_total.setVisibility(INVISIBLE);

        }
        setData();

    }

    /**
     * The open state animates translationX from 120 dp back to 0, and the closed state from 0 to
     * 120 dp, over 500 ms. The icon is swapped to offer the opposite action.
     */
    private void doAnim() {
        float v = SizeUtils.dp2px(120f);
        ObjectAnimator animator;
        if (isOpen){
            animator = ObjectAnimator.ofFloat(view, "translationX", v,0,0);
            iv_witch.setImageResource(R.drawable.ic_year_close);
        }else{
            animator = ObjectAnimator.ofFloat(view, "translationX", 0,v,v);
            iv_witch.setImageResource(R.drawable.ic_year_open);
        }
        animator.setDuration(500);
        animator.start();
    }
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tab cases return early when that mode is already active, which avoids redundant
            // redraws; any other clicked view, here only cl_root, falls to default.
            switch (v.getId()){
                case R.id.iv_witch:
                    isOpen = !isOpen;
                    doAnim();
                    break;
                case R.id.iv_situation:
                    if (!isBox)
                        return;
                    isBox = false;
                    showType();

                    break;
                case R.id.iv_box:
                    if (isBox)
                        return;
                    isBox = true;
                    showType();

                    break;
                default:
                    // The event carries 1 in pool mode and 3 in rank mode.
                    EventBus.getDefault().post(new Event.YearAct(isBox?1:3));
                    break;
            }
        }
    };

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Does nothing before the layout is inflated, and the next setData() replaces this text with
     * xingfu.
     */
    public void changeBox(String data){
        if(view!=null){
            TextView tv_total = view.findViewById(R.id.tv_total);
            tv_total.setText(data+"猫粮");
        }
    }

    /**
     * Reads "numc" as the rank and "nutm" as the total from the object keyed by aid; if no such
     * object exists, nothing changes. Any exception thrown here is caught and discarded.
     */
    public void upData(RoomBean.YearActRankUp data) {
        try {
            JSONObject jJson = JSONUtils.getJJson(data.getJo(), aid);
            if (jJson!=null){
                String numc = JSONUtils.getJStr(jJson, "numc");
                String nutm = JSONUtils.getJStr(jJson, "nutm");

                rank = numc;
                xingfu = nutm;

                setData();
            }
        }catch (Exception e){

        }

    }

    /**
     * Unlike the other show(), this one sets all three displayed values at once.
     */
    public void show(YearData yearData) {
        setVisibility(VISIBLE);
        if (view==null){
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_year_compet, null);
            addView(view,new ViewGroup.LayoutParams(SizeUtils.dp2px(150f),ViewGroup.LayoutParams.WRAP_CONTENT));
            iv_witch = view.findViewById(R.id.iv_witch);
            iv_witch.setOnClickListener(onClickListener);
            view.findViewById(R.id.cl_root).setOnClickListener(onClickListener);
            //切换显示
            showType();
        }
        jc = yearData.getAllMoney();//累计猫币
        rank = yearData.getNyMingCi();//主播排名
        xingfu = yearData.getNyAnchorTotalMoney();
        setData();
    }

    /**
     * Before show() this only keeps the amount, because setData() reads from view.
     */
    public void updataJc(String jc) {
        this.jc = jc;
        if (view != null) setData();
    }
}
