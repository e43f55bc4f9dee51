/*
 * Binds the model's content and publish time into the two text views of cell_new_famous_user_des,
 * with the time placed after a fixed label.
 */
package com.zenlelia.worldbuddy.view.cell;

import android.view.ViewGroup;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCellModel;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;

public class NewFamousDetailUserDesCell extends RVBaseCell<NewFamousDetailUserDesCell.ViewModel> {
    public NewFamousDetailUserDesCell(ViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public void releaseResource() {

    }

    @Override
    public int getItemType() {
        return RVBaseAdapter.TYPE_FAMOUS_USER_DES;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.cell_new_famous_user_des);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        holder.setTextViewText(R.id.tv_new_famous_detail_user_des,mData.getContent());
        // The label is joined by string concatenation, so a null time shows as the label followed
        // by "null".
        holder.setTextViewText(R.id.tv_new_famous_detail_user_des_time,"发布时间: "+mData.getTime());

    }

    /**
     * Holds the two texts; both are read only on bind, so changes show up at the next bind.
     */
    public static class ViewModel extends RVBaseCellModel{

        private String content;

        private String time;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
