package com.ralrinia.doumao.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.Transformation;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.BannerBean;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.ListLive;
import com.ralrinia.doumao.bean.LiveBean;
import com.ralrinia.doumao.bean.LiveType;
import com.ralrinia.doumao.ui.AgentWebActivity;
import com.ralrinia.doumao.ui.LivePlayActivity;
import com.ralrinia.doumao.widgets.StateView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.ImgUtils;

/**
 * Binds the home-page live lists: a row of two live cards (ListLive), the live type menu and the
 * banner. A card shows the room cover, the anchor's tags, live state, name, city and heat; a tap
 * opens that room in LivePlayActivity.
 * <p>
 * The row view holds ll_left and ll_right cells (item_live_all); the card content is built in code
 * at the back of each cell, so a cell's own views (stv_city, tv_distance) stay on top.
 */
public class LiveHelper {
    /**
     * Index of the selected live type; the fragment starts with the first type.
     */
    private int selType;

    public static void bindLive(ListLive data, View view) {
        bindLive(data, view, false);
    }

    /**
     * gray: show the pictures in grayscale (the "isHui" mourning mode).
     */
    public static void bindLive(ListLive data, View view, boolean gray) {
        if (data == null || view == null) {
            return;
        }
        View left = view.findViewById(R.id.ll_left);
        View right = view.findViewById(R.id.ll_right);
        if (!(left instanceof ViewGroup) || !(right instanceof ViewGroup)) {
            if (!(view instanceof ViewGroup)) {
                return;
            }
            // A row without the two cells gets two equal cells of its own.
            ViewGroup row = (ViewGroup) view;
            row.removeAllViews();
            left = new FrameLayout(view.getContext());
            left.setId(R.id.ll_left);
            right = new FrameLayout(view.getContext());
            right.setId(R.id.ll_right);
            row.addView(left, new LinearLayout.LayoutParams(0, -2, 1));
            row.addView(right, new LinearLayout.LayoutParams(0, -2, 1));
        }
        bindCell(data.left, (ViewGroup) left, gray);
        bindCell(data.right, (ViewGroup) right, gray);
    }

