/*
 * Draws a plain divider row in a recycler list; its height and background color come from a small
 * view model and are applied to one view each time the row is bound.
 */
package com.zenlelia.worldbuddy.view.cell;

import android.view.ViewGroup;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCellModel;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;

/**
 * Has no resources to release and never handles clicks, so binding is its only work.
 */
public class DividerCell extends RVBaseCell<DividerCell.ViewModel> {

    public DividerCell(ViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public void releaseResource() {

    }

    @Override
    public int getItemType() {
        return RVBaseAdapter.TYPE_DIVIDER;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.cell_divider);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Height and color are read from the model on every bind, so values changed through the
        // setters show up the next time this row is bound.
        holder.setViewHeight(R.id.v_cell_divider, mData.getHeight());
        holder.setBackgroundColor(R.id.v_cell_divider, mData.getColor());
    }

    /**
     * Holds the two ints the divider applies and does no checks, so any values are accepted as
     * given.
     */
    public static class ViewModel extends RVBaseCellModel {
        private int height;
        private int color;

        public ViewModel(int height, int color) {
            this.height = height;
            this.color = color;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
