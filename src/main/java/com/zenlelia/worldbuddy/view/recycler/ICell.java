/*
 * Contract for one list item: its view type, creating and binding its view holder, releasing
 * resources, and lifecycle callbacks from onCreate to onDestroy.
 */
package com.zenlelia.worldbuddy.view.recycler;

import android.view.ViewGroup;

public interface ICell {
    int getItemType();
    RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    void onBindViewHolder(RVBaseViewHolder holder, int position);
    void releaseResource();
    void onCreate();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
}
