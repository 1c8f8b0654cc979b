/*
 * SlimAdapter that shows a placeholder row when there is no data. create() registers the empty
 * layout for EmptyBean items. notifyData() puts the stored EmptyBean into an empty list, or
 * removes it when real items are also present, before calling updateData.
 */
package org.calmedex.common;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.calmedex.R;

/**
 * <p>
 * 通用空布局聚合页
 */
public class EmptyAdapter extends SlimAdapter {

    private EmptyBean emptyBean;

    public EmptyAdapter setEmptyBean(EmptyBean emptyBean) {
        this.emptyBean = emptyBean;
        return this;
    }

    public EmptyBean getEmptyBean() {
        return emptyBean;
    }

    public static EmptyAdapter create() {
        EmptyAdapter emptyAdapter = new EmptyAdapter();
        emptyAdapter.register(R.layout.empty, new SlimInjector<EmptyBean>() {
            @Override
            public void onInject(EmptyBean t, IViewInjector injector) {
                View ll_empty = injector.findViewById(R.id.ll_empty);
                View ll_bg = injector.findViewById(R.id.ll_bg);
                // A bgColor of 0 means unset and falls back to 0x01000000, black with alpha 1,
                // which is almost fully transparent.
                if (t.bgColor != 0) {
                    ll_bg.setBackgroundColor(t.bgColor);
                } else {
                    ll_bg.setBackgroundColor(0x01000000);
                }

                // height is applied to ll_bg in pixels, while minHeight is converted from dp. For
                // example, height 600 and minHeight 200 fix ll_bg at 600px, whereas height 0 and
                // minHeight 200 give ll_empty a 200dp minimum height.
                if (t.height > t.minHeight) {
                    ViewGroup.LayoutParams layoutParams = ll_bg.getLayoutParams();
                    layoutParams.height = t.height;
                    ll_bg.setLayoutParams(layoutParams);
                } else {
                    ll_empty.setMinimumHeight(UIUtil.dip2px(ll_empty.getContext(), t.minHeight));
                }
            }
        });
        return emptyAdapter;
    }

    /**
     * The caller's list is modified in place. A null list becomes a new list, and an empty list
     * gets the stored EmptyBean, which is created with default values if missing.
     */
    public SlimAdapter notifyData(List<Object> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() <= 0) {
            if (emptyBean == null) {
                emptyBean = new EmptyBean();
            }
            list.add(emptyBean);
        } else {
            if (emptyBean != null) {
                // The bean is removed only when other items are present; a list holding only the
                // bean keeps it.
                if (list.contains(emptyBean) && list.size() != 1) {
                    list.remove(emptyBean);
                }
            }
        }
        return super.updateData(list);
    }

    public static class EmptyBean {
        public EmptyBean() {
        }

        public EmptyBean(int height) {
            this.minHeight = height;
        }

        public EmptyBean(int height, int bg_color) {
            this.minHeight = height;
            this.bgColor = bg_color;
        }

        /**
         * height is set only by direct assignment; every constructor leaves it at 0, so minHeight
         * applies by default.
         */
        public int height;
        public int minHeight;
        public int bgColor;
    }
}
