/*
 * Keeps one publisher row for an RVBaseAdapter list: the cell holds a ViewModel, gives the adapter
 * its item type and holder layout, fills the holder from the model on each bind, and registers
 * itself as the row's click listener. The same model fields feed both the visible text and the
 * extras passed to FamousPersonalActivity on a tap. The ViewModel is a plain bean that callers
 * fill before the cell is bound.
 */
package com.zenlelia.worldbuddy.view.cell;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.GlideUtils;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.FamousPersonalActivity;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCellModel;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;

/**
 * Row with the publisher's avatar, name, sex, school, profession and home town. Tapping it opens
 * the publisher's personal page (FamousPersonalActivity) with these values as extras.
 */
public class NewFamousDetailUserCell extends RVBaseCell<NewFamousDetailUserCell.ViewModel> implements View.OnClickListener {

    /**
     * Bind and click both read this model back as mData, so setters called on it later show up on
     * the next bind.
     */
    public NewFamousDetailUserCell(ViewModel viewModel) {
        super(viewModel);
    }

    /**
     * Left empty: the cell holds nothing of its own besides the model.
     */
    @Override
    public void releaseResource() {

    }

    @Override
    public int getItemType() {
        // The constant returned here is how the adapter tells this row kind apart from others in a
        // mixed list.
        return RVBaseAdapter.TYPE_FAMOUS_USER;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder comes from the base factory with cell_new_famous_user, so every getView below
        // looks up ids in that layout.
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.cell_new_famous_user);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // The avatar is loaded through GlideUtils as a round image into the holder's icon view,
        // using the holder's context.
        GlideUtils.loadRoundImage(holder.getContext(), mData.getUserImage(), (ImageView) holder.getView(R.id.iv_new_famous_user_icon));
        // Every text goes through orUnset, so null or "" shows the placeholder; for example a null
        // school shows "学校: 未设置".
        holder.setTextViewText(R.id.tv_new_famous_user_name, orUnset(mData.getUserName()));
        holder.setTextViewText(R.id.tv_new_famous_user_school, "学校: " + orUnset(mData.getSchool()));
        holder.setTextViewText(R.id.tv_new_famous_user_profession, "专业: " + orUnset(mData.getProfession()));
        holder.setTextViewText(R.id.tv_new_famous_user_from, "来自: " + orUnset(mData.getFrom()));
        ImageView ivSex = holder.getView(R.id.iv_new_famous_user_sex);
        // 1 is male, 2 female; any other value shows no sign.
        if (mData.getSex() == 1) {
            // Each branch sets visibility as well as the drawable, because holders are reused and
            // a row must not keep the sign or visibility of the cell bound before it.
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setBackgroundResource(R.drawable.boy_bg);
        } else if (mData.getSex() == 2) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setBackgroundResource(R.drawable.girl_bg);
        } else {
            // GONE rather than INVISIBLE, so the sign takes no space when sex is unknown.
            ivSex.setVisibility(View.GONE);
        }
        // Set again on every bind, so a reused row opens the model of the cell bound to it now,
        // not an earlier one.
        holder.getConvertView().setOnClickListener(this);
    }

    /**
     * TextUtils.isEmpty is true for null and length 0 only; a string of spaces is shown as it is.
     */
    private static String orUnset(String value) {
        return TextUtils.isEmpty(value) ? "未设置" : value;
    }

    @Override
    public void onClick(View v) {
        // The activity is started from the tapped view's context.
        Intent intent = new Intent(v.getContext(), FamousPersonalActivity.class);
        // The extras carry the raw model values, not the orUnset text, so a null name arrives as
        // null.
        intent.putExtra("nickName", mData.getUserName());
        intent.putExtra("uImg", mData.getUserImage());
        intent.putExtra("from", mData.getFrom());
        intent.putExtra("profession", mData.getProfession());
        intent.putExtra("school", mData.getSchool());
        intent.putExtra("comment", mData.getComment());
        // The counts go as ints; a model whose counts were never set sends 0.
        intent.putExtra("follow", mData.getFollow());
        intent.putExtra("collection", mData.getCollection());
        intent.putExtra("activity", mData.getActivity());
        intent.putExtra("sex", mData.getSex());
        // The personal page takes the publisher's user id as "c_id" and the post id as "id".
        intent.putExtra("c_id", mData.getRelated_u_id());
        intent.putExtra("id", mData.getId());
        v.getContext().startActivity(intent);
    }

    public static class ViewModel extends RVBaseCellModel {
        private String userImage;
        private String userName;
        private String profession;
        private String from;
        private String school;
        private int activity;
        private int follow;
        private int comment;
        private int collection;
        private int sex;
        private String related_u_id;
        private int id;

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public int getActivity() {
            return activity;
        }

        public void setActivity(int activity) {
            this.activity = activity;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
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

        /** The cell opens the publisher by related_u_id; the user id itself is not kept. */
        public void setU_id(String u_id) {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
