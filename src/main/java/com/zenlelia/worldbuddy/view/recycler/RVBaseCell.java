package com.zenlelia.worldbuddy.view.recycler;

/**
 * Base of the list cells: keeps the data the cell binds and gives empty lifecycle callbacks, so a
 * cell overrides only the events it cares about (calling super is harmless).
 */
public abstract class RVBaseCell<T> implements ICell {

    protected T mData;

    public RVBaseCell(T data) {
        mData = data;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
