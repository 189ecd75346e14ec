/*
 * Base screen that subclasses build on: onCreate runs a fixed sequence of hooks that picks a
 * presenter, loads a layout found by reflection from the class name, and registers an optional
 * BaseWidget. Lifecycle, intent and key events are then forwarded to the registered widgets, and
 * activity results to the presenter. A static isBack flag, shared by all instances, tracks
 * foreground versus background and tells a service when the app leaves the foreground. Each
 * instance subscribes to DialogBean events on EventBus and uses one ConfirmDialog to offer
 * recharge, VIP or verification screens whose intent actions come from manifest meta-data.
 */
package com.gardavan.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.model.SdkManager;
import com.gardavan.model.form.Form;
import com.gardavan.util.ActivityStack;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ConfirmDialog;
import com.gardavan.util.DialogBean;
import com.gardavan.util.LogUtil;
import com.gardavan.util.ManifestReader;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * 描述：Activity基类，抽取公共方法
 */

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Replaced in onCreate by the runtime class name, so log tags name the concrete subclass.
	 */
	protected String TAG = "BaseActivity";

	// 表示应用处于前台还是后台
	public static boolean isBack = true;

	/**
	 * Starts as the lower-cased full class name; onCreateContent rewrites it to the derived layout
	 * name, which videoCallAccept compares against.
	 */
	private String XMLName = null;// xml的资源名称

	private BasePresenter presenter = null;

	private ProgressDialog proDialog = null;
	private Dialog dialogProgress = null;

	private BaseWidget iWidget = null;
	/**
	 * Widgets get lifecycle, intent and key callbacks from this activity; the set is created in
	 * onAfterCreate and set to null in onDestroy.
	 */
	private Set<BaseWidget> widgetSet = null;

	/**
	 * One dialog shared by the recharge and VIP prompts; each prompt dismisses and replaces it.
	 */
	private ConfirmDialog titleSelfDialog;//提示弹出框
	public static String packageName;

	/**
	 * Last DialogBean delivered to videoCallAccept; startToPayWebVIP reads its ids, and any later
	 * post, including DialogBean(false), replaces it.
	 */
	private DialogBean event; //最近收到的dialog事件

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Set before any content exists, so the window is treated as secure and kept out of
		// screenshots and non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		TAG = getClass().getName();
		
		ActivityStack.getInstance().push(this);
		
		this.XMLName = getClass().getName().toLowerCase();

		// before
		this.onBeforeCreate(savedInstanceState);

		// 初始化
		super.onCreate(savedInstanceState);
		
		// Portrait is locked after super.onCreate and before the layout is set.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// content
		this.onCreateContent(savedInstanceState);

		// after
		this.onAfterCreate(savedInstanceState);

		// Registration comes last, after the layout and widget are in place, so videoCallAccept
		// never reaches a half-built screen; onDestroy unregisters.
		EventBus.getDefault().register(this);

	}

	/**
	 * iWidget is assigned only in onAfterCreate, so during onCreate the presenter comes from
	 * getPresenter(); the widget's presenter wins only if a widget already exists.
	 */
	protected void onBeforeCreate(Bundle savedInstanceState) {
		this.presenter = this.getPresenter();
		if (iWidget != null) {
			this.presenter = iWidget.getPresenter();
		}
	}

	protected void onAfterCreate(Bundle savedInstanceState) {
		// The widget is created after the layout is set, then registered and handed the launching
		// intent before addViewAction runs.
		iWidget = this.onCreateWidget();
		registerWidget(iWidget);
		if (iWidget != null) {
			iWidget.handleIntent(getIntent());
		}
		this.addViewAction();
	}

	protected BaseWidget onCreateWidget() {
		return null;
	}

	/**
	 * Null widgets and duplicates are ignored; the set is created on the first call.
	 */
	protected void registerWidget(BaseWidget iwidget) {
		if (widgetSet == null) {
			widgetSet = new HashSet<BaseWidget>();
		}
		if (iwidget != null && !widgetSet.contains(iwidget)) {
			widgetSet.add(iwidget);
		}
	}

	protected void addViewAction() {
	}

	/**
	 * 方法描述：获取IPresenter的实例化对象
	 */
	protected BasePresenter getPresenter() {
		return null;
	}

	/**
	 * 方法描述：设置IPresenter的实例化对象
	 */
	public void setPresenter(BasePresenter presenter) {
		this.presenter = presenter;
	}

	public void goTo(Class<? extends Activity> cls, Form form) {
		this.goTo(cls, form, -1);
	}

	/**
	 * A null form adds no extras; flags of -1 or lower leave the intent's flags untouched. The
	 * form travels under the key param, which getParam reads back.
	 */
	public void goTo(Class<? extends Activity> cls, Form form, int flags) {
		Intent intent = new Intent();
		if(form != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", form);
			intent.putExtras(bundle);
		}
		if(flags > -1) {
			intent.setFlags(flags);
		}
		intent.setClass(this, cls);
		
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	public <T> T getParam() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Serializable obj = bundle.getSerializable("param");
			if (obj != null) {
				return (T) obj;
			}
		}
		return null;
	}

	/**
	 * Example: for a subclass com.x.ui.LoginActivity, XMLName is com.x.ui.loginactivity, the text
	 * after the last dot is loginactivity, removing activity gives login, and the layout field
	 * read is activity_login. Any failure is logged and leaves no content view set.
	 */
	protected void onCreateContent(Bundle savedInstanceState) {
		try {
			packageName = getPackageManager().getPackageInfo(this.getPackageName(), 0).packageName;
			Class<?> cls = Class.forName("com.tc.tcgirlpro_core2.R$layout");
			// If Class.forName throws, this line is skipped and XMLName keeps the full lower-cased
			// class name.
			this.XMLName = "activity_" + this.XMLName.substring(XMLName.lastIndexOf(".") + 1).replace("activity", "");
			Field field = cls.getDeclaredField(XMLName);
			this.setContentView(field.getInt(null));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onCreateContent error : " + e.getMessage());
		}
	}

	protected String getResString(int resId) {
		return getString(resId);
	}

	/**
	 * 显示提示框
	 * 
	 * @param msg
	 *            提示信息
	 * @param resid
	 *            自定义进度对话框
	 * @param cancelable
	 *            显示类型 点击后退时，是否允许
	 */
	public void showProcess(String msg, int resid, boolean cancelable) {
		// Skipped while finishing; any previous dialog is hidden first so only one is ever held.
		if (!this.isFinishing()) {
			this.hideProgress();
			this.proDialog = new ProgressDialog(this);

			// -1 means no custom layout; the showProgress overloads always pass -1.
			if (resid != -1) {
				this.proDialog.setContentView(resid);
			}
			this.proDialog.setMessage(msg);
			this.proDialog.setCancelable(cancelable);
			this.proDialog.show();
		}
	}

	protected void showProgress(int resid) {
		this.showProgress(getResString(resid));
	}

	protected void showProgress(int resid, boolean cancelable) {
		this.showProgress(this.getResString(resid), cancelable);
	}

	public void showProgress(String msg) {
		this.showProcess(msg, -1, false);
	}

	public void showProgress(String msg, boolean cancelable) {
		this.showProcess(msg, -1, cancelable);
	}

	/**
	 * Dismisses any showing dialog, also while finishing. Exceptions are swallowed and printed only when
	 * LogUtil.enabled, and proDialog is null afterwards in every case.
	 */
	public void hideProgress() {
		if (this.proDialog != null && this.proDialog.isShowing()) {
			try {
				this.proDialog.dismiss();
				this.proDialog = null;
			} catch (Exception e) {
				if (LogUtil.enabled) {
					e.printStackTrace();
				}
			}
		}
		this.proDialog = null;
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results go to the presenter only; widgets are not told.
		super.onActivityResult(requestCode, resultCode, intent);
		if (this.presenter != null) {
			this.presenter.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent runs first so later getIntent and getParam calls see the new intent when
		// widgets react to it.
		setIntent(intent);
		
		for (BaseWidget iwidget : this.widgetSet) {
			iwidget.onNewIntent(intent);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		this.hideProgress();
		for (BaseWidget iwidget : this.widgetSet) {
			iwidget.onPause();
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	protected void onResume() {
		super.onResume();
		// SdkManager is told on every resume that this is the current activity.
		SdkManager.getInstance().setActivity(this);
		MobclickAgent.onResume(this);
		// Returning to the foreground clears the shared flag, so checkBack can report the next
		// move to background.
		if (isBack) {
			isBack = false;
		}
		for (BaseWidget iwidget : this.widgetSet) {
			iwidget.onResume();
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown order: stop events, destroy the presenter, check for background, then drop
		// dialogs and widgets.
		EventBus.getDefault().unregister(this);

		if (this.presenter != null) {
			this.presenter.onDestroy();
			this.presenter = null;
		}
		this.checkBack();
		this.hideProgress();

		if (titleSelfDialog != null) {
			titleSelfDialog.dismiss();
			titleSelfDialog.cancel();
			titleSelfDialog = null;
		}

		for (BaseWidget iwidget : this.widgetSet) {
			iwidget.recycle();
		}
		this.widgetSet.clear();
		this.widgetSet = null;
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	protected void onStop() {
		super.onStop();
		// Each stop re-checks whether the whole app, not just this screen, went to the background.
		this.checkBack();
		this.hideProgress();
		for (BaseWidget iwidget : this.widgetSet) {
			iwidget.onStop();
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	protected void onRestart() {
		super.onRestart();

		for (BaseWidget iwidget : this.widgetSet) {
			iwidget.onRestart();
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	protected void onStart() {
		super.onStart();
		for (BaseWidget iwidget : this.widgetSet) {
			iwidget.onStart();
		}
	}

	/**
	 * Every widget sees the key, even after one has returned true; the result is true if any did.
	 * HashSet iteration order decides which widget goes first.
	 */
	public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
		boolean widgetExcuted = false;
		if (this.widgetSet != null) {
			for (BaseWidget iwidget : this.widgetSet) {
				if (!widgetExcuted) {
					widgetExcuted = iwidget.onKeyDown(keyCode, event);
				} else {
					iwidget.onKeyDown(keyCode, event);
				}
			}
		}
		return widgetExcuted;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean executed = this.onKeyDownWidget(keyCode, event);
		// The activity's own handling, including back, runs only when no widget consumed the key.
		return executed ? executed : super.onKeyDown(keyCode, event);
	}

	/**
	 * 检查是否进程退后台
	 */
	private void checkBack() {
		// Only a change from false to true sends the service notice, so several screens stopping
		// in a row report the move once.
		if (!BaseActivity.isBack) {
			BaseActivity.isBack = NetworkUtil.isAppInBackground(BaseActivity.this);
			if (BaseActivity.isBack) {
				this.sendBackIntentToService(true);
			}
		}
		if (LogUtil.enabled) {
			LogUtil.logInfo("back", Boolean.toString(BaseActivity.isBack));
		}
	}

	/**
	 * 发送从前台退到后台的信息到service
	 * 
	 * @param isBack
	 */
	public void sendBackIntentToService(boolean isBack) {
		// Nothing is sent when no class holder is set; the service receives back plus type 1.
		if (SdkManager.getInstance().getClassHolder() != null) {
			Intent intent = new Intent();
			intent.setClass(this, SdkManager.getInstance().getClassHolder().serviceClass);
			intent.putExtra("back", isBack);
			intent.putExtra("type", 1);
			this.startService(intent);
		}
	}

	/**
	 * 显示Toast
	 */
	protected void showToast(int resId) {
		if (this != null) {
			showToast(getResString(resId));
		}
	}

	protected void showToast(String str) {
		if (this != null) {
			ToastManager.getInstance().show(this, str);
		}
	}

	protected void cancelToast() {
		ToastManager.getInstance().cancel();
	}

	public void requestDataFinish() {
		this.hideProgress();
	}

	
	//充值框
	public void showPopWindow(String msg) {
		// Any showing prompt is closed and a new dialog is built with this message and these
		// buttons.
		if (titleSelfDialog != null && titleSelfDialog.isShowing()) {
			titleSelfDialog.dismiss();
		}
		titleSelfDialog = null;
		if (titleSelfDialog == null) {
			titleSelfDialog = new ConfirmDialog(this);
			titleSelfDialog.setMessage(msg);
			titleSelfDialog.setNoButton("再等等", new com.gardavan.util.ConfirmDialog.OnNoClickListener() {
				@Override
				public void onNoClick() {
					titleSelfDialog.dismiss();
					// DialogBean(false) reaches videoCallAccept in every registered activity,
					// which records it and closes any showing prompt.
					EventBus.getDefault().post(new DialogBean(false));
				}
			});
			titleSelfDialog.setYesButton("去充值", new com.gardavan.util.ConfirmDialog.OnYesClickListener() {
				@Override
				public void onYesClick() {
					titleSelfDialog.dismiss();
					startToPayWebActivity();
					EventBus.getDefault().post(new DialogBean(false));
				}
			});
		}
		
		if (titleSelfDialog != null && !titleSelfDialog.isShowing()) {
			titleSelfDialog.show();
		}
	}

	protected void startToPayWebActivity() {
		ManifestReader manifReader = ManifestReader.getInstance();
		// The pay screen is started by an intent action read from manifest meta-data; its URL is
		// loveUrl + /v1 + buyMasonryPath.
		String payweb = manifReader.getMetaData(this, "COM_TC_PAYWEBVIEW_ID");
		Intent intent = new Intent(payweb);
		Bundle b = new Bundle();
		b.putString("payUrl", BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath);
		intent.putExtras(b);
		this.startActivity(intent);
	}
	
	//vip权限不足
	public void showPopWindowVIP(String str,final String type) {//温馨框，vip权限引导使用
		if (titleSelfDialog != null && titleSelfDialog.isShowing()) {
			titleSelfDialog.dismiss();
		}
		titleSelfDialog = null;
		// Type 2 labels the confirm button for VIP and type 3 for verification; any other type
		// leaves an empty label and a confirm that only dismisses and posts.
		String btn= "";
		if("2".equals(type))
			btn="开启VIP";
		else if("3".equals(type))
			btn="去认证";
		
		if (titleSelfDialog == null) {
			titleSelfDialog = new ConfirmDialog(this);
			titleSelfDialog.setMessage(str);
			titleSelfDialog.setNoButton("再等等", new com.gardavan.util.ConfirmDialog.OnNoClickListener() {
				@Override
				public void onNoClick() {
					titleSelfDialog.dismiss();
					EventBus.getDefault().post(new DialogBean(false));
					// Declining the VIP prompt also finishes this screen.
					finish();
				}
			});
			titleSelfDialog.setYesButton(btn, new com.gardavan.util.ConfirmDialog.OnYesClickListener() {
				@Override
				public void onYesClick() {
					titleSelfDialog.dismiss();
					// This runs before the post below because startToPayWebVIP reads event, and
					// the post, delivered at once on the main thread, overwrites event with
					// DialogBean(false).
					if ("2".equals(type)) {
						startToPayWebVIP();
					}else if("3".equals(type)){
						startVerification();
					}
					EventBus.getDefault().post(new DialogBean(false));
				}
			});
		}
		
		if (titleSelfDialog != null && !titleSelfDialog.isShowing()) {
			titleSelfDialog.show();
		}
	}
	
	protected void startToPayWebVIP() {
		ManifestReader manifReader = ManifestReader.getInstance();
		String payweb = manifReader.getMetaData(this, "COM_TC_PAYWEBVIEW_ID");
		Intent intent = new Intent(payweb);
		Bundle b = new Bundle();
		b.putString("payUrl", BaseUrl.loveUrl + "/v1" + BaseUrl.buyVipAliasPath);
		// event is null until a DialogBean has arrived; its opposite id and call type are passed
		// as strings.
		if (event != null) {
			b.putString("oppositeId", event.getAild()+"");
			b.putString("oppositeBehavior", event.getCalltype()+"");
		}
		intent.putExtras(b);
		this.startActivity(intent);
		this.finish();
	}
	
	
	private void startVerification() {//去认证界面
		
		ManifestReader manifReader = ManifestReader.getInstance();
		// The verification action also comes from manifest meta-data; unlike the VIP path, this
		// screen stays open.
		String renzheng = manifReader.getMetaData(this, "COM_TC_APPROVE_ID");
		Intent intent = new Intent(renzheng);
		
		this.startActivity(intent);
	}

	/**
	 * Every live BaseActivity receives each DialogBean and closes its showing prompt, but only the
	 * videocall, voicecall and personal screens, matched by derived layout name, open a new one.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void videoCallAccept(DialogBean event) {

		this.event = event;
		if (titleSelfDialog != null && titleSelfDialog.isShowing()) {
			titleSelfDialog.dismiss();
		}
		
		if ("activity_videocall".equals(XMLName) ||"activity_voicecall".equals(XMLName) ||"activity_personal".equals(XMLName)) {
			Logger.d("dIALOGeVENT  ----############-"+event.toString(), new Object[0]);
			if (event.isShow()) {
				// Types 1 and 2 need the stored sendOrNo preference to equal 2; type 3 always
				// shows. Example: a type 2 show event with sendOrNo 1 opens nothing.
				if ("1".equals(event.getType())) {
					if ("2".equals(SharedPrefsHelper.getInstance(this).getString("sendOrNo"))) {
						showPopWindow("亲，没有钻石怎么能撩到Ta!");
					}
				}else if ("2".equals(event.getType())) {
					//vip
					if ("2".equals(SharedPrefsHelper.getInstance(this).getString("sendOrNo"))) {
						showPopWindowVIP(event.getMsg(),event.getType());
					}
				}else if ("3".equals(event.getType())) {
					showPopWindowVIP(event.getMsg(),event.getType());
				}
			}else{
				if (titleSelfDialog != null && titleSelfDialog.isShowing()) {
					titleSelfDialog.dismiss();
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// super runs first and may finish the screen; the prompt is closed afterwards and
		// DialogBean(false) tells all registered screens to close theirs.
		super.onBackPressed();
		
		if (titleSelfDialog != null && titleSelfDialog.isShowing()) {
			titleSelfDialog.dismiss();
			titleSelfDialog.cancel();
		}
		EventBus.getDefault().post(new DialogBean(false));
	}
	
}
