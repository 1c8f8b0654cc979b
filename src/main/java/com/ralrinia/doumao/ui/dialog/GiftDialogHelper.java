/*
 * Builds the pages of a gift picker inside a ViewPager: one outer page for each gift category
 * passed to setGiftData, plus a final backpack page. Each outer page holds an inner ViewPager of
 * 4-column grids, 8 items per grid, with a dot indicator. Category pages take their lists from the
 * caller, while the backpack page, and pages past index 1 that have no stored list, fetch their
 * items from the server when first created. Tapping an item gives its cell the highlight stroke,
 * pulses its picture and reports the bean to ItemSelListener. selView, selGift, saveView, the
 * backpack fields and the animator set are shared across all pages, and updataPack depends on the
 * backpack page having loaded.
 */
package com.ralrinia.doumao.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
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
import java.util.Iterator;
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

// <editor-fold defaultstate="collapsed" desc="礼物">

public class GiftDialogHelper {
    /**
     * Cell of the gift whose id equals showGiftId. It is captured while items bind and then
     * selected by the delayed task in setGiftData.
     */
    private View saveView;
    private String showGiftId;

    /**
     * Only the gift id is stored. Bindings that run afterwards compare each gift's id with it to
     * set saveView and to move both pagers to that gift's page.
     */
    public void setSave(boolean b, String giftId) {
        showGiftId = giftId;
    }

    public ItemSelListener getItemSelListener() {
        return itemSelListener;
    }

    public void setItemSelListener(ItemSelListener itemSelListener) {
        this.itemSelListener = itemSelListener;
    }

    private ItemSelListener itemSelListener;

    private ViewPager viewPager;
    /**
     * Gift list for each category page, keyed by outer page index. bindViewGift searches it by
     * reference to find which outer page holds a given list.
     */
    private Map<Integer, Object> datas = new ArrayMap<>();
    /**
     * Cell currently highlighted, at most one at a time. updataPack expects its parent to be the
     * grid RecyclerView.
     */
    private View selView;

    /**
     * Last gift selected. Binding compares it by reference so the highlight survives a rebind;
     * deselecting does not clear it.
     */
    private GiftBean selGift;
    private AnimatorSet animatorSet;

    public interface ItemSelListener {
        void itemSel(Object data);
    }

