/*
 * Shows one learning guidance item as an image row. Binding loads the item's image and makes the
 * whole row clickable. A click opens a detail screen, with the item's fields passed as intent
 * extras.
 */
package com.zenlelia.worldbuddy.view.cell;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.LearningGuidanceBean;
import com.zenlelia.worldbuddy.utils.GlideUtils;
import com.zenlelia.worldbuddy.view.homepage.LearnGuidanceDetailsActivity;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;

public class NewActivityCell extends RVBaseCell<LearningGuidanceBean.DataBeanX.DataBean> implements View.OnClickListener{

    public NewActivityCell(LearningGuidanceBean.DataBeanX.DataBean dataBean) {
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
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_new_activity);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // The same default drawable is given for both resource arguments of the image load.
        GlideUtils.loadUrlImage(holder.getContext(), mData.getImg(), (ImageView) holder.getView(R.id.iv_new_activity), R.drawable.defaul_picdrile, R.drawable.defaul_picdrile);
        // The cell itself is the listener and is set again on every bind, so a recycled row view
        // opens the detail of whichever cell bound it last.
        holder.getConvertView().setOnClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent =  new Intent(v.getContext(), LearnGuidanceDetailsActivity.class);
        // Prefixing an empty string sends the id as a String extra whatever its declared type, so
        // the receiving screen has to read it as a string.
        intent.putExtra("h_id",""+mData.getH_id());
        intent.putExtra("title",mData.getTitle());
        intent.putExtra("school",mData.getSchool());
        intent.putExtra("address",mData.getAddress());
        intent.putExtra("time",mData.getStart_time());
        intent.putExtra("content",mData.getContent());
        // Each extra is read from this cell's mData at click time, so values changed after binding
        // are the ones passed on.
        v.getContext().startActivity(intent);
    }
}
