/*
 * Runs a developer-settings dialog. The dialog stays locked behind a developer code, then lets the
 * user pick an app server configuration, or enter a temporary server URL, and set logging and
 * testing flags. Pressing OK checks the code against the matching BNEAppInfo. On a match, the
 * dialog loads the config list, directly or through FNAppConfigLoadTask, whose callback is
 * onAppUrlLoadTaskComplete; it then runs afterAuthLoadView to show the list. After that, OK writes
 * the flags and selectedConfig into the application, calls onSubmit and dismisses. Two flags,
 * isAuthenticated and isNewServerView, decide what each button does.
 */
package com.android.foundation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.android.foundation.FNAppConfigLoadTask;
import com.android.foundation.FNTimestamp;
import com.android.foundation.R;
import com.android.foundation.bean.BNEAppInfo;
import com.android.foundation.entity.AppConfigObj;
import com.android.foundation.helper.IAppUrlLoadTaskCallback;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNRadioButton;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.util.ArrayList;

public class AppUrlPickerDialog extends FNDialog implements IAppUrlLoadTaskCallback<ArrayList<AppConfigObj>> {
	/**
	 * The config that OK will apply: the application's current config after authentication, the
	 * tag of a tapped row, or a fresh placeholder in temporary-server mode that addNewServer then
	 * fills in.
	 */
	protected AppConfigObj selectedConfig;
	private FNListAdapter listAdapter;
	private ListView listView;
	private FNButton okBtn;
	FNTextView releaseDate;
	private FNButton cancelBtn;
	protected FNCheckBox enableLogging;
	protected FNCheckBox enableHttpLogging;
	protected FNCheckBox enableTesting;
	private FNButton addTempServerBtn;
	private FNTextView title;
	private View newServerLayout;
	/**
	 * True while the temporary-server form replaces the list; it changes OK to validate the URL
	 * first and Cancel to return to the list instead of dismissing.
	 */
	protected boolean isNewServerView;
	/**
	 * Stays false until afterAuthLoadView runs; until then OK checks the developer code instead of
	 * saving settings.
	 */
	protected boolean isAuthenticated;
	private FNCheckBox isSSOUrlView;
	private FNEditText appUrlView;
	private FNEditText developerPwdView;
	private FNButton enableSupportLoginBtn;
	/**
	 * Null until loaded; loadSSOConfig reuses it when non-empty and only starts a new load when it
	 * is null or empty.
	 */
	private ArrayList<AppConfigObj> mSSOConfigList;
	private final ArrayList<BNEAppInfo> mAppConfigList;
	protected FNCheckBox supportLoginCheckBox;
	/**
	 * Mirrored by the support-login checkbox and written back from it on OK; the support-login
	 * button resets it to false.
	 */
	private boolean enableSupportLogin;

	public AppUrlPickerDialog(Activity activity, ArrayList<BNEAppInfo> list) {
		super(activity);
		mAppConfigList = list;
	}


	public ArrayList<AppConfigObj> getSSOConfigList() {
		return this.mSSOConfigList;
	}


	/**
	 * Called when a row is picked: it leaves temporary-server mode, shows the option checkboxes
	 * and enables OK. The logging boxes reflect the application's current logger state, while the
	 * testing box reflects the picked config.
	 */
	private void enableDisableView(AppConfigObj aoc) {
		enableLogging.setVisibility(View.VISIBLE);
		enableHttpLogging.setVisibility(View.VISIBLE);
		enableTesting.setVisibility(View.VISIBLE);
		okBtn.setEnabled(true);
		isNewServerView = false;
		if (aoc != null) {
			enableLogging.setChecked(application().getLoggerInfo().isLoggingEnabled());
			enableHttpLogging.setChecked(application().getLoggerInfo().isLogHttpReqResEnabled());
			enableTesting.setChecked(aoc.isTestingEnabled);
		}
		supportLoginCheckBox.setVisibility(View.VISIBLE);
		supportLoginCheckBox.setChecked(enableSupportLogin);

	}

