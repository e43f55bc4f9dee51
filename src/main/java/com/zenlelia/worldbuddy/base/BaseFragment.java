package com.zenlelia.worldbuddy.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Base of the app's newer fragments. It inflates getLayoutId(), then, once the view exists:
 * sets up the status bar (the standard immersion bar unless immersionBarEnabled() is false, then
 * the page's own initImmersionBar()), initView(), initBundle(arguments) when arguments were
 * given, and initData(). Views are looked up with findView; findView(id, true) also makes this
 * fragment their click listener (override onClick).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /** The activity this fragment is attached to. */
    protected FragmentActivity mGroupActivity;
    protected View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mGroupActivity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (immersionBarEnabled()) {
            ImmersionBar.with(this).init();
        }
        initImmersionBar();
        initView();
        Bundle arguments = getArguments();
        if (arguments != null) {
            initBundle(arguments);
        }
        initData();
    }

    /** Whether the standard immersion status bar is set up for this page (default true). */
    public boolean immersionBarEnabled() {
        return true;
    }

    /** A page's own status bar setup; called after the standard one (nothing by default). */
    public void initImmersionBar() {
    }

    /** The view with this id in the fragment's layout; with click, this fragment handles its clicks. */
    protected View findView(int id, boolean click) {
        View view = mRootView == null ? null : mRootView.findViewById(id);
        if (view != null && click) {
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    /** Reads the fragment's arguments; called after initView, only when arguments were given. */
    public abstract void initBundle(@NonNull Bundle bundle);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();
}
