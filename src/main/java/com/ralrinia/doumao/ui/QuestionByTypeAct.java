/*
 * Lists the help articles of one category. start() passes a title and a category id. init shows a
 * loading state and requests articleList filtered by helpCategoryId. onResponseSuccess parses the
 * reply into Question items and shows either the list or the empty state. Tapping a row opens
 * QuestionDetailAct with its article id, and the QQ button opens OpenQQDialog.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.OpenQQDialog;

import java.util.List;

import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class QuestionByTypeAct extends BaseActivity {
    @JIntent("title")
    private String title;
    @JIntent("type")
    private String type;
    @JFindView(R.id.cv)
    private RecyclerView cv;
    /**
     * Wraps the recycler view with loading, success and empty states, and starts in loading.
     */
    private Gloading.Holder holder;

    public static void start(String title, String type) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), QuestionByTypeAct.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public int getContentId() {
        return R.layout.act_question_by_type;
    }

    @Override
    public void init() {
        super.init();
        ((ActionBar) findViewById(R.id.action_bar)).setTitle(title);
        holder = Gloading.getDefault().wrap(cv);
        holder.showLoading();
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("helpCategoryId", type);
        Api.get("api1_0_0/UserCenter/articleList", param, 0, this);

        findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OpenQQDialog(QuestionByTypeAct.this).show();
            }
        });
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if(call.isSuccess()) {
            // The article array is read as a JSON string under data.articleList.article and parsed
            // by Gson.
            List<Question> data = (List<Question>) JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "articleList"), "article"),
                    new TypeToken<List<Question>>(){}.getType());
            // setData runs before the emptiness check, so a null list is possible here. In that
            // case the adapter reports zero items and the empty state is shown.
            setData(data);
            if(data != null && !data.isEmpty()) {
                holder.showLoadSuccess();
            } else {
                holder.showEmpty();
            }
        } else {
            ToastUtils.showShort(call.getMsg());
            // When the server reports failure, its message is shown and the screen switches to the
            // empty state rather than staying on loading.
            holder.showEmpty();
        }
    }

    /**
     * Sets a new layout manager and adapter on each call. The adapter reads the given list
     * directly, without keeping its own copy.
     */
    public void setData(final List<Question> data) {
        cv.setLayoutManager(new LinearLayoutManager(this));
        cv.setAdapter(new RecyclerView.Adapter<BViewHolder>() {
            @NonNull
            @Override
            public BViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new BViewHolder(LayoutInflater.from(QuestionByTypeAct.this).inflate(R.layout.item_question, null));
            }

            @Override
            public void onBindViewHolder(@NonNull BViewHolder holder, int position) {
                final Question question = data.get(position);
                // The dl view is hidden, and the subtitle is built from the read count: seeNum
                // "12" shows "12人阅读".
                holder.invisible(R.id.dl).text(R.id.tv_title, question.getArticleName()).text(R.id.tv_sub, question.getSeeNum() + "人阅读");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionDetailAct.start(question.getHelpArticleId());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return data == null ? 0 : data.size();
            }
        });
    }

    /**
     * A Gson model whose field names must match the JSON keys. createTime and helpCategoryId are
     * parsed but not shown in the list. seeNum is kept as a string and only concatenated.
     */
    class Question {
        private String createTime;
        private String seeNum;
        private String articleName;
        private String helpCategoryId;
        private String helpArticleId;
        public void setHelpArticleId(String helpArticleId) {
            this.helpArticleId = helpArticleId;
        }
        public String getHelpArticleId() {
            return helpArticleId;
        }

        public void setHelpCategoryId(String helpCategoryId) {
            this.helpCategoryId = helpCategoryId;
        }
        public String getHelpCategoryId() {
            return helpCategoryId;
        }

        public void setArticleName(String articleName) {
            this.articleName = articleName;
        }
        public String getArticleName() {
            return articleName;
        }

        public void setSeeNum(String seeNum) {
            this.seeNum = seeNum;
        }
        public String getSeeNum() {
            return seeNum;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
        public String getCreateTime() {
            return createTime;
        }
    }
}
