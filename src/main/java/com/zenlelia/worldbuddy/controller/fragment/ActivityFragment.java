/*
 * Fetches pre-departure guidance entries from the server, drops those whose h_id is 60 or 61, and
 * shows the rest in a RecyclerView laid out by SkidRightLayoutManager. Above the list is a header
 * showing school, time, place and title. onCreateView starts the request, then initView finds the
 * header TextViews and sets the layout manager. The response callback parses the JSON in
 * processDataSchool, which fills item2 and creates or refreshes the inner MyAdapter. The header
 * TextViews are shared fields that both processDataSchool and MyAdapter's binding overwrite, so
 * they show whatever entry was written last.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.LearningGuidanceBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.LearnGuidanceDetailsActivity;
import com.zenlelia.worldbuddy.view.homepage.LearningGuidanceActivity;
import com.zenlelia.worldbuddy.view.homepage.PersonalSignUpActivity;
import com.zenlelia.worldbuddy.view.homepage.activelayoutmanager.skidright.SkidRightLayoutManager;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 滑道右样式的行前指导列表
 */
public class ActivityFragment extends Fragment implements View.OnClickListener{

    private RecyclerView mRecyclerView ;
    private SkidRightLayoutManager mSkidRightLayoutManager ;
    private MyAdapter myAdapter ;
    private ImageView iv_me_back ;
    private String url ;
    /**
     * item holds the parsed list and item2 the filtered one. Both are replaced on each response,
     * and row clicks also read item2.
     */
    private List<LearningGuidanceBean.DataBeanX.DataBean> item ;
    private List<LearningGuidanceBean.DataBeanX.DataBean> item2 ;
    /**
     * Header views shared with MyAdapter, which rewrites them while binding rows.
     */
    private TextView tv_time,tv_position,tv_num,tv_size,tv_title,tv_sign_up ;

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity,container,false)  ;
        // The request starts before initView, but processDataSchool writes to views that initView
        // looks up, so this order relies on the response arriving after onCreateView has run.
        dataToNetSchool();
        initView(view);
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view) ;
        iv_me_back = (ImageView) view.findViewById(R.id.iv_me_back);
        iv_me_back.setOnClickListener(this);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_position = (TextView) view.findViewById(R.id.tv_position);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        tv_size = (TextView) view.findViewById(R.id.tv_size);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_sign_up = (TextView) view.findViewById(R.id.tv_sign_up);
        tv_sign_up.setOnClickListener(this);
        mSkidRightLayoutManager = new SkidRightLayoutManager(1.5f,0.85f) ;
        mRecyclerView.setLayoutManager(mSkidRightLayoutManager);
    }

    @Override
    public void onClick(View v) {
        // The back icon opens LearningGuidanceActivity instead of closing this screen; the sign-up
        // text opens PersonalSignUpActivity.
        switch (v.getId()){
            case R.id.iv_me_back:
                Intent i = new Intent(getActivity(), LearningGuidanceActivity.class);
                startActivity(i);
                break;
            case R.id.tv_sign_up:
                Intent i2 = new Intent(getActivity(), PersonalSignUpActivity.class);
                startActivity(i2);
                break;
        }
    }

    // 请求行前指导数据
    private void dataToNetSchool() {
        CacheUtils.getString(getActivity(), "token");
        Map<String, String> map = new HashMap<>();
        // The list is requested with h_id=61 in the query and an empty parameter map.
        url = MyUrl.LEARNING_GUIDANCE_OVERTIME+"?h_id=61";
        Log.d("TAG", "行前指导--->" + url);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Any exception while parsing or filling the views is caught and
                            // printed, so a bad response leaves the screen as it was.
                            processDataSchool(response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------行前指导------------>" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                });


    }

    private void processDataSchool(String json) {

        item = new ArrayList<>();
        item2 = new ArrayList<>();
        // The JSON must parse into a LearningGuidanceBean with a non-null nested data list;
        // otherwise the exception ends in the caller's catch.
        LearningGuidanceBean learningGuidanceBean = new Gson().fromJson(json, LearningGuidanceBean.class);
        item = learningGuidanceBean.getData().getData();

        // 过滤掉 h_id 为 60 和 61 的条目
        for (int i = 0; i < item.size() ; i++) {

            int hid = item.get(i).getH_id();
            if(hid != 60 && hid != 61 ){
                item2.add(item.get(i)) ;
                // This runs for each kept entry but always reads item2.get(0), so the header ends
                // up showing the first kept entry. If nothing is kept, the header is left
                // unchanged.
                tv_num.setText("大学："+ item2.get(0).getSchool().toString());
                tv_time.setText("时间："+item2.get(0).getStart_time().toString());
                tv_position.setText("地点："+item2.get(0).getAddress().toString());
                tv_title.setText(item2.get(0).getTitle());
            }
        }



        // The first response creates and attaches the adapter; later responses only replace its
        // contents and notify.
        if (myAdapter == null) {
            myAdapter = new MyAdapter(item2);
            mRecyclerView.setAdapter(myAdapter);
        } else {
            myAdapter.setDataBeanList(item2);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {


        List<LearningGuidanceBean.DataBeanX.DataBean> dataBeanList;

        public MyAdapter(List<LearningGuidanceBean.DataBeanX.DataBean> dataBeanList) {
            // The list is copied so that clear() in setDataBeanList empties only the adapter's own
            // list, never the list the fragment passed in.
            this.dataBeanList = new ArrayList<>(dataBeanList);

        }

        public List<LearningGuidanceBean.DataBeanX.DataBean> getDataBeanList() {
            return dataBeanList;
        }

        public void setDataBeanList(List<LearningGuidanceBean.DataBeanX.DataBean> dataBeanList) {
            this.dataBeanList.clear();
            this.dataBeanList.addAll(dataBeanList);
            // notifyDataSetChanged rebinds all rows, which also rewrites the header.
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_skid_right_1, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if(dataBeanList != null){

                holder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToast(getActivity(), "hahaha11:" + position);
                        Intent intent = new Intent(getActivity(), LearnGuidanceDetailsActivity.class);
                        // Detail extras are read from the fragment's item2 at this position. After
                        // each processDataSchool, item2 holds the same entries in the same order
                        // as dataBeanList. h_id is sent as a string.
                        intent.putExtra("h_id",item2.get(position).getH_id()+"");
                        intent.putExtra("title",item2.get(position).getTitle());
                        intent.putExtra("school",item2.get(position).getSchool());
                        intent.putExtra("address",item2.get(position).getAddress());
                        intent.putExtra("time",item2.get(position).getStart_time());
                        intent.putExtra("content",item2.get(position).getContent());
                        getActivity().startActivity(intent);
                    }
                });


                String imgUrl = dataBeanList.get(position).getImg();

                // The default drawable is shown while loading and when loading fails, and both
                // source and resized images are cached on disk.
                Glide.with(getActivity())
                        .setDefaultRequestOptions(new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.defaul_picdrile)
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.defaul_picdrile))
                        .load(imgUrl)
                        .into(holder.imgBg);

            int size = dataBeanList.size() ;
                // Each bind also rewrites the header. Positions 0 and 1 show their own entry,
                // positions 2 up to size-2 show the entry after them, and the last position leaves
                // the header alone. With size 5, binding position 3 shows entry 4, and binding
                // position 4 changes nothing.
                if(position != 0 && position != 1 && position < (size -1 ) ){
                    tv_num.setText("大学："+ dataBeanList.get(position+1).getSchool().toString());
                    tv_time.setText("时间："+dataBeanList.get(position+1).getStart_time().toString());
                    tv_position.setText("地点："+dataBeanList.get(position+1).getAddress().toString());
                    tv_title.setText(dataBeanList.get(position+1).getTitle());
                }else if(position == 0){
                    tv_num.setText("大学："+ dataBeanList.get(0).getSchool().toString());
                    tv_time.setText("时间："+dataBeanList.get(0).getStart_time().toString());
                    tv_position.setText("地点："+dataBeanList.get(0).getAddress().toString());
                    tv_title.setText(dataBeanList.get(0).getTitle());
                }else if(position == 1){
                    tv_num.setText("大学："+ dataBeanList.get(1).getSchool().toString());
                    tv_time.setText("时间："+dataBeanList.get(1).getStart_time().toString());
                    tv_position.setText("地点："+dataBeanList.get(1).getAddress().toString());
                    tv_title.setText(dataBeanList.get(1).getTitle());
                }

            }


        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return dataBeanList != null ? dataBeanList.size() : 0;
        }

        /**
         * Holds the views of one item_skid_right_1 card; binding uses card_view for clicks and
         * imgBg for the image.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout mRootArea;
            ImageView imgBg;
            TextView tvTitle;
            TextView tvBottom;
            CardView card_view;


            public ViewHolder(View itemView) {
                super(itemView);
                mRootArea = (RelativeLayout) itemView.findViewById(R.id.rl_rootArea);
                imgBg = (ImageView) itemView.findViewById(R.id.img_bg);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvBottom = (TextView) itemView.findViewById(R.id.tv_bottom);
                card_view = (CardView) itemView.findViewById(R.id.card_view);
            }

        }

    }
}
