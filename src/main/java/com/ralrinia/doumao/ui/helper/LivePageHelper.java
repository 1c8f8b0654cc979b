package com.ralrinia.doumao.ui.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.widgets.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.calmedex.common.ImgUtils;

/**
 * Vertical paging between live rooms. Each page shows a room's cover. Swiping to a page reports
 * it through onPageSelected; after setData the current page's container and cover are handed to
 * onUpdate, where the activity moves its single live view in.
 */
public class LivePageHelper {
    private final VerticalViewPager viewPager;
    private final LivePageChange pageChange;
    /**
     * One page per room, reused by position across setData calls, so the page on screen keeps
     * its view when the list is rebuilt around it.
     */
    private final List<FrameLayout> pages = new ArrayList<>();
    /**
     * Set while setData moves the pager, so that move is not reported as a swipe.
     */
    private boolean updating;

    public LivePageHelper(VerticalViewPager viewPager, LivePageChange pageChange) {
        this.viewPager = viewPager;
        this.pageChange = pageChange;
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!updating) {
                    LivePageHelper.this.pageChange.onPageSelected(position);
                }
            }
        });
    }

    /**
     * Shows one page per room and makes index the current page. An index outside the list (e.g.
     * -1) only refreshes the pages.
     */
    public void setData(List<LiveUser> lives, int index) {
        while (pages.size() < lives.size()) {
            FrameLayout page = new FrameLayout(viewPager.getContext());
            ImageView cover = new ImageView(viewPager.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(cover, new FrameLayout.LayoutParams(-1, -1));
            pages.add(page);
        }
        while (pages.size() > lives.size()) {
            pages.remove(pages.size() - 1);
        }
        for (int i = 0; i < lives.size(); i++) {
            LiveUser user = lives.get(i);
            ImageView cover = getCover(pages.get(i));
            ImgUtils.Glide(cover, StringUtils.isEmpty(user.getLiveRoomImgUrl()) ? user.getUserImg() : user.getLiveRoomImgUrl());
        }
        updating = true;
        adapter.notifyDataSetChanged();
        if (index >= 0 && index < pages.size()) {
            viewPager.setCurrentItem(index, false);
        }
        updating = false;
        if (index >= 0 && index < pages.size()) {
            pageChange.onUpdate(pages.get(index), getCover(pages.get(index)));
        }
    }

    private ImageView getCover(FrameLayout page) {
        return (ImageView) page.getChildAt(0);
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FrameLayout page = pages.get(position);
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = pages.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }
    };

    public interface LivePageChange {
        void onPageSelected(int position);

        void onUpdate(ViewGroup viewGroup, ImageView imageView);
    }
}
