/*
 * Builds the gift picker inside a dialog. An outer ViewPager has three pages: the first two are
 * filled from gift lists passed to setGiftData, and the third is the user's gift bag fetched over
 * the network; a red-packet loader fills pages the same way. Each page splits its items into inner
 * pages of eight, shown in a four-column grid with a dot indicator. One shared click listener
 * moves the highlight, records selView and selGift, pulses the chosen icon and reports the bean to
 * the ItemSelListener. After a bag gift is sent, updataPack removes spent items and rebuilds the
 * bag page from packItems and packView.
 */
package com.ralrinia.doumao.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.DiaGiftBean;
import com.ralrinia.doumao.bean.GiftBean;
import com.ralrinia.doumao.bean.RedPackBean;
import com.ralrinia.doumao.widgets.DummyCircleNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 *
 * 公共礼物列表Helper
 */
public class GiftComDialogHelper {
    private ViewPager viewPager;//礼物ViewPager

    /**
     * Set only from the userGiftBag response, so it stays null until the bag page has loaded;
     * updataPack removes spent gifts from this same list before rebuilding the bag page.
     */
    private List<GiftBean> packItems;//背包Items

    /**
     * Reassigned on click, by setSave, and whenever the selected gift's item is bound again, so it
     * follows the live item view; updataPack casts its parent to the RecyclerView that holds it.
     */
    private View selView;//当前选择View

    /**
     * Not cleared when an item is deselected; the GiftBean injector compares each bound bean to it
     * by reference to redraw the highlight on recreated pages.
     */
    private GiftBean selGift;//选择的礼物

    private AnimatorSet animatorSet;//View缩放动画

    private GiftDialogHelper.ItemSelListener itemSelListener;//礼物列表Listener

    /**
     * Keys 0 and 1 hold the gift lists of the first two outer pages; a missing key or null value
     * makes that page show the empty state instead.
     */
    private Map<Integer, Object> datas = new ArrayMap<>();//Pager数据

    //保存背包View
    private View packView, saveView;

    /**
     * Status holder of the bag page, kept so bindViewGift can switch it to the empty view when the
     * bag runs out.
     */
    private Gloading.Holder packHolder;

