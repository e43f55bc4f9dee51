/*
 * Lays a status view over a page to show loading, error or empty feedback. setStatus stores the
 * state and shows either the progress bar or the error area with a matching message, or hides the
 * whole view for NORMAL. The view starts hidden. Taps on the error area reach the OnErrorClick
 * callback only in the ERROR state, so an EMPTY page cannot trigger a retry.
 */
package com.zenlelia.worldbuddy.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;

public class PageStatusController extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private ProgressBar mLoadingView;
    private RelativeLayout mErrorArea;
    private ImageView mErrorImage;
    private TextView mErrorMessage;

    private OnErrorClick mOnErrorClick;
    /**
     * Null until setStatus is first called, so taps on the error area before then are ignored.
     */
    private STATUS mCurStatus;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_page_status_error_area
                && mCurStatus == STATUS.ERROR && mOnErrorClick != null) {
            mOnErrorClick.onErrorClick();
        }
    }

    public enum STATUS {
        NORMAL, LOADING, ERROR, EMPTY
    }

    public PageStatusController(Context context) {
        this(context, null);
    }

    public PageStatusController(Context context, AttributeSet attrs) {
        // Every constructor chains down to the three-argument one, so initView runs once whichever
        // way the view is created.
        this(context, attrs, 0);
    }

    public PageStatusController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflates the layout into this view itself. This must happen before the findViewById
        // calls below.
        inflate(mContext, R.layout.view_page_status, this);

        mLoadingView = (ProgressBar) findViewById(R.id.pb_page_status_loading);
        mErrorArea = (RelativeLayout) findViewById(R.id.rl_page_status_error_area);
        mErrorArea.setOnClickListener(this);
        mErrorImage = (ImageView) findViewById(R.id.iv_page_status_error);
        mErrorMessage = (TextView) findViewById(R.id.tv_page_status_error_message);

        setVisibility(GONE);
    }

    public OnErrorClick getOnErrorClick() {
        return mOnErrorClick;
    }

    public void setOnErrorClick(OnErrorClick onErrorClick) {
        this.mOnErrorClick = onErrorClick;
    }

    public void setStatus(STATUS status) {
        mCurStatus = status;
        // The view is made visible first, and the NORMAL branch then hides it again.
        setVisibility(VISIBLE);

        switch (status) {
            case LOADING:
                mLoadingView.setVisibility(VISIBLE);
                mErrorArea.setVisibility(GONE);
                break;
            case ERROR:
                mLoadingView.setVisibility(GONE);
                mErrorArea.setVisibility(VISIBLE);
                mErrorMessage.setText("网络有误，点击进行重试...");
                break;
            case EMPTY:
                mLoadingView.setVisibility(GONE);
                mErrorArea.setVisibility(VISIBLE);
                mErrorMessage.setText("暂时没有数据哦~");
                break;
            // NORMAL, and any other value, hides the whole view but leaves the visibility of its
            // children as it was.
            default:
                setVisibility(GONE);
        }
    }

    public interface OnErrorClick {
        void onErrorClick();
    }

}
