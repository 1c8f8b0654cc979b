/*
 * Fills a vehicle-shop list and handles taps on its items. setCarData sets up the RecyclerView and
 * an adapter whose rows are bound by bindViewItem, which sets the picture, name and monthly price
 * and styles the buy button from the car's canBuy flag and the list's carBaseType. Tapping a
 * picture plays an SVGA preview in a full-size view added to root, one at a time; tapping buy
 * opens BuyCarDialog.
 */
package com.ralrinia.doumao.ui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.CarsBean;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.SvgaPlayManager;
import com.ralrinia.doumao.ui.dialog.BuyCarDialog;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.EmptyAdapter;

public class CarHelper {
    private Context ctx;
    private ViewGroup root;
    /**
     * The preview now playing; while it is set, further preview taps are ignored, and it is
     * cleared when playback finishes or fails.
     */
    private SVGAImageView imageView;

    public CarHelper(Context ctx, ViewGroup root) {
        this.ctx = ctx;
        this.root = root;
    }

    public void setCarData(CarsBean data, View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // An empty list uses a single-column layout; any cars show in a three-column grid.
        recyclerView.setLayoutManager(data.getCarList().isEmpty() ? new LinearLayoutManager(ctx) : new GridLayoutManager(ctx, 3));
        if (!data.getCarList().isEmpty()) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, SizeUtils.dp2px(5), true));
        }
        // A new adapter is built and attached on each call, and every row goes through
        // bindViewItem with the whole CarsBean passed along.
        EmptyAdapter.create().register(R.layout.item_car, new SlimInjector<CarsBean.CarListBean>() {
            @Override
            public void onInject(CarsBean.CarListBean bean, IViewInjector injector) {
                bindViewItem(data, bean, injector.findViewById(R.id.cl_content));
            }
        }).attachTo(recyclerView)
                .updateData(data.getCarList());
        if (!data.getCarList().isEmpty() && recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, SizeUtils.dp2px(2), true));
        }
    }

    /**
     * Builds a preview view that plays once, fills root (-1 is MATCH_PARENT) and removes itself
     * from root when playback finishes, clearing the field so the next preview can start.
     */
    private SVGAImageView getSvga() {
        SVGAImageView imageView = new SVGAImageView(ctx);
        imageView.setClearsAfterStop(true);
        imageView.setLoops(1);
        root.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
        imageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
                CarHelper.this.imageView = null;
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        return imageView;
    }

    /**
     * bean is the whole list response, whose carBaseType picks labels and tags, and data is the
     * single car being bound.
     */
    private void bindViewItem(CarsBean bean, CarsBean.CarListBean data, View view) {
        Drawable drawable = view.getResources().getDrawable(R.drawable.ic_coin);
        SpanUtils utils = new SpanUtils();
        // The price reads as the monthly amount, a coin image, then "/月".
        utils.append(data.getMonthMoney());
        utils.appendImage(drawable);
        utils.append("/月");

        BViewHolder holder = new BViewHolder(view);
        holder
                .image(R.id.iv_pic, data.getCarBaseImgUrl())
                .text(R.id.tv_name, data.getCarBaseName())
                .text(R.id.tv_money, utils.create())
                .clicked(R.id.iv_pic, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview(data.getCarBaseCartoon(), data.getCarBaseMusic(), data.getCarBaseId());
                    }
                })
                .clicked(R.id.stv_buy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buy(data);
                    }
                });
        SuperTextView buyView = (SuperTextView) holder.findViewById(R.id.stv_buy);
        // On the first bind of this view, the button's layout text is saved under its own id as a
        // tag, so a recycled view that was relabelled for a locked car can get its text back
        // below.
        if (buyView.getTag(R.id.stv_buy) == null) buyView.setTag(R.id.stv_buy, buyView.getText());
        // Any canBuy other than "1" means locked: the buy tap is removed, and the label comes from
        // the list-level carBaseType.
        if (!data.getCanBuy().equals("1")) {
            //不能拥有
            buyView.setOnClickListener(null);
            switch (bean.getCarBaseType()) {
                case "2"://特权免费
                    // Type "2" puts a tap back that only posts a BuyVip event and does not open
                    // the buy dialog.
                    holder.text(R.id.stv_buy, "请先购买特权").clicked(R.id.stv_buy, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //设置弹框
                            EventBus.getDefault().post(new Event.BuyVip());
                        }
                    });
                    break;
                case "3"://等级免费
                    holder.text(R.id.stv_buy, data.getCanBuyLevelName() + "等级解锁");
                    break;
                case "4"://活动获取
                    holder.text(R.id.stv_buy, "活动获取");
                    break;
                default:
                    holder.gone(R.id.iv_tag);
                    break;
            }
            //设置文字颜色为灰色
            buyView.setTextColor(0xffeeeeee);
        } else {
            //设置文字颜色
            buyView.setText((CharSequence) buyView.getTag(R.id.stv_buy));
            buyView.setTextColor(0xff5b98a5);
        }
        // The tag image depends only on the list type, not on whether this car can be bought; the
        // default hides it so a recycled row does not keep an old tag.
        switch (bean.getCarBaseType()) {
            case "2"://特权免费
                holder.visible(R.id.iv_tag).image(R.id.iv_tag, R.drawable.tag_car_tequan);
                break;
            case "3"://等级免费
                holder.visible(R.id.iv_tag).image(R.id.iv_tag, R.drawable.tag_car_level);
                break;
            case "4"://活动获取
                holder.visible(R.id.iv_tag).image(R.id.iv_tag, R.drawable.tag_car_act);
                break;
            default:
                holder.gone(R.id.iv_tag);
                break;
        }
    }

    private void buy(CarsBean.CarListBean bean) {
        new BuyCarDialog(ctx, bean).show();
    }

    private void preview(String car, String audio, String baseId) {
        // A preview that is still playing blocks new ones.
        if (imageView != null) return;
        imageView = getSvga();
        SvgaPlayManager.play(imageView, car, audio, new SvgaPlayManager.SvgaPlayListener() {
            @Override
            public void onError(int what) {
                // For any error code other than -1, the user sees a toast and the view is removed,
                // so the next tap can try again; for -1 the view stays and the field stays set.
                if (what != -1) {
                    ToastUtils.showShort("预览失败！");
                    ((ViewGroup) imageView.getParent()).removeView(imageView);
                    imageView = null;
                }
            }
        });
    }
}
