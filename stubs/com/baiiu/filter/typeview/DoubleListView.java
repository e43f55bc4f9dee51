// Stand-in for the DropDownMenu filter library (com.baiiu.filter.typeview.DoubleListView): two
// lists side by side. Tapping a left row checks it and asks for the right rows that belong to it;
// tapping a right row reports it together with the checked left row.
package com.baiiu.filter.typeview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.util.CommonUtil;

import java.util.List;

public class DoubleListView<LEFTD, RIGHTD> extends LinearLayout {

    public interface OnLeftItemClickListener<LEFTD, RIGHTD> {
        /** The right rows for the tapped left row; null or empty leaves the right list empty. */
        List<RIGHTD> provideRightList(LEFTD item, int position);
    }

    public interface OnRightItemClickListener<LEFTD, RIGHTD> {
        void onRightItemClick(LEFTD item, RIGHTD rightItem);
    }

    private final ListView mLeftListView;
    private final ListView mRightListView;
    private SimpleTextAdapter<LEFTD> mLeftAdapter;
    private SimpleTextAdapter<RIGHTD> mRightAdapter;
    private OnLeftItemClickListener<LEFTD, RIGHTD> mOnLeftItemClickListener;
    private OnRightItemClickListener<LEFTD, RIGHTD> mOnRightItemClickListener;
    private int mLeftLastPosition = -1;

    public DoubleListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);

        mLeftListView = new ListView(context);
        mRightListView = new ListView(context);
        for (ListView list : new ListView[]{mLeftListView, mRightListView}) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setDivider(null);
            addView(list, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mLeftAdapter == null) {
                    return;
                }
                mLeftLastPosition = position;
                LEFTD item = mLeftAdapter.getItem(position);
                List<RIGHTD> rightList = mOnLeftItemClickListener != null
                        ? mOnLeftItemClickListener.provideRightList(item, position) : null;
                setRightList(rightList, -1);
            }
        });
        mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mLeftAdapter == null || mRightAdapter == null || mLeftLastPosition < 0
                        || mLeftLastPosition >= mLeftAdapter.getCount()) {
                    return;
                }
                if (mOnRightItemClickListener != null) {
                    mOnRightItemClickListener.onRightItemClick(mLeftAdapter.getItem(mLeftLastPosition),
                            mRightAdapter.getItem(position));
                }
            }
        });
    }

    public DoubleListView<LEFTD, RIGHTD> leftAdapter(SimpleTextAdapter<LEFTD> leftAdapter) {
        mLeftAdapter = leftAdapter;
        mLeftListView.setAdapter(leftAdapter);
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> rightAdapter(SimpleTextAdapter<RIGHTD> rightAdapter) {
        mRightAdapter = rightAdapter;
        mRightListView.setAdapter(rightAdapter);
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> onLeftItemClickListener(
            OnLeftItemClickListener<LEFTD, RIGHTD> onLeftItemClickListener) {
        mOnLeftItemClickListener = onLeftItemClickListener;
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> onRightItemClickListener(
            OnRightItemClickListener<LEFTD, RIGHTD> onRightItemClickListener) {
        mOnRightItemClickListener = onRightItemClickListener;
        return this;
    }

    /** Fills the left list and checks the row at checkedPosition (none when negative). */
    public void setLeftList(List<LEFTD> list, int checkedPosition) {
        if (mLeftAdapter != null) {
            mLeftAdapter.setList(list);
        }
        mLeftLastPosition = checkedPosition;
        mLeftListView.clearChoices();
        if (checkedPosition >= 0) {
            mLeftListView.setItemChecked(checkedPosition, true);
        }
    }

    /** Fills the right list and checks the row at checkedPosition (none when negative). */
    public void setRightList(List<RIGHTD> list, int checkedPosition) {
        if (mRightAdapter != null) {
            mRightAdapter.setList(list);
        }
        mRightListView.clearChoices();
        if (checkedPosition >= 0) {
            mRightListView.setItemChecked(checkedPosition, true);
        }
        mRightListView.setVisibility(CommonUtil.isEmpty(list) ? INVISIBLE : VISIBLE);
    }

    public ListView getLeftListView() {
        return mLeftListView;
    }
}
