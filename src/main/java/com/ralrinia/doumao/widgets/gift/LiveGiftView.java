/*
 * Shows gift animations in a RelativeLayout: after inflation it adds a full-size vertical
 * LinearLayout and passes it to a GiftControl set up with CustormAnim. GiftModel objects go
 * through show into that control, while cleanAll and reSetGiftLayout forward to it with the same
 * container and value 2.
 */
package com.ralrinia.doumao.widgets.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LiveGiftView extends RelativeLayout {
	private LinearLayout prent;
	private GiftControl giftControl;

	public LiveGiftView(Context context) {
		this(context, null);
	}

	public LiveGiftView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LiveGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		prent = new LinearLayout(getContext());
		// Bottom gravity keeps the stacked children pressed to the lower edge.
		prent.setGravity(Gravity.BOTTOM);
		prent.setOrientation(LinearLayout.VERTICAL);
		LayoutParams Params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(prent, Params);
		giftControl = new GiftControl(getContext());
		giftControl
				.setGiftLayout(prent, 2);
		giftControl.setHideMode(false);
		giftControl.setCustormAnim(new CustormAnim());
		giftControl.setDisplayMode(0);
		giftControl.showGift();
	}

	/**
	 * Only valid after onFinishInflate, because giftControl is created there and, unlike the other
	 * methods, this one does not check it for null.
	 */
	public void show(GiftModel model) {
		giftControl.loadGift(model);
	}

	public void cleanAll() {
		if (giftControl != null)
			giftControl.cleanAll();
	}

	public void reSetGiftLayout() {
		if (giftControl != null)
			giftControl.reSetGiftLayout(prent, 2);
	}

}
