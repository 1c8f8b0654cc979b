/*
 * A SlimAdapter that, when a recycled row's view is a RoomChatText, also calls that view's own
 * onViewRecycled(); create() returns a new instance.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.widgets.RoomChatText;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimViewHolder;

public class ChatAdapter extends SlimAdapter {
    @Override
    public void onViewRecycled(SlimViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        if (viewHolder.itemView instanceof RoomChatText){
            ((RoomChatText) viewHolder.itemView).onViewRecycled();
        }
    }

    public static ChatAdapter create(){
        return new ChatAdapter();
    }
}
