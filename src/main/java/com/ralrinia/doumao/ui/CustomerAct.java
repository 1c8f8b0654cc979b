/*
 * Loads help-center content with one GET request in init and renders it in two areas: a
 * three-column grid of category images and a vertical list of article rows. The response arrives
 * in onResponseSuccess, which reads the "helpCenter" object, parses its "category" and "article"
 * strings into Category and Question lists, and passes them to setCategorys and setQues. Tapping a
 * category opens QuestionByTypeAct with its name and id, tapping an article opens
 * QuestionDetailAct with its id, and the QQ text opens an OpenQQDialog.
 */
package com.ralrinia.doumao.ui;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.OpenQQDialog;

import java.util.List;

import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

/**
 * 客服中心
 */
public class CustomerAct extends BaseActivity {
    /**
     * Grid that shows one image cell per Category.
     */
    @JFindView(R.id.cv)
    private RecyclerView recyclerView;
    /**
     * Container that setQues fills with one inflated row per Question.
     */
    @JFindView(R.id.ll_content)
    private LinearLayout ll_content;

    public static void start(){
        ActivityUtils.startActivity(CustomerAct.class);
    }
    @Override
    public int getContentId() {
        return R.layout.act_customer;
    }

    @Override
    public void init() {
        super.init();
        // The activity itself is passed as the callback, so the result comes back through its
        // onResponseSuccess.
        Api.get("api1_0_0/UserCenter/helpCenter",0,this);
        findViewById(R.id.tv_qq).setOnClickListener(v->new OpenQQDialog(this).show());
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        // On failure only the server message is toasted, and both areas keep whatever they already
        // showed.
        if(call.isSuccess()){
            JSONObject object = JSONUtils.getJJson((JSONObject) call.getData(),"helpCenter");
            // The TypeToken carries the generic element type so the parser knows what each list
            // holds; a null list is handled below as empty.
            List<Category> categories = (List<Category>) JSONUtils.getList(JSONUtils.getJStr(object,"category"),new TypeToken<List<Category>>(){}.getType());
            List<Question> questions = (List<Question>) JSONUtils.getList(JSONUtils.getJStr(object,"article"),new TypeToken<List<Question>>(){}.getType());
            setCategorys(categories);
            setQues(questions);
        }else ToastUtils.showShort(call.getMsg());
    }
    /**
     * Installs a three-column grid, a spacing decoration and an adapter over the given list; the
     * adapter captures this list and reads it at bind time.
     */
    public void setCategorys(List<Category> categorys){
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every cell gets a 5dp bottom gap, but only the first two columns get a 3dp right
                // gap, so positions 0, 1, 3 and 4 are padded and 2 and 5 are not.
                int position = parent.getChildAdapterPosition(view);
                outRect.bottom = SizeUtils.dp2px(5);
                if(position%3==0||(position-1)%3==0)outRect.right=SizeUtils.dp2px(3);
            }
        });
        // Cell height is a third of the screen width less 30dp, scaled by 212/371 with integer
        // math from left to right; on a 1080px screen where 30dp is 90px this gives 990/3=330,
        // 330*212=69960 and 69960/371=188px.
        int itemH = (ScreenUtils.getScreenWidth()-SizeUtils.dp2px(30))/3*212/371;
        recyclerView.setAdapter(new RecyclerView.Adapter<BViewHolder>() {
            @NonNull
            @Override
            public BViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each cell is a bare ImageView at full cell width and the fixed height above, so
                // no layout is inflated.
                ImageView imageView = new ImageView(CustomerAct.this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemH));
                return new BViewHolder(imageView);
            }

            @Override
            public void onBindViewHolder(@NonNull BViewHolder viewHolder, int i) {
                // The click listener captures this category, so each rebind replaces it with the
                // one for the new position.
                Category category = categorys.get(i);
                ImageView imageView= (ImageView) viewHolder.itemView;
                ImgUtils.Glide(imageView,category.getCategoryImg());
                imageView.setOnClickListener(v-> QuestionByTypeAct.start(category.getCategoryName(),category.getHelpCategoryId()));
            }

            @Override
            public int getItemCount() {
                // A null list yields an empty grid instead of an exception.
                return categorys == null ? 0 : categorys.size();
            }
        });
    }
    public void setQues(List<Question> questions){
        // Clearing first keeps repeated responses from stacking duplicate rows.
        ll_content.removeAllViews();
        // The null check in the loop condition makes a null list produce no rows.
        for (int i = 0; questions != null && i < questions.size(); i++) {
            Question question = questions.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_question,null);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_sub = view.findViewById(R.id.tv_sub);
            tv_title.setText(question.getArticleName());
            // The read count is shown as the received text followed by a fixed suffix and is never
            // parsed as a number.
            tv_sub.setText(question.getSeeNum()+"人阅读");
            // The divider inside the row is hidden only on the last row, so no line trails the
            // list.
            if(i==questions.size()-1)view.findViewById(R.id.dl).setVisibility(View.GONE);
            ll_content.addView(view);
            view.setOnClickListener(v->QuestionDetailAct.start(question.getHelpArticleId()));
        }
    }
    /**
     * Help category parsed from the "category" array; its image, name and id drive this screen.
     */
    class Category{
        private String categoryName;
        private String categorySort;
        private String categoryStaus;
        private String createTime;
        private String categoryImg;
        private String helpCategoryId;

        public void setHelpCategoryId(String helpCategoryId) {
            this.helpCategoryId = helpCategoryId;
        }

        public String getHelpCategoryId() {
            return helpCategoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryImg(String categoryImg) {
            this.categoryImg = categoryImg;
        }

        public String getCategoryImg() {
            return categoryImg;
        }

        public void setCategorySort(String categorySort) {
            this.categorySort = categorySort;
        }

        public String getCategorySort() {
            return categorySort;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCategoryStaus(String categoryStaus) {
            this.categoryStaus = categoryStaus;
        }

        public String getCategoryStaus() {
            return categoryStaus;
        }
    }
    /**
     * Help article parsed from the "article" array; the name and read count fill a row and the
     * article id is passed on tap.
     */
    class Question{
        private String seeNum;
        private String articleName;
        private String createTime;
        private String helpArticleId;
        private String helpCategoryId;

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
