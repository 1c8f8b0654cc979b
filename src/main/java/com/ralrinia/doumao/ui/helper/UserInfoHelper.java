/*
 * Fills two parts of a user profile screen: an album pager with page-indicator dots and a
 * horizontal medal strip. setAlbum installs a PagerAdapter over the album list on info and then
 * calls setPoint. setPoint builds one dot per page and keeps the selPoint field on the widened,
 * selected dot as pages change. setMedal sets up a horizontal RecyclerView of medal images with
 * spacing between items. A tap on a medal or on the strip's parent opens the medal page for that
 * user. Both adapters read the lists on the UserInfo object at each call rather than caching them.
 */
package com.ralrinia.doumao.ui.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.PreviewGalleryAct;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.UserMedalAct;

import java.util.ArrayList;

import org.calmedex.common.BViewHolder;
import org.calmedex.common.ImgUtils;

public class UserInfoHelper {
    /**
     * The current widened dot. setPoint sets it when it builds the dots and onPageSelected moves
     * it, so it only has a value once at least two dots exist.
     */
    private View selPoint;

    /**
     * Mutates info: a null album becomes an empty list, and an empty album gets the user's avatar
     * as its single entry, so the pager always has at least one page.
     */
    public void setAlbum(ViewPager vp, LinearLayout linearLayout, UserInfoAct.UserInfo info) {
        if (info.getAlbumList() == null)
            info.setAlbumList(new ArrayList<>());
        if (info.getAlbumList().size() == 0)
            info.getAlbumList().add(info.getUserImg());
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read on every call, so the count follows the list stored on info.
                return info.getAlbumList().size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView photoView = new ImageView(container.getContext());
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImgUtils.Glide(photoView, info.getAlbumList().get(position));
                // -1 is MATCH_PARENT for both width and height, so each photo fills its page.
                container.addView(photoView, new ViewGroup.LayoutParams(-1, -1));

                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A lone entry equal to the avatar looks like the fallback added above, so
                        // tapping it opens no gallery. A real one-photo album whose photo equals
                        // the avatar is skipped the same way.
                        if (info.getAlbumList().size() == 1 && info.getAlbumList().get(0).equals(info.getUserImg())) {
                            return;
                        }

                        // The gallery gets a copy of the album and the tapped index as its start
                        // position.
                        ArrayList<String> list = new ArrayList<>();
                        list.addAll(info.getAlbumList());
                        PreviewGalleryAct.start(container.getContext(), position, list);
                    }
                });
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are the ImageViews returned by instantiateItem, so removal and
                // isViewFromObject compare those views directly.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        setPoint(info.getAlbumList().size(), linearLayout, vp);
    }

    private void setPoint(int size, LinearLayout ll_point, ViewPager vp) {
        // Old dots are cleared first. With zero or one page, no dots and no page listener are
        // added.
        ll_point.removeAllViews();
        if (size <= 1) {
            return;
        }
        for (int i = 0; i < size; i++) {
            View view = new View(ll_point.getContext());
            view.setBackground(ll_point.getContext().getResources().getDrawable(R.drawable.selector_point));

            // The first dot starts selected at 10dp wide; the rest are 5dp wide with a 5dp gap
            // before each, and all are 5dp tall. With 3 pages the row spans 10+5+5+5+5 = 30dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(i == 0 ? SizeUtils.dp2px(10) : SizeUtils.dp2px(5), SizeUtils.dp2px(5));

            if (i != 0) {
                lp.leftMargin = SizeUtils.dp2px(5);
            }
            ll_point.addView(view, lp);
            view.setSelected(i == 0);
            if (i == 0) {
                selPoint = view;
            }
        }

        // A new listener is registered on vp each time setPoint builds dots.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // The old dot is narrowed before the new one is widened. When both are the same view
            // it ends at 10dp. The selected state moves with the width to the current dot.
            @Override
            public void onPageSelected(int position) {
                //selPoint 选中
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) selPoint.getLayoutParams();
                lp.width = SizeUtils.dp2px(5);
                selPoint.setLayoutParams(lp);
                selPoint.setSelected(false);
                //next
                View v = ll_point.getChildAt(position);
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) v.getLayoutParams();
                lp2.width = SizeUtils.dp2px(10);
                v.setLayoutParams(lp2);
                v.setSelected(true);

                selPoint = v;
            }
        });


    }

    public void setMedal(RecyclerView recyclerView, UserInfoAct.UserInfo userInfo) {
        // The decoration and the binder read userInfo's medal list at each call, so they follow
        // whatever list it holds when the strip lays out.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int dp10;

            {
                dp10 = SizeUtils.dp2px(10);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // The first item gets no left gap and every later one gets 10dp; the last also
                // gets 10dp on the right. With three medals, left/right gaps are 0/0, 10/0, 10/10;
                // a single medal gets only 10dp on the right.
                if (pos > 0) {
                    outRect.left = dp10;
                }
                if (pos == userInfo.getMedalList().size() - 1) {
                    outRect.right = dp10;
                }
            }
        });

        recyclerView.setAdapter(new RecyclerView.Adapter<BViewHolder>() {
            @NonNull
            @Override
            public BViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // Each medal is 40dp wide and fills the strip's height (-1 is MATCH_PARENT).
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(SizeUtils.dp2px(40), -1);
                imageView.setLayoutParams(lp);

                return new BViewHolder(imageView);
            }

            @Override
            public void onBindViewHolder(@NonNull BViewHolder holder, int position) {
                UserInfoAct.MedalList medalList = userInfo.getMedalList().get(position);
                ImageView imageView = (ImageView) holder.itemView;
                // hasThis "1" shows the owned image, and any other value shows the unowned one.
                ImgUtils.Glide(imageView, medalList.getHasThis().equals("1") ? medalList.getMedalBaseImgUrl() : medalList.getMedalBaseImgNoUrl());

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserMedalAct.start(v.getContext(), userInfo.getUserId());
                    }
                });
            }

            @Override
            public int getItemCount() {
                // A null medal list gives an empty strip.
                if (userInfo.getMedalList() == null) {
                    return 0;
                } else {
                    return userInfo.getMedalList().size();
                }
            }
        });

        ((View) recyclerView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMedalAct.start(v.getContext(), userInfo.getUserId());
            }
        });
    }
}
