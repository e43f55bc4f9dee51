package com.atguigu.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with a pull-down-to-refresh header and a load-more footer.
 * <p>
 * The header (layout refresh_header) sits above the first row, hidden by a negative top padding.
 * Pulling the list down while its first row is on top uncovers it; released once it is fully
 * shown, it turns to "refreshing" and {@link OnRefreshListener#onPullDownRefresh()} is called.
 * The footer (layout refresh_footer) sits below the last row, hidden the same way; when the list
 * comes to rest with its last row shown, the footer is shown and
 * {@link OnRefreshListener#onLoadMore()} is called. {@link #onFinishRefrsh(boolean)} ends
 * whichever of the two is running.
 */
public class RefreshListView extends ListView {

    /** Header states. */
    private static final int PULL_DOWN_REFRESH = 0;
    private static final int RELEASE_REFRESH = 1;
    private static final int REFRESHING = 2;

    private LinearLayout headerView;
    private View llPullDownRefresh;
    private ImageView ivArrow;
    private ProgressBar pbHeaderState;
    private TextView tvHeaderState;
    private TextView tvHeaderTime;
    private View footerView;

    private int pullDownRefreshHeight;
    private int footerViewHeight;

    private RotateAnimation upAnimation;
    private RotateAnimation downAnimation;

    private int currentState = PULL_DOWN_REFRESH;
    private boolean isLoadMore = false;
    private float startY = -1;

    private OnRefreshListener onRefreshListener;

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeaderView(context);
        initFooterView(context);
        initAnimation();
        setOnScrollListener(new MyOnScrollListener());
    }

    private void initHeaderView(Context context) {
        headerView = (LinearLayout) View.inflate(context, R.layout.refresh_header, null);
        llPullDownRefresh = headerView.findViewById(R.id.ll_pull_down_refresh);
        ivArrow = (ImageView) headerView.findViewById(R.id.iv_header_arrow);
        pbHeaderState = (ProgressBar) headerView.findViewById(R.id.pb_header_state);
        tvHeaderState = (TextView) headerView.findViewById(R.id.tv_header_state);
        tvHeaderTime = (TextView) headerView.findViewById(R.id.tv_header_time);
        tvHeaderTime.setText("上次更新时间：" + getSystemTime());

        llPullDownRefresh.measure(0, 0);
        pullDownRefreshHeight = llPullDownRefresh.getMeasuredHeight();
        setHeaderTopPadding(-pullDownRefreshHeight);

        addHeaderView(headerView, null, false);
    }

    private void initFooterView(Context context) {
        footerView = View.inflate(context, R.layout.refresh_footer, null);
        footerView.measure(0, 0);
        footerViewHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        addFooterView(footerView, null, false);
    }

    private void initAnimation() {
        upAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(500);
        upAnimation.setFillAfter(true);

        downAnimation = new RotateAnimation(-180, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(500);
        downAnimation.setFillAfter(true);
    }

    private void setHeaderTopPadding(int top) {
        llPullDownRefresh.setPadding(llPullDownRefresh.getPaddingLeft(), top,
                llPullDownRefresh.getPaddingRight(), llPullDownRefresh.getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY == -1) {
                    startY = ev.getY();
                }
                // While refreshing, or while a load-more runs, the list only scrolls.
                if (currentState == REFRESHING || isLoadMore) {
                    break;
                }
                // The header can only be pulled while the list shows its top.
                if (getFirstVisiblePosition() != 0 || (getChildCount() > 0 && getChildAt(0).getTop() < 0)) {
                    break;
                }
                float distanceY = ev.getY() - startY;
                if (distanceY > 0) {
                    // The finger's way is halved, so the pull feels elastic.
                    int paddingTop = (int) (-pullDownRefreshHeight + distanceY / 2);
                    if (paddingTop < 0 && currentState != PULL_DOWN_REFRESH) {
                        currentState = PULL_DOWN_REFRESH;
                        refreshViewState();
                    } else if (paddingTop >= 0 && currentState != RELEASE_REFRESH) {
                        currentState = RELEASE_REFRESH;
                        refreshViewState();
                    }
                    setHeaderTopPadding(paddingTop);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (currentState == PULL_DOWN_REFRESH) {
                    setHeaderTopPadding(-pullDownRefreshHeight);
                } else if (currentState == RELEASE_REFRESH) {
                    currentState = REFRESHING;
                    refreshViewState();
                    setHeaderTopPadding(0);
                    if (onRefreshListener != null) {
                        onRefreshListener.onPullDownRefresh();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void refreshViewState() {
        switch (currentState) {
            case PULL_DOWN_REFRESH:
                ivArrow.startAnimation(downAnimation);
                tvHeaderState.setText("下拉刷新...");
                break;
            case RELEASE_REFRESH:
                ivArrow.startAnimation(upAnimation);
                tvHeaderState.setText("手松刷新...");
                break;
            case REFRESHING:
                tvHeaderState.setText("正在刷新...");
                ivArrow.clearAnimation();
                ivArrow.setVisibility(GONE);
                pbHeaderState.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Ends the running load-more (hides the footer) or pull-down refresh (hides the header). After
     * a successful refresh the header's time shows now.
     */
    public void onFinishRefrsh(boolean success) {
        if (isLoadMore) {
            isLoadMore = false;
            footerView.setPadding(0, -footerViewHeight, 0, 0);
        } else {
            currentState = PULL_DOWN_REFRESH;
            tvHeaderState.setText("下拉刷新...");
            ivArrow.clearAnimation();
            pbHeaderState.setVisibility(GONE);
            ivArrow.setVisibility(VISIBLE);
            setHeaderTopPadding(-pullDownRefreshHeight);
            if (success) {
                tvHeaderTime.setText("上次更新时间：" + getSystemTime());
            }
        }
    }

    private String getSystemTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    private class MyOnScrollListener implements OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Coming to rest (or flinging) with the last row, the footer, in sight starts a
            // load-more, once, and not during a refresh.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                if (getLastVisiblePosition() >= getCount() - 1 && !isLoadMore
                        && currentState != REFRESHING) {
                    isLoadMore = true;
                    footerView.setPadding(0, 0, 0, 0);
                    setSelection(getCount());
                    if (onRefreshListener != null) {
                        onRefreshListener.onLoadMore();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** Told when a pull-down refresh or a load-more starts. */
    public interface OnRefreshListener {

        void onPullDownRefresh();

        void onLoadMore();
    }
}
