/*
 * Single-select variant of the filter adapter for school entries. Each row shows a title in red
 * when its model is checked and in black otherwise, plus a subtitle and a logo loaded with Glide.
 * Selection is left to the base class's single-mode click handling.
 */
package com.zenlelia.worldbuddy.view.filter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousSchoolListBean;
import com.zenlelia.worldbuddy.utils.UiUtils;

import java.util.List;

public class SingleListFilterAdapter extends AbsFilterBaseAdapter {
    private static final String TAG = "SingleListFilterAdapter";

    public SingleListFilterAdapter(List datas, Context context) {
        super(datas, context, true);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_filter_single_list;
    }

    @Override
    public void bindViewHolder(FilterBaseViewHolder viewHolder, int position, FilterItemViewModel viewModel) {
        int color;
        if (viewModel.isChecked())
        {
            color = Color.RED;
        }
        else
        {
            color = Color.BLACK;
        }

        FamousSchoolListBean.DataBeanX.DataBean dataBean = (FamousSchoolListBean.DataBeanX.DataBean) viewModel.getItemData();

        // A null school_info gives empty strings instead of throwing. The subtitle uses the
        // two-argument setText, so its color comes from the layout.
        viewHolder.setText(R.id.tv_filter_title, dataBean.getSchool_info() == null ? "" : dataBean.getSchool_info().getS_name(),color);

        viewHolder.setText(R.id.tv_filter_subtitle, dataBean.getSchool_info() == null ? "" : dataBean.getSchool_info().getS_named());

        RequestOptions options = new RequestOptions();
        options.override(UiUtils.dip2px(context, 50));
        options.error(R.drawable.defaul_picdrile);
        if (dataBean.getSchool_info() != null)
        {
            Glide.with(context).load(dataBean.getSchool_info().getS_logo()).apply(options)
                    .into((ImageView) viewHolder.getView(R.id.iv_filter_item_logo));
        }
        else
        {
            // Clearing the pending request and the drawable keeps a recycled row from showing, or
            // later receiving, the logo of the row it was bound to before.
            ImageView logoView = (ImageView) viewHolder.getView(R.id.iv_filter_item_logo);
            Glide.with(context).clear(logoView);
            logoView.setImageDrawable(null);
        }

    }

    public List getAllStatusData()
    {
        return datas;
    }
}
