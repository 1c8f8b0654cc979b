/*
 * Shows the current user's album as a three-column image grid and reports which image was tapped.
 * onCreate() sets up the grid and sends a request with id 0. The answer reaches
 * onResponseSuccess(), which collects each userAlbumImgUrl from getUserAllAlbum.userAlbumList and
 * passes the list to setData(). Tapping an image hands its URL to the optional listener and closes
 * the dialog.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * 主播相册
 */
public class AnchorAlbumDialog extends BaseDialog {

    private OnItemClickListener<String> itemClickListener;
    private RecyclerView recyclerView;

    public AnchorAlbumDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anchor_album);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        Api.post("api1_0_0/AnchorLive/getUserAllAlbum", 0, this);
        findViewById(R.id.stv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Three columns with spacing 10 that includes the outer edges, matching the three-per-row
        // cell height computed in setData().
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, true));
    }

    @Override
    public void onResponseSuccess(RequestCall p) {
        // A failed call only shows the server message. A JSONException on any entry skips
        // setData(), so no images are shown rather than a partial list.
        if (p.isSuccess()) {
            JSONObject allAlbum = JSONUtils.getJJson((JSONObject) p.getData(), "getUserAllAlbum");
            JSONArray list = JSONUtils.getJJsonArr(allAlbum, "userAlbumList");
            List<String> imgs = new ArrayList<>();
            try {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject jsonObject = list.getJSONObject(i);
                    String userAlbumImgUrl = jsonObject.getString("userAlbumImgUrl");
                    imgs.add(userAlbumImgUrl);
                }
                setData(imgs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShort(p.getMsg());
        }
    }

    private void setData(List<String> imgs) {
        // Each cell is one third of 300 dp less 20 dp, in pixels; at density 2 that is (600 - 40)
        // / 3 = 186 px after integer division. The height is set on the card each time a row is
        // bound, so recycled cells keep the same size.
        int picH = (SizeUtils.dp2px(300) - SizeUtils.dp2px(20)) / 3;
        SlimAdapter.create().register(R.layout.item_user_gallery, new SlimInjector<String>() {
            @Override
            public void onInject(String data, IViewInjector injector) {
                CardView relativeLayout = (CardView) injector.findViewById(R.id.cv_content);
                ViewGroup.LayoutParams lp = relativeLayout.getLayoutParams();
                lp.height = picH;
                relativeLayout.setLayoutParams(lp);
                ImageView img = (ImageView) injector.findViewById(R.id.iv_pic);
                ImgUtils.Glide(img, data);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets the image URL before the dialog closes; without a
                        // listener the tap only closes it.
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(data);
                        dismiss();
                    }
                });
            }
        }).attachTo(recyclerView).updateData(imgs);
    }

    /**
     * Returns this, so the listener can be set in the same chain that creates the dialog.
     */
    public AnchorAlbumDialog setItemClickListener(OnItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
}
