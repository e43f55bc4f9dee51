/*
 * Holds an ordered list of cells and lets each cell supply its own view type, holder creation and
 * binding, while the adapter only finds cells by position or type. Each mutation changes mDataList
 * first and then sends the matching notify call. After that it schedules a layout animation when
 * the attached RecyclerView has one. Lifecycle events that reach this observer are forwarded to
 * every cell in list order.
 */
package com.zenlelia.worldbuddy.view.recycler;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器, 实现 LifecycleObserver 以便将生命周期事件分发给各个 Cell
 */
public abstract class RVBaseAdapter<C extends RVBaseCell> extends RecyclerView.Adapter<RVBaseViewHolder> implements LifecycleObserver {

    /**
     * View type IDs that cells return from getItemType. The adapter only compares them for
     * equality, so each type needs its own value.
     */
    public static final int TYPE_HEADER = 0;  //set title
    public static final int TYPE_FOOTER = 1;  //set foot view
    public static final int TYPE_NORMAL = 2;  //set center view
    public static final int TYPE_BANNER = 3;  //set banner
    public static final int TYPE_HOME_SERVICES= 4;  //set services
    public static final int TYPE_DIVIDER = 5;   //set divider

    public static final int TYPE_FAMOUS_USER = 6;  //set user information

    public static final int TYPE_FAMOUS_BANNER = 7;
    public static final int TYPE_FAMOUS_USER_DES = 8;//set userDescription
    public static final int TYPE_FAMOUS_COMMENT = 9;//set user comment
    public static final int TYPE_FAMOUS_MORE_VIDEO= 10;//set user recommended video

    private static final String TAG = RVBaseAdapter.class.getSimpleName();

    /**
     * Cells in display order, where adapter position i is mDataList.get(i).
     */
    protected List<C> mDataList = new ArrayList<>();
    /**
     * Set only while the adapter is attached, so scheduleAnimation does nothing when no
     * RecyclerView holds this adapter.
     */
    protected RecyclerView mRecyclerView;

    /**
     * Appends to the current cells rather than replacing them. addAll already sends a range
     * insert, and notifyDataSetChanged then forces a full rebind.
     */
    public void setData(List<C> datas){
        addAll(datas);
        notifyDataSetChanged();
        scheduleAnimation();
    }

    public List<C> getData(){
        return  mDataList;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Finds the first cell whose type equals viewType and lets it build the holder. Every cell
        // of one type must therefore create interchangeable holders, since a different cell of
        // that type may later bind it. Throws if no cell in the list has that type.
        for (int i = 0; i < getItemCount(); i++) {
            if (viewType == mDataList.get(i).getItemType()) {
                return mDataList.get(i).onCreateViewHolder(parent, viewType);
            }
        }
        throw new RuntimeException("wrong viewType");
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {
        // The cell at this position binds first, then the subclass hook runs.
        mDataList.get(position).onBindViewHolder(holder, position);
        onViewHolderBound(holder, position);
    }

    protected abstract void onViewHolderBound(RVBaseViewHolder holder, int position);

    @Override
    public void onViewDetachedFromWindow(RVBaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // getAdapterPosition returns -1 (NO_POSITION) when the holder's item has been removed or
        // the data changed. The bounds check then skips the release.
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= mDataList.size()) {
            return;
        }

        mDataList.get(position).releaseResource();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView later passes this value to onCreateViewHolder as viewType.
        return mDataList.get(position).getItemType();
    }

    public void add(C c){
        mDataList.add(c);
        // The cell is appended, so it is inserted at the last position (even if an equal cell is
        // already in the list).
        notifyItemInserted(mDataList.size() - 1);
        scheduleAnimation();
    }

    private void scheduleAnimation(){
        // Both checks make this a no-op unless the RecyclerView is attached and has a layout
        // animation controller.
        if (mRecyclerView!=null && mRecyclerView.getLayoutAnimation()!=null){
            mRecyclerView.scheduleLayoutAnimation();
        }
    }

    public void add(int index,C c){
        mDataList.add(index,c);
        // index must be between 0 and size inclusive, or the list add throws before any notify is
        // sent.
        notifyItemInserted(index);
        scheduleAnimation();
    }

    public  void remove(C c){
        // If c is not in the list, indexOf returns -1 and remove(int) throws
        // IndexOutOfBoundsException. When the list holds duplicates, only the first equal cell is
        // removed.
        int indexOfCell = mDataList.indexOf(c);
        remove(indexOfCell);
    }
    public  void remove(int index){
        mDataList.remove(index);
        notifyItemRemoved(index);
        scheduleAnimation();
    }
    public void remove(int pos,int number){
        // Only a range that lies fully inside the list is removed, and otherwise nothing happens.
        // With 5 cells, pos 3 and number 2 removes indices 3 and 4, while number 3 gives 6 > 5 and
        // is ignored.
        if (pos+number<=mDataList.size()) {
            // Clearing the subList view removes the range from mDataList itself in one step.
            mDataList.subList(pos,pos+number).clear();
            notifyItemRangeRemoved(pos,number);
            scheduleAnimation();
        }
    }

    public void addAll(List<C> cs){
        // Null or empty input returns early, with no notify call and no animation.
        if (cs==null || cs.size()==0){
            return;
        }
        mDataList.addAll(cs);
        // The new cells fill the tail. With 3 cells and 2 added, size becomes 5 and the range
        // starts at 5 - 2 = 3 with a count of 2.
        notifyItemRangeInserted(mDataList.size()-cs.size(),cs.size());
        scheduleAnimation();
    }

    public void addAll(int index,List<C> cs){
        if (cs==null || cs.size()==0){
            return;
        }
        mDataList.addAll(index,cs);
        notifyItemRangeInserted(index,cs.size());
        scheduleAnimation();
    }

    public void clear(){
        mDataList.clear();
        notifyDataSetChanged();
        scheduleAnimation();
    }

    /**
     * Runs when the owning Lifecycle reaches ON_CREATE, once this adapter has been added as its
     * observer. The other five annotated methods work the same way for their own events.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(){
        if (mDataList!=null){
            for (C cell:mDataList){
                cell.onCreate();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        if (mDataList!=null){
            for (C cell:mDataList){
                cell.onStart();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        if (mDataList!=null){
            for (C cell:mDataList){
                cell.onResume();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
        if (mDataList!=null){
            for (C cell:mDataList){
                cell.onPause();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
        if (mDataList!=null){
            for (C cell:mDataList){
                cell.onStop();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        if (mDataList!=null){
            for (C cell:mDataList){
                cell.onDestroy();
            }
        }
    }
}
