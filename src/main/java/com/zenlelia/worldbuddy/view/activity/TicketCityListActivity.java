/*
 * Shows ticket cities in a domestic tab and a foreign tab, with a letter index for jumping through
 * the list. setPresenter stores the presenter and asks it for the city list, and showCityList
 * caches the result and opens the domestic tab. Each tab change runs getPinyinList, which builds
 * pinyin entries on an io thread and swaps them into contactList on the main thread. The adapter
 * and the letter index both read contactList. mDisposables holds only the newest load, and
 * onDestroy disposes it after destroying the presenter.
 */
package com.zenlelia.worldbuddy.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.TicketCityListBean;
import com.zenlelia.worldbuddy.contact.ITicketCityContact;
import com.zenlelia.worldbuddy.presenter.TicketCityListPresenter;
import com.zenlelia.worldbuddy.utils.DialogUtils;
import com.zenlelia.worldbuddy.view.cityList.CharIndexView;
import com.zenlelia.worldbuddy.view.cityList.adapter.ContactAdapter;
import com.zenlelia.worldbuddy.view.cityList.adapter.TestUtils;
import com.zenlelia.worldbuddy.view.cityList.bean.Contact;
import com.zenlelia.worldbuddy.view.cityList.cn.CNPinyin;
import com.zenlelia.worldbuddy.view.cityList.cn.CNPinyinFactory;
import com.zenlelia.worldbuddy.view.cityList.stickyheader.StickyHeaderDecoration;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TicketCityListActivity extends AppCompatActivity implements ITicketCityContact.View, View.OnClickListener {


    private ToggleButton mDomesticButton;
    private ToggleButton mForeignButton;
    private RecyclerView rvCityList;
    private LinearLayoutManager mLinearLayoutManager;
    private CharIndexView mCharIndexView;
    private TextView tvCenterIndex;//索引显示的
    /**
     * Holds the last Observable built by getPinyinList; the running subscription itself is tracked
     * by mDisposables.
     */
    private Observable subscription;
    /**
     * This same list instance is given to ContactAdapter, so it is changed in place with clear and
     * addAll and must never be reassigned.
     */
    private ArrayList<CNPinyin<Contact>> contactList = new ArrayList<>();
    private Context mContext;
    /**
     * Last bean passed to showCityList, kept so a tab change can filter it again without a new
     * request.
     */
    private TicketCityListBean mCacheCityBean;
    private static final int CITY_TYPE_DOMESTIC = 0;//国内
    private static final int CITY_TYPE_FOREIGN = 1;//国外

    /**
     * Read inside the Observable's subscribe on the io thread, so it picks whichever tab was
     * current when that load started.
     */
    private int mCurCityTyle = CITY_TYPE_DOMESTIC;
    private ContactAdapter mAdapter;
    private Dialog mProgressDialog;
    /**
     * Always this activity, set in initPresenter; loadingFail routes its call through it.
     */
    private ITicketCityContact.View mView;
    private ITicketCityContact.Presenter mPresenter;

    private CompositeDisposable mDisposables;

    private CharIndexView.OnCharIndexChangedListener mOnCharIndexChangedListener = new CharIndexView.OnCharIndexChangedListener() {

        @Override
        public void onCharIndexChanged(char currentIndex) {
            // Linear search for the first entry whose first character matches the touched letter,
            // which is then placed at the top with zero offset; a letter with no city leaves the
            // list where it is.
            for (int i = 0; i < contactList.size(); i++) {
                if (contactList.get(i).getFirstChar() == currentIndex) {
                    mLinearLayoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }

        @Override
        public void onCharIndexSelected(String currentIndex) {
            // An empty value hides the large centre letter, and any other value shows it.
            if (TextUtils.isEmpty(currentIndex)) {
                tvCenterIndex.setVisibility(View.INVISIBLE);
            } else {
                tvCenterIndex.setVisibility(View.VISIBLE);
                tvCenterIndex.setText(currentIndex);
            }
        }
    };

    /**
     * 获取所有城市汉语拼音
     */
    private void getPinyinList(final TicketCityListBean ticketCityListBean) {
        if (ticketCityListBean == null) {
            mView.showToast("服务器异常，请稍候再试!");
            return;
        }
        subscription = Observable.create(new ObservableOnSubscribe<List<CNPinyin<Contact>>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<CNPinyin<Contact>>> e) throws Exception {
                if (e.isDisposed()) return;
                List<String> arrayList = null;
                // The domestic tab reads get_$1 and the foreign tab reads get_$2; any other type
                // value emits an error, which the observer shows as a toast.
                if (mCurCityTyle == CITY_TYPE_DOMESTIC) {
                    arrayList = ticketCityListBean.getData().get_$1();
                } else if (mCurCityTyle == CITY_TYPE_FOREIGN) {
                    arrayList = ticketCityListBean.getData().get_$2();
                } else {
                    e.onError(new IllegalArgumentException("selected type is error!"));
                    return;
                }
                String[] cities = arrayList.toArray(new String[arrayList.size()]);
                // An empty city array emits an empty list, so the previous tab's cities are cleared.
                if (cities == null || cities.length <= 0) {
                    e.onNext(new ArrayList<CNPinyin<Contact>>());
                    e.onComplete();
                    return;
                }
                // TestUtils.contactList turns the names into Contact items and CNPinyinFactory
                // builds the pinyin list from them; this is the work kept off the main thread.
                List<CNPinyin<Contact>> cnPinyins = CNPinyinFactory.createCNPinyinList(TestUtils.contactList(mContext, cities));
                // When the factory returns null or no entries, nothing is emitted and the current
                // list stays on screen.
                if (cnPinyins != null && cnPinyins.size() > 0) {
                    e.onNext(cnPinyins);
                    e.onComplete();
                }
            }
        });
        Observer<List<CNPinyin<Contact>>> observer = new DisposableObserver<List<CNPinyin<Contact>>>() {

            @Override
            public void onNext(List<CNPinyin<Contact>> cnPinyins) {
                // Cleared here on the main thread, with the adapter told at once: cleared on the io
                // thread, the list could lay out rows that were gone.
                contactList.clear();
                contactList.addAll(cnPinyins);
                mAdapter.notifyDataSetChanged();
                // Jumps back to the first city so a new tab does not open at the old tab's scroll
                // position.
                rvCityList.scrollToPosition(0);
            }

            @Override
            public void onError(Throwable e) {
                mView.showToast("服务器异常，请稍候再试!" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // Disposes the previous load before starting this one, so a late result for the tab just
        // left can't overwrite the new tab.
        mDisposables.clear();
        // DisposableObserver is itself a Disposable, which makes this cast valid.
        mDisposables.add((Disposable) observer);
        // Pinyin building runs on io, and onNext comes back on the main thread, where views may be
        // touched.
        subscription.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ticket_city_list);
        mContext = this;
        // initView must run first because it creates mDisposables, the adapter and the buttons
        // that changeCityMode and getPinyinList use once city data arrives.
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mView = this;
        new TicketCityListPresenter(this, mContext);
    }

    private void initView() {
        mDisposables = new CompositeDisposable();
        mProgressDialog = DialogUtils.creatProgressDialog(mContext);
        mDomesticButton = (ToggleButton) findViewById(R.id.tb_ticket_city_domestic);
        mForeignButton = (ToggleButton) findViewById(R.id.tb_ticket_city_foreign);
        rvCityList = (RecyclerView) findViewById(R.id.rv_city_list);
        mCharIndexView = (CharIndexView) findViewById(R.id.civ_city_index);
        tvCenterIndex = (TextView) findViewById(R.id.tv_city_list_index);

        mDomesticButton.setOnClickListener(this);
        mForeignButton.setOnClickListener(this);

        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvCityList.setLayoutManager(mLinearLayoutManager);
        mCharIndexView.setOnCharIndexChangedListener(mOnCharIndexChangedListener);
        mAdapter = new ContactAdapter(contactList);
        rvCityList.setAdapter(mAdapter);
        rvCityList.addItemDecoration(new StickyHeaderDecoration(mAdapter));

    }


    @Override
    public void showCityList(TicketCityListBean ticketCityListBean) {
        mCacheCityBean = ticketCityListBean;
        changeCityMode(CITY_TYPE_DOMESTIC);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(mContext, message);

    }

    @Override
    public void showLoading(boolean isShow) {
        // Both branches check isShowing first, so repeated calls with the same flag do nothing
        // extra.
        if (mProgressDialog == null) return;

        if (isShow) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }


    }

    @Override
    public void loadingFail() {
        mView.showLoading(false);
        return;
    }

    @Override
    public void setPresenter(ITicketCityContact.Presenter presenter) {
        mPresenter = presenter;
        // Requesting the list here means loading starts as soon as a presenter is attached.
        mPresenter.getCityList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
        // Clearing disposes any load still running, so its onNext won't reach the views of a
        // destroyed activity.
        mDisposables.clear();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tb_ticket_city_domestic) {
            // The active tab is marked by isSelected, not isChecked; tapping the active tab
            // returns without reloading.
            boolean selected = mDomesticButton.isSelected();
            if (selected) return;
            changeCityMode(CITY_TYPE_DOMESTIC);

        } else if (id == R.id.tb_ticket_city_foreign) {
            boolean selected = mForeignButton.isSelected();
            if (selected) return;
            changeCityMode(CITY_TYPE_FOREIGN);
        }
    }

    /**
     * Updates the current type and the selected state of both buttons, then reloads from the
     * cached bean; an unknown type changes nothing here but still reloads the current tab.
     */
    private void changeCityMode(int cityType) {
        switch (cityType) {
            case CITY_TYPE_DOMESTIC:
                mCurCityTyle = cityType;
                mDomesticButton.setSelected(true);
                mForeignButton.setSelected(false);
                break;
            case CITY_TYPE_FOREIGN:
                mCurCityTyle = cityType;
                mForeignButton.setSelected(true);
                mDomesticButton.setSelected(false);
                break;

        }
        getPinyinList(mCacheCityBean);
    }


}
