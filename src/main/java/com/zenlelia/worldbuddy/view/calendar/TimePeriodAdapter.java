/*
 * Shows bookable time periods as toggle buttons and remembers which ones the user picked. Each
 * item's status comes from freeTimeModelBeans at the same position, so that list must be at least
 * as long as the item list. Status 300 shows the timed-out image and blocks clicks. Picks are
 * stored as period strings in checkedData, which onItemClick updates and convert reads back when
 * rows are bound again.
 */
package com.zenlelia.worldbuddy.view.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 实现预约时间段的选择显示
 */
public class TimePeriodAdapter extends RBaseAdapter {

  private List<String> checkedData = new ArrayList<>();
  private List<FamousMessageBean.DataBean.FreeTimeModelBean> freeTimeModelBeans;

  public TimePeriodAdapter(Context context, List list, int itemLayoutId) {
    super(context, list, itemLayoutId);
  }

  public TimePeriodAdapter(
      Context context,
      int itemLayoutId,
      List<FamousMessageBean.DataBean.FreeTimeModelBean> freeTimeModelBeans) {
    super(context, itemLayoutId);
    // Copies the caller's list; the other constructor leaves it null, which makes every status 0
    // and so every period clickable.
    this.freeTimeModelBeans = new ArrayList<>();
    this.freeTimeModelBeans.addAll(freeTimeModelBeans);
  }

  @Override
  public void convert(RViewHolder holder, Object item, int position) {
    String timePeriod = item.toString();
    ToggleButton mBtnTimePeriod = (ToggleButton) holder.getView(R.id.btn_service_time_period);
    mBtnTimePeriod.setText(timePeriod);
    // Same text for both states, so toggling never changes the label.
    mBtnTimePeriod.setTextOn(timePeriod);
    mBtnTimePeriod.setTextOff(timePeriod);
    int status = (freeTimeModelBeans == null) ? 0 : freeTimeModelBeans.get(position).getStatus();
    if (status == 300) {
      // 不可预约状态
      holder.setViewVisibility(R.id.img_time_out, View.VISIBLE);
      mBtnTimePeriod.setChecked(false);
    } else { // 可预约状态
      holder.setViewVisibility(R.id.img_time_out, View.GONE);

      // Resets the check first because rows are recycled, and a reused button must not keep
      // another period's check.
      mBtnTimePeriod.setChecked(false);
      for (String checkedDatum : checkedData) {
        if (checkedDatum.equals(timePeriod)) {
          mBtnTimePeriod.setChecked(true);
        }
      }
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder((RViewHolder) holder, position);
  }

  @Override
  public void onItemClick(int position, RViewHolder holder) {
    int status = (freeTimeModelBeans == null) ? 0 : freeTimeModelBeans.get(position).getStatus();
    ToggleButton toggleButton = (ToggleButton) holder.getView(R.id.btn_service_time_period);

    if (status != 300) { // 可以点击

      boolean isChecked = !toggleButton.isChecked();
      toggleButton.setChecked(isChecked);
      String itemData = (String) getList().get(position);
      if (isChecked) {
        checkedData.add(itemData);
      } else {
        // remove drops only the first equal string, matching the single add made when the period
        // was checked.
        checkedData.remove(itemData);
      }
    }
  }

  public List<String> getCheckedData() {

    return new ArrayList<>(checkedData);
  }

  public void restoreTimePeriod() {
    checkedData.clear();
    appendList(getList());
  }

  public void restoreTimePeriod(List data) {
    checkedData.clear();
    appendList(data);
  }

  public void notifySelectedData(List<String> list) {
    if (list != null && list.size() > 0) {
      // Keeps the caller's list itself, not a copy, so later clicks add to and remove from that
      // list.
      checkedData = list;
      notifyDataSetChanged();
    } else {
      // A null or empty list clears all picks.
      restoreTimePeriod();
    }
  }
}
