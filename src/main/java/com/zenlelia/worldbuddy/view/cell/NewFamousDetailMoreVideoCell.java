/*
 * Shows the entries of a NewSeniorListBean.DataBeanX as a nested two-column vertical staggered
 * grid, each entry wrapped in a NewSeniorListCell inside an RVSimpleAdapter that the cell keeps
 * across binds. Binding refills that adapter from the model's list, and appendVedio grows the same
 * list and refills the adapter, so later binds see every entry loaded so far.
 */
package com.zenlelia.worldbuddy.view.cell;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.NewSeniorListBean;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCellModel;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;

import java.util.List;

public class NewFamousDetailMoreVideoCell extends RVBaseCell<NewSeniorListBean.DataBeanX> {
    /**
     * RecyclerView the adapter was last attached to; bind compares it by identity to detect a new
     * or recycled holder.
     */
    private RecyclerView mRecyclerView;
    private RVSimpleAdapter mAdapter;
    private List<NewSeniorListBean.DataBeanX.DataBean> data;
    private int id;
    private Button btn_appoint;


    public NewFamousDetailMoreVideoCell(NewSeniorListBean.DataBeanX viewModel) {
        super(viewModel);
    }

    @Override
    public void releaseResource() {

    }

    @Override
    public int getItemType() {
        return RVBaseAdapter.TYPE_FAMOUS_MORE_VIDEO;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.cell_new_famous_video);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // The adapter is created on the first bind. It is attached again whenever the holder's
        // RecyclerView differs or no longer shows this adapter; later binds refill the same adapter.
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_new_famous_detail_more_video);
        if (mAdapter == null) {
            mAdapter = new RVSimpleAdapter();
        }
        if (mRecyclerView != recyclerView || recyclerView.getAdapter() != mAdapter) {
            mRecyclerView = recyclerView;
            mRecyclerView.setAdapter(mAdapter);
            // A fresh two-span vertical StaggeredGridLayoutManager is set each time the adapter is
            // attached.
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        }

        data = mData.getData();


        // A null or empty list skips the refill, so the adapter keeps whatever cells it held
        // before; otherwise it is cleared and gets one cell per entry, for example 4 entries give
        // 4 cells.
        if (data != null && data.size() > 0) {
            mAdapter.clear();
            for (NewSeniorListBean.DataBeanX.DataBean datum : data) {
                mAdapter.add(new NewSeniorListCell(datum));
            }
        }



    }

    /**
     * Appends to the model's own list, so the next bind also shows the new entries. If that list
     * is null nothing is added; if the cell has not been bound yet only the list grows and the
     * first bind builds from it. For example, 6 loaded plus 4 appended refills the adapter with 10
     * cells.
     */
    public void appendVedio(List<NewSeniorListBean.DataBeanX.DataBean> dataBeanList) {
        List<NewSeniorListBean.DataBeanX.DataBean> data = mData.getData();
        if (data != null) {
            data.addAll(dataBeanList);
        }
        if (mAdapter != null && data != null && data.size() > 0) {
            mAdapter.clear();
            for (NewSeniorListBean.DataBeanX.DataBean datum : data) {
                mAdapter.add(new NewSeniorListCell(datum));
            }
        }
    }

    public static class ViewModel extends RVBaseCellModel{


        private int c_id;

        private String skill;

        private String price;

        private String skills;

        public int getC_id() {
            return c_id;
        }

        public void setC_id(int c_id) {
            this.c_id = c_id;
        }



        public String getSkill() {
            return skill;
        }

        public void setSkill(String skill) {
            this.skill = skill;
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
    }
}
