/*
 * Binds comment rows, and their nested replies, into list item views and handles the actions on
 * them. bindViewItem fills one row through an IViewInjector and wires its clicks: a tap asks the
 * listener to reply, and a long press opens showMore, which leads to delete or to the report
 * screen. For a top-level comment with replies, it toggles an expandable section that
 * bindChildItems fills by calling bindViewItem again for each reply with isChild set. Expand and
 * collapse state lives on the Commentary object itself, along with its lazily created
 * SecondCommentaryHepler. That keeps the state across rebinds of recycled rows.
 */
package com.ralrinia.doumao.ui.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Commentary;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.common.EmoticonsTxt;
import com.ralrinia.doumao.ui.ReportUserAct;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.dialog.ActionSheet;

import net.idik.lib.slimadapter.SlimViewHolder;
import net.idik.lib.slimadapter.viewinjector.DefaultViewInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.calmedex.common.AlertDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.RequestCall;

public class CommentaryHelper {
    private Context ctx;
    private CommentaryListaner commentaryListaner;
    /**
     * Passed to each SecondCommentaryHepler only when that helper is first created in
     * bindViewItem, so call the setter before binding rows.
     */
    private SecondCommentaryHepler.SecondCommentaryUpdata commentaryUpdata;
    /**
     * Compared with the signed-in user's id in showMore; when they match, that user may delete any
     * comment shown by this helper.
     */
    private String userId;
    public void setCommentaryUpdata(SecondCommentaryHepler.SecondCommentaryUpdata commentaryUpdata) {
        this.commentaryUpdata = commentaryUpdata;
    }
    public CommentaryHelper(Context mContext, CommentaryListaner lister) {
        this.ctx = mContext;
        userId = "";
        this.commentaryListaner = lister;
    }
    public CommentaryHelper(Context mContext, String userId, CommentaryListaner lister) {
        this.ctx = mContext;
        this.userId = userId;
        this.commentaryListaner = lister;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * Shows a single-entry action sheet. Its sheet index is 1 for delete and 0 for report, and
     * actionSheet branches on that index to run delete or open ReportUserAct.
     */
    private void showMore(final Commentary data, final int index, final boolean isChild) {
        // The comment's author or the owner of the moment may delete; others may only report
        boolean isMy = data.getUserId().equals(UserInfo.getBaseInfo().getUserId()) || UserInfo.getBaseInfo().getUserId().equals(userId);
        new ActionSheet(ctx).addSheet(new ActionSheet.Sheet(0, isMy ? "删除" : "举报", isMy ? 1 : 0)).setActionSheetListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void actionSheet(ActionSheet.Sheet sheet) {
                if (sheet.index == 1) {
                    delete(data, index, isChild);
                }else{
                    ReportUserAct.start(ctx, data.getCommentId(), 2);
                }
            }
        }).show();
    }
    /**
     * Asks for confirmation, then posts the comment and moment ids to the delete endpoint. The
     * listener is told to remove the row only when the server reports success; a failure message
     * or a network error is shown as a toast instead.
     */
    private void delete(final Commentary data, final int index, final boolean isChild) {
        new AlertDialog.Builder(ctx).setTitle("提示").setMessage("确定删除该评论吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(final DialogInterface dialog, int which) {
                ArrayMap<String,Object> map = new ArrayMap<>();
                map.put("commentId", data.getCommentId());
                map.put("momentsId", data.getMomentsId());
                Api.post("api1_0_0/Moments/deleteComment", map, 0, new CallBack(this) {
                    @Override public void onResponseSuccess(RequestCall caller) {
                        super.onResponseSuccess(caller);
                        if (caller.isSuccess()) {
                            if (commentaryListaner != null)
                                commentaryListaner.delete(data, index, isChild);
                        } else {
                            ToastUtils.showShort(caller.getMsg());
                        }
                    }

                    @Override public void onResponseError(Throwable e, RequestCall caller) {
                        super.onResponseError(e, caller);
                        ToastUtils.showShort("网络连接出错!");
                    }
                });
            }
        }).show();
    }
    /**
     * Rebinds every handler and value each time, because the same view or injector can be reused
     * for a different comment. Both the row tap and the reply button forward to the listener's
     * reply.
     */
    public void bindViewItem(final Commentary data, final int index, final IViewInjector injector, final boolean isChild) {
        injector.longClicked(R.id.ll_com_item, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMore(data, index, isChild);
                return true;
            }
        });
        injector.clicked(R.id.ll_com_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentaryListaner.reply(data);
            }
        });
        ImageView avatar = injector.findViewById(R.id.iv_avatar);
        ImgUtils.Glide(avatar, data.getUserImg());
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoAct.start(ctx, data.getUserId());
            }
        });
        // The author badge appears only when getIsAuthor() is exactly "1". The reply button is
        // hidden for child rows, so replies are only started from top-level rows.
        injector.text(R.id.tv_name, data.getUserName())
                .visibility(R.id.tv_author, data.getIsAuthor().equals("1") ? View.VISIBLE : View.GONE).text(R.id.tv_time, data.getCreateTime()).visibility(R.id.tv_reply, isChild ? View.GONE : View.VISIBLE).clicked(R.id.tv_reply, new View.OnClickListener() {
            @Override public void onClick(View v) {
                commentaryListaner.reply(data);
            }
        });
        TextView tv_text = injector.findViewById(R.id.tv_text);
        EmoticonsTxt.replaceEmoticons(tv_text, data.getCommentDetail());
        LinearLayout ll_content = injector.findViewById(R.id.ll_content);
        // Only top-level comments with at least one reply get the expandable section. Child rows
        // and comments with zero replies hide it and clear any child views left from an earlier
        // binding of this view.
        if (!isChild && data.getCommentCount() > 0) {
            final SuperTextView childNum = injector.findViewById(R.id.tv_show_num);
            // Created once per Commentary and kept on it, so loaded replies and paging state
            // survive scrolling.
            if(data.commentaryHepler==null){
                data.commentaryHepler=new SecondCommentaryHepler(data);
                data.commentaryHepler.setCommentaryUpdata(commentaryUpdata);
            }
            injector.visible(R.id.ll_show_child).clicked(R.id.ll_show_child, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.isShowChild = !data.isShowChild;
                    if (!data.isShowChild) {
                        childNum.setText(String.format("展开%d条回复", data.getCommentCount()));
                        // The content height is measured before the views are removed; measured
                        // afterwards it would be zero. The listener receives that height as its
                        // second argument.
                        commentaryListaner.close(data, SizeUtils.getMeasuredHeight(ll_content));
                        ll_content.removeAllViews();
                    } else {
                        childNum.setText(String.format("收起", data.getCommentCount()));
                        // Replies already fetched are drawn at once; otherwise the helper is asked
                        // to load them, and drawing is left to its update callback.
                        if(data.commentaries!=null&&data.commentaries.size()>0){
                            bindChildItems(data,index,ll_content);
                        }else{
                            data.commentaryHepler.loadMore();
                        }
                    }
                }
            });
            // Restores the stored expand state on every bind, so a recycled row shows this
            // comment's state rather than the previous one's.
            if (data.isShowChild) {
                childNum.setText(String.format("收起", data.getCommentCount()));
                bindChildItems(data,index,ll_content);
            } else {
                childNum.setText(String.format("展开%d条回复", data.getCommentCount()));
                ll_content.removeAllViews();
            }
        } else {
            injector.gone(R.id.ll_show_child);
            ll_content.removeAllViews();
        }
    }

    /**
     * Rebuilds the reply list from scratch each time, so calling it repeatedly does not stack
     * duplicate rows.
     */
    private void bindChildItems(final Commentary data, int index, LinearLayout ll_content) {
        View tempItemView;
        ll_content.removeAllViews();
        if (data.commentaries == null || data.commentaries.isEmpty()) return;
        for (int j = 0; j < data.commentaries.size(); j++) {
            Commentary com = data.commentaries.get(j);
            // A cached view may still sit in another container. A View can have only one parent,
            // and addView would throw if it were not detached first.
            if (com.itemView != null) {
                tempItemView = com.itemView;
                if (tempItemView.getParent() != null)
                    ((ViewGroup) tempItemView.getParent()).removeView(tempItemView);
            } else {
                tempItemView = LayoutInflater.from(ctx).inflate(R.layout.item_commentary, null);
                // The tag holds an injector over an empty view holder, so reply rows can reuse
                // bindViewItem just like adapter rows.
                tempItemView.setTag(new DefaultViewInjector(new SlimViewHolder<Object>(tempItemView) {
                    @Override
                    protected void onBind(Object data, IViewInjector injector) {
                    }
                }));
            }
            ImageView avatar = tempItemView.findViewById(R.id.iv_avatar);
            ViewGroup.LayoutParams params = avatar.getLayoutParams();
            // Reply rows use a smaller 26dp avatar. This is set on every pass because a cached
            // view may have been sized before.
            params.width = SizeUtils.dp2px(26);
            params.height = SizeUtils.dp2px(26);
            avatar.setLayoutParams(params);
            // Binding with isChild true hides the reply button and the nested section, so replies
            // never nest more than one level.
            bindViewItem(com, index, (IViewInjector) tempItemView.getTag(), true);
            ll_content.addView(tempItemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A footer appears while fewer replies are loaded than the total. For example, 3 loaded of
        // 10 shows it, and each tap asks the helper for another page.
        if (data.commentaries.size() < data.getCommentCount()) {
            TextView textView = new TextView(ctx);
            textView.setTextColor(0xffa3a3a3);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setText("点击加载更多");
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(30)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.commentaryHepler.loadMore();
                }
            });
            ll_content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(30)));
        }
    }
    /**
     * Receives the outcomes that change the surrounding list: a collapsed section with its former
     * height, a reply request, and a confirmed deletion with the row's position and level.
     */
    public interface CommentaryListaner {
        void close(Commentary data, int index);
        void reply(Commentary data);
        void delete(Commentary data, int index, boolean isChild);
    }
}
