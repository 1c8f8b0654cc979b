/*
 * Declares a gift item's entry, combo and exit animations inside its GiftFrameLayout, each
 * returned as an AnimatorSet.
 */
package com.ralrinia.doumao.widgets.gift;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * 礼物自定义动画
 */
public interface ICustormAnim {

	AnimatorSet startAnim(GiftFrameLayout mParent, View itemView);

	AnimatorSet comboAnim(GiftFrameLayout mParent, View itemView,
			boolean isAutoCombo);

	AnimatorSet endAnim(GiftFrameLayout mParent, View itemView);

}
