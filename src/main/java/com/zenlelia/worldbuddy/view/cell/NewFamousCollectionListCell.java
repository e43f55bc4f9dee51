/*
 * Shows one list entry as a card that opens a detail screen when clicked. Binding records the row
 * position, sets the cell as the click listener and sets a corner icon based on the first skill
 * name. A click reads the stored user id and token and copies the entry and its poster's public
 * fields into a detail bean. It then starts the detail activity with that bean under the
 * FAMOUS_LIST key.
 */
package com.zenlelia.worldbuddy.view.cell;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.NewFamousDetailBean;
import com.zenlelia.worldbuddy.bean.mineBean.MyBrotherReleaseListBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideUtils;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewFamousDetailActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;

public class NewFamousCollectionListCell extends RVBaseCell<MyBrotherReleaseListBean.DataBeanX.DataBean> implements View.OnClickListener {
    /**
     * Intent extra key under which the detail bean is sent; the detail screen has to read it with
     * this same key.
     */
    public static final String FAMOUS_LIST = "FAMOUS_LIST";
    public NewFamousCollectionListCell(MyBrotherReleaseListBean.DataBeanX.DataBean dataBean) {
        super(dataBean);
    }

    @Override
    public void releaseResource() {

    }

    @Override
    public int getItemType() {
        return RVBaseAdapter.TYPE_NORMAL;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.cell_new_senior_list);
    }
    /**
     * Position from the most recent bind of this cell; it only feeds the toast shown on click.
     */
    private int mPos;
    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        mPos = position;
        ImageView ivSeniorList  = (ImageView) holder.getView(R.id.iv_new_senior_list_cell);
        // The cell itself handles clicks, so the detail opened always comes from this cell's mData
        // and not from the view's position.
        holder.getConvertView().setOnClickListener(this);
        RatingBar rbFamous = holder.getView(R.id.rb_famous);
        // The skill list must be non-null. If it is empty, skillName is null and no skill icon
        // branch matches.
        String skillName  = mData.getSkill_list_info().isEmpty() ? null : mData.getSkill_list_info().get(0).getName();
        ImageView iv_right_bottom_icon = holder.getView(R.id.iv_right_bottom_icon);
        // The icon id starts as this drawable and no branch below changes it, so the final load
        // always uses it whatever the skill name is.
        int imageId = R.drawable.mxsx_cxbc;
        // Each branch in this chain tests the same non-empty check and the same fixed name, so
        // only the first can run. It sets the icon's background, apart from the image loaded at
        // the end. A null or any other name falls through and leaves the background unchanged.
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
            iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
        }else
        if (!TextUtils.isEmpty(skillName) && skillName.equals("校园大使")){
                iv_right_bottom_icon.setBackgroundResource(R.drawable.mxsx_cxbc);
            }
        GlideUtils.loadLocalImageNoGlide(imageId, iv_right_bottom_icon);
    }

    /**
     * 点击事件
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // The toast shows mPos as it was set by the last bind of this cell.
        ToastUtil.showToast(v.getContext(),"学长帮忙点击:"+mPos);

        String u_id = null;
        String token = null;
        try {
            // User id and token come from the local cache under the keys u_id and token. They are
            // copied into the bean so the detail screen receives them along with the entry.
            u_id = CacheUtils.getString(v.getContext(), "u_id");
            token =  CacheUtils.getString(v.getContext(), "token");
            Intent i = new Intent(v.getContext(), NewFamousDetailActivity.class);
            NewFamousDetailBean newFamousDetailBean = new NewFamousDetailBean();

            // The public user info must be non-null; otherwise the dereference throws, the catch
            // below takes it and no screen opens.
            newFamousDetailBean.setNickName(mData.getUser_info_public().getU_nickname());
            newFamousDetailBean.setuImg(mData.getUser_info_public().getU_img());
            newFamousDetailBean.setContent(mData.getContent());
            newFamousDetailBean.setSex(mData.getUser_info_public().getU_sex());
            newFamousDetailBean.setTime(mData.getCreated_at());
            // No banner images are passed from the list; the bean carries null for them.
            newFamousDetailBean.setBanners(null);
            newFamousDetailBean.setSkillList(mData.getSkill_list());
            newFamousDetailBean.setU_id(u_id);
            newFamousDetailBean.setToken(token);
            newFamousDetailBean.setPrice(mData.getPrice());
            System.out.println("---55555price->>"+mData.getPrice());
            i.putExtra(FAMOUS_LIST, newFamousDetailBean);
            v.getContext().startActivity(i);
        } catch (Exception e) {
            // Any failure while building the bean or starting the activity only prints a stack
            // trace, so the click ends after the toast.
            e.printStackTrace();
        }


    }
}
