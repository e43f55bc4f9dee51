/*
 * Embeds a horizontally scrolling list of service shortcuts as one row of the home RecyclerView.
 * On bind it gets the inner RecyclerView from the cell_new_home_service layout and gives it an
 * RVSimpleAdapter and a horizontal LinearLayoutManager. It then fills the adapter with one
 * NewHomeServiceItemCell for each ViewModel in the row's list.
 */
package com.zenlelia.worldbuddy.view.cell;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCellModel;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;

import java.util.List;

public class NewHomeServiceCell extends RVBaseCell<NewHomeServiceCell.ViewModel> {
    public NewHomeServiceCell(ViewModel viewModel) {
        super(viewModel);
    }

    /**
     * Inner list and adapter from the last holder this cell was bound to; they are compared
     * against each new holder to decide whether to rebuild.
     */
    private RecyclerView rl_service;
    private RVSimpleAdapter mAdapter;

    @Override
    public int getItemType() {
        return RVBaseAdapter.TYPE_HOME_SERVICES;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.cell_new_home_service);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // The inner RecyclerView and its adapter are set up on the first bind to each view
        // holder. Later binds to the same holder reuse them.
        RecyclerView boundView = ((RecyclerView) holder.getView(R.id.rl_new_home_service));
        // A reference comparison: a different holder, including the first bind when the field is
        // still null, gets a fresh adapter.
        if (rl_service != boundView) {
            rl_service = boundView;
            mAdapter = new RVSimpleAdapter();
            rl_service.setAdapter(mAdapter);
            //rl_service横向滑动用法
            rl_service.setLayoutManager(new LinearLayoutManager(holder.getContext(), LinearLayoutManager.HORIZONTAL, false));

        } else {
            // On the same holder the old items are removed, so adding them again below does not
            // duplicate them.
            mAdapter.clear();
        }

        List<NewHomeServiceItemCell.ViewModel> viewModelList = mData.getViewModelList();
        // A null or empty list leaves the inner list with no items.
        if (viewModelList != null && viewModelList.size() > 0) {
            for (NewHomeServiceItemCell.ViewModel viewModel : viewModelList) {
                mAdapter.add(new NewHomeServiceItemCell(viewModel));
            }
        }
    }

    @Override
    public void releaseResource() {

    }


    /**
     * Holds the item models in display order, from left to right.
     */
    public static class ViewModel extends RVBaseCellModel {
        private List<NewHomeServiceItemCell.ViewModel> viewModelList;

        public List<NewHomeServiceItemCell.ViewModel> getViewModelList() {
            return viewModelList;
        }

        public void setViewModelList(List<NewHomeServiceItemCell.ViewModel> viewModelList) {
            this.viewModelList = viewModelList;
        }
    }

}
