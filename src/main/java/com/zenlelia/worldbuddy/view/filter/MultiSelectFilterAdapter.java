/*
 * Multi-select variant of the filter adapter that shows each item's name on a background matching
 * its checked flag. It registers itself as its own item-click listener and passes each clicked
 * position to setCheckPos. getSelectedDatas collects the selection from the models' checked flags,
 * not from stored positions.
 */
package com.zenlelia.worldbuddy.view.filter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousSkillListBean;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MultiSelectFilterAdapter extends AbsFilterBaseAdapter
        implements AbsFilterBaseAdapter.OnItemClickListener {

    public MultiSelectFilterAdapter(List datas, Context context) {
        super(datas, context, false);

        setOnItemClickListener(this);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_constellation_layout;
    }

    @Override
    public void bindViewHolder(FilterBaseViewHolder viewHolder, int position, FilterItemViewModel viewModel) {

        // Items must be FamousSkillListBean.DataBeanX.DataBean objects; any other type given to
        // the constructor fails here with ClassCastException.
        FamousSkillListBean.DataBeanX.DataBean dataBean = (FamousSkillListBean.DataBeanX.DataBean) viewModel.getItemData();
        if (viewModel.isChecked())
        {
           viewHolder.setTextAndResource(R.id.text, R.drawable.check_bg, dataBean.getName());
        }
        else
        {
            viewHolder.setTextAndResource(R.id.text, R.drawable.uncheck_bg, dataBean.getName());
        }

    }

    /**
     * Builds a new list of the checked models in list order; it is empty when nothing is checked.
     */
    public List<FilterItemViewModel> getSelectedDatas()
    {
        List<FilterItemViewModel> viewModels = getDatas();
        List<FilterItemViewModel> callbackRet = new Vector();
        Iterator<FilterItemViewModel> iterator =  viewModels.iterator();

        while(iterator.hasNext())
        {
            FilterItemViewModel viewModel = iterator.next();
            if (viewModel.isChecked())
            {
                callbackRet.add(viewModel);
            }
        }

        return callbackRet;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, FilterItemViewModel data) {
        setCheckPos(position);
    }
}
