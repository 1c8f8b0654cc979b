/*
 * Shows the bottom sheet with two task lists and a row of six timed boxes, all fed by BoxManager
 * and a server call. onCreate builds a two-page ViewPager whose pages each get a TaskItemHelper.
 * It binds the box row from BoxManager's list and registers this dialog as its timer listener
 * until dismissal. getData fills both helpers once the task-list response arrives. Box state lives
 * in the field index, and each BoxManager callback (boxTime, opened) restyles only the slot at
 * index, so index must match BoxManager's current box. The progress bar follows index through
 * setProgress.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.TaskBean;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.ui.DiamondAct;
import com.ralrinia.doumao.ui.helper.BoxManager;
import com.ralrinia.doumao.ui.helper.TaskItemHelper;
import com.ralrinia.doumao.widgets.ColorFlipPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class TaskDialog extends BaseDialog implements View.OnClickListener, BoxManager.BoxTimeListener,
        TaskItemHelper.TaskUpdataListener, OnRefreshListener {
    /**
     * Its length sets both the page count of the ViewPager and the tab count of the indicator, so
     * the two stay equal.
     */
    private String[] strs = new String[]{"活跃任务", "新手任务"};
    /**
     * Each helper is created when its page is instantiated, not in onCreate, so both stay null
     * until the ViewPager lays out its pages.
     */
    private TaskItemHelper huoyue, xinshou;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private int index;//当前领取位置，没有为-1;
    /**
     * Holds the first six children of ll_box in order. Slot i shows box i of BoxManager's list,
     * and the slot at index is the one restyled by timer and open callbacks.
     */
    private View[] views = new View[6];

    public TaskDialog(Context context) {
        super(context, R.style.dialog_d_bottom_anim_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_detail);
        setMatch(Gravity.BOTTOM);
        findViewById(R.id.stv_tomall).setOnClickListener(this);
        findViewById(R.id.iv_note).setOnClickListener(this);
        TextView stv_zhuan = (TextView) findViewById(R.id.stv_zhuan);
        stv_zhuan.setText(UserInfo.getBaseInfo().getUserDiamond());

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        viewPager = (ViewPager) findViewById(R.id.view_page);
        // With only two pages, a limit of 2 keeps both pages and their helpers alive while
        // swiping, so getData can always fill both.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return strs.length;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_recyclerview, null);
                container.addView(view);
                // Page 0 becomes huoyue and every other position xinshou; the dialog is passed as
                // both listener arguments the helper takes.
                if (position == 0) {
                    huoyue = new TaskItemHelper(view, TaskDialog.this, TaskDialog.this);
                } else {
                    xinshou = new TaskItemHelper(view, TaskDialog.this, TaskDialog.this);
                }
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
        initMagicIndicator();


        // Assumes ll_box has at least six children; a shorter layout would leave null entries that
        // bindView and the callbacks would dereference.
        ViewGroup ll_box = (ViewGroup) findViewById(R.id.ll_box);
        for (int i = 0; i < views.length; i++) {
            views[i] = ll_box.getChildAt(i);
        }

        index = BoxManager.getInstance().getGetIndex();
        setProgress();
        List<BoxManager.Box> datas = BoxManager.getInstance().getDatas();
        // Slots beyond the size of the data list keep their layout defaults. For example, four
        // boxes bind slots 0 to 3 and leave slots 4 and 5 untouched.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < views.length; i++) {
                if (i < datas.size()) {
                    bindView(views[i], datas.get(i), i);
                }
            }
        }
        // Cleared on dismiss so BoxManager stops pushing ticks and open events into views of a
        // dialog that is gone.
        BoxManager.getInstance().setBoxTimeListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BoxManager.getInstance().setBoxTimeListener(null);
            }
        });
        getData();
    }


    /**
     * Requests the task lists and hands each parsed list to its helper. The payload is unwrapped
     * twice under "userTaskList", and the two string fields are parsed as JSON arrays of TaskBean.
     * It is called on create and on every pull-to-refresh. On a failed call only a toast with the
     * server message is shown, and the lists keep their old contents.
     */
    private void getData() {
        Api.post("api1_0_0/UserCenter/userTaskList", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    JSONObject data = (JSONObject) call.getData();
                    data = JSONUtils.getJJson(JSONUtils.getJJson(data, "userTaskList"), "userTaskList");
                    String huoyue_data = JSONUtils.getJStr(data, "meiriTaskList");
                    String xinshou_data = JSONUtils.getJStr(data, "xinshouTaskList");
                    List<TaskBean> baseDatas = JSONUtils.getList(huoyue_data, new TypeToken<List<TaskBean>>() {
                    }.getType());
                    List<TaskBean> xinshouDatas = JSONUtils.getList(xinshou_data, new TypeToken<List<TaskBean>>() {
                    }.getType());
                    huoyue.setData(baseDatas);
                    xinshou.setData(xinshouDatas);
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }
        });
    }

    /**
     * Maps the current box position to a fixed bar percentage. For example, index 3 gives 58 and
     * index 5 gives 90, while -1 (nothing left) and 6 both fill the bar to 100. Any other value
     * leaves the bar as it was.
     */
    private void setProgress() {
        switch (index) {
            case -1:
            case 6:
                progressBar.setProgress(100);
                break;
            case 0:
                progressBar.setProgress(8);
                break;
            case 1:
                progressBar.setProgress(25);
                break;
            case 2:
                progressBar.setProgress(40);
                break;
            case 3:
                progressBar.setProgress(58);
                break;
            case 4:
                progressBar.setProgress(75);
                break;
            case 5:
                progressBar.setProgress(90);
                break;
        }
    }

    /**
     * Styles one box slot from its canGet code. For "0", only the slot at index shows the
     * countdown text with an orange outline; the others show a muted "稍后". "1" makes the bottom
     * label a claim button, and "2" shows the claimed look. An unknown code only sets the count
     * text.
     */
    private void bindView(View view, BoxManager.Box bean, int position) {
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        ImageView iv_dian = (ImageView) view.findViewById(R.id.iv_dian);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        SuperTextView stv_bottom = (SuperTextView) view.findViewById(R.id.stv_bottom);
        tv_count.setText("X" + bean.getBaseBoxCount());
        // Clearing the listener first means only the "1" branch leaves a clickable label, even
        // when a view is rebound.
        stv_bottom.setOnClickListener(null);
        switch (bean.getCanGet()) {
            case "0"://未开启
                if (position == index) {
                    iv_dian.setImageResource(R.drawable.jdt_111);
                    stv_bottom.setText(BoxManager.getTime(bean.getBaseBoxTime()));
                    stv_bottom.setStrokeWidth(SizeUtils.dp2px(0.3f));
                    stv_bottom.setShaderEnable(false);
                    stv_bottom.setSolid(Color.TRANSPARENT);
                    stv_bottom.setTextColor(0xFFFE753D);
                } else {
                    iv_dian.setImageResource(R.drawable.jdt_22h);
                    ImgUtils.Glide(iv_pic, R.drawable.zsjdt_h1);
                    stv_bottom.setStrokeWidth(0);
                    stv_bottom.setShaderEnable(false);
                    stv_bottom.setTextColor(0xFFA0CEEA);
                    stv_bottom.setText("稍后");
                }
                break;
            case "1"://可领取
                iv_dian.setImageResource(R.drawable.jdt_111);
                ImgUtils.Glide(iv_pic, R.drawable.zuan_liang);
                stv_bottom.setStrokeWidth(0);
                stv_bottom.setShaderEnable(true);
                stv_bottom.setTextColor(0xFFFFFFFF);
                stv_bottom.setOnClickListener(open);
                stv_bottom.setText("领取");
                break;
            case "2"://已领取
                ImgUtils.Glide(iv_pic, R.drawable.zstc_1);
                iv_dian.setImageResource(R.drawable.jdt_111);
                stv_bottom.setStrokeWidth(0);
                stv_bottom.setShaderEnable(false);
                stv_bottom.setTextColor(0xFFA0CEEA);
                stv_bottom.setText("已领");
                break;

        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_note:
                new TaskNoteDialog(getContext()).show();
                break;
            case R.id.stv_tomall:
                DiamondAct.start();
                break;
        }
    }

    /**
     * Shared by every claimable label; BoxManager decides which box is opened, and the result
     * comes back through opened.
     */
    private View.OnClickListener open = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BoxManager.getInstance().open();
        }
    };

    @Override
    public void boxTime(int time) {
        if (index >= 0 && index < views.length) {
            SuperTextView stv_bottom = (SuperTextView) views[index].findViewById(R.id.stv_bottom);
            stv_bottom.setText(BoxManager.getTime(time));
            if (time == 0) {
                ImgUtils.Glide((ImageView) views[index].findViewById(R.id.iv_pic), R.drawable.zuan_liang);
                stv_bottom.setStrokeWidth(0);
                stv_bottom.setShaderEnable(true);
                stv_bottom.setTextColor(0xFFFFFFFF);
                stv_bottom.setOnClickListener(open);
                stv_bottom.setText("领取");
            }
        }
    }

    @Override
    public void taskUpdata(String diamond) {
        TextView stv_zhuan = (TextView) findViewById(R.id.stv_zhuan);
        stv_zhuan.setText(diamond);
    }

    @Override
    public void opened(int taskId, BoxManager.Box bean) {
        TextView stv_zhuan = (TextView) findViewById(R.id.stv_zhuan);
        stv_zhuan.setText(UserInfo.getBaseInfo().getUserDiamond());

        if (index >= 0 && index < views.length) {
            ImgUtils.Glide((ImageView) views[index].findViewById(R.id.iv_pic), R.drawable.zstc_1);
            SuperTextView stv_bottom = (SuperTextView) views[index].findViewById(R.id.stv_bottom);
            stv_bottom.setStrokeWidth(0);
            stv_bottom.setShaderEnable(false);
            stv_bottom.setTextColor(0xFFA0CEEA);
            stv_bottom.setText("已领");
            stv_bottom.setSolid(0xFF465863);
            stv_bottom.setOnClickListener(null);
        }

        BoxOpenDialog openDialog = new BoxOpenDialog(getContext(), bean);
        openDialog.show();
        if (taskId < 0) {
            index = -1;
            setProgress();
            return;
        }
        index = taskId;
        // Slot 0 is excluded here, so a taskId of 0 only updates index and the bar.
        if (index > 0 && index < views.length) {
            SuperTextView stv_bottom = (SuperTextView) views[index].findViewById(R.id.stv_bottom);
            ImageView iv_dian = (ImageView) views[index].findViewById(R.id.iv_dian);
            ImgUtils.Glide((ImageView) views[index].findViewById(R.id.iv_pic), R.drawable.zstc_1);
            iv_dian.setImageResource(R.drawable.jdt_111);
            stv_bottom.setStrokeWidth(SizeUtils.dp2px(0.3f));
            stv_bottom.setShaderEnable(false);
            stv_bottom.setSolid(Color.TRANSPARENT);
            stv_bottom.setTextColor(0xFFFE753D);
        }
        setProgress();
    }

    /**
     * 初始化 MagicIndicator
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.indicator);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return strs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleTextView = new ColorFlipPagerTitleView(context);
                titleTextView.setText(strs[index]);
                titleTextView.setNormalColor(0xFFD6D6D6);
                // Normal and selected colors are the same, so the moving line indicator alone
                // marks the chosen tab.
                titleTextView.setSelectedColor(0xFFD6D6D6);
                titleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleTextView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#06C1FC"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Keeps tab selection and page scrolling in sync both ways.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