    public GiftComDialogHelper(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Only a true argument does anything; it moves the highlight onto saveView, the last bound
     * gift whose getGiftLei is "5", and fires the listener through setSelView.
     */
    public void setSave(boolean isSav) {
        if (isSav) {
            // saveView is assigned only while grid items are injected, so it is read after a delay
            // instead of at call time.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (saveView != null) {
                        if (selView != null) {
                            setSelView(selView, false);
                        }
                        setSelView(saveView, true);
                        selView = saveView;
                    }
                }
            }, 500);
        }

    }

    /**
     * 设置选择结果
     */
    public GiftDialogHelper.ItemSelListener getItemSelListener() {
        return itemSelListener;
    }

    public void setItemSelListener(GiftDialogHelper.ItemSelListener itemSelListener) {
        this.itemSelListener = itemSelListener;
    }

    /**
     * 根据提供数据设置Pager列表
     */
    public void setGiftData(List<DiaGiftBean> gifts) {
        // A null list leaves the current adapter and data untouched.
        if (gifts == null) return;
        // Only the first two entries are used, one per gift page; a list of one fills key 0 only,
        // and keys beyond the new list keep values from any earlier call.
        for (int i = 0; i < 2; i++) {
            if (i < gifts.size()) {
                datas.put(i, gifts.get(i).getGiftList());


            }
        }
        // A new adapter is set on every call, so all three outer pages are rebuilt from datas.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int positon) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_dia_gift, container, false);
                container.addView(view);
                bindViewItem(view, positon);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Fixed at three: pages 0 and 1 show the supplied gift lists and page 2 shows the
                // bag loaded in bindViewItem.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    /**
     * 根据位置绑定对应数据
     *
     * @param view 容器View
     * @param pos  位置
     */
    private void bindViewItem(View view, int pos) {
        // The first branch handles gift pages whose list is present; every other case, bag
        // included, creates its own status holder in the else branch.
        if (pos < 2 && datas.containsKey(pos) && datas.get(pos) != null) {
            Object object = datas.get(pos);
            View content;
            if (pos < 2) {
                List<GiftBean> giftList = (List<GiftBean>) object;
                Gloading.Holder holder;
                // An empty or null list still gets a holder so the page shows the empty view
                // rather than a blank grid.
                if (giftList == null || giftList.isEmpty()) {
                    holder = Gloading.getDefault().wrap(view.findViewById(R.id.ll_content));
                    holder.showEmpty();
                    // Zero is a fully transparent colour, so the status view lets the dialog
                    // background show through; the same is done after each showEmpty.
                    if (holder.getmCurStatusView() != null)
                        holder.getmCurStatusView().setBackgroundColor(0);
                } else {
                    content = view.findViewById(R.id.ll_content);
                    bindViewGift(giftList, (ViewGroup) content);
                }
            }
        } else {
            Gloading.Holder holder = Gloading.getDefault().wrap(view.findViewById(R.id.ll_content));
            // Pages above 1 load over the network and show the loading state until the callback
            // replaces it.
            if (pos > 1) {
                holder.showLoading();
                View content = view.findViewById(R.id.ll_content);
                if (pos == 2) {
                    if (holder.getmCurStatusView() != null)
                        holder.getmCurStatusView().setBackgroundColor(0);
                    // The bag request reuses this holder and content view; getPackData keeps both
                    // for later rebuilds.
                    getPackData((ViewGroup) content, holder);
                } else {
                    // Any page index above 2 loads red packets into the same layout.
                    getRedData((ViewGroup) content, holder);
                }
            } else {
                // Gift page with no entry in datas.
                holder.showEmpty();
                if (holder.getmCurStatusView() != null)
                    holder.getmCurStatusView().setBackgroundColor(0);
            }
        }
    }

    /**
     * 根据礼物Items构造对应Pager
     *
     * @param giftBeans 当前页的礼物Items
     * @param container 当前位置的ViewPager容器
     */
    private void bindViewGift(List<GiftBean> giftBeans, ViewGroup container) {
        List<Object> datas = new ArrayList<>();
        // Only the bag page has a saved holder, so an emptied bag switches to the empty view; the
        // empty pager below is still built with zero pages.
        if (container == packView && giftBeans.isEmpty() && packHolder != null) {
            packHolder.showEmpty();
            if (packHolder.getmCurStatusView() != null)
                packHolder.getmCurStatusView().setBackgroundColor(0);
        }

        // Ceiling of size / 8, e.g. 17 gifts give 2 + 1 = 3 pages holding 8, 8 and 1.
        int page = giftBeans.size() / 8 + (giftBeans.size() % 8 > 0 ? 1 : 0);
        for (int i = 0; i < page; i++) {
            // i / 8 is zero only for i below 8, so at most eight inner pages (64 items) are built.
            if (i / 8 == 0) {
                List<GiftBean> gifts = new ArrayList<>();
                for (int j = 0; j < 8; j++) {
                    if (i * 8 + j < giftBeans.size()) gifts.add(giftBeans.get(i * 8 + j));
                }
                datas.add(gifts);
            }
        }
        // Relies on the item_dia_gift layout placing the inner ViewPager first and the
        // MagicIndicator second inside ll_content.
        ViewPager viewPager = (ViewPager) container.getChildAt(0);
        viewPager.setAdapter(new PagePageAdapter(datas));
        MagicIndicator indicator = (MagicIndicator) container.getChildAt(1);
        initMagicIndicator(indicator, viewPager, datas.size());
    }

    /**
     * 根据红包Items构造对应Pager
     *
     * @param redBeans  当前页的红包items
     * @param container 当前位置的ViewPager容器
     */
    private void bindViewRed(List<RedPackBean> redBeans, ViewGroup container) {
        List<Object> datas = new ArrayList<>();
        // Same paging as bindViewGift: ceiling of size / 8, at most eight pages.
        int page = redBeans.size() / 8 + (redBeans.size() % 8 > 0 ? 1 : 0);
        for (int i = 0; i < page; i++) {
            if (i / 8 == 0) {
                List<RedPackBean> reds = new ArrayList<>();
                for (int j = 0; j < 8; j++) {
                    if (i * 8 + j < redBeans.size()) reds.add(redBeans.get(i * 8 + j));
                }
                datas.add(reds);
            }
        }
        // Same child order as in bindViewGift: inner pager first, indicator second.
        ViewPager viewPager = (ViewPager) container.getChildAt(0);
        viewPager.setAdapter(new PagePageAdapter(datas));
        MagicIndicator indicator = (MagicIndicator) container.getChildAt(1);
        initMagicIndicator(indicator, viewPager, datas.size());
    }

    /**
     * 构造指示器
     *
     * @param indicator 指示器View
     * @param viewPager 需要绑定的ViewPager
     * @param count     圆点数量
     */
    private void initMagicIndicator(MagicIndicator indicator, ViewPager viewPager, int count) {
        DummyCircleNavigator circleNavigator = new DummyCircleNavigator(viewPager.getContext());
        // One dot per inner page; a count of zero gives no dots.
        circleNavigator.setCircleCount(count);
        circleNavigator.setCircleColor(0xFF52FDFF);
        circleNavigator.setNoCircleColor(0xFFC0FEFF);
        indicator.setNavigator(circleNavigator);
        // bindViewGift runs again on the same pager when the bag changes, so old listeners are
        // removed before ViewPagerHelper adds its own, keeping one indicator listener per pager.
        viewPager.clearOnPageChangeListeners();
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * 网络获取红包数据
     *
     * @param container view容器
     * @param holder    分页加载
     */
    private void getRedData(final ViewGroup container, final Gloading.Holder holder) {
        Api.post("api1_0_0/Live/redpackList", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    JSONObject json = (JSONObject) call.getData();
                    // The list arrives as a string nested under redpackList inside an object of
                    // the same key; an empty string means no red packets.
                    String data = JSONUtils.getJStr(JSONUtils.getJJson(json, "redpackList"), "redpackList");
                    if (StringUtils.isEmpty(data)) {
                        holder.showEmpty();
                        if (holder.getmCurStatusView() != null)
                            holder.getmCurStatusView().setBackgroundColor(0);
                        return;
                    }
                    // A parse that yields null or an empty list is treated like an empty response.
                    List<RedPackBean> Items = (List<RedPackBean>) JSONUtils.getList(data, new TypeToken<List<RedPackBean>>() {
                    }.getType());
                    if (Items == null || Items.isEmpty()) {
                        holder.showEmpty();
                        if (holder.getmCurStatusView() != null)
                            holder.getmCurStatusView().setBackgroundColor(0);
                    } else {
                        // Pages are built before the holder leaves the loading state, so the grid
                        // is ready when it appears.
                        bindViewRed(Items, container);
                        holder.showLoadSuccess();
                    }
                } else
                    holder.showLoadFailed();
            }

            @Override
            public void onResponseError(Throwable e, RequestCall call) {
                holder.showLoadFailed();
            }
        });
    }

    /**
     * 根据网络获取背包数据
     *
     * @param container 容器View
     * @param holder    分页加载
     */
    private void getPackData(final ViewGroup container, final Gloading.Holder holder) {
        // Saved before the request so bindViewGift can reach the holder even after the callback
        // returns.
        packHolder = holder;
        Api.post("api1_0_0/Live/userGiftBag", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    JSONObject json = (JSONObject) call.getData();
                    // Same nesting as the red-packet response, under userGiftBag.
                    String data = JSONUtils.getJStr(JSONUtils.getJJson(json, "userGiftBag"), "userGiftBag");
                    if (StringUtils.isEmpty(data)) {
                        holder.showEmpty();
                        if (holder.getmCurStatusView() != null)
                            holder.getmCurStatusView().setBackgroundColor(0);
                        return;
                    }
                    packItems = (List<GiftBean>) JSONUtils.getList(data, new TypeToken<List<GiftBean>>() {
                    }.getType());
                    if (packItems == null || packItems.isEmpty()) {
                        holder.showEmpty();
                        if (holder.getmCurStatusView() != null)
                            holder.getmCurStatusView().setBackgroundColor(0);
                    } else {
                        holder.showLoadSuccess();
                        // packView must be set before bindViewGift so the empty check there
                        // recognises the bag container.
                        packView = container;
                        bindViewGift(packItems, container);
                    }
                } else
                    holder.showLoadFailed();
            }

            @Override
            public void onResponseError(Throwable e, RequestCall call) {
                holder.showLoadFailed();
            }
        });
    }

    /**
     * 选中背包内部礼物,送出后更新数据
     *
     * @param gift 背包物品Bean
     */
    public void updataPack(GiftBean gift) {
        // Only acts when something is selected; the selected view is expected to sit directly
        // inside a grid RecyclerView driven by an EmptyAdapter.
        if (selView == null) return;
        RecyclerView recyclerView = (RecyclerView) selView.getParent();
        EmptyAdapter adapter = (EmptyAdapter) recyclerView.getAdapter();
        // Uses the count already stored on the gift; at zero or below it is dropped from both
        // packItems and the page's data, and the selection and animation are cleared.
        if (JSONUtils.toNumber(gift.getGiftCount()) <= 0) {
            packItems.remove(gift);
            adapter.getData().remove(gift);
            selView = null;
            cancelAnim();
            // Rebuilding from packItems re-pages the remaining gifts, e.g. removing one of 9
            // leaves 8 on a single page.
            bindViewGift(packItems, (ViewGroup) packView);
        }
        // A page that was emptied is rebuilt again from packItems; otherwise a refresh redraws the
        // new count.
        if (adapter.getData().isEmpty()) {
            bindViewGift(packItems, (ViewGroup) packView);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 适配器，Pager完成对应布局
     */
    class PagePageAdapter extends PagerAdapter {
        private List<Object> pageData;

        public PagePageAdapter(List<Object> data) {
            pageData = data;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            // Four columns times two rows gives the eight items each inner page holds.
            recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 4));
            container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                private int dp5 = SizeUtils.dp2px(5);

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The right inset is added only in the fourth column, e.g. positions 3 and 7,
                    // giving even 5dp gutters on both sides of each row.
                    int pos = parent.getChildAdapterPosition(view);
                    outRect.top = dp5;
                    outRect.left = dp5;
                    if ((pos + 1) % 4 == 0)
                        outRect.right = dp5;
                }
            });
            // Both injectors use the same layout; the adapter picks one by the bean type of each
            // item.
            EmptyAdapter.create().attachTo(recyclerView)
                    .register(R.layout.item_gift_red, new SlimInjector<GiftBean>() {
                        @Override
                        public void onInject(GiftBean data, IViewInjector injector) {
                            // The lock icon is hidden only when getCanSong is "1", the same test
                            // the click listener uses to allow selection.
                            injector.text(R.id.tv_name, data.getGiftName())
                                    .textColor(R.id.tv_name, 0xFF1D1C1C)
                                    .text(R.id.tv_money, data.getGiftZuan())
                                    .textColor(R.id.tv_num, 0xFFFF8200)
                                    .textColor(R.id.tv_money, 0xFFFF8200)
                                    .visibility(R.id.iv_lock, data.getCanSong().equals("1") ? View.GONE : View.VISIBLE);
                            // The count line is written only for gifts that carry a count.
                            if (!StringUtils.isEmpty(data.getGiftCount())) {
                                injector.text(R.id.tv_num, "X" + data.getGiftCount());
                            }
                            ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic), data.getGiftImgUrl());
                            ImageView iv_tag = injector.findViewById(R.id.iv_tag);
                            // The getGiftLeiImgUrl badge takes precedence over the mark image;
                            // with neither, the tag is hidden.
                            if (!StringUtils.isEmpty(data.getGiftLeiImgUrl())) {
                                iv_tag.setVisibility(View.VISIBLE);
                                ImgUtils.Glide(iv_tag, data.getGiftLeiImgUrl());
                            } else if (!StringUtils.isEmpty(data.getGiftMarkImgUrl())) {//礼物
                                iv_tag.setVisibility(View.VISIBLE);
                                ImgUtils.Glide(iv_tag, data.getGiftMarkImgUrl());
                            } else {
                                iv_tag.setVisibility(View.GONE);
                            }
                            SuperTextView superTextView = injector.findViewById(R.id.tv_sel);
                            // The selected gift is matched by reference, so only the exact bean
                            // instance held in selGift gets the highlight colour.
                            superTextView.setStrokeColor(selGift == data ? 0xFF52FDFF : 0xFFDEDFDE);
                            superTextView.setSolid(0xFFFFFFFF);
                            View content = injector.findViewById(R.id.cl_content);
                            content.setTag(data);
                            content.setOnClickListener(itemClick);
                            // Rebinding the selected gift moves selView to the fresh view so later
                            // deselection and updataPack act on what is on screen.
                            if (selGift == data) {
                                selView = content;
                            }
                            // If several gifts match, the last one bound wins.
                            if (data.getGiftLei().equals("5")) {
                                saveView = content;
                            }
                        }
                    })

                    .register(R.layout.item_gift_red, new SlimInjector<RedPackBean>() {
                        @Override
                        public void onInject(RedPackBean data, IViewInjector injector) {
                            injector.text(R.id.tv_name, data.getRedpackName())
                                    .text(R.id.tv_money, data.getRedpackZuan())
                                    .gone(R.id.iv_tag);
                            ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic), data.getRedpackImgUrl());
                            SuperTextView superTextView = injector.findViewById(R.id.tv_sel);
                            // Red packets are drawn unhighlighted; only a click highlights them
                            // through setSelView.
                            superTextView.setStrokeColor(0xFFFFFFFF);
                            View content = injector.findViewById(R.id.cl_content);
                            content.setTag(data);
                            content.setOnClickListener(itemClick);
                        }
                    })
                    .updateData((List<Object>) pageData.get(position));
            return recyclerView;
        }

        @Override
        public int getCount() {
            // A null list yields no pages instead of an exception.
            return pageData == null ? 0 : pageData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    //礼物监听
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the current item again does nothing.
            if (v == selView) return;
            Object gift = v.getTag();
            if (gift instanceof GiftBean) {
                GiftBean giftBean = (GiftBean) gift;
                // Gifts can be picked when getCanSong is "1" or when they come from the bag with a
                // bag id; otherwise the gift's mark text is shown as a toast and the selection
                // stays.
                if (giftBean.getCanSong().equals("1") || !StringUtils.isEmpty(giftBean.getGiftBagId())) {
                    if (selView != null) {
                        setSelView(selView, false);
                    }
                    selView = v;
                    setSelView(selView, true);
                } else {
                    ToastUtils.showShort(giftBean.getGiftMarkContent());
                }
            } else {//红包
                // Red packets are always selectable.
                if (selView != null) {
                    setSelView(selView, false);
                }
                selView = v;
                setSelView(selView, true);
            }
        }
    };

    /**
     * 设置选中View
     */
    private void setSelView(View view, boolean sel) {
        Object gift = view.getTag();
        SuperTextView superTextView = view.findViewById(R.id.tv_sel);
        // Deselection sets a fully transparent stroke, unlike the grey stroke the injector gives
        // unselected gifts.
        superTextView.setStrokeColor(sel ? 0xFF52FDFF : 0x00000000);
        if (gift instanceof GiftBean) {
            // selGift changes only on selection; red packets leave it unchanged.
            if (sel)
                selGift = (GiftBean) gift;
        } else if (gift instanceof RedPackBean) {

        }
        // Only selecting starts the animation and notifies the listener, so callers of deselection
        // see no callback.
        if (sel) startAnim(view.findViewById(R.id.iv_pic));
        if (sel && getItemSelListener() != null) getItemSelListener().itemSel(gift);
    }

    /**
     * 选中后的View动画
     */
    private void startAnim(View view) {
        // Stopping the earlier set first keeps at most one icon pulsing at a time.
        cancelAnim();
        if (view == null) return;
        // Each cycle scales from full size down to 80% and back, repeating without end until
        // cancelAnim.
        ObjectAnimator ObjectScaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f);
        ObjectScaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator objectScaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f);
        objectScaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet = new AnimatorSet();
        animatorSet.play(ObjectScaleXAnimator).with(objectScaleYAnimator);
        // One second per cycle, applied to both axes.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    //取消动画
    public void cancelAnim() {
        if (animatorSet != null) {
            animatorSet.cancel();
            // The first child is the scaleX animator, whose target is the icon; its scale is reset
            // to 1 so it doesn't stay shrunk mid-cycle.
            Object target = ((ObjectAnimator) animatorSet.getChildAnimations().get(0)).getTarget();
            if (target instanceof View) {
                ((View) target).setScaleX(1);
                ((View) target).setScaleY(1);
            }
        }
    }
}
