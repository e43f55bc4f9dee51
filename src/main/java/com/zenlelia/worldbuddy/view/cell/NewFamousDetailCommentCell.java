/*
 * Shows the engagement strip for one item, identified by the model's c_id: like, collection and
 * comment counts, the first comment, and icons that toggle liking and collecting. onBindViewHolder
 * writes the model's counts, keeps the views in fields and wires the click handlers. onResume then
 * sends four independent requests whose callbacks write into those fields and views. The status
 * answer sets activityS and collectionS, which decide whether a click adds or cancels, and each
 * successful toggle flips its flag and fetches the matching count again. Comment and status
 * answers are kept in item and statusData so a later bind can show them again.
 */
package com.zenlelia.worldbuddy.view.cell;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousStatusBean;
import com.zenlelia.worldbuddy.bean.homePageBean.NewFamousCommitBean;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.FamousCommitActivity;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCellModel;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class NewFamousDetailCommentCell extends RVBaseCell<NewFamousDetailCommentCell.ViewModel> {


    private int coll;
    private ImageView img_collection;
    private int collectData;
    private TextView tv_collection;
    private int activityNum;
    private int zan = 0;
    private int zans;
    private String skill;
    private String prices;
    private TextView tv_zan;
    /**
     * Last like count parsed from a 200 answer of dataToNetZanNum.
     */
    private int zanData;
    /**
     * Comment list from the latest 200 answer of the comment request; it stays null until one
     * arrives, and onBindViewHolder shows it again whenever it is set.
     */
    private List<NewFamousCommitBean.DataBean> item;
    private int state = 0;
    private TextView tv_commit_first;
    private TextView tv_commit_size;
    private TextView tv_add_commit;
    /**
     * Like flag: 0 means not liked, so the icon is zan_img and a click sends status 0; any other
     * value shows zan_yes and a click sends status 1. It is set by the status query and by each
     * successful like toggle.
     */
    private int activityS;
    /**
     * Set only after a status answer with code 200 has been parsed; bind uses it only as a sign
     * that activityS and collectionS now hold server values.
     */
    private FamousStatusBean.DataBean statusData;
    /**
     * Collection flag with the same rule as activityS: 0 shows my_collect and a click adds, any
     * other value shows collection_yes and a click cancels.
     */
    private int collectionS;
    private LinearLayout ll_commit_one;

    private TextView tv_comment;
    private ImageView img_zan;
    private ImageView img_comment;


    public NewFamousDetailCommentCell(ViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public void releaseResource() {

    }

    @Override
    public int getItemType() {
        return RVBaseAdapter.TYPE_FAMOUS_COMMENT;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.cell_new_famous_comment);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // The model's counts are written first so the row shows them until the count requests
        // answer; those answers store their numbers back into the model, so a later rebind shows
        // the refreshed values.
        holder.setTextViewText(R.id.tv_collection, String.valueOf(mData.getCollection()));
        // Views are kept in fields because the network callbacks write to them later; each bind
        // reassigns them, so they refer to the holder bound most recently.
        tv_collection = (TextView) holder.getView(R.id.tv_collection);
        tv_commit_first = (TextView) holder.getView(R.id.tv_commit_first);
        tv_commit_size = (TextView) holder.getView(R.id.tv_commit_size);
        tv_add_commit = (TextView) holder.getView(R.id.tv_add_commit);
        img_collection = (ImageView) holder.getView(R.id.img_collection);
        ll_commit_one = (LinearLayout) holder.getView(R.id.ll_commit_one);

        tv_comment = (TextView) holder.getView(R.id.tv_comment);
        // Starting comment count from the model; showCommit replaces it with the list size when
        // the list is not empty.
        holder.setTextViewText(R.id.tv_comment, String.valueOf(mData.getComment()));

        holder.setTextViewText(R.id.tv_zan, String.valueOf(mData.getActivity()));
        tv_zan = (TextView) holder.getView(R.id.tv_zan);
        img_zan = (ImageView) holder.getView(R.id.img_zan);
        img_comment = (ImageView) holder.getView(R.id.img_comment);
        img_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reads the current flag, not the icon. For example, with activityS 1 it
                // sends status 1, and a 200 answer sets the icon to zan_img and activityS to 0.
                if(activityS==0){
                    dataToNetZan(0);
                }else{
                    dataToNetZan(1);
                }
            }
        });


        img_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // collectionS 0 adds through a POST, anything else cancels through a GET; the flag
                // changes only when the server answers 200.
                if(collectionS==0){
                    dataToNetAddCollect();
                }else{
                    dataToNetCollect();
                }
            }
        });

        // ll_commit_one, tv_add_commit and img_comment all open FamousCommitActivity with the same
        // two extras.
        ll_commit_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), FamousCommitActivity.class);
                // c_id goes in as an int extra and related_u_id as a String, so the receiving
                // screen has to read each one with the matching type.
                intent.putExtra("id",mData.getC_id());
                intent.putExtra("related_id",mData.getRelated_u_id());
                view.getContext().startActivity(intent);
            }
        });

        tv_add_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), FamousCommitActivity.class);
                intent.putExtra("id",mData.getC_id());
                intent.putExtra("related_id",mData.getRelated_u_id());
                view.getContext().startActivity(intent);
            }
        });

        img_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), FamousCommitActivity.class);
                intent.putExtra("id",mData.getC_id());
                intent.putExtra("related_id",mData.getRelated_u_id());
                view.getContext().startActivity(intent);
            }
        });


        // The comments' answer may have come before this row was first bound (below the fold).
        if (item != null) {
            try {
                showCommit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // So may the like and collect states' answer.
        if (statusData != null) {
            // showStatus reads the current flags, which a toggle may have changed after the status
            // answer arrived, so the icons show the latest state and not a copy taken from
            // statusData.
            showStatus();
        }

        // These copies are refreshed on every bind; skill is built by concatenation, so a null
        // skills value becomes the text "null".
        activityNum = mData.getActivity();

        coll = mData.getCollection();
        skill = "" + mData.getSkills();
        prices = mData.getPrice();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The four requests go out back to back and can answer in any order; each callback touches
        // only its own views and fields. If the row has not been bound yet those view fields are
        // null, so a callback that reaches them throws inside its try and only prints the stack
        // trace.
        dataToNetConcernQuery();
        dataToNetCommit();
        dataToNetCollectNum();
        dataToNetZanNum();
    }

    /**
     * 查询点赞状态，收藏状态
     */
    private void dataToNetConcernQuery() {
        new HashMap<>();
        // The query carries token, u_id, related_u_id and c_id, each appended from the model as it
        // stands.
        String url = MyUrl.FAMOUS_STATUS_SEARCH + "?"
                + "token=" + mData.getToken()
                + "&u_id=" + mData.getU_id()
                + "&related_u_id=" + mData.getRelated_u_id()
                + "&c_id=" + mData.getC_id();

        Log.e("TAG", "查询赞查询--->" + MyUrl.FAMOUS_STATUS_SEARCH);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            // code is read as an int here, while the other handlers read it with
                            // getString and compare it to "200"; org.json coerces in both
                            // directions, so a numeric 200 and the string "200" both pass.
                            int code = jsonobject.getInt("code");
                            if (code == 200) {
                                // Any other code leaves both flags at their previous values, 0 by
                                // default, so clicks act as "add" until a status answer succeeds.
                                processDataGl(response);


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "查询赞，评论，收藏 消息提醒------------------->" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "查询关注请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * 按查询到的状态切换点赞、收藏图标
     */
    private void processDataGl(String json) {
        // Gson maps the whole answer; a missing data object makes statusData null, and the next
        // call throws, which the caller catches, so both flags stay unchanged.
        FamousStatusBean famousStatusBean = new Gson().fromJson(json, FamousStatusBean.class);
        statusData = famousStatusBean.getData();
        activityS = statusData.getCommentActivity();
        collectionS = statusData.getCollection();
        showStatus();
    }

    /**
     * Called both from the status answer and from bind, so the icons follow the flags whichever of
     * the two happens first.
     */
    private void showStatus() {
        if(activityS==0){
            img_zan.setBackgroundResource(R.drawable.zan_img);
        }else{
            img_zan.setBackgroundResource(R.drawable.zan_yes);
        }
        if(collectionS==0){
            img_collection.setBackgroundResource(R.drawable.my_collect);
        }else {
            img_collection.setBackgroundResource(R.drawable.collection_yes);
        }
    }


    /**
     * 添加或取消点赞（status 为 0 时添加，为 1 时取消）
     */
    private void dataToNetZan(final int status) {
        new HashMap<>();
        // The query sends token, c_id, sign=30 and the requested status; a non-200 answer changes
        // nothing, so the next click repeats the same request.
        String url = MyUrl.FAMOUS_STATUS_ZAN + "?"
                + "token=" + mData.getToken()
                + "&c_id=" + mData.getC_id()
                + "&sign=30"
                + "&status=" + status;


        Log.e("TAG", "添加点赞--->" + MyUrl.FAMOUS_STATUS_ZAN);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            int code = jsonobject.getInt("code");
                            // Branches on the status this request asked for, captured when it was
                            // sent, not on activityS at answer time; for example, a 200 answer to
                            // status 0 sets zan_yes and activityS 1 even if another click happened
                            // meanwhile.
                            if(status==0){
                                if (code == 200) {
                                    img_zan.setBackgroundResource(R.drawable.zan_yes);
                                    activityS = 1;
                                    // The total is fetched again from the server and not adjusted
                                    // locally, so tv_zan shows the server's number.
                                    dataToNetZanNum();
                                }
                            }else if(status==1){
                                if (code == 200) {
                                    img_zan.setBackgroundResource(R.drawable.zan_img);
                                    activityS = 0;
                                    dataToNetZanNum();
                                }
                            }



                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "添加点赞------------------->" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "添加点赞--->" + e.getMessage());
                    }
                });
    }


    /**
     * 查询点赞总数
     */
    private void dataToNetZanNum() {
        new HashMap<>();
        // Same query as the toggle but without status; the answer's data field is the total.
        String url = MyUrl.FAMOUS_ZAN_NUM + "?"
                + "token=" + mData.getToken()
                + "&c_id=" + mData.getC_id()
                + "&sign=30";

        Log.e("TAG", "点赞总数--->" + MyUrl.FAMOUS_ZAN_NUM);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject j = new JSONObject(response);
                            String code = j.getString("code");

                            if (code.equals("200")) {
                                // For example, {"code":200,"data":12} shows 12 in tv_zan and
                                // stores 12 as the model's activity.
                                zanData = j.getInt("data");
                                System.out.println("--datazz->>" + zanData);
                                // tv_zan is set before the model; if the row has not been bound
                                // the null view throws first, the catch below handles it, and the
                                // model keeps its old count.
                                tv_zan.setText(""+zanData);
                                mData.setActivity(zanData);
                            } else {
                                // A non-200 answer shows 0 but leaves the model's count as it was,
                                // so a rebind brings the old number back.
                                tv_zan.setText("0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "点赞总数------------------->" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "点赞总数--失败->" + e.getMessage());
                    }
                });
    }


    /**
     * 添加收藏
     */
    private void dataToNetAddCollect() {
        new HashMap<>();
        // Unlike the cancel request, this one is a POST: only token goes in the query, while r_id
        // (the item's c_id) and sign go as form parameters.
        String url = MyUrl.FAMOUS_ADD_COLLECTION + "?"
                + "token=" + mData.getToken();


        Log.e("TAG", "添加点赞--->" + MyUrl.FAMOUS_ADD_COLLECTION);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("r_id", "" + mData.getC_id())
                .addParams("sign", "30")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            String code = jsonobject.getString("code");

                            if (code.equals("200")) {
                                // On 200 the icon and collectionS switch to collected and the
                                // total is fetched again; other codes leave both unchanged.
                                img_collection.setBackgroundResource(R.drawable.collection_yes);
                                collectionS = 1;
                                dataToNetCollectNum();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "添加点赞------------------->" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "添加点赞--->" + e.getMessage());
                    }
                });
    }


    /**
     * 取消收藏
     */
    private void dataToNetCollect() {
        new HashMap<>();
        // Cancelling sends r_id and sign in the query string of a GET.
        String url = MyUrl.FAMOUS_QUXIAO_COLLECTION + "?"
                + "token=" + mData.getToken()
                + "&r_id=" + mData.getC_id()
                + "&sign=30";

        Log.e("TAG", "取消收藏--->" + MyUrl.FAMOUS_QUXIAO_COLLECTION);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject j = new JSONObject(response);
                            String code = j.getString("code");

                            if (code.equals("200")) {
                                img_collection.setBackgroundResource(R.drawable.my_collect);
                                collectionS = 0;
                                dataToNetCollectNum();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "取消收藏------------------->" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "取消收藏--->" + e.getMessage());
                    }
                });
    }

    /**
     * 查询收藏总数
     */
    private void dataToNetCollectNum() {
        new HashMap<>();
        // Unlike the like count, this query carries no sign parameter.
        String url = MyUrl.FAMOUS_COLLECTION_NUM + "?"
                + "token=" + mData.getToken()
                + "&r_id=" + mData.getC_id();

        Log.e("TAG", "收藏总数--->" + MyUrl.FAMOUS_COLLECTION_NUM);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject j = new JSONObject(response);
                            String code = j.getString("code");

                            if (code.equals("200")) {
                                // Handled like the like count: for example, data 5 shows 5 and
                                // sets the model's collection to 5, while a non-200 answer shows 0
                                // without touching the model.
                                collectData = j.getInt("data");
                                System.out.println("--data->>" + collectData);
                                tv_collection.setText(""+collectData);
                                mData.setCollection(collectData);
                            } else {
                                tv_collection.setText("0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "收藏总数------------------->" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "收藏总数--失败->" + e.getMessage());
                    }
                });
    }


    /**
     * 查询评论列表
     */
    private void dataToNetCommit() {
        new HashMap<>();
        String url = MyUrl.FAMOUS_COMMIT_LIST + "?"
                + "token=" + mData.getToken()
                + "&c_id=" + mData.getC_id()
                + "&sign=30";

        Log.e("TAG", "评论列表--->" + MyUrl.FAMOUS_COMMIT_LIST);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject j = new JSONObject(response);
                            String code = j.getString("code");
                            if (code.equals("200")) {
                                 // Other codes leave item and the comment views as they were.
                                 processDataCommit(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "评论列表------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "评论列表--请求失败->" + e.getMessage());
                    }
                });
    }



    /**
     * 显示首条评论和评论总数
     */
    private void processDataCommit(String json) {

            // The list is kept: a row bound after this answer (below the fold) shows it when bound.
            NewFamousCommitBean newFamousCommitBean = new Gson().fromJson(json, NewFamousCommitBean.class);
            item = newFamousCommitBean.getData();
            showCommit();
    }

    /**
     * A null data list, a first entry with no Lxuser, or a row not bound yet throws here and is
     * caught by its callers. For example, three comments show the first as "nickname:content" and set
     * both counters to 3.
     */
    private void showCommit() {
            if(item.size()>0){
                String nickName = item.get(0).getLxuser().getU_nickname();

                tv_commit_first.setText(nickName+":"+item.get(0).getC_content());
                tv_comment.setText(""+item.size());
                tv_commit_size.setText("共"+item.size()+"条评论");
            }else {
                tv_commit_size.setText("共0条评论");
            }

    }


    /**
     * Model supplied by whoever creates the cell. token, c_id, u_id and related_u_id build the
     * request URLs and intent extras; activity and collection are the counts shown on bind and are
     * overwritten by the count answers; comment is the starting comment count.
     */
    public static class ViewModel extends RVBaseCellModel {

        private int sex;
        private int follow;
        private int activity;
        private int collection;
        private int comment;
        private String token;
        private int c_id;
        private String related_u_id;
        private String skillId;
        private String price;
        private String skills;
        private String u_id;


        public int getC_id() {
            return c_id;
        }

        public void setC_id(int c_id) {
            this.c_id = c_id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getActivity() {
            return activity;
        }

        public void setActivity(int activity) {
            this.activity = activity;
        }

        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }


        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getRelated_u_id() {
            return related_u_id;
        }

        public void setRelated_u_id(String related_u_id) {
            this.related_u_id = related_u_id;
        }



        public String getU_id() {
            return u_id;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSkills() {
            return skills;
        }

        public void setSkills(String skills) {
            this.skills = skills;
        }

        public String getSkillId() {
            return skillId;
        }

        public void setSkillId(String skillId) {
            this.skillId = skillId;
        }
    }
}