    private static void bindCell(final LiveBean bean, ViewGroup cell, boolean gray) {
        if (bean == null) {
            // The right cell of an odd last row keeps its place but shows nothing.
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(null);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        Card card = getCard(cell);
        Transformation<Bitmap> t = gray ? new GrayscaleTransformation() : null;
        ImgUtils.Glide(card.cover, bean.getLiveRoomImgUrl(), t);
        showImage(card.tag, bean.getUserBiaoQian(), t);
        showImage(card.topRight, bean.getLiveRightTopPic(), t);
        card.state.setVisibility(StringUtils.isEmpty(bean.getIsZhibo()) ? View.GONE : View.VISIBLE);
        card.state.setLive("2".equals(bean.getIsZhibo()));
        card.name.setText(bean.getUserName());
        card.hot.setText(StringUtils.isEmpty(bean.getLiveHotValue()) ? bean.getLiveSee() : bean.getLiveHotValue());
        View city = cell.findViewById(R.id.stv_city);
        if (city instanceof TextView) {
            ((TextView) city).setText(bean.getUserCity());
            city.setVisibility(StringUtils.isEmpty(bean.getUserCity()) ? View.GONE : View.VISIBLE);
        }
        // Only the nearby list shows the distance; it turns it on after this call.
        View distance = cell.findViewById(R.id.tv_distance);
        if (distance != null) {
            distance.setVisibility(View.GONE);
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(bean.getUserId())) {
                    LivePlayActivity.start(v.getContext(), bean.getUserId(), bean.getLiveRtmpUrl());
                }
            }
        });
    }

    private static void showImage(ImageView iv, String url, Transformation<Bitmap> t) {
        iv.setVisibility(StringUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(url)) {
            ImgUtils.Glide(iv, url, ImgUtils.getOption(0, 0, t));
        }
    }

    /**
     * The card built into a cell on its first bind, found again by its tag on later binds.
     */
    private static Card getCard(ViewGroup cell) {
        for (int i = 0; i < cell.getChildCount(); i++) {
            if (cell.getChildAt(i).getTag() instanceof Card) {
                return (Card) cell.getChildAt(i).getTag();
            }
        }
        Card card = new Card(cell.getContext());
        cell.addView(card.root, 0, new ViewGroup.MarginLayoutParams(-1, -2));
        return card;
    }

    private static class Card {
        final FrameLayout root;
        final ImageView cover, tag, topRight;
        final StateView state;
        final TextView name, hot;

        Card(Context ctx) {
            int dp5 = SizeUtils.dp2px(5);
            // Square cover: the height follows the width of the cell.
            root = new FrameLayout(ctx) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
                }
            };
            root.setTag(this);
            root.setPadding(dp5 / 2, dp5 / 2, dp5 / 2, dp5 / 2);
            cover = new ImageView(ctx);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(cover, new FrameLayout.LayoutParams(-1, -1));

            LinearLayout top = new LinearLayout(ctx);
            top.setGravity(Gravity.CENTER_VERTICAL);
            top.setPadding(dp5, dp5, dp5, 0);
            state = new StateView(ctx);
            top.addView(state);
            tag = new ImageView(ctx);
            tag.setAdjustViewBounds(true);
            LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(-2, SizeUtils.dp2px(16));
            tagLp.leftMargin = dp5;
            top.addView(tag, tagLp);
            root.addView(top, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));

            topRight = new ImageView(ctx);
            topRight.setAdjustViewBounds(true);
            FrameLayout.LayoutParams trLp = new FrameLayout.LayoutParams(-2, SizeUtils.dp2px(18), Gravity.TOP | Gravity.END);
            trLp.topMargin = dp5;
            trLp.rightMargin = dp5;
            root.addView(topRight, trLp);

            LinearLayout bottom = new LinearLayout(ctx);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            bottom.setPadding(dp5, SizeUtils.dp2px(15), dp5, dp5);
            bottom.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x99000000, 0}));
            name = new TextView(ctx);
            name.setTextColor(Color.WHITE);
            name.setTextSize(13);
            name.setSingleLine();
            name.setEllipsize(TextUtils.TruncateAt.END);
            bottom.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
            hot = new TextView(ctx);
            hot.setTextColor(Color.WHITE);
            hot.setTextSize(11);
            hot.setSingleLine();
            bottom.addView(hot);
            root.addView(bottom, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        }
    }

    /**
     * Fills the type menu row. Tapping a type selects it and posts Event.LiveTypeChange with the
     * type and the row's adapter position, so the list below reloads for that type.
     */
    public void bindLiveMenuView(final ViewGroup viewGroup, final LiveType data) {
        viewGroup.removeAllViews();
        final List<LiveType.Type> types = data == null ? null : data.getTypes();
        if (types == null) {
            return;
        }
        if (selType >= types.size()) {
            selType = 0;
        }
        Context ctx = viewGroup.getContext();
        for (int i = 0; i < types.size(); i++) {
            final int index = i;
            LiveType.Type type = types.get(i);
            LinearLayout item = new LinearLayout(ctx);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(SizeUtils.dp2px(8), SizeUtils.dp2px(5), SizeUtils.dp2px(8), SizeUtils.dp2px(5));
            ImageView icon = new ImageView(ctx);
            item.addView(icon, new LinearLayout.LayoutParams(SizeUtils.dp2px(40), SizeUtils.dp2px(40)));
            if (!StringUtils.isEmpty(type.getLiveTypeImg())) {
                ImgUtils.Glide(icon, type.getLiveTypeImg());
            } else {
                icon.setVisibility(View.GONE);
            }
            TextView name = new TextView(ctx);
            name.setText(type.getLiveTypeName());
            name.setTextSize(13);
            name.setTextColor(i == selType ? 0xff23262a : 0xff9e9e9e);
            name.setTypeface(i == selType ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            item.addView(name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == selType) {
                        return;
                    }
                    selType = index;
                    bindLiveMenuView(viewGroup, data);
                    EventBus.getDefault().post(new Event.LiveTypeChange(types.get(index), rowPosition(viewGroup)));
                }
            });
            viewGroup.addView(item);
        }
    }

    /**
     * Adapter position of the RecyclerView row holding view, or 0 outside a RecyclerView.
     */
    private static int rowPosition(View view) {
        View child = view;
        ViewParent parent = view.getParent();
        while (parent instanceof View && !(parent instanceof RecyclerView)) {
            child = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof RecyclerView) {
            return Math.max(0, ((RecyclerView) parent).getChildAdapterPosition(child));
        }
        return 0;
    }

    /**
     * Image carousel; a banner with a link opens it in the in-app browser.
     */
    public static void bindBanner(Banner banner, List<BannerBean> datas) {
        banner.setAdapter(new BannerImageAdapter<BannerBean>(datas) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImgUtils.Glide(holder.imageView, data.getBannerImgUrl());
            }
        });
        banner.setIndicator(new CircleIndicator(banner.getContext()));
        banner.setOnBannerListener(new OnBannerListener<BannerBean>() {
            @Override
            public void OnBannerClick(BannerBean data, int position) {
                if (data != null && !StringUtils.isEmpty(data.getBannerLianUrl())) {
                    AgentWebActivity.start(banner.getContext(), data.getBannerLianUrl());
                }
            }
        });
    }
}
