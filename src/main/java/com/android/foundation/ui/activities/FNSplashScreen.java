/*
 * Runs the app's launch screen: after an optional install-source check, it rotates feature slides
 * on a timer, clears the cache and sends stored exceptions in the background, optionally loads the
 * server config, and then routes to the main screen, SAML login, auto-login, a notification
 * handler or the login screen. Control runs from initView to showNetworkError or proceedInitView,
 * then either through loadAppConfigTask and onAppUrlLoadTaskComplete or straight to
 * onPostExecution. When the app waits for network at startup, a connectivity receiver kept in a
 * field is re-registered in onResume, unregistered in onPause, and reruns initView once a
 * connection is up.
 */
package com.android.foundation.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.foundation.FNAppConfigLoadTask;
import com.android.foundation.FNTimestamp;
import com.android.foundation.R;
import com.android.foundation.asyncworker.FNAsyncWorker;
import com.android.foundation.asyncworker.IAsyncCallback;
import com.android.foundation.bean.BNELoginInfo;
import com.android.foundation.bg.FNRunnable;
import com.android.foundation.bg.FNScheduler;
import com.android.foundation.entity.AppConfigObj;
import com.android.foundation.entity.EONotification;
import com.android.foundation.factory.FNLoginActivityFactory;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.factory.FNMainActivityFactory;
import com.android.foundation.factory.FNNotifServicesFactory;
import com.android.foundation.helper.IAppUrlLoadTaskCallback;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNNotificationDialog;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNNetworkUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The Activity is used for Showing Splash Screen. If the preference is set then
 * it also loads and checks SSO config. After initialization it does the login
 * steps <br />
 * {@link FNSplashScreen#application().loadServerUrl()} <br/>
 * {@link FNSplashScreen#application().loadSSOConfig()}
 */
public class FNSplashScreen extends FNActivity implements IAppUrlLoadTaskCallback<ArrayList<AppConfigObj>> {

	/**
	 * Read from the launching intent in getArgs and set again by onErrorOccurred.
	 */
	protected boolean isError;
	/**
	 * Captured when the activity object is built, so remainSecOnSplashScreen counts from
	 * construction, not from when the layout appears.
	 */
	private final FNTimestamp startTime = FNTimestamp.currentTime();
	protected FrameLayout skipContainer;
	FNNotificationDialog altaNetworkErrorDialog;
	/**
	 * Non-null only while waiting for a network; onResume uses this to decide whether to register
	 * again.
	 */
	private BroadcastReceiver broadcastReceiver;
	
	private FNImageView image;
	private LinearLayout layoutDot;
	private FNTextView featureTitle;

	@Override
	protected void getArgs() {
		// A missing "isError" extra leaves the flag false.
		Intent intent = getIntent();
		isError = intent.getBooleanExtra("isError", false);
	}

	@Override
	protected int layoutResID() {
		return R.layout.splash_screen;
	}

	@Override
	protected void setMainLayout() {
		mainView = findViewById(R.id.main);
	}

	@Override
	protected void initView() {
		// A blocked install source shows only the dialog: no views are looked up, the timer is not
		// started and no login step runs.
		if (application().isRestrictNonPlayStoreApp() && application().isInstalledFromOtherSources()) {
			showInstalledFromOtherSourcesDialog();
		} else {


			// This method is also called again by the connectivity receiver, so these lookups and
			// initBackgroundTask run once more on reconnect.
			super.initView();
			image = findViewById(R.id.image);
			layoutDot = findViewById(R.id.layout_dot);
			featureTitle = findViewById(R.id.feature_title);
			skipContainer = findViewById(R.id.skip_container);
			skipContainer.setOnClickListener(this);
			initBackgroundTask();
			// Highlights the first of the three dots before the timer advances the slides.
			addDot(0);

			// Alert if no internet is found
			if (application().isAuthenticationRequired() && !FNNetworkUtil.isNetworkAvailable()) {
				showNetworkError();
			} else
				proceedInitView();
		}

	}

	/**
	 * shows Network Error Dialog to tell that No internet available connection
	 */
	protected void showNetworkError()
	{
		// With waiting enabled no dialog appears; the screen stays until the receiver sees a
		// connection.
		if(application().waitForNetworkOnAppStartup())
		{
			registerReceiver();
		}else {
			// Skips creating a second dialog while one is already on screen.
			if (altaNetworkErrorDialog == null || !altaNetworkErrorDialog.isShowing())
			{
				altaNetworkErrorDialog = new FNNotificationDialog() {
					@Override
					public void onClick(View v) {
						super.onClick(v);
						// Clears the field before finishing so a later call would build a fresh
						// dialog.
						FNSplashScreen.this.altaNetworkErrorDialog = null;
						FNSplashScreen.this.finish();
					}
				};
				altaNetworkErrorDialog.show();
			}
		}
	}

	/**
	 * Clears the cache and sends persisted exceptions in background, then
	 * loads the app config or continues with the login steps
	 */
	protected void proceedInitView() {
		FNAsyncWorker<Object, Object> clearCacheTask = new FNAsyncWorker<>(new IAsyncCallback<Object, Object>() {

			@Override
			public void preExecute() {

			}

			@Override
			public Object onExecute(Object... param) {
				// Deleting the cache tree and sending stored exceptions happen in onExecute, away
				// from postExecute, which then picks the next step.
				FNFileUtil.deleteDirectoryTree(getCacheDir());
				application().sendPersistedException();
				return null;
			}

			@Override
			public void onCancel() {
				//nothing to do here
			}

			@Override
			public void postExecute(Object result) {
				// The config is fetched when loadServerUrl is true or no "ssoObj" string is
				// persisted; only with both false does routing start at once.
				if (application().loadServerUrl() == true || isEmptyStr(application().getPersistedString("ssoObj")))
				{
					loadAppConfigTask();
				}
				else {
					onPostExecution();
				}

			}
		}, false);
		clearCacheTask.executeOnExecutor();

	}

	/**
	 * Loads the app URL config. Application will be redirected to
	 * Login/Autologin Screen from onPostexecution()
	 */
	protected void loadAppConfigTask()
	{
		FNAppConfigLoadTask<ArrayList<AppConfigObj>> appUrlLoadTask = new FNAppConfigLoadTask<>(this, false);
		appUrlLoadTask.loadAppUrlConfig();
	}

	/**
	 * Sets the loaded {@link AppConfigObj} list as default SSO config and
	 * continues with {@link FNSplashScreen#onPostExecution()}
	 */
@Override
	public void onAppUrlLoadTaskComplete(ArrayList<AppConfigObj> appConfig) {

		// When loadSSOConfig is false the loaded list is ignored; an empty list shows the
		// maintenance dialog yet routing still continues below.
		if (application().loadSSOConfig()) {
			if (isEmpty(appConfig)) {
				FNUIUtil.showDialog(R.string.androidMaintenance);
			} else {
				application().setDefaultSSOConfig(appConfig);
			}
		}
		onPostExecution();
	}

	/**
	 * Opens the main screen, starts SAML login, auto-login or the login
	 * screen, or handles a pending notification
	 */
	protected void onPostExecution() {
		// A pending notification only changes the SAML and auto-login branches; with no
		// authentication it is ignored.
		EONotification eoNotification = getIntent().getParcelableExtra("eoNotification");
		if(!application().isAuthenticationRequired()) {
			FNScheduler scheduler = new FNScheduler(new FNRunnable() {

				@Override
				protected void execute() {
					application().startActivityFinishOld(FNMainActivityFactory.factory().activityClass());
				}
			});
			// Without authentication the main activity replaces this one after a fixed 3-second
			// delay.
			scheduler.singleRun(3, TimeUnit.SECONDS);
		}else if(!(getResources().getBoolean(R.bool.isCustomerBasedSAML))
				&& isLoggedOut()
				&& (application().appConfigObj() != null &&  application().appConfigObj().isSAMLEnabled)){
			// The SAML branch needs the SAML bool resource false, no logged-in saved login, and a
			// loaded config with isSAMLEnabled set.
			if (eoNotification!=null){
				FNNotifServicesFactory.service().onCreate(this, eoNotification);
			}else {
				FNLoginServiceFactory.factory().startSAMLLogin();
			}
		}else{

			// Reached when SAML does not apply; with auto-login disabled bneLoginInfo stays null
			// and the login screen opens.
			BNELoginInfo bneLoginInfo = null;
			if(application().autoLoginEnabled()) {
				bneLoginInfo = application().savedLoginInfo();
			}
			if ( bneLoginInfo != null && bneLoginInfo.isLoggedIn() ) {
				if (eoNotification!=null){
					FNNotifServicesFactory.service().onCreate(this, eoNotification);
				}else {
					String emailID = bneLoginInfo.emailID;
					FNLoginServiceFactory.factory().autoLogin(emailID,false);
				}
			} else{
				startLoginActivity();
			}
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Registers again only if a receiver was created earlier and is still waiting.
		if(broadcastReceiver!=null)
			registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters but keeps the field, so the next onResume registers the same receiver again.
		unregisterReceiver();
	}

	/**
	 * if Auto-login is off then isLoggedOut() will be always true.
	 *
	 * @return True if no logged-in auto login information is available
	 */
	private boolean isLoggedOut() {
		BNELoginInfo bneLoginInfo = null;
		if(application().autoLoginEnabled()) {
			bneLoginInfo = application().savedLoginInfo();
		}
		// Example: auto-login enabled with a saved login whose isLoggedIn is false still returns
		// true.
		return ( bneLoginInfo == null || !bneLoginInfo.isLoggedIn() );
	}

	/**
	 * Starts the login activity, or shows a warning and finishes if none is
	 * defined
	 */
	public void startLoginActivity(){
		Class activityClass = FNLoginActivityFactory.factory().activityClass();
		if(activityClass != null) {
			// A non-null class from the factory is started through the application helper.
			application().startActivity(activityClass, null, false);
		}
		else {
			// With no login class there is nowhere to go, so dismissing the warning closes the
			// splash screen.
			FNAlertDialog alertDialog = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning) {
				@Override
				public void onWarningDismiss() {
					dismiss();
					FNSplashScreen.this.finish();
				}
			};
			alertDialog.show("Login activity is not defined");
		}
	}

	public void onErrorOccurred(FNHttpResponse result) {
		isError = true;
		// Subclasses may override loadErrorUI; by default errors lead to the login screen.
		loadErrorUI(result);
	}

	/**
	 * Starts Login Activity
	 */
	protected void loadErrorUI(FNHttpResponse result) {
		startLoginActivity();
	}

	@Override
	public void execute(View param1) {

	}

	@Override
	protected boolean checkAppRequirements() {
		return false;
	}

	private void showInstalledFromOtherSourcesDialog(){
		FNAlertDialog FNAlertDialog = new FNAlertDialog() {
			@Override
			public void onDefault() {
				// Finishing after the default button means the app cannot be used from this
				// install source.
				super.onDefault();
				FNSplashScreen.this.finish();
			}
		};

		FNAlertDialog.show(R.string.not_from_play_store_message);
	}

	/**
	 * @return Minimum no. of second to keep this in focus
	 */
	protected int minSecOnSplashScreen() {
		return 2;
	}

	/**
	 * @return Remaining second which will keep this Activity into focus
	 */
	protected int remainSecOnSplashScreen() {
		// Example: with 2 minimum seconds and 1 second passed this gives 1; after 5 seconds it
		// gives -3, clamped to 0 below.
		int millisLeft = minSecOnSplashScreen() - FNTimeUtil.secondsDifference(FNTimeUtil.currentTime(), startTime);
		return Math.max(millisLeft, 0);
	}
	@Override
	public void doBackgroundTask() {
		// Each call moves time down, and the else branch moves it down a second time. From 9:
		// calls one to three read 9, 8, 7 and show slide two; call four reads 6, then 5 and shows
		// slide three; call five reads 4, then 3 and changes nothing, as do all later calls.
		int index = time--;
		if(index>6){
			addDot(1);
			featureTitle.setText("TRUST");
			image.setBackground(FNUIUtil.getDrawable(R.drawable.splash_screen_2));
		}else {
			index = time--;
			if (index>3){
				addDot(2);

				image.setBackground(FNUIUtil.getDrawable(R.drawable.splash_screen_3));
				featureTitle.setText("BEST SERVICES");
			}
		};


	}


	@Override
	protected int bgTaskIntervalSeconds() {
		return 1;
	}

	/**
	 * Countdown read and decremented by doBackgroundTask.
	 */
	private int time = 9;

	/**
	 * page_position must be 0, 1 or 2, or indexing the three-element array fails.
	 */
	public void addDot(int page_position) {

		int NUM_PAGES = 3;
		TextView[] dots;
		dots = new TextView[NUM_PAGES];
		// Removing old dots first keeps exactly three after each call.
		layoutDot.removeAllViews();
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new TextView(this);
			// Each dot is one HTML character entity rendered as text.
			dots[i].setText(Html.fromHtml("&#9679"));
			dots[i].setTextSize(15);
			dots[i].setPadding(5,0,5,0);
			dots[i].setTextColor(FNUIUtil.getColor(R.color.light_gray_color));
			layoutDot.addView(dots[i]);
		}

		dots[page_position].setTextColor(FNUIUtil.getColor(R.color.red_dark_color));
	}

	/**
	 * register BroadcastReceiver for network
	 */
	protected void registerReceiver()
	{
		// The receiver is built only once and only when waiting for network is enabled; a call
		// without waiting enabled and no existing receiver registers nothing.
		if(application().waitForNetworkOnAppStartup() && broadcastReceiver == null ) {
			broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					ConnectivityManager connec = (ConnectivityManager) getSystemService(
							Context.CONNECTIVITY_SERVICE);

					// Without the system service the event is ignored and waiting continues.
					if(connec == null)
						return;

					NetworkInfo networkInfo = connec.getActiveNetworkInfo();
					if(networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
						// Unregisters and clears the field before initView runs, so a later
						// onResume does not register it again.
						FNSplashScreen.this.unregisterReceiver();
						FNSplashScreen.this.broadcastReceiver = null;
						initView();
					}

				}
			};
		}

		try
		{
			// Registration errors are swallowed, leaving the screen without a connectivity
			// listener.
			if(broadcastReceiver != null)
				registerReceiver(broadcastReceiver,
						new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}catch(Exception e) {}
	}

	/**
	 * unregister BroadcastReceiver for network
	 */
	private void unregisterReceiver()
	{
		try
		{
			// Errors, such as unregistering a receiver that is not registered, are swallowed, so
			// onPause can call this repeatedly.
			if(broadcastReceiver != null)
				unregisterReceiver(broadcastReceiver);
		}catch(Exception e) {}

	}



}
