/*
 * Plays a one-shot SVGA animation over a given container and then shows a QiXiActDialog for the
 * act. attachTo must run before setData, because setData plays into the view that attachTo
 * creates. The dialog opens when playback finishes, when the player reports an error, or at once
 * if there is no gift image URL. Each of these paths removes the view from its parent and drops
 * the reference.
 */
package com.ralrinia.doumao.ui.helper;

import android.view.ViewGroup;

import com.blankj.utilcode.util.StringUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralrinia.doumao.common.SvgaPlayManager;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.ui.dialog.QiXiActDialog;

public class ActPlay implements SVGACallback {
    private SVGAImageView imageView;
    private RoomBean.Act act;

    public ActPlay attachTo(ViewGroup parent){
        imageView = new SVGAImageView(parent.getContext());
        parent.addView(imageView,new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // With a single loop and clear-after-stop, onFinished fires once and no last frame stays
        // on screen under the dialog.
        imageView.setClearsAfterStop(true);
        imageView.setLoops(1);
        imageView.setCallback(this);
        return this;
    }

    @Override
    public void onFinished() {
        showGiftDia();
    }

    public void setData(RoomBean.Act act) {
        this.act = act;
        if (!StringUtils.isEmpty(act.getSecretPack().getGiftImgUrl())){
            SvgaPlayManager.play(imageView, act.getSecretPack().getGiftImgUrl(), act.getSecretPack().getGiftMusicUrl(), new SvgaPlayManager.SvgaPlayListener() {
                @Override
                public void onError(int code) {
                    showGiftDia();
                }
            });
        }else {
            showGiftDia();
        }
    }

    private void showGiftDia(){
        // The context is taken from the view before the view is detached and set to null below.
        new QiXiActDialog(imageView.getContext(),act).show();
        ((ViewGroup)imageView.getParent()).removeView(imageView);
        imageView = null;
    }
    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int i, double v) {

    }
}
