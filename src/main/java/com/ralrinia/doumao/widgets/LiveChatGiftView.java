/*
 * Shows a live room's chat list and its gift banner in one vertical view built from a layout, and
 * opens a dialog when a user name in the chat is tapped. Chat messages from addChat and big game
 * gifts from setBigGift share the list datas, which the inner ChatAdapter reads, with one row
 * layout for each item type. After each add, toBottom either scrolls to the last row or shows an
 * unread marker, depending on isAutoScall, which the scroll listener updates. Child views are
 * looked up in onFinishInflate, so that must run before any add or reset call. The view joins the
 * EventBus when it is constructed and leaves it only in onDestroy.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.RoomChatBean;
import com.ralrinia.doumao.common.OnItemClickListener;
import com.ralrinia.doumao.common.VerticalImageSpan;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.ui.dialog.DarkRoomDialog;
import com.ralrinia.doumao.ui.helper.LiveDialogFactory;
import com.ralrinia.doumao.ui.helper.RTextUtils;
import com.ralrinia.doumao.widgets.gift.GiftModel;
import com.ralrinia.doumao.widgets.gift.LiveGiftView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.calmedex.Logs;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.ImgUtils;

public class LiveChatGiftView extends LinearLayout implements RTextUtils.OnUserClickListener {
    private RecyclerView recyclerView;
    /**
     * Holds RoomChatBean and RoomBean.BigGameGift items in arrival order; the adapter reads
     * positions straight from this list.
     */
    private List<Object> datas = new ArrayList<>();
    private ChatAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * True while the list should follow new rows. Only the scroll listener sets it false, when
     * scrolling stops away from the bottom with at least 5 items; tapping the unread marker sets
     * it true again.
     */
    private boolean isAutoScall = true;
    private View stv_noread;
    private LiveGiftView lgv;
    private String roomId;
    private String liveUid;
    private String liveUame;
    private boolean isBlack;

    public LiveChatGiftView(Context context) {
        this(context, null);
    }

    public LiveChatGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChatGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_chat_gift, this);
        setOrientation(LinearLayout.VERTICAL);
        // Stays registered until the owner calls onDestroy, so every owner must call it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.KeyBordHeight height) {
        // A negative translation lifts the whole view by the keyboard height; a height of 0 puts
        // it back in place.
        ViewHelper.setTranslationY(this, -height.height);
    }

    @Override
    public void onUserClick(String userid, String userName) {
        // The dark room dialog opens only when the tapped user is the anchor, the black flag is
        // set, and the MMKV flag "isSuper" is false, which is also its value when unset. Any other
        // tap opens the anchor info dialog.
        if (userid.equals(liveUid) && isBlack && !MMKV.defaultMMKV().decodeBool("isSuper")) {
            new DarkRoomDialog(getContext(), liveUid).setOnItemClickListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(String data) {
                    // The item chosen in the dialog is sent on as a ShowGift event with the first
                    // argument 1.
                    EventBus.getDefault().post(new Event.ShowGift(1, data));
                }
            }).show();
        } else {
            LiveDialogFactory.createAnchorInfoDialog(getContext(), userid, roomId, liveUid, liveUame, userName).show();
        }
    }

    /**
     * The srl view must sit in a ConstraintLayout for this cast to work. When pk is true its
     * height becomes -1 (MATCH_PARENT); otherwise it is a fixed 200dp.
     */
    public void pk(boolean pk) {
        View srl = findViewById(R.id.srl);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) srl.getLayoutParams();
        if (pk) {
            params.height = -1;
        } else {
            params.height = SizeUtils.dp2px(200);
        }
        srl.setLayoutParams(params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Stops here in the layout editor preview, so no views are looked up or wired there.
        if (isInEditMode()) {
            return;
        }
        LiveView live_gif = findViewById(R.id.live_gif);
        live_gif.setFillHeight(false);

        lgv = findViewById(R.id.lgv_gift);
        recyclerView = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        stv_noread = findViewById(R.id.stv_noread);
        // Tapping the marker hides it, jumps to the last row and makes the list follow new rows
        // again.
        stv_noread.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                stv_noread.setVisibility(GONE);
                toBottom();
                isAutoScall = true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = manager.findLastCompletelyVisibleItemPosition();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This counts as the bottom if the last fully visible row is one of the final
                    // two. For example, with 20 items, position 18 resumes following and position
                    // 17 stops it.
                    if (position >= manager.getItemCount() - 2) {
                        isAutoScall = true;
                    } else {
                        // With fewer than 5 items the list keeps following wherever it rests.
                        if (datas.size() < 5) {
                            isAutoScall = true;
                        } else {
                            isAutoScall = false;
                        }
                    }
                    if (isAutoScall) {
                        stv_noread.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * Copies the message fields into a GiftModel. The gift count is used for both the count and
     * the jump combo, and the send time is the moment this call runs.
     */
    public void putGift(RoomBean.Gift gift) {
        lgv.show(new GiftModel()
                .setGiftId(gift.getGiftList().getGiftId())
                .setGiftName(gift.getGiftList().getGiftName())
                .setGiftCount(gift.getGiftList().getGiftCount())
                .setGiftPic(gift.getGiftList().getGiftImgUrl())
                .setSendUserId(gift.getUserId())
                .setSendUserName(gift.getUserName())
                .setSendUserPic(gift.getUserImg())
                .setSendGiftTime(System.currentTimeMillis())
                .setJumpCombo(gift.getGiftList().getGiftCount())
        );
    }

    public void reset() {
        lgv.cleanAll();
        datas.clear();
        // Turns stacking from the end off again, so a fresh list fills from the top until toBottom
        // switches it back on.
        linearLayoutManager.setStackFromEnd(false);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setData(String roomId, String liveUid, String liveUame) {
        this.roomId = roomId;
        this.liveUid = liveUid;
        this.liveUame = liveUame;
    }

    public void setBlack(boolean isBlack) {
        this.isBlack = isBlack;
    }

    public void addChat(RoomChatBean bean) {
        datas.add(bean);
        // The adapter is created on the first add, so reset and toBottom only touch it after at
        // least one item exists.
        if (mAdapter == null) {
            mAdapter = new ChatAdapter();
            recyclerView.setAdapter(mAdapter);
        }
        mAdapter.notifyItemInserted(datas.size() - 1);
        toBottom();
        recyclerView.requestLayout();
    }

    private void toBottom() {
        // Stacking from the end turns on once the list has more than 10 items, for example at the
        // 11th add, and stays on until reset.
        if (datas.size() > 10 && linearLayoutManager.getStackFromEnd() == false) {
            linearLayoutManager.setStackFromEnd(true);
        }
        if (isAutoScall) {
            linearLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        } else {
            // While the list is not following, it still scrolls to the end if it holds fewer than
            // 5 items; otherwise the unread marker appears and the position is left alone.
            if (datas.size() < 5) {
                linearLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, Integer.MIN_VALUE);
            } else
                stv_noread.setVisibility(VISIBLE);
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Builds one row per datas entry: view type 1 is a big game gift, and view type 0 is any other
     * entry, bound as a chat message.
     */
    class ChatAdapter extends RecyclerView.Adapter<BViewHolder> {
        @Override
        public void onViewRecycled(@NonNull BViewHolder holder) {
            super.onViewRecycled(holder);
            // Only RoomChatText rows receive the recycle call.
            if (holder.itemView instanceof RoomChatText) {
                ((RoomChatText) holder.itemView).onViewRecycled();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return datas.get(position) instanceof RoomBean.BigGameGift ? 1 : 0;
        }

        @NonNull
        @Override
        public BViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view;
            if (i == 1)
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_room_chat_gift, null);
            else
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_room_chat, null);
            return new BViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BViewHolder holder, int position) {
            Object object = datas.get(position);
            if (object instanceof RoomChatBean) {
                RoomChatBean bean = (RoomChatBean) object;
                LinearLayout ll_gp = (LinearLayout) holder.findViewById(R.id.ll_gp);
                // A chat row holds at most one RoomChatText in ll_gp, reused on rebind. If
                // bean.obj is null, the container is emptied instead.
                if (bean.obj != null) {
                    RoomChatText chatText;
                    if (ll_gp.getChildCount() > 0) {
                        chatText = ((RoomChatText) ll_gp.getChildAt(0));
                    } else {
                        chatText = new RoomChatText(getContext());
                        ll_gp.addView(chatText, new LinearLayout.LayoutParams(-2, -2));
                    }
                    chatText.setData(bean);
                    chatText.setOnUserClickListener(LiveChatGiftView.this::onUserClick);
                } else {
                    ll_gp.removeAllViews();
                }
            } else if (object instanceof RoomBean.BigGameGift) {
                RoomBean.BigGameGift data = (RoomBean.BigGameGift) object;
                ImgUtils.Glide((ImageView) holder.findViewById(R.id.ic_icon), data.getGiftOne().getGiftImgUrl(), ImgUtils.getOption(0, 0));
                String userName = data.getUserName();
                // Names longer than 6 characters are cut down. For example, an 8-character name
                // becomes its first 6 characters followed by "...".
                if (userName.length() > 6) {
                    userName = userName.substring(0, 6) + "...";
                }
                SpanUtils utils = new SpanUtils();
                utils.append("恭喜");
                // The "<g>" text marks where the game icon goes. setGiftImg later covers its 3
                // characters with an image span, found by looking up the placeholder's index in
                // the rendered text.
                utils.append(userName).setForegroundColor(0xff4beef3)
                        .append("在")
                        .append("<g>").setForegroundColor(0x00000000)
                        .append("中")
                        .append(data.getGameOne().getGameListActive())
                        .append(" ")
                        .append(data.getGiftOne().getGiftName()).setForegroundColor(0xfffffc28)
                        .append("X" + data.getGiftOne().getGiftCount() + " ").setForegroundColor(0xfffaec06)
                ;
                SpannableStringBuilder sbText = utils.create();
                TextView title = (TextView) holder.findViewById(R.id.tv_title);
                title.setText(sbText);
                setGiftImg(title, sbText, data.getGameOne().getGameListSmallImg(), title.getText().toString().indexOf("<g>"), 3);
                holder.clicked(R.id.ll_item, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row posts a ChangeLive event with the anchor's user id and
                        // RTMP URL.
                        EventBus.getDefault().post(new Event.ChangeLive(data.getAnchorOne().getUserId(), data.getAnchorOne().getLiveRtmpUrl()));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }
    }

    /**
     * Works like addChat, but without the extra requestLayout call.
     */
    public void setBigGift(RoomBean.BigGameGift gift) {
        datas.add(gift);
        if (mAdapter == null) {
            mAdapter = new ChatAdapter();
            recyclerView.setAdapter(mAdapter);
        }
        mAdapter.notifyItemInserted(datas.size() - 1);
        toBottom();
    }

    /**
     * Loads the image at url and, once it is ready, puts an image span over characters index up to
     * index plus move of sbText, then sets the text again. The span is added only if the view
     * still shows this same builder.
     */
    public void setGiftImg(TextView textView, SpannableStringBuilder sbText, String url, int index, int move) {
        int w = SizeUtils.dp2px(16);
        // The tag records which text this request belongs to. A later call on the same recycled
        // view replaces the tag, so an image that arrives late for an older row is dropped.
        textView.setTag(R.id.tv_title, sbText);
        Glide.with(getContext()).load(url).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide, and the placeholder text stays
                // as it is.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Each side of the icon is w, 16dp, and the icon is shifted 5px to the right, so
                // the bounds run from 5 to 5 + w.
                resource.setBounds(5, 0, 5 + w, w);
                textView.post(() -> {
                    int end = move + index;
                    try {
                        // end must be strictly below the text length. For example, a placeholder
                        // at index 9 with move 3 gives end 12, so the text must be longer than 12
                        // characters.
                        if (end < sbText.length() && textView.getTag(R.id.tv_title) == sbText) {
                            sbText.setSpan(new VerticalImageSpan(resource), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(sbText);
                        }
                    } catch (Exception e) {
                    }
                });
                // Returning true marks the resource as handled here, so Glide does not pass it on
                // to the target.
                return true;
            }
        }).into(w, w);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Logs.i(this, "onLayout");
    }
}
