/*
 * Shows a list of image URLs as zoomable pages in a ViewPager, starting at a chosen index, with an
 * "n/total" title kept in step with the visible page. Long-pressing a page asks for confirmation
 * and then downloads that image with OkGo into FileAccessor.IMESSAGE_IMAGE. After a download
 * succeeds, the file is inserted into the system image store and a media scan is requested.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.calmedex.common.AlertDialog;
import org.calmedex.common.FileAccessor;
import org.calmedex.common.ImgUtils;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class PreviewGalleryAct extends BaseActivity {

    public static void start(Context context, int index, ArrayList<String> pics)
    {
        Intent intent = new Intent(context, PreviewGalleryAct.class);
        intent.putExtra("index",index);
        intent.putStringArrayListExtra("pics",pics);
        context.startActivity(intent);
    }

    @JFindView(R.id.action_bar)private ActionBar actionBar;

    @JFindView(R.id.viewPager)private ViewPager viewPager;
    private ArrayList<String> pics;
    private int index;

    @Override
    public void init() {
        super.init();

        pics = getIntent().getStringArrayListExtra("pics");
        index = getIntent().getIntExtra("index",0);

        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // A missing "pics" extra gives an empty pager instead of a crash.
                return pics == null ? 0 : pics.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                // Each instantiated page gets a new PhotoView and image load, and destroyItem
                // removes it again.
                PhotoView view = new PhotoView(PreviewGalleryAct.this);
                ImgUtils.Glide(view,pics.get(position));
                container.addView(view,new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        new AlertDialog.Builder(PreviewGalleryAct.this).setTitle("下载提示").setMessage("确定下载该图片？").setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is captured per page, so the dialog downloads the image
                                // that was long-pressed, not the one at the index field.
                                downPic(pics.get(position));
                            }
                        }).show();

                        // Returning true consumes the long press so no click handling follows.
                        return true;
                    }
                });
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // An out-of-range index leaves the pager on page 0 with no title until the first page
        // change; e.g. index 1 with 3 pics shows "2/3" and opens on the second page.
        if(index >= 0 && pics != null && index < pics.size())
        {
            actionBar.setTitle(String.format("%d/%d",index + 1,pics.size()));
            // false jumps straight to the page without a scroll animation.
            viewPager.setCurrentItem(index,false);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                actionBar.setTitle(String.format("%d/%d",position + 1,pics.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

        }
        });
    }

    private void downPic(String path)
    {
        String fileName = FileAccessor.getFileName(path);
        // Adds a .jpg extension when the URL's file name has none, e.g. "abc" becomes "abc.jpg",
        // while "abc.png" and an empty name are left alone.
        if(!StringUtils.isEmpty(fileName) && !fileName.contains("."))
        {
            fileName += ".jpg";
        }
        OkGo.<File>get(path)
                .tag(this)
                .execute(new FileCallback(FileAccessor.IMESSAGE_IMAGE,fileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        updateToSystemAlbum(response.body());
                        ToastUtils.showShort(response.body().getAbsolutePath() + "下载成功！");
                    }
                });
    }

    /**
     * 更新到系统相册
     */
    private void updateToSystemAlbum(final File file) {
        if (null == file) {
            return;
        }

        final String absolutePath = file.getAbsolutePath();
        final String filename = file.getName();
        // 插入系统图库，再通知系统扫描多媒体文件
        try {
            // insertImage copies the file into the media store; a missing file is only logged, and
            // the scan broadcast below still runs.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    absolutePath, filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + absolutePath)));
    }

    @Override
    public int getContentId() {
        return R.layout.act_preview_gallery;
    }
}
