package com.ralrinia.doumao.ui.helper;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import net.idik.lib.slimadapter.SlimViewHolder;
import net.idik.lib.slimadapter.viewinjector.DefaultViewInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.ImgUtils;

/**
 * Binds the home-page live lists: a row of two live cards (ListLive), the live type menu and the
 * banner. A card shows the room cover, the anchor's tags, live state, name, city and heat; a tap
 * opens that room in LivePlayActivity.
 * <p>
 * The row view holds the ll_left and ll_right cells of item_live_all, each with an
 * item_live_card; a menu entry is an item_live_menu.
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
        bindCell(data.left, view.findViewById(R.id.ll_left), gray);
        bindCell(data.right, view.findViewById(R.id.ll_right), gray);
    }

    private static void bindCell(final LiveBean bean, View cell, boolean gray) {
        if (bean == null) {
            // The right cell of an odd last row keeps its place but shows nothing.
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(null);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        // The cell keeps its injector in its tag, so later binds reuse the views it found.
        if (!(cell.getTag() instanceof IViewInjector)) {
            cell.setTag(injector(cell));
        }
        IViewInjector injector = (IViewInjector) cell.getTag();
        Transformation<Bitmap> t = gray ? new GrayscaleTransformation() : null;
        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_cover), bean.getLiveRoomImgUrl(), t);
        showImage(injector, R.id.iv_biaoqian, bean.getUserBiaoQian(), t);
        showImage(injector, R.id.iv_right_top, bean.getLiveRightTopPic(), t);
        injector.visibility(R.id.sv_live, StringUtils.isEmpty(bean.getIsZhibo()) ? View.GONE : View.VISIBLE)
                .text(R.id.tv_name, bean.getUserName())
                .text(R.id.tv_hot, StringUtils.isEmpty(bean.getLiveHotValue()) ? bean.getLiveSee() : bean.getLiveHotValue())
                .text(R.id.stv_city, bean.getUserCity())
                .visibility(R.id.stv_city, StringUtils.isEmpty(bean.getUserCity()) ? View.GONE : View.VISIBLE)
                // Only the nearby list shows the distance; it turns it on after this call.
                .gone(R.id.tv_distance);
        ((StateView) injector.findViewById(R.id.sv_live)).setLive("2".equals(bean.getIsZhibo()));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(bean.getUserId())) {
                    LivePlayActivity.start(v.getContext(), bean.getUserId(), bean.getLiveRtmpUrl());
                }
            }
        });
    }

    private static void showImage(IViewInjector injector, int id, String url, Transformation<Bitmap> t) {
        injector.visibility(id, StringUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(url)) {
            ImgUtils.Glide((ImageView) injector.findViewById(id), url, ImgUtils.getOption(0, 0, t));
        }
    }

    /**
     * An injector over the views of a card or menu entry; nothing binds it through onBind.
     */
    private static IViewInjector injector(View view) {
        return new DefaultViewInjector(new SlimViewHolder(view) {
            @Override
            protected void onBind(Object data, IViewInjector injector) {

            }
        });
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
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        for (int i = 0; i < types.size(); i++) {
            final int index = i;
            LiveType.Type type = types.get(i);
            View item = inflater.inflate(R.layout.item_live_menu, viewGroup, false);
            IViewInjector injector = injector(item);
            injector.text(R.id.tv_name, type.getLiveTypeName())
                    .textColor(R.id.tv_name, i == selType ? 0xff23262a : 0xff9e9e9e);
            ((TextView) injector.findViewById(R.id.tv_name)).setTypeface(i == selType ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (!StringUtils.isEmpty(type.getLiveTypeImg())) {
                ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_icon), type.getLiveTypeImg());
            } else {
                injector.gone(R.id.iv_icon);
            }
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
