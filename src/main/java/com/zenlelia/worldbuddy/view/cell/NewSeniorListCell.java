/*
 * Renders one entry of a senior listing as a card. onBindViewHolder loads the cover image, the
 * optional user area, the content text, a numeric score with a matching RatingBar, a video badge
 * and the first skill's icon. A tap checks the cached login flag: when logged in it copies the
 * entry, the cached user id and the token into a NewFamousDetailBean and opens
 * NewFamousDetailActivity with it under FAMOUS_LIST, otherwise it opens the login page. Binding
 * expects a non-null video string and at least one skill entry. The click path catches any
 * exception and then does not navigate.
 */
package com.zenlelia.worldbuddy.view.cell;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.NewFamousDetailBean;
import com.zenlelia.worldbuddy.bean.NewSeniorListBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideUtils;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewFamousDetailActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;

public class NewSeniorListCell extends RVBaseCell<NewSeniorListBean.DataBeanX.DataBean> implements View.OnClickListener {
    private static final String TAG = "NewSeniorListCell";
    private int mPos;
    /**
     * Extra key for the NewFamousDetailBean sent in onClick.
     */
    public static final String FAMOUS_LIST = "FAMOUS_LIST";

    public NewSeniorListCell(NewSeniorListBean.DataBeanX.DataBean dataBean) {
        super(dataBean);
    }

    @Override
    public int getItemType() {
        return RVBaseAdapter.TYPE_NORMAL;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.cell_new_senior_list);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        mPos = position;
        ImageView cellImg = (ImageView) holder.getView(R.id.iv_new_senior_list_cell);
        calculateHeight();

        holder.getConvertView().setOnClickListener(this);

        GlideUtils.loadImageWithDefaultHolder(holder.getContext(), mData.getImage(), cellImg);

        NewSeniorListBean.DataBeanX.DataBean.UserInfoPublicBean user_info_public = mData.getUser_info_public();
        // When the entry has no public user info, the user block is hidden so it does not keep a
        // previous entry's avatar and name.
        if (user_info_public != null) {
            holder.setVisibility(R.id.ll_user_area, View.VISIBLE);
            GlideUtils.loadRoundImage(holder.getContext(), user_info_public.getU_img(), (ImageView) holder.getView(R.id.iv_user_icon));
            holder.setTextViewText(R.id.tv_user_name, user_info_public.getU_nickname());
        } else {
            holder.setVisibility(R.id.ll_user_area, View.GONE);
        }
        holder.setTextViewText(R.id.tv_user_des, mData.getContent());
        float score = mData.getComment();
        // e.g. a comment score of 4.5 shows "评分：4.5", and the RatingBar below is set to the same
        // 4.5.
        holder.setTextViewText(R.id.tv_score, "评分：" + score);

        RatingBar rb_famous= (RatingBar) holder.getView(R.id.rb_famous);
        rb_famous.setRating(mData.getComment());

        ImageView img_video = (ImageView) holder.getView(R.id.img_video);
        // The badge shows for "http" anywhere in the video field, not only as a prefix; a null
        // field throws here.
        if (mData.getVideo().indexOf("http") != -1) {
            img_video.setBackgroundResource(R.drawable.video_img);
            img_video.setVisibility(View.VISIBLE);
        } else {
            img_video.setVisibility(View.GONE);
        }

        //展示技能分类
        String skillName = mData.getSkill_list_info().get(0).getName();
        // Only the first skill entry is read; an empty skill list throws IndexOutOfBoundsException
        // during bind, outside any catch.
        String skillImg = mData.getSkill_list_info().get(0).getImg();
        System.out.println("---skillName->>" + skillName);
        ImageView iv_right_bottom_icon = (ImageView) holder.getView(R.id.iv_right_bottom_icon);
        GlideUtils.loadUrlImage(holder.getContext(),skillImg,iv_right_bottom_icon);
    }


    private void calculateHeight() {

    }

    @Override
    public void releaseResource() {

    }

    @Override
    public void onClick(View v) {
        // Everything below is inside one try, so a missing user_info_public or an empty skill list
        // is printed and the tap does nothing.
        try {
            boolean isLogin = CacheUtils.getBoolean(v.getContext(), "isLogin");
            if (isLogin){
                // The logged-in user's id and token come from the cache, while the listed user's
                // own id goes into c_id below.
                String u_id = CacheUtils.getString(v.getContext(), "u_id");
                String token = CacheUtils.getString(v.getContext(), "token");
                Intent i = new Intent(v.getContext(), NewFamousDetailActivity.class);
                NewFamousDetailBean newFamousDetailBean = new NewFamousDetailBean();
                newFamousDetailBean.setNickName(mData.getUser_info_public().getU_nickname());
                newFamousDetailBean.setuImg(mData.getUser_info_public().getU_img());
                newFamousDetailBean.setContent(mData.getContent());
                newFamousDetailBean.setComment(mData.getComment());
                newFamousDetailBean.setVideo(mData.getVideo());
                newFamousDetailBean.setFollow(mData.getFollow());
                newFamousDetailBean.setCollection(mData.getCollection());
                newFamousDetailBean.setAwesome(mData.getActivity());
                newFamousDetailBean.setFrom(mData.getUser_info_public().getFrom_location());
                newFamousDetailBean.setProfession(mData.getUser_info_public().getProfession());
                newFamousDetailBean.setSchool(mData.getUser_info_public().getSchool());
                newFamousDetailBean.setSex(mData.getUser_info_public().getU_sex());
                newFamousDetailBean.setTime(mData.getCreated_at());
                newFamousDetailBean.setBanners(mData.getAlbum());
                newFamousDetailBean.setSkillList(mData.getSkill_list());
                // Only the first skill's name is carried as the skills label; the full skill_list
                // is passed separately above.
                newFamousDetailBean.setSkills(mData.getSkill_list_info().get(0).getName());
                newFamousDetailBean.setU_id(u_id);
                newFamousDetailBean.setC_id(mData.getUser_info_public().getU_id());
                newFamousDetailBean.setAboutId(mData.getId());
                newFamousDetailBean.setPrice(mData.getPrice());
                newFamousDetailBean.setToken(token);
                // Passing the bean as an extra needs NewFamousDetailBean to be Serializable or
                // Parcelable.
                i.putExtra(FAMOUS_LIST,newFamousDetailBean);
                v.getContext().startActivity(i);
            }else {
                Intent intent = new Intent(v.getContext(), LoginPageActivity.class);
                v.getContext().startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
