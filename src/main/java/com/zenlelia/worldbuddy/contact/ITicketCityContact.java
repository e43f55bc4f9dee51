/*
 * Pairs a presenter that fetches the ticket city list with a view that shows the list, a loading
 * flag, a toast or a failure state.
 */
package com.zenlelia.worldbuddy.contact;

import com.zenlelia.worldbuddy.base.BasePresenter;
import com.zenlelia.worldbuddy.base.BaseView;
import com.zenlelia.worldbuddy.bean.TicketCityListBean;

public interface ITicketCityContact {

    interface Presenter extends BasePresenter {
        void getCityList();
    }

    interface View extends BaseView<ITicketCityContact.Presenter> {
        void showLoading(boolean isLoading);
        void showToast(String message);
        void showCityList(TicketCityListBean cityList);
        void loadingFail();
    }

}