	/**
	 * Rows and their radios carry their AppConfigObj as a tag (set in createRow);
	 * notifyDataSetChanged redraws rows so only the newly selected radio is checked.
	 */
	private final FNOnClickListener checkChangedListener = new FNOnClickListener() {
		@Override
		public void execute(View view) {
			selectedConfig = (AppConfigObj) view.getTag();
			listAdapter.notifyDataSetChanged();
			enableDisableView(selectedConfig);
		}
	};

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gestures_popup);
		setCanceledOnTouchOutside(false);
		if (getWindow() != null) {
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		developerPwdView = findViewById(R.id.ssoPin);
		// Pressing done/enter in the code field acts exactly like tapping OK, then hides the
		// keyboard.
		developerPwdView.setOnEditorActionListener((v, actionId, event) -> {
			if(FNUtil.isDoneOnEnter(event,actionId)) {
				this.execute(okBtn);
				FNUIUtil.hideKeyboard(application().getActivity());
			}
			// Returning false leaves the default editor-action handling in place.
			return false;
		});
		releaseDate = findViewById(R.id.releaseDate);
		enableLogging = findViewById(R.id.enableLogging);
		enableHttpLogging = findViewById(R.id.enableHttpLogging);

		enableTesting = findViewById(R.id.enableTesting);
		newServerLayout = findViewById(R.id.newConfigLayout);
		appUrlView = findViewById(R.id.appUrlView);
		isSSOUrlView = findViewById(R.id.isSSOUrlView);
		supportLoginCheckBox = findViewById(R.id.enableSupportLogin);
		addTempServerBtn = findViewById(R.id.tempServerBttn);
		enableSupportLoginBtn = findViewById(R.id.enableSupportLoginBttn);
		title = findViewById(R.id.title);
		title.setText(R.string.developer_settings);
		listView = findViewById(R.id.ssoList);
		// Only OK and Cancel are wired here; the list and the other buttons get listeners in
		// afterAuthLoadView, once the code has matched.
		addFooter();
	}

	/**
	 * Fills the list from mSSOConfigList, which must be non-null before this runs, and wires the
	 * remaining buttons. It preselects the application's current config, hides the code field and
	 * marks the dialog authenticated.
	 */
	public void afterAuthLoadView() {
		releaseDate.setText(application().getString(R.string.release_date, new FNTimestamp(1674837697362L).toCustomerFormat()));
		releaseDate.setVisibility(View.VISIBLE);
		listAdapter = new FNListAdapter(getContext(), mSSOConfigList, this, R.layout.employee_picker_row);
		listView.setAdapter(listAdapter);
		addTempServerBtn.setOnClickListener(this);
		enableSupportLoginBtn.setOnClickListener(this);
		enableSupportLoginBtn.setVisibility(enableSupportLogin ? View.VISIBLE : View.GONE);
		selectedConfig = application().appConfigObj();
		if (selectedConfig != null) {
			enableLogging.setChecked(application().getLoggerInfo().isLoggingEnabled());
			enableHttpLogging.setChecked(application().getLoggerInfo().isLogHttpReqResEnabled());
			enableTesting.setChecked(selectedConfig.isTestingEnabled);
		}
		supportLoginCheckBox.setChecked(enableSupportLogin);
		findViewById(R.id.updateServerContainer).setVisibility(View.VISIBLE);
		developerPwdView.setVisibility(View.GONE);
		isAuthenticated = true;
		// Registered after the initial setChecked calls so loading state doesn't fire it; turning
		// logging off also turns off HTTP logging.
		enableLogging.setOnCheckedChangeListener((buttonView, isChecked) -> {

			if (!isChecked) {
				enableHttpLogging.setChecked(false);
			}
		});
	}


	/**
	 * Placeholder used in temporary-server mode: its environmentID becomes the dialog title and
	 * its id marks it as the new-server entry for createRow.
	 */
	private AppConfigObj dummyAppConfig() {
		AppConfigObj aoc = new AppConfigObj();
		aoc.environmentID = "Add temporary server";
		aoc.id = "ADD_NEW";
		aoc.pinCode = "1234";
		return aoc;
	}

	private void addFooter() {
		okBtn = findViewById(R.id.submitButton);
		cancelBtn = findViewById(R.id.cancelButton);
		cancelBtn.setText(R.string.cancel);
		okBtn.setText(R.string.ok);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * Skips the network load when a list is already held, going straight to the authenticated
	 * view.
	 */
	private void loadSSOConfig() {
		if (isEmpty(mSSOConfigList)) {
			new FNAppConfigLoadTask<>(this).loadAppUrlConfig();
		} else {
			afterAuthLoadView();
		}
	}

	protected AppConfigObj addNewServer() {
		String url = getTextFromView(appUrlView);

		if (isEmptyStr(url)) {
			FNUIUtil.showToast("Please enter Application URL");
			return null;
		} else {
			if ((url.startsWith("http://") || url.startsWith("https://"))) {

				selectedConfig.setSsoUrl(url + (url.endsWith("/") ? "" : "/"));

				// Checked SSO box means the URL is an SSO URL, so isDirectUrl is its inverse.
				selectedConfig.isDirectUrl = !isSSOUrlView.isChecked();
				return selectedConfig;
			} else {
				FNUIUtil.showToast("Invalid Application Url");
				return null;
			}
		}
	}

	@Override
	public <T> void createRow(View v, T t) {
		AppConfigObj aoc = (AppConfigObj) t;
		v.findViewById(R.id.imageView).setVisibility(View.GONE);
		FNTextView environmentId = v.findViewById(R.id.titlename);
		FNTextView ssoUrl = v.findViewById(R.id.titleEmail);
		FNRadioButton radio = v.findViewById(R.id.employeeRadioBttn);
		environmentId.setText(aoc.environmentID);
		ssoUrl.setText(aoc.ssoUrl);
		if (isNonEmptyStr(aoc.id) && aoc.id.equalsIgnoreCase("ADD_NEW")) {
			ssoUrl.setVisibility(View.VISIBLE);
		} else {
			ssoUrl.setVisibility(View.GONE);
		}
		// A row is checked when its environmentID equals the selected config's, unless the
		// selection is the new-server placeholder; e.g. after tapping add-server, no radio stays
		// checked.
		if (selectedConfig != null && selectedConfig.environmentID.equals(aoc.environmentID) && (
				isEmptyStr(selectedConfig.id) || (!selectedConfig.id
						.equalsIgnoreCase("ADD_NEW")))) {
			radio.setChecked(true);
		} else {
			radio.setChecked(false);
		}

		radio.setTag(aoc);
		v.setTag(aoc);
		radio.setOnClickListener(checkChangedListener);
		v.setOnClickListener(checkChangedListener);
	}

	/**
	 * False when mAppConfigList is empty, since no entry exists to compare against.
	 */
	private boolean doDevPwdMatch(String devPwd) {
		BNEAppInfo bneAppInfo = bneAppInfo();
		return bneAppInfo != null && bneAppInfo.developerCode.equals(devPwd);
	}

	/**
	 * Returns the first entry whose eoAppMainPk is null or equals the application's; otherwise the
	 * first entry; null for an empty list. E.g. with entries of pk 5 and 7 and app pk 7 it returns
	 * the second; with app pk 9, the first.
	 */
	public BNEAppInfo bneAppInfo() {
		BNEAppInfo bneAppInfoTemp = null;
		for (BNEAppInfo bneAppInfo : mAppConfigList) {
			if ((bneAppInfo.eoAppMainPk == null) || (bneAppInfo.eoAppMainPk.longValue() == application().eoAppMainPk())) {
				bneAppInfoTemp = bneAppInfo;
				break;
			}
		}
		if (bneAppInfoTemp == null && mAppConfigList.size() > 0) {
			bneAppInfoTemp = mAppConfigList.get(0);
		}

		return bneAppInfoTemp;
	}

	@Override
	public void execute(View v) {
		if (v.getId() == R.id.submitButton) {

			if (!isAuthenticated) {
				if (doDevPwdMatch(getTextFromView(developerPwdView))) {
					loadSSOConfig();
				} else {
					FNUIUtil.showToast(FNStringUtil.getStringForID(R.string.invalid_pin));
				}
			} else {

				if (isNewServerView) {
					//Add temporary server
					AppConfigObj appConfigObj = addNewServer();
					// Invalid URL: the toast is already shown, so the dialog stays open and
					// nothing is saved.
					if (appConfigObj == null) return;

				}
				// All settings are pushed into the application before onSubmit, so an override
				// sees the saved values, and before dismiss.
				application().setLoggingEnabled(enableLogging.isChecked());
				application().setLogHttpReqResEnable(enableHttpLogging.isChecked());
				selectedConfig.isTestingEnabled = enableTesting.isChecked();
				application().setAppConfigObj(selectedConfig);
				setEnableSupportLogin(supportLoginCheckBox.isChecked());
				onSubmit();
				dismiss();
			}

		} else if (v.getId() == R.id.cancelButton) {
			// Back from the form: restores the list, hides the options and disables OK until a row
			// is picked again, because enableDisableView re-enables it.
			if (isNewServerView) {

				isNewServerView = false;
				title.setText(R.string.developer_settings);
				cancelBtn.setText(R.string.cancel);
				newServerLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				enableLogging.setVisibility(View.GONE);
				enableHttpLogging.setVisibility(View.GONE);
				enableTesting.setVisibility(View.GONE);
				supportLoginCheckBox.setVisibility(View.GONE);
				supportLoginCheckBox.setChecked(false);
				if (enableSupportLogin)
					enableSupportLoginBtn.setVisibility(View.VISIBLE);
				okBtn.setEnabled(false);
				addTempServerBtn.setVisibility(View.VISIBLE);
				listAdapter.setItems(mSSOConfigList);

			} else
				dismiss();
		} else if (v.getId() == R.id.tempServerBttn) {
			// Enters temporary-server mode with a fresh placeholder as the selection, swapping the
			// list for the URL form.
			selectedConfig = dummyAppConfig();
			addTempServerBtn.setVisibility(View.INVISIBLE);
			isNewServerView = true;
			cancelBtn.setText(R.string.back);
			newServerLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			title.setText(selectedConfig.environmentID);
			isSSOUrlView.setChecked(true);

			enableLogging.setVisibility(View.VISIBLE);
			enableHttpLogging.setVisibility(View.VISIBLE);
			enableTesting.setVisibility(View.VISIBLE);
			enableSupportLoginBtn.setVisibility(View.GONE);
			supportLoginCheckBox.setVisibility(View.VISIBLE);
			supportLoginCheckBox.setChecked(false);
			okBtn.setEnabled(true);
		} else if (v.getId() == R.id.enableSupportLoginBttn) {
			// Clears support login and closes, going through onSubmit like a normal save.
			setEnableSupportLogin(false);
			onSubmit();
			dismiss();
		}
	}

	/**
	 * Empty here; it runs just before dismiss on save and on the support-login button.
	 */
	public void onSubmit() {
	}

	public boolean isEnableSupportLogin() {
		return enableSupportLogin;
	}

	public void setEnableSupportLogin(boolean enableSupportLogin) {
		this.enableSupportLogin = enableSupportLogin;
	}

	@Override
	public void onAppUrlLoadTaskComplete(ArrayList<AppConfigObj> appConfigList) {
		// A null result is stored as an empty list so afterAuthLoadView has a list to bind; an
		// empty list makes the next loadSSOConfig call load again.
		mSSOConfigList = appConfigList == null ? new ArrayList<>() : appConfigList;
		afterAuthLoadView();

	}
}
