/*
 * Hosts the app's main screen. A bottom RadioGroup of tabs picks which fragment is visible in the
 * fl_main container, a release button opens a popup whose items start posting screens or the login
 * page, and a server call fetches the instant-messaging credentials. onCreate reads the cached
 * token and u_id, reattaches fragments by tag after recreation, shows the home fragment, builds
 * the views and the tab listener, and then requests the IM token. Each switch method adds its
 * fragment once, hides the other known fragments and shows its own in one transaction, so the
 * fragment fields act as a cache shared by all switch methods. The back key goes through a
 * two-press exit, guarded by a static flag that a delayed Handler message resets.
 */
package com.zenlelia.worldbuddy.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.RongYunMessageBean;
import com.zenlelia.worldbuddy.controller.fragment.BrotherHelpFragment;
import com.zenlelia.worldbuddy.controller.fragment.HomePageFragment;
import com.zenlelia.worldbuddy.controller.fragment.MineFragment;
import com.zenlelia.worldbuddy.controller.fragment.NewActivityFragment;
import com.zenlelia.worldbuddy.controller.fragment.NewHomeFragment;
import com.zenlelia.worldbuddy.controller.fragment.NewSeniorHelpFragment;
import com.zenlelia.worldbuddy.controller.fragment.ServeFragment;
import com.zenlelia.worldbuddy.controller.fragment.StrategyFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.NetUtil;
import com.zenlelia.worldbuddy.view.dialog.NetDialog;
import com.zenlelia.worldbuddy.view.homepage.ArticleReleaseActivity;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointContentActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewBrotherHelpReleaseActivity;
import com.zenlelia.worldbuddy.view.im.IMContext;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zenlelia.worldbuddy.view.popouwindow.RewritePopwindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MainActivity extends FragmentActivity {
	private FrameLayout fl_main;
	private RadioGroup rg_main;
	private RadioButton rbMainHomePage;
	private RadioButton rbMainStrategy;
	private RadioButton rbMainServe;
	private RadioButton rbMainMine;
	private RadioButton rb_main_release;
	private HomePageFragment homepagefragment;
	private StrategyFragment strategyfragment;
	private ServeFragment servefragment;
	private MineFragment minefragment;
	/**
	 * Id of the last checked tab button. It starts at 0, so the first check in initListener always
	 * differs from it and triggers a switch.
	 */
	private int mCurrentId = 0;
	/**
	 * Passes through the saved-state bundle under the key "variable" and defaults to 0 when
	 * absent.
	 */
	private int mCustomVariable;
	private Dialog dia;
	/**
	 * Static flag set by the first back press. While it is true, the next back press ends the app;
	 * mHandler clears it two seconds later.
	 */
	private static boolean isExit = false;
	/**
	 * Static reference to the most recently created instance, returned by getContext and cleared
	 * in onDestroy.
	 */
	private static Context mContext;
	/**
	 * Only switchHomePagerFragment stores its transaction here; the other switch methods keep
	 * theirs in a local variable.
	 */
	private FragmentTransaction transaction;
	private int screenWidth;
	/**
	 * A new popup is created on each release-button click, and itemsOnClick dismisses it.
	 */
	private RewritePopwindow mPopwindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// 布局占满屏幕
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		// 获取屏幕分辨
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		// u_id forms the query of the IM token request, so it has to be read before dataToNetToken
		// runs.
		token = CacheUtils.getString(this, "token");
		u_id = CacheUtils.getString(this, "u_id");
		// After recreation the FragmentManager already holds the fragments added under these tags.
		// Putting them back into the fields stops the switch methods from adding a second copy
		// over the restored ones.
		if (savedInstanceState != null) {
			FragmentManager fm = getSupportFragmentManager();
			newHomeFrg = (NewHomeFragment) fm.findFragmentByTag("home");
			strategyfragment = (StrategyFragment) fm.findFragmentByTag("strategy");
			servefragment = (ServeFragment) fm.findFragmentByTag("serve");
			brotherHelpFrg = (BrotherHelpFragment) fm.findFragmentByTag("brother");
			mNewSeniorHelpFragment = (NewSeniorHelpFragment) fm.findFragmentByTag("senior");
			newActivityFragment = (NewActivityFragment) fm.findFragmentByTag("activity");
			minefragment = (MineFragment) fm.findFragmentByTag("mine");
		}
		// This runs before initView calls setContentView. commit only schedules the transaction,
		// which executes after onCreate, once the layout holding fl_main exists.
		switchHomePagerFragment();

		initView();

		initData();

		initListener();
		if (savedInstanceState != null) {
			mCustomVariable = savedInstanceState.getInt("variable", 0);
		}
		// The dialog is always created but only shown when NetUtil reports NETWORK_NONE.
		NetDialog netDialog = new NetDialog(this);
		// -1 表示当前无网络
		if (NetUtil.NETWORK_NONE == NetUtil.getNetWorkState(this)) {
			netDialog.show();
		}
		/***********获取im用户信息**********/
		dataToNetToken();

	}

	/**
	 * 获取服务器的token用于im用户登录
	 */
	private void dataToNetToken() {
		String token = CacheUtils.getString(this, "token");
		Map<String, String> parentMap = new HashMap<>();
		// The token request is a GET with u_id in the query string. Any exception from
		// processDataNew is caught and printed, so a malformed response leaves IM unconnected.
		String url = MyUrl.GET_TOKEN + "?u_id=" + u_id;
		Log.e("TAG", "获取im用户信息--->" + url);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				try {
					processDataNew(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("TAG", "获取im用户信息------------------->" + (response == null ? 0 : response.length()));
			}

			@Override
			public void onError(Request request, Exception e) {
				Log.e("TAG", "获取im用户信息请求失败--->" + e.getMessage());
			}
		});
	}
	/**
	 * Latest IM user data from the server. The user info provider below reads it on every lookup.
	 */
	private RongYunMessageBean.DataBean item;
	/**
	 * 处理im用户信息回调数据
	 * @param json
	 */
	private void processDataNew(String json) {
		Gson gson = new Gson();
		RongYunMessageBean rongYunMessageBean = gson.fromJson(json,RongYunMessageBean.class);
		// Only code 200 registers the provider and connects; any other code does nothing. A null
		// response makes Gson return null, and the getCode call then throws, which dataToNetToken
		// catches.
		if (rongYunMessageBean.getCode() == 200) {
			item = rongYunMessageBean.getData();


			// The second argument, true, asks RongIM to cache the user info the provider returns.
			RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
				/**
				 * 获取用户信息
				 *
				 * @param userId 用户 Id。
				 * @return 用户信息。
				 */
				@Override
				public UserInfo getUserInfo(String userId) {

					// The provider reads item each time it is asked and answers only for the
					// logged-in user; other ids get null.
					if (!("" + item.getUserId()).equals(userId)) {
						return null;
					}
					// Example: if getUserId gives 42, "" + 42 is "42", which matches a lookup for
					// "42", so a UserInfo with the cached nickname and avatar URI is returned.
					return new UserInfo("" + item.getUserId(), item.getU_nickname(), Uri.parse(item.getU_img()));
				}

			}, true);
			System.out.println("---token1-->>" + (item.getToken() != null));
			// Connects with the token from this same response, using the shared callback held by
			// the IMContext singleton.
			connectIM(item.getToken());
			System.out.println("---token2-->>" + (item.getToken() != null));

		}

	}
	/**
	 * 登录
	 *
	 */
	private void connectIM(String token) {
		RongIM.connect(token, IMContext.getInstance().getConnectCallback());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("variable", mCustomVariable);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// "flag" selects the home tab and "flags" the mine tab. If both are true, both blocks run
		// in order and the mine tab ends up shown. setChecked also fires the group listener, which
		// calls the same switch method again when the id differs from mCurrentId.
		boolean flag = intent.getBooleanExtra("flag", false);
		boolean flags = intent.getBooleanExtra("flags", false);
		if (flag) {
			switchHomePagerFragment();
			rbMainHomePage.setChecked(true);
		}
		if (flags) {
			switchMemberCenterFragment();
			rbMainMine.setChecked(true);
		}

	}

	private void switchHomePagerFragment() {
		transaction = getSupportFragmentManager().beginTransaction();
		// Adding only when the field is null keeps one instance per tag. hideFragment then hides
		// the new fragment too, and the show call after it leaves this one visible when the
		// transaction runs.
		if (newHomeFrg == null) {
			newHomeFrg = new NewHomeFragment();
			transaction.add(R.id.fl_main, newHomeFrg, "home");
		}
		hideFragment(transaction);
		transaction.show(newHomeFrg);
		transaction.commit();
	}

	private void switchStrategyFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (strategyfragment == null) {
			strategyfragment = new StrategyFragment();
			transaction.add(R.id.fl_main, strategyfragment, "strategy");
		}
		hideFragment(transaction);
		transaction.show(strategyfragment);
		transaction.commit();
	}

	private void switchServeFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (servefragment == null) {
			servefragment = new ServeFragment();
			transaction.add(R.id.fl_main, servefragment, "serve");
		}
		hideFragment(transaction);
		transaction.show(servefragment);
		transaction.commit();
	}
	//名人帮
	private NewHomeFragment newHomeFrg;
	private BrotherHelpFragment brotherHelpFrg;

	private void switchFamousBrotherFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (brotherHelpFrg == null) {
			brotherHelpFrg = new BrotherHelpFragment();
			transaction.add(R.id.fl_main, brotherHelpFrg, "brother");
		}
		hideFragment(transaction);
		transaction.show(brotherHelpFrg);
		transaction.commit();
	}
	//乡亲帮
	private NewSeniorHelpFragment mNewSeniorHelpFragment;
	private void switchSeniorHelpFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (mNewSeniorHelpFragment == null) {
			mNewSeniorHelpFragment = new NewSeniorHelpFragment();
			transaction.add(R.id.fl_main, mNewSeniorHelpFragment, "senior");
		}
		hideFragment(transaction);
		transaction.show(mNewSeniorHelpFragment);
		transaction.commit();
	}
	//活动
	private NewActivityFragment newActivityFragment;
	private void switchActivityFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (newActivityFragment == null) {
			newActivityFragment = new NewActivityFragment();
			transaction.add(R.id.fl_main, newActivityFragment, "activity");
		}
		hideFragment(transaction);
		transaction.show(newActivityFragment);
		transaction.commit();
	}

	private void switchMemberCenterFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (minefragment == null) {
			minefragment = new MineFragment();
			transaction.add(R.id.fl_main, minefragment, "mine");
		}
		hideFragment(transaction);
		transaction.show(minefragment);
		transaction.commit();
	}

	/**
	 * Hides each of these fragment fields that has been created, including the one about to be
	 * shown. The caller's show call in the same transaction leaves only that fragment visible.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (newHomeFrg != null) {
			transaction.hide(newHomeFrg);
		}
		if (strategyfragment != null) {
			transaction.hide(strategyfragment);
		}
		if (newActivityFragment != null) {
			transaction.hide(newActivityFragment);
		}
		if (brotherHelpFrg != null) {
			transaction.hide(brotherHelpFrg);
		}
		if (minefragment != null) {
			transaction.hide(minefragment);
		}
		if(mNewSeniorHelpFragment!=null){
			transaction.hide(mNewSeniorHelpFragment);
		}
	}

	public String token;
	public String u_id;

	private void initView() {
		setContentView(R.layout.activity_main);
		fl_main = (FrameLayout) findViewById(R.id.fl_main);
		rg_main = (RadioGroup) findViewById(R.id.rg_main);
		rbMainHomePage = (RadioButton) findViewById(R.id.rb_main_home_page);
		rbMainStrategy = (RadioButton) findViewById(R.id.rb_main_strategy);
		rbMainServe = (RadioButton) findViewById(R.id.rb_main_serve);
		rbMainMine = (RadioButton) findViewById(R.id.rb_main_mine);
		rb_main_release = (RadioButton) findViewById(R.id.rb_main_release);
		// Opens a new popup anchored at the bottom centre, with itemsOnClick handling its items.
		rb_main_release.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopwindow = new RewritePopwindow(MainActivity.this, itemsOnClick);
				mPopwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		setStatusColor(R.color.fyqlcss);


	}
	/**更改状态栏的颜色**/
	public void setStatusColor(int color) {
		// On API 19 and above the window is made translucent first, so the tint manager can draw
		// the colour resource behind the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		Log.e("TAG", "2");
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		Log.e("TAG", "3");
		tintManager.setStatusBarTintEnabled(true);
		Log.e("TAG", "4");
		tintManager.setStatusBarTintResource(color);//通知栏所需颜色
		Log.e("TAG", "5");
	}
	@TargetApi(19)
	public void setTranslucentStatus(boolean on) {
		Log.e("TAG", "6");
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Changes only the translucent-status bit: OR sets it, and AND with its complement clears
		// it, leaving the other window flags untouched. setAttributes applies the change.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);

	}
	private void initData() {

	}

	private void initListener() {
		rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Skips events for the tab that is already current. The strategy button shows the
				// activity fragment and the serve button the senior-help fragment.
				if (mCurrentId != checkedId) {
					mCurrentId = checkedId;
					switch (checkedId) {
					case R.id.rb_main_home_page:

						switchHomePagerFragment();

						break;

					// 活动
					case R.id.rb_main_strategy:
						switchActivityFragment();
						break;

					// 乡亲帮
					case R.id.rb_main_serve:
						switchSeniorHelpFragment();

						break;

					case R.id.rb_main_mine:
						switchMemberCenterFragment();
						break;
					}
				}
			}
		});
		// mCurrentId is 0 at this point, so this check fires the listener and calls
		// switchHomePagerFragment again. The home fragment already exists by then, so it is only
		// re-shown, not added twice.
		rg_main.check(R.id.rb_main_home_page);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and handed to exit; every other key keeps its default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * 退出程序
	 */

	private void exit() {
		// The first press sets the flag, shows a toast and posts a message that clears the flag
		// after 2000 ms. Example: presses at 0 s and 1.5 s finish the activity and end the
		// process; presses at 0 s and 2.5 s just show the toast again.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();

			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * 发布弹出框
	 */

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Login state is read from the cache at click time. The popup is dismissed and the
			// background alpha reset to 1 before any navigation. The three posting items open
			// their screen when logged in and the login page otherwise; the rent and course items
			// only show a toast.
			boolean isLogin = CacheUtils.getBoolean(MainActivity.this, "isLogin");
			mPopwindow.dismiss();
			mPopwindow.backgroundAlpha(MainActivity.this, 1f);
			switch (v.getId()) {
			// 名人帮帮帖发布
			case R.id.brotherhelp:
				if (isLogin) {
					Intent intent = new Intent(MainActivity.this, NewBrotherHelpReleaseActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this, LoginPageActivity.class);
					startActivity(intent);
				}
				break;
			// 文章发布
			case R.id.ll_article_release:
				if (isLogin) {
					Intent intent = new Intent(MainActivity.this, ArticleReleaseActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this, LoginPageActivity.class);
					startActivity(intent);
				}

				break;

			// 名人帮预约
			case R.id.appointment:
				if (isLogin) {
					Intent intent = new Intent(MainActivity.this, AppointContentActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this, LoginPageActivity.class);
					startActivity(intent);
				}
				break;

			// 租房服务
			case R.id.ll_release_rent:
				ToastUtil.showToast(MainActivity.this, "租房服务，敬请期待！");
				break;
			// 课程辅导
			case R.id.qqkongjian:
				ToastUtil.showToast(MainActivity.this, "课程辅导，敬请期待！");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 页面数据加载返回
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10 is handled. Result codes 11 to 14 open the login page and 15
		// switches to the mine tab; any other pair is ignored.
		if (requestCode == 10 && resultCode == 11) {
			Intent intent = new Intent(MainActivity.this, LoginPageActivity.class);
			startActivity(intent);
		} else if (requestCode == 10 && resultCode == 12) {
			Intent intent = new Intent(MainActivity.this, LoginPageActivity.class);
			startActivity(intent);
		} else if (requestCode == 10 && resultCode == 13) {
			Intent intent = new Intent(MainActivity.this, LoginPageActivity.class);
			startActivity(intent);
		} else if (requestCode == 10 && resultCode == 14) {
			Intent intent = new Intent(MainActivity.this, LoginPageActivity.class);
			startActivity(intent);
		} else if (requestCode == 10 && resultCode == 15) {
			switchMemberCenterFragment();
			rbMainMine.setChecked(true);
		}
	}

	/**
	 * Returns the MainActivity most recently created, or null if onCreate has not yet run or
	 * that activity has been destroyed.
	 */
	public static Context getContext() {
		return mContext;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only if it still points here, so a newer instance created
		// before this one is destroyed keeps its reference.
		if (mContext == this) {
			mContext = null;
		}
		System.gc();

	}
}
