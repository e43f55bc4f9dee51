/*
 * Backs a filter list whose rows are toggled either one at a time or several together, as chosen
 * by isSingle at construction. Each raw item is wrapped in a FilterItemViewModel that carries its
 * checked flag, and subclasses supply the row layout and bind each model to a
 * FilterBaseViewHolder. A row click goes through onItemClick, which flips the model's flag,
 * unchecks the previous model in single mode, records the position through setCheckPos and then
 * passes the model to an optional listener. setCheckPos ends with notifyDataSetChanged, so the
 * rows are rebound from the models' flags.
 */
package com.zenlelia.worldbuddy.view.filter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Vector;

public abstract class AbsFilterBaseAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Selected positions. In single mode it always holds exactly one entry, with -1 meaning
     * nothing is selected. In multi mode it holds zero or more positions, each at most once,
     * because setCheckPos either removes or adds.
     */
    private Vector<Integer> checkPositions = new Vector();
    protected Context         context;
    protected List<FilterItemViewModel> datas;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private static final String TAG = "AbsFilterBaseAdapter";

    private boolean isSingle;

    /**
     * -1 is ignored. In single mode, passing the stored position clears it and any other position
     * replaces it: with 3 stored, setCheckPos(5) stores 5, and a second setCheckPos(5) stores -1.
     * In multi mode the position is removed if present and appended otherwise.
     */
    public void setCheckPos(int checkPos) {

        if (checkPos != -1)
        {
            if (isSingle)
            {
                // 单选：再次点击当前选中项则取消选中，否则记录新位置
                int curCheckPos = checkPositions.get(0);
                Log.d(TAG, "checkPos:" + checkPos + ",curCheckPos:" + curCheckPos);

                if (checkPos == curCheckPos)
                {
                    checkPositions.set(0,-1);
                }
                else
                {
                    checkPositions.set(0,checkPos);
                }

            }
            else
            {
                // The cast to Integer picks remove(Object), which deletes the matching value and
                // reports whether it was there; a plain int would call remove(int) and delete by
                // index.
                if (!checkPositions.remove((Integer) checkPos))
                {
                    checkPositions.add(checkPos);
                }
            }

            notifyDataSetChanged();
        }

    }


    public AbsFilterBaseAdapter(List<T> datas, Context context, boolean isSingle) {
        this.context = context.getApplicationContext();
        // isSingle must be set before initData, which reads it to seed the -1 placeholder.
        this.isSingle = isSingle;
        initData(datas);
    }

    /**
     * Wraps the items into a new Vector in the same order. At this point checkPositions holds only
     * -1 or nothing, so no index matches and every model starts unchecked.
     */
    private void initData(List<T> datas) {

        if (isSingle)
        {
            checkPositions.add(-1);
        }


        this.datas = new Vector<>();
        for (int i = 0; i < datas.size(); i++) {
            FilterItemViewModel viewModel = new FilterItemViewModel(datas.get(i));

            for (int j = 0; j < checkPositions.size(); j++)
            {

                if (checkPositions.get(j).equals(i))
                {
                    viewModel.setChecked(true);
                }
            }
            this.datas.add(viewModel);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        FilterItemViewModel viewModel = datas.get(position);
        return (T) viewModel.getItemData();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 根据position返回Item布局id
     *
     * @param position .
     */
    public abstract int getItemLayout(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterBaseViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (FilterBaseViewHolder) convertView.getTag();
        } else {
            // Inflates with a null parent. getViewTypeCount is not overridden, so a recycled
            // convertView can come from any position, and a layout chosen by position is applied
            // only when a new view is inflated.
            convertView = LayoutInflater.from(context).inflate(getItemLayout(position), null);
            viewHolder = new FilterBaseViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        bindViewHolder(viewHolder, position, datas.get(position));
        return convertView;
    }

    /**
     * 子类实现并绑定item
     *
     * @param viewHolder .
     * @param position   .
     * @param data       .
     */
    public abstract void bindViewHolder(FilterBaseViewHolder viewHolder, int position, FilterItemViewModel data);


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilterItemViewModel viewModel = datas.get(position);
        viewModel.setChecked(!viewModel.isChecked());

        // Keeps at most one model checked in single mode: with 2 selected, clicking 5 checks 5,
        // unchecks 2 and then stores 5.
        if (isSingle && checkPositions.get(0) != -1)
        {
            datas.get(checkPositions.get(0)).setChecked(false);
        }

        setCheckPos(position);

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id, viewModel);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FilterItemViewModel viewModel = datas.get(position);
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(parent, view, position, id, viewModel);
        }
        // Returns true even when no listener is set, so the long press always counts as handled.
        return true;
    }

    /**
     * 设置Item点击监听
     *
     * @param onItemClickListener 监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * item 点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, FilterItemViewModel data);
    }

    /**
     * item 长按点击监听
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id, FilterItemViewModel data);
    }

    public List<FilterItemViewModel> getDatas()
    {
        return datas;
    }
}
