package com.ralrinia.doumao.widgets.gift;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Combo display of the gifts sent in a room. It owns a few GiftFrameLayout rows inside a given
 * LinearLayout and a queue of GiftModel. A gift from the same sender with the same gift id as a
 * row on screen adds to that row's combo number; the same gift already waiting in the queue is
 * merged into it; anything else waits for a free row.
 */
public class GiftControl {
    /**
     * Oldest waiting gifts are dropped beyond this many.
     */
    private static final int MAX_QUEUE = 50;
    private final Context context;
    private final List<GiftFrameLayout> frames = new ArrayList<>();
    private final LinkedList<GiftModel> queue = new LinkedList<>();
    private ICustormAnim custormAnim;
    private boolean hideMode;
    private int displayMode;
    private boolean started;

    private final GiftFrameLayout.OnFreeListener onFreeListener = new GiftFrameLayout.OnFreeListener() {
        @Override
        public void onFree(GiftFrameLayout frame) {
            dispatch();
        }
    };

    public GiftControl(Context context) {
        this.context = context;
    }

    /**
     * Adds count rows to layout, in layout order.
     */
    public void setGiftLayout(LinearLayout layout, int count) {
        for (int i = 0; i < count; i++) {
            GiftFrameLayout frame = new GiftFrameLayout(context);
            frame.setHideMode(hideMode);
            frame.setOnFreeListener(onFreeListener);
            layout.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            frames.add(frame);
        }
    }

    /**
     * true: idle rows are GONE, so the shown rows close up; false: idle rows stay in place,
     * invisible.
     */
    public void setHideMode(boolean hideMode) {
        this.hideMode = hideMode;
        for (GiftFrameLayout frame : frames) {
            frame.setHideMode(hideMode);
        }
    }

    public void setCustormAnim(ICustormAnim custormAnim) {
        this.custormAnim = custormAnim;
    }

    /**
     * 0: a new gift takes the first free row from the top; otherwise from the bottom.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Starts showing; gifts loaded before this only wait in the queue.
     */
    public void showGift() {
        started = true;
        dispatch();
    }

    public void loadGift(GiftModel model) {
        if (model == null) {
            return;
        }
        int add = model.getJumpCombo() > 0 ? model.getJumpCombo() : model.getGiftCount();
        for (GiftFrameLayout frame : frames) {
            if (frame.canCombo(model)) {
                frame.addCombo(add);
                return;
            }
        }
        for (GiftModel waiting : queue) {
            if (waiting.getKey().equals(model.getKey())) {
                waiting.setGiftCount(waiting.getGiftCount() + add);
                return;
            }
        }
        queue.add(model);
        if (queue.size() > MAX_QUEUE) {
            queue.removeFirst();
        }
        dispatch();
    }

    private void dispatch() {
        if (!started) {
            return;
        }
        while (!queue.isEmpty()) {
            GiftFrameLayout frame = freeFrame();
            if (frame == null) {
                return;
            }
            frame.show(queue.removeFirst(), custormAnim);
        }
    }

    private GiftFrameLayout freeFrame() {
        for (int i = 0; i < frames.size(); i++) {
            GiftFrameLayout frame = frames.get(displayMode == 0 ? i : frames.size() - 1 - i);
            if (!frame.isShowing()) {
                return frame;
            }
        }
        return null;
    }

    /**
     * Empties the queue and hides every row at once.
     */
    public void cleanAll() {
        queue.clear();
        for (GiftFrameLayout frame : frames) {
            frame.clear();
        }
    }

    /**
     * Drops the current rows and builds count new ones in layout, e.g. after the layout was
     * emptied. Waiting and shown gifts are dropped too.
     */
    public void reSetGiftLayout(LinearLayout layout, int count) {
        cleanAll();
        for (GiftFrameLayout frame : frames) {
            if (frame.getParent() instanceof LinearLayout) {
                ((LinearLayout) frame.getParent()).removeView(frame);
            }
        }
        frames.clear();
        setGiftLayout(layout, count);
    }
}
