/*
 * Shows the user's album as a three-column grid with pull-to-refresh and paged loading, and lets
 * the user add, delete, preview and reorder photos. getData fetches a page with request code 0,
 * and onResponseSuccess passes the list to setData, which resets or appends to the shared datas
 * list and rebinds the adapter; onFinishRequest then stops the refresh indicators. Adding a photo
 * runs picker → onActivityResult → image upload → addUserAlbum with code 1, whose reply comes back
 * to onResponseSuccess and starts an autoRefresh. Deleting and reordering go through editUserAlbum
 * with its own callback, which either removes the item locally or refreshes.
 */
package com.ralrinia.doumao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.ActionSheet;
import com.ralrinia.doumao.ui.dialog.LiveAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.GlideEngine;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

/**
 * 封面相册
 */
public class AnchorAlbumAct extends BaseActivity {
    @JFindView(value = R.id.action_bar)
    private ActionBar actionBar;

    /**
     * Backing list for the adapter, holding Album objects; setData, the delete branch of
     * editUserAlbum and showBigPic all share it, and showBigPic casts every element to Album.
     */
    private List<Object> datas = new ArrayList<>();
    @JFindView(value = R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    /**
     * Page to request next. loadedPage only advances in setData after a successful list reply, so
     * a failed load-more leaves loadedPage unchanged and the next load-more asks for the same page
     * again.
     */
    private int page = 1;
    private int loadedPage = 0;
    /**
     * Pixel height of each grid cell, computed once in init and applied on every bind.
     */
    private int picH;
    private EmptyAdapter mAdapter;

    public static void start() {
        ActivityUtils.startActivity(AnchorAlbumAct.class);
    }

    @Override
    public void init() {
        super.init();
        actionBar.setTitle("封面相册");
        // One third of the screen width less 20dp for grid spacing; e.g. a 1080px screen at
        // density 3 gives (1080 - 60) / 3 = 340px per cell.
        picH = (UIUtil.getScreenWidth(this) - SizeUtils.dp2px(20)) / 3;
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the page after the last one that actually arrived, not page +
                // 1, so a failed request is retried rather than skipped.
                page = loadedPage + 1;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, which setData treats as a reset of datas and
                // of the no-more-data flag.
                page = 1;
                getData();
            }
        });
        // The cast requires srl to sit in a LinearLayout. Weight 1 with height 0 makes the list
        // take the space left over once addCreatePic appends the add button below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) srl.getLayoutParams();
        layoutParams.weight = 1;
        layoutParams.height = 0;
        srl.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, SizeUtils.dp2px(5), true));
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_album, new SlimInjector<Album>() {
                    @Override
                    public void onInject(Album data, IViewInjector injector) {
                        // Cell height is forced to picH on every bind, overriding the item
                        // layout's own height.
                        CardView cv_content = (CardView) injector.findViewById(R.id.cv_content);
                        ViewGroup.LayoutParams lp = cv_content.getLayoutParams();
                        lp.height = picH;
                        cv_content.setLayoutParams(lp);
                        ImageView iv_pic = (ImageView) injector.findViewById(R.id.iv_pic);
                        ImgUtils.Glide(iv_pic, data.getUserAlbumImgUrl());
                        // Status 2 shows the order number with no mask or state icon; every other
                        // status shows the mask and state icon and hides the number.
                        injector.visibility(R.id.view_mask, data.getUserAlbumStatus() == 2 ? View.GONE : View.VISIBLE)
                                .visibility(R.id.iv_state, data.getUserAlbumStatus() == 2 ? View.GONE : View.VISIBLE)
                                .visibility(R.id.stv_num, data.getUserAlbumStatus() == 2 ? View.VISIBLE : View.GONE);
                        ImageView iv_state = (ImageView) injector.findViewById(R.id.iv_state);
                        // Status 1 and 3 each pick their own state icon. Any other value,
                        // including 2, writes the order label, which is only visible for status 2.
                        if (data.getUserAlbumStatus() == 1) {
                            iv_state.setImageResource(R.drawable.ic_album_sh);
                        } else if (data.getUserAlbumStatus() == 3) {
                            iv_state.setImageResource(R.drawable.ic_album_fail);
                        } else {
                            injector.text(R.id.stv_num, "序号:" + data.getUserAlbumOrder());
                        }
                        iv_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(data);
                            }
                        });
                    }
                });
        getData();
        addCreatePic();
    }

    /**
     * Builds the action sheet from the item's status: status 2 gets preview (index 0) and order
     * editing (index 1), status 3 gets the failure reason (index 2), and every item gets delete
     * (index -1). The switch below dispatches on these index values.
     */
    private void showDialog(Album data) {
        List<ActionSheet.Sheet> list = new ArrayList<>();
        if (data.getUserAlbumStatus() == 2) {
            list.add(new ActionSheet.Sheet(0, "查看大图", 0));
            list.add(new ActionSheet.Sheet(0, "序号", 1));
        }
        if (data.getUserAlbumStatus() == 3) {
            list.add(new ActionSheet.Sheet(0, "审核信息", 2));
        }
        list.add(new ActionSheet.Sheet(0, "删除", -1));
        new ActionSheet(this).addSheets(list)
                .setActionSheetListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void actionSheet(ActionSheet.Sheet sheet) {
                        switch (sheet.index) {
                            case -1:
                                // Delete asks for confirmation first; only the positive button
                                // calls editUserAlbum with request code -1.
                                new AlertDialog.Builder(act).setTitle("提示")
                                        .setMessage("确定删除该照片？")
                                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                editUserAlbum(data, -1, null);
                                            }
                                        }).show();
                                break;
                            case 0:
                                showBigPic(data);
                                break;
                            case 1:
                                showNum(data);
                                break;
                            case 2:
                                new AlertDialog.Builder(act).setTitle("审核信息")
                                        .setMessage(data.getFailReason())
                                        .setSingleButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Posts one edit for an album: requestCode -1 sends delUserAlbum, and any other code sends the
     * new order string num. The request code travels with the call and is read back in the
     * callback to choose between removing the item locally and running a full refresh.
     */
    private void editUserAlbum(Album data, int requestCode, String num) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userAlbumId", data.getUserAlbumId());
        if (requestCode == -1) {
            map.put("delUserAlbum", 1);
        } else {
            map.put("userAlbumOrder", num);
        }
        Api.post("api1_0_0/UserCenter/editUserAlbum", map, requestCode, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                if (requestCall.isSuccess()) {
                    if (requestCall.getRequestCode() == -1) {
                        // Removal is done locally by identity in datas instead of reloading. The
                        // layout manager is then swapped the same way setData does it, so a list
                        // emptied this way switches to a linear layout.
                        datas.remove(data);
                        recyclerView.setLayoutManager(datas.isEmpty() ? new LinearLayoutManager(AnchorAlbumAct.this) : new GridLayoutManager(AnchorAlbumAct.this, 3));
                        mAdapter.notifyData(datas);
                    } else {
                        // After an order change, the list is reloaded from page 1 through the
                        // refresh listener, so the new order is shown from freshly fetched data.
                        srl.autoRefresh();
                    }
                } else {
                    ToastUtils.showShort(requestCall.getMsg());
                }
            }
        });
    }

    /**
     * Opens an input dialog prefilled with the current order; input is limited to digits, at most
     * 7 characters.
     */
    private void showNum(Album data) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);
        EditText et = (EditText) contentView.findViewById(R.id.et_text);
        et.setHint("请输入序号...");
        et.setText(data.getUserAlbumOrder());
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        et.setMinLines(1);
        LiveAlertDialog dialog = new LiveAlertDialog.Builder(this)
                .setTitle("序号").setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setContentView(contentView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = et.getText().toString();
                        // Empty input and the exact text "0" are rejected with a toast, and the
                        // handler returns without sending; any other digit string is sent as-is.
                        if (StringUtils.isEmpty(text)) {
                            ToastUtils.showShort("输入内容不能为空！");
                            return;
                        }
                        if (text.equals("0")) {
                            ToastUtils.showShort("序号不能为0！");
                            return;
                        }
                        editUserAlbum(data, 1, text);
                    }
                }).builder();
        // Clearing these window flags lets the dialog's EditText take focus and receive keyboard
        // input; the soft-input mode resizes the window when the keyboard appears.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        dialog.show();
        // The keyboard is requested after show, once the dialog window exists and the field
        // already holds focus.
        KeyboardUtils.showSoftInput(et);
    }

    /**
     * Only status-2 items go into the preview list, so index is the tapped item's position among
     * those, found by reference comparison. E.g. statuses [1, 2, 3, 2] and a tap on the fourth
     * item give two URLs and index 1; if the tapped item is not status 2, index stays 0.
     */
    private void showBigPic(Album album) {
        ArrayList<String> list = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < datas.size(); i++) {
            Album xx = (Album) datas.get(i);
            if (xx.getUserAlbumStatus() == 2) {
                list.add(xx.getUserAlbumImgUrl());
                if (album == xx) {
                    index = list.size() - 1;
                }
            }
        }
        PreviewGalleryAct.start(this, index, list);
    }

    /**
     * Appends an add button under the refresh layout in its LinearLayout parent. Tapping it opens
     * the single-image picker with camera, compression and a 1:1 crop, and the result returns to
     * onActivityResult with request code 188.
     */
    private void addCreatePic() {
        LinearLayout parent = (LinearLayout) srl.getParent();
        parent.setBackgroundColor(Color.WHITE);
        parent.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView iv = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = SizeUtils.dp2px(30);
        parent.addView(iv, lp);
        iv.setImageResource(R.drawable.ic_add_ablum);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入相册
                PictureSelector.create(act)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                        .theme(R.style.picture_white_style)// 主题样式
                        .isCamera(true)// 是否显示拍照按钮
                        .compress(true)// 是否压缩
                        .enableCrop(true)
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .withAspectRatio(1, 1)
                        .forResult(188);//结果回调onActivityResult code
            }
        });
    }

    /**
     * Requests the page held in page, with a fixed size of 50 and request code 0. The activity
     * itself is the callback, so the reply reaches onResponseSuccess and onFinishRequest below.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", 50);
        Api.get("api1_0_0/UserCenter/anchorHomeUserAlbum", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if (requestCall.isSuccess()) {
            // Code 0 is the album list. Any other code reaching here is the addUserAlbum reply
            // (code 1), which triggers a refresh so the new photo appears.
            if (requestCall.getRequestCode() == 0) {
                JSONObject jResult = (JSONObject) requestCall.getData();
                JSONObject jTemp = JSONUtils.getJJson(jResult, "anchorHomeUserAlbum");
                String json = JSONUtils.getJStr(jTemp, "userAlbumList");
                setData(json);
            } else {
                srl.autoRefresh();
            }
        } else {
            ToastUtils.showShort(requestCall.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);
        // Both indicators are stopped for every request routed to the activity, whichever one
        // started it.
        srl.finishRefresh();
        srl.finishLoadMore();
    }

    /**
     * Records the page as loaded, resets datas and the no-more-data flag when it is page 1, then
     * appends the parsed items.
     */
    private void setData(String json) {
        loadedPage = page;
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        List<Album> list = (List<Album>) JSONUtils.getList(json, new TypeToken<List<Album>>() {
        }.getType());
        // A short page ends paging: with pageSize 50, a reply of 49 items or fewer (or none) marks
        // no more data, so load-more stops.
        if (list == null || list.isEmpty() || list.size() < 50) {
            srl.finishLoadMore(0, true, true);
        }
        if (list != null) {
            datas.addAll(list);
        }
        // An empty list uses a linear layout, and a non-empty one uses the three-column grid.
        recyclerView.setLayoutManager(datas.isEmpty() ? new LinearLayoutManager(this) : new GridLayoutManager(this, 3));
        mAdapter.notifyData(datas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 matches the picker's forResult code; only the first selected item is used.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> latestImg = PictureSelector.obtainMultipleResult(data);
            if (latestImg != null && latestImg.size() > 0) {
                LocalMedia media = latestImg.get(0);
                String path;
                // Prefers the compressed file and falls back to the real path when no compressed
                // path is set; nothing is uploaded if both are empty.
                if (StringUtils.isEmpty(media.getCompressPath())) {
                    path = media.getRealPath();
                } else {
                    path = media.getCompressPath();
                }
                if (!StringUtils.isEmpty(path)) {
                    Api.uploadImg(path, 200, new CallBack() {
                        @Override
                        public void onResponseSuccess(RequestCall requestCall) {
                            super.onResponseSuccess(requestCall);
                            if (requestCall.isSuccess()) {
                                JSONObject jResult = (JSONObject) requestCall.getData();
                                JSONObject jTemp = JSONUtils.getJJson(jResult, "uploadFile");
                                // Reads the uploaded file's URL from uploadFile.fileUrl.file and
                                // posts it with request code 1 to the activity's own callback,
                                // which refreshes the list on success.
                                String file = JSONUtils.getJStr(JSONUtils.getJJson(jTemp, "fileUrl"), "file");
                                Map<String, Object> map = new HashMap<>();
                                map.put("userAlbumImgUrl", file);
                                Api.post("api1_0_0/UserCenter/addUserAlbum", map, 1, AnchorAlbumAct.this);
                            } else {
                                ToastUtils.showShort(requestCall.getMsg());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getContentId() {
        return R.layout.action_recyclerview;
    }

    /**
     * Gson target for one entry of userAlbumList. userAlbumStatus drives the cell overlay and the
     * action sheet, and userAlbumOrder is kept as a string so it can be shown and edited as text.
     */
    class Album {
        private String userAlbumId;
        private String userAlbumImgUrl;
        private String userAlbumOrder;
        private int userAlbumStatus;
        private String failReason;

        public int getUserAlbumStatus() {
            return userAlbumStatus;
        }

        public void setUserAlbumStatus(int userAlbumStatus) {
            this.userAlbumStatus = userAlbumStatus;
        }

        public String getUserAlbumId() {
            return userAlbumId;
        }

        public void setUserAlbumId(String userAlbumId) {
            this.userAlbumId = userAlbumId;
        }

        public String getUserAlbumImgUrl() {
            return userAlbumImgUrl;
        }

        public void setUserAlbumImgUrl(String userAlbumImgUrl) {
            this.userAlbumImgUrl = userAlbumImgUrl;
        }

        public String getUserAlbumOrder() {
            return userAlbumOrder;
        }

        public void setUserAlbumOrder(String userAlbumOrder) {
            this.userAlbumOrder = userAlbumOrder;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }
    }
}
