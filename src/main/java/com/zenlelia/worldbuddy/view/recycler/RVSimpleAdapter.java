/*
 * Concrete RVBaseAdapter whose bind hook does nothing, so only the cells bind views.
 */
package com.zenlelia.worldbuddy.view.recycler;

public class RVSimpleAdapter extends RVBaseAdapter {

    @Override
    protected void onViewHolderBound(RVBaseViewHolder holder, int position) {

    }
}
