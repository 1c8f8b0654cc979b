// Stand-in for the NetEase IM UIKit: receives picks from EmoticonPickerView ("/DEL" is the delete key).
package com.netease.nim.uikit.business.session.emoji;

public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