    public GiftDialogHelper(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setGiftData(List<DiaGiftBean> data) {
        if (data == null) return;
        // Only indexes below data.size() get an entry. The extra last page has no key, so it takes
        // the backpack branch in bindViewItem.
        for (int i = 0; i < data.size() + 1; i++) {
            if (i < data.size()) {
                datas.put(i, data.get(i).getGiftList());
            }
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per category plus the trailing backpack page: with 3 categories the
                // count is 4 and index 3 is the backpack.
                return data.size() + 1;
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_dia_gift, container, false);
                container.addView(view);
                bindViewItem(view, position);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // Keeps every outer page alive, so each page's request runs once and its bound cells
        // (selView, saveView) stay attached.
        viewPager.setOffscreenPageLimit(data.size() + 1);
        // After 500 ms, pages created by the new adapter have had the chance to bind and set
        // saveView. The old highlight is then cleared, and the remembered gift's cell, if any,
        // becomes the selection and starts pulsing.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (selView != null) {
                    setSelView(selView, false);
                }

                if (saveView != null) {
                    setSelView(saveView, true);
                    selView = saveView;
                }
            }
        }, 500);
    }

    /**
     * Chooses what an outer page shows. A non-last page with a stored list shows its gifts, or the
     * empty state if the list is empty. Otherwise, pages past index 1 load from the server: the
     * last page loads the backpack and the others load red packets. Pages 0 and 1 show the empty
     * state.
     */
    private void bindViewItem(@NonNull View view, int position) {
        if (position < viewPager.getAdapter().getCount() - 1
                && datas.containsKey(position)
                && datas.get(position) != null) {
            List<GiftBean> data = (List<GiftBean>) datas.get(position);
            View contentView = view.findViewById(R.id.ll_content);
            if (data != null && !data.isEmpty()) {
                bindViewGift(data, (ViewGroup) contentView);
            } else {
                Gloading.Holder holder = Gloading.getDefault().wrap(view.findViewById(R.id.ll_content));
                holder.showEmpty();
                if (holder.getmCurStatusView() != null) {
                    // Makes the status view transparent so the empty state blends into the dialog
                    // background.
                    holder.getmCurStatusView().setBackgroundColor(0);
                }
            }
        } else {
            Gloading.Holder holder = Gloading.getDefault().wrap(view.findViewById(R.id.ll_content));
            // Example with 3 categories (count 4): index 3 is the backpack, and index 2 reaches
            // this branch only when its stored list is null, in which case it loads red packets.
            if (position > 1) {
                holder.showLoading();
                View contentView = view.findViewById(R.id.ll_content);
                if (position == viewPager.getAdapter().getCount() - 1) {
                    if (holder.getmCurStatusView() != null) {
                        holder.getmCurStatusView().setBackgroundColor(0);
                    }
                    getPackData((ViewGroup) contentView, holder);
                } else {
                    getRedData((ViewGroup) contentView, holder);
                }
            } else {
                holder.showEmpty();
                if (holder.getmCurStatusView() != null) {
                    holder.getmCurStatusView().setBackgroundColor(0);
                }
            }
        }
    }

    /**
     * Splits a gift list into grids for the inner ViewPager, which must be child 0 of contentView,
     * and sets up the indicator at child 1. It also moves both pagers to the remembered gift when
     * that gift is in the list. Category pages, getPackData and updataPack all rebuild through
     * here.
     */
    private void bindViewGift(List<GiftBean> data, ViewGroup contentView) {

        List<Object> list = new ArrayList<>();
        // Once the backpack list has been emptied, the backpack holder switches to its empty view;
        // the inner pager below is still rebuilt, with no grids.
        if (contentView == packView && data.isEmpty()) {
            if (packHolder != null) {
                packHolder.showEmpty();
                if (packHolder.getmCurStatusView() != null) {
                    packHolder.getmCurStatusView().setBackgroundColor(0);
                }
            }
        }
        // 每页8个
        int pageNumbers = data.size() / 8 + (data.size() % 8 > 0 ? 1 : 0);
        // pageNumbers above is the size divided by 8, rounded up: 19 gifts give 2 + 1 = 3 grids
        // holding 8, 8 and 3.
        boolean selBest = false;
        int selPosition = -1;
        for (int i = 0; i < pageNumbers; i++) {
            // page is 0 only while i is below 8, so at most 8 grids (64 gifts) are built and any
            // later grids are skipped.
            int page = i / 8;
            if (page == 0) {
                List<GiftBean> pageData = new ArrayList<>();
                for (int size = 0; size < 8; size++) {
                    int index = i * 8 + size;
                    if (index < data.size()) {
                        GiftBean gift = data.get(index);
                        pageData.add(gift);
                        // selPosition records the grid holding the remembered gift; if that id
                        // appears more than once, the last grid wins.
                        if (StringUtils.equals(showGiftId, gift.getGiftId())) {
                            selBest = true;
                            selPosition = i;
                        }
                    }
                }
                list.add(pageData);
            }
        }

        ViewPager vp = (ViewPager) contentView.getChildAt(0);
        vp.setAdapter(new PagePageAdapter(list));
        MagicIndicator indicator = (MagicIndicator) contentView.getChildAt(1);
        initMagicIndicator(indicator, vp, list.size());

        // A new adapter already shows grid 0, so only later grids need a jump.
        if (selPosition > 0) {
            vp.setCurrentItem(selPosition);
        }

        if (selBest) {
            // Falls back to the last (bag) page when the list isn't one of the values in datas, as
            // with packItems. Matching is by reference, not equality.
            int selGiftPageIndex = viewPager.getAdapter().getCount() - 1;
            Iterator<Integer> it = datas.keySet().iterator();
            while (it.hasNext()) {
                int i = it.next();
                if (datas.get(i) == data) {
                    selGiftPageIndex = i;
                    break;
                }
            }
            viewPager.setCurrentItem(selGiftPageIndex);
        }
    }

    /**
     * Same paging as bindViewGift, applied to red packets and without any remembered selection.
     */
    private void bindViewRed(List<RedPackBean> data, ViewGroup contentView) {

        List<Object> list = new ArrayList<>();
        int pageNumbers = data.size() / 8 + (data.size() % 8 > 0 ? 1 : 0);
        for (int i = 0; i < pageNumbers; i++) {
            int page = i / 8;
            if (page == 0) {
                List<RedPackBean> pageData = new ArrayList<>();
                for (int size = 0; size < 8; size++) {
                    int index = i * 8 + size;
                    if (index < data.size()) {
                        pageData.add(data.get(index));
                    }
                }
                list.add(pageData);
            }
        }

        ViewPager vp = (ViewPager) contentView.getChildAt(0);
        vp.setAdapter(new PagePageAdapter(list));
        MagicIndicator indicator = (MagicIndicator) contentView.getChildAt(1);
        initMagicIndicator(indicator, vp, list.size());
    }

    /**
     * Builds each page as a new RecyclerView; each element of pageData is the item list for one
     * grid.
     */
    class PagePageAdapter extends PagerAdapter {
        private List<Object> pageData;

        public PagePageAdapter(List<Object> pageData) {
            this.pageData = pageData;
        }

        @Override
        public int getCount() {
            return pageData == null ? 0 : pageData.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView view = new RecyclerView(container.getContext());
            view.setLayoutManager(new GridLayoutManager(container.getContext(), 4));
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Every cell gets 5 dp on top and left, and only the fourth column also gets 5 dp on
            // the right, because positions 3, 7, 11 and so on satisfy (pos + 1) % 4 == 0.
            view.addItemDecoration(new RecyclerView.ItemDecoration() {
                private int dp5 = SizeUtils.dp2px(5);

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    outRect.top = dp5;
                    outRect.left = dp5;
                    if ((pos + 1) % 4 == 0) {
                        outRect.right = dp5;
                    }
                }
            });
            // Two injectors share the item_gift_red layout, one for GiftBean items and one for
            // RedPackBean items.
            EmptyAdapter.create()
                    .attachTo(view)
                    .register(R.layout.item_gift_red, new SlimInjector<GiftBean>() {
                        @Override
                        public void onInject(final GiftBean data, IViewInjector injector) {
                            // The lock icon is hidden only when getCanSong() is "1", and
                            // getCanSong() must not be null at this point.
                            injector.text(R.id.tv_name, data.getGiftName())
                                    .text(R.id.tv_money, data.getGiftZuan())
                                    .visibility(R.id.iv_lock, data.getCanSong().equals("1") ? View.GONE : View.VISIBLE);
                            if (!StringUtils.isEmpty(data.getGiftCount())) {
                                injector.text(R.id.tv_num, "X" + data.getGiftCount());
                            }


                            ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic), data.getGiftImgUrl());
                            ImageView ivTag = injector.findViewById(R.id.iv_tag);
                            // The tag image prefers getGiftLeiImgUrl(), falls back to
                            // getGiftMarkImgUrl(), and is hidden when both are empty.
                            if (!StringUtils.isEmpty(data.getGiftLeiImgUrl())) {
                                ivTag.setVisibility(View.VISIBLE);
                                ImgUtils.Glide(ivTag, data.getGiftLeiImgUrl());
                            } else if (!StringUtils.isEmpty(data.getGiftMarkImgUrl())) {
                                ivTag.setVisibility(View.VISIBLE);
                                ImgUtils.Glide(ivTag, data.getGiftMarkImgUrl());
                            } else {
                                ivTag.setVisibility(View.GONE);
                            }

                            ((SuperTextView) injector.findViewById(R.id.tv_sel))
                                    .setStrokeColor(selGift == data ? 0xFF52FDFF : 0);
                            // Each cell root carries its bean as its tag so itemClick and
                            // setSelView can read it back. Rebinding the cell for selGift or for
                            // the remembered id points selView or saveView at the new view.
                            View v = injector.findViewById(R.id.cl_content);
                            v.setTag(data);
                            v.setOnClickListener(itemClick);
                            if (selGift == data) {
                                selView = v;
                            }
                            if (StringUtils.equals(data.getGiftId(), showGiftId)) {
                                saveView = v;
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
                            ((SuperTextView) injector.findViewById(R.id.tv_sel)).setStrokeColor(Color.WHITE);
                            View v = injector.findViewById(R.id.cl_content);
                            v.setTag(data);
                            v.setOnClickListener(itemClick);
                        }
                    })
                    .updateData((List<Object>) pageData.get(position));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Draws one dot per grid. Existing page-change listeners are removed before binding, so a
     * rebuild does not leave an old indicator attached to vp.
     */
    private void initMagicIndicator(MagicIndicator indicator, ViewPager vp, int count) {
        DummyCircleNavigator navigator = new DummyCircleNavigator(vp.getContext());
        navigator.setCircleCount(count);
        navigator.setCircleColor(0xFF52FDFF);
        navigator.setNoCircleColor(0xFFC0FEFF);
        indicator.setNavigator(navigator);
        vp.clearOnPageChangeListeners();
        ViewPagerHelper.bind(indicator, vp);
    }

    /**
     * Status holder, item list and pager container of the backpack page, set by getPackData.
     * bindViewGift and updataPack use them to refresh that page.
     */
    private Gloading.Holder packHolder;
    private List<GiftBean> packItems;
    private View packView;

    /**
     * Requests the red packet list. The array is read as a JSON string under redpackList, inside
     * an object that is itself under redpackList in the response data. An empty string or list
     * shows the empty view, and a failed response or error shows the failed view. Otherwise the
     * grids are built and then the loading view is dismissed.
     */
    private void getRedData(final ViewGroup contentView, final Gloading.Holder holder) {
        Api.post("api1_0_0/Live/redpackList", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    JSONObject object = (JSONObject) call.getData();
                    JSONObject jo = JSONUtils.getJJson(object, "redpackList");
                    String json = JSONUtils.getJStr(jo, "redpackList");
                    if (StringUtils.isEmpty(json)) {
                        holder.showEmpty();
                    } else {
                        List<RedPackBean> list = JSONUtils.getList(json, new TypeToken<List<RedPackBean>>() {
                        }.getType());
                        if (list == null || list.isEmpty()) {
                            holder.showEmpty();
                        } else {
                            bindViewRed(list, contentView);
                            holder.showLoadSuccess();
                        }
                    }
                } else {
                    holder.showLoadFailed();
                }
            }

            @Override
            public void onResponseError(Throwable e, RequestCall call) {
                holder.showLoadFailed();
            }
        });
    }

    /**
     * Same flow as getRedData, for the backpack (userGiftBag). The holder is stored first so that
     * an emptied backpack can later show its empty view.
     */
    private void getPackData(final ViewGroup contentView, final Gloading.Holder holder) {
        packHolder = holder;
        Api.post("api1_0_0/Live/userGiftBag", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    JSONObject object = (JSONObject) call.getData();
                    JSONObject jo = JSONUtils.getJJson(object, "userGiftBag");
                    String json = JSONUtils.getJStr(jo, "userGiftBag");
                    if (StringUtils.isEmpty(json)) {
                        holder.showEmpty();
                    } else {
                        packItems = JSONUtils.getList(json, new TypeToken<List<GiftBean>>() {
                        }.getType());
                        if (packItems == null || packItems.isEmpty()) {
                            holder.showEmpty();
                            if (holder.getmCurStatusView() != null) {
                                holder.getmCurStatusView().setBackgroundColor(0);
                            }
                        } else {
                            holder.showLoadSuccess();
                            // packView must be set before bindViewGift runs, because its packView
                            // comparison and later updataPack calls depend on it.
                            packView = contentView;
                            bindViewGift(packItems, contentView);
                        }
                    }
                } else {
                    holder.showLoadFailed();
                }
            }

            @Override
            public void onResponseError(Throwable e, RequestCall call) {
                holder.showLoadFailed();
            }
        });
    }

    /**
     * Refreshes the backpack after the selected gift's count changed. When the count is 0 or less,
     * the gift is removed from packItems and from the grid adapter's list (both through
     * List.remove). The selection and pulse are then dropped and the backpack grids are rebuilt.
     * The selected cell must sit directly in a grid RecyclerView, and packItems must be loaded.
     */
    public void updataPack(GiftBean data) {
        if (selView == null) {
            return;
        }
        RecyclerView vp = (RecyclerView) selView.getParent();
        EmptyAdapter adapter = (EmptyAdapter) vp.getAdapter();
        if (JSONUtils.toNumber(data.getGiftCount()) <= 0) {
            packItems.remove(data);
            adapter.getData().remove(data);
            selView = null;
            cancelAnim();
            bindViewGift(packItems, (ViewGroup) packView);
        }

        // An emptied grid triggers a rebuild of the backpack pages; otherwise the grid redraws in
        // place with the new count.
        if (adapter.getData().isEmpty()) {
            bindViewGift(packItems, (ViewGroup) packView);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击选中礼物或红包
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the cell that is already selected does nothing.
            if (v == selView) {
                return;
            }

            Object info = v.getTag();
            if (info instanceof GiftBean) {
                GiftBean gift = (GiftBean) info;
                // lock ends up true when the gift may be selected, that is when getCanSong() is
                // "1" or the gift has a bag id. Otherwise only the gift's mark text is shown as a
                // toast and the selection is unchanged.
                boolean lock = gift.getCanSong().equals("1");
                if (!lock) {
                    if (!StringUtils.isEmpty(gift.getGiftBagId())) {
                        //背包中的可以赠送
                        lock = true;
                    }
                }
                if (lock) {
                    if (selView != null) {
                        setSelView(selView, false);
                    }
                    selView = v;
                    setSelView(selView, true);
                } else {
                    ToastUtils.showShort(gift.getGiftMarkContent());
                }
            } else {
                //取消其他选择的选项
                if (selView != null) {
                    setSelView(selView, false);
                }
                selView = v;
                setSelView(selView, true);
            }
        }
    };

    /**
     * Sets or clears the highlight stroke on a cell. Selecting also records a GiftBean as selGift,
     * starts the pulse on its picture and reports the tag to the listener; clearing only removes
     * the stroke.
     */
    private void setSelView(View v, boolean sel) {
        Object info = v.getTag();
        View viewById = v.findViewById(R.id.tv_sel);
        ((SuperTextView) viewById).setStrokeColor(sel ? 0xFF52FDFF : 0);
        if (info instanceof GiftBean) {
            if (sel) {
                selGift = (GiftBean) info;
            }
        } else if (info instanceof RedPackBean) {

        }

        if (sel) {
            final View view = v.findViewById(R.id.iv_pic);
            startAnim(view);
        }

        if (sel && getItemSelListener() != null) {
            getItemSelListener().itemSel(info);
        }
    }

    /**
     * Any running pulse is stopped first, so only one picture pulses at a time. The picture
     * shrinks to 80% and back on both axes in 1000 ms cycles, repeating until cancelAnim.
     */
    private void startAnim(View view) {
        cancelAnim();
        if (view == null) {
            return;
        }

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.8f, 1);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.8f, 1);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    public void cancelAnim() {
        if (animatorSet != null) {
            animatorSet.cancel();
            // Both child animators target the same view, so resetting the first one's target
            // returns the picture to full size.
            Object target = ((ObjectAnimator) animatorSet.getChildAnimations().get(0)).getTarget();
            if (target instanceof View) {
                ((View) target).setScaleX(1);
                ((View) target).setScaleY(1);
            }
        }
    }


}
// </editor-fold>
