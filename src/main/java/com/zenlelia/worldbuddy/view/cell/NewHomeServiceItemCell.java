/*
 * Draws one service shortcut inside the horizontal strip of NewHomeServiceCell and decides what a
 * tap does. The bind sets the title and icon, and onClick reads the ViewModel's ClickLogic. For
 * "jump" it starts the activity class stored in orderPage, with every orderBundle entry as a
 * String extra. For "toast" it shows the stored message, and any other deal type does nothing. The
 * ViewModel and its ClickLogic are plain holders filled in by the code that builds the strip.
 */
package com.zenlelia.worldbuddy.view.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.GlideUtils;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCellModel;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;

import java.util.Map;
import java.util.Set;

public class NewHomeServiceItemCell extends RVBaseCell<NewHomeServiceItemCell.ViewModel> implements View.OnClickListener {
    public NewHomeServiceItemCell(ViewModel viewModel) {
        super(viewModel);
    }

    private int mPos;
    /**
     * Context of the last tapped view, overwritten on every click.
     */
    private Context context;

    @Override
    public int getItemType() {
        return RVBaseAdapter.TYPE_NORMAL;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_new_home_service);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        mPos = position;
        holder.getConvertView().setOnClickListener(this);
        holder.setTextViewText(R.id.tv_new_home_service_title, mData.getTitle());
        // The URL argument is empty, and the ViewModel's local drawable id is passed in both
        // trailing positions; which image is shown is decided inside GlideUtils.
        GlideUtils.loadUrlImage(holder.getContext(), "", (ImageView) holder.getView(R.id.iv_new_home_service_icon), mData.getLocalImage(), mData.getLocalImage());
    }

    @Override
    public void releaseResource() {

    }

    @Override
    public void onClick(View v) {
        context = v.getContext();
        // ClickLogic must be set before the first tap, because a null value throws when its deal
        // type is read.
        ViewModel.ClickLogic clickLogic = mData.getClickLogic();
        // The constant is the receiver of equals, so a null deal type matches neither branch and
        // the tap is ignored.
        if (ViewModel.ClickLogic.CLICK_TYPE_JUMP.equals(clickLogic.getDealType())) {
            Intent intent = new Intent(context, clickLogic.getOrderPage());
            Map<String, String> orderBundle = clickLogic.getOrderBundle();
            // Extras are copied key by key; a null or empty bundle starts the page with no extras.
            if (orderBundle != null && orderBundle.size() > 0) {
                Set<String> keys = orderBundle.keySet();
                for (String key : keys) {
                    intent.putExtra(key, orderBundle.get(key));
                }
            }

            context.startActivity(intent);
        } else if (ViewModel.ClickLogic.CLICK_TYPE_TOAST.equals(clickLogic.getDealType())) {
            String message = clickLogic.getToastMessage();
            ToastUtil.showToast(context,message);
        }
    }

    public static class ViewModel extends RVBaseCellModel {
        private ClickLogic clickLogic;
        private String title;
        private int localImage;

        public ClickLogic getClickLogic() {
            return clickLogic;
        }

        public void setClickLogic(ClickLogic clickLogic) {
            this.clickLogic = clickLogic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getLocalImage() {
            return localImage;
        }

        public void setLocalImage(int localImage) {
            this.localImage = localImage;
        }

        /**
         * Describes the tap action. dealType chooses between the two constants below, orderPage
         * and orderBundle are used only for "jump", and toastMessage is used only for "toast".
         */
        public static class ClickLogic {
            public static final String CLICK_TYPE_TOAST = "toast";
            public static final String CLICK_TYPE_JUMP = "jump";

            private String dealType;//jump:跳转App内部 toast:弹出toast
            private Class orderPage;//跳转App内部页面
            private Map<String, String> orderBundle;//跳转参数
            private String toastMessage;//跳出Toast弹窗

            public Map<String, String> getOrderBundle() {
                return orderBundle;
            }

            public void setOrderBundle(Map<String, String> orderBundle) {
                this.orderBundle = orderBundle;
            }

            public String getDealType() {
                return dealType;
            }

            public void setDealType(String dealType) {
                this.dealType = dealType;
            }

            public Class getOrderPage() {
                return orderPage;
            }

            public void setOrderPage(Class orderPage) {
                this.orderPage = orderPage;
            }

            public String getToastMessage() {
                return toastMessage;
            }

            public void setToastMessage(String toastMessage) {
                this.toastMessage = toastMessage;
            }
        }
    }
}
