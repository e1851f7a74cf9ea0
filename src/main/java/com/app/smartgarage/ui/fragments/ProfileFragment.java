/*
 * Shows the signed-in user's profile: picture, name, phone and email at the top, and below them a
 * three-page pager for recent bookings, addresses and vehicles whose tabs stay in step with it.
 * Name and email are read-only until the edit control is tapped. Tapping it again locks them,
 * posts the edited values to the saveUser action, and replaces the app's current user with the
 * server's reply. Tapping the picture opens an image picker; the first picked file is encoded,
 * posted to uploadProfileImg, and then the header image and the host's navigation fragment are
 * refreshed. selectedPageIndex is shared by the tab listener, the page listeners and activity
 * results, so whichever moved last decides the page shown.
 */
package com.app.smartgarage.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.fragment.SlideFragment;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.app.smartgarage.entity.EOAttachment;
import com.app.smartgarage.entity.EOCurrentUser;
import com.example.smargarage.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ProfileFragment extends SGFragment implements ViewPager.OnPageChangeListener {

	private FNViewPager viewPager = null;
	private TabLayout tabLayout;
	FNUserImage profileImg;
	/**
	 * Read-only in the profile view; both fields are enabled only while the header is in edit
	 * mode.
	 */
	FNEditText userName,
					  userEmail;
	/**
	 * Display-only; the save request sends the stored phone number rather than this view's text.
	 */
	FNTextView userPhone;
	FNFontViewField editSaveBtn;
	/**
	 * Its label, "Edit" or "Save", is the only record of whether the header is in edit mode, and
	 * execute branches on it.
	 */
	FNTextView editText;
	private LinearLayout editSaveContainer;

	/**
	 * Index of the page to show, 0 on first display, kept across listener callbacks so dataToView
	 * and activity results can restore it.
	 */
	private int selectedPageIndex = 0;
	/**
	 * Fully qualified class names of the pager's pages in tab order; ViewPagerAdapter instantiates
	 * them by name, so each entry must match the tab added at the same position.
	 */
	private ArrayList<String> fragmentList;

	/**
	 * Builds the page list and the tabs in matching order: index 0 is
	 * Overview/RecentBookingFragment, 1 is Address, 2 is Vehicle.
	 */
	@Override protected void loadView() {
		fragmentList = new ArrayList<>();
		fragmentList.add("com.app.smartgarage.ui.fragments.RecentBookingFragment");
		fragmentList.add("com.app.smartgarage.ui.fragments.AddressSummaryFragment");
		fragmentList.add("com.app.smartgarage.ui.fragments.VehicleSummaryFragment");
		viewPager = (FNViewPager) findViewById(R.id.viewpager);
		tabLayout = (TabLayout) findViewById(R.id.profile_tab_layout);
		tabLayout.addTab(tabLayout.newTab().setText("Overview"));
		tabLayout.addTab(tabLayout.newTab().setText("Address"));
		tabLayout.addTab(tabLayout.newTab().setText("Vehicle"));
		tabLayout.setTabTextColors(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.smg_orange)));
		profileImg = (FNUserImage) findViewById(R.id.user_profile_img);
		userName = (FNEditText) findViewById(R.id.user_name);
		userPhone = (FNTextView) findViewById(R.id.user_phone_no);
		userEmail = (FNEditText) findViewById(R.id.user_email);
		editSaveContainer = (LinearLayout) findViewById(R.id.edit_save_container);
		editSaveBtn = (FNFontViewField) findViewById(R.id.edit_save_btn);
		editText = (FNTextView) findViewById(R.id.edit_text);
	}

	@Override protected int fragmentLayout() {
		return R.layout.fragment_profile_layout;
	}

	@Override protected void setClickListeners() {
		profileImg.setOnClickListener(this);
		editSaveContainer.setOnClickListener(this);
	}

	/**
	 * Starts in display mode, with the fields disabled and without a background so they read as
	 * plain text until edit mode draws a box around them.
	 */
	@Override protected void setAccessibility() {
		userName.setEnabled(false);
		userEmail.setEnabled(false);
		userName.setBackground(null);
		userEmail.setBackground(null);
	}

	/**
	 * Binds the pager to fragmentList, which loadView must already have built, then fills the
	 * header from the current user.
	 */
	@Override protected void dataToView() {
		ViewPagerAdapter viewPagerAdapter;
		viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),  fragmentList.size(), fragmentList);
		viewPager.setAdapter(viewPagerAdapter);
		// Swipes move the selected tab, and the tab listener below covers the other direction so
		// that tapping a tab moves the pager.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override public void onTabSelected(TabLayout.Tab tab) {
				selectedPageIndex = tab.getPosition();
				viewPager.setCurrentItem(selectedPageIndex, true);
			}

			@Override public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		viewPager.invalidate();
		viewPager.addOnPageChangeListener(this);
		// Restores the remembered page, which is 0 the first time.
		viewPager.setCurrentItem(selectedPageIndex, true);
		profileImg.setURL(currentUser().imageUrl, currentUser().displayName(), com.android.foundation.R.drawable.logo);
		userName.setText(currentUser().displayName());
		userPhone.setText(currentUser().phoneNumber);
		userEmail.setText(currentUser().email);
	}

	/**
	 * Handles both clickable views: the picture starts the image picker, and the edit container
	 * toggles between edit and save modes.
	 */
	@Override public void execute(View sender) {
		int id = sender.getId();
		if (id == R.id.user_profile_img) {
			FNUtil.startImagePicker(getHostActivity());
		} else if (id == R.id.edit_save_container) {
			if (getTextFromView(editText).equals("Edit")) {
				userName.setEnabled(true);
				userEmail.setEnabled(true);
				editText.setText("Save");
				editSaveBtn.setText(com.android.foundation.R.string.icon_save);
				// Puts each cursor after the existing text, so typing appends rather than
				// inserting at the start.
				userName.setSelection(getTextFromView(userName).length());
				userEmail.setSelection(getTextFromView(userEmail).length());
				float roundVal = getDimension(R.dimen._5dp);
				// The same radius repeated eight times, so no corner is rounded differently from
				// another.
				float[] roundArr = new float[]{roundVal, roundVal, roundVal, roundVal, roundVal, roundVal, roundVal, roundVal};
				FNUIUtil.setBackgroundRound(userName, R.color.white, R.color.lighterGrey, 2, roundArr);
				FNUIUtil.setBackgroundRound(userEmail, R.color.white, R.color.lighterGrey, 2, roundArr);
			} else {
				// Save path: lock the fields, restore the flat look, then post the edits.
				userName.setEnabled(false);
				userEmail.setEnabled(false);
				editText.setText("Edit");
				editSaveBtn.setText(com.android.foundation.R.string.icon_edit);
				FNUIUtil.setBackgroundRect(userName, android.R.color.transparent, getDimension(R.dimen._10dp));
				FNUIUtil.setBackgroundRect(userEmail, android.R.color.transparent, getDimension(R.dimen._10dp));
				FNHttpRequest request = FNHttpUtil.initPostRequest("saveUser", sgApplication().actionURLs("saveUser"));
				request.addHeader("Authorization", currentUser().authToken);
				// Splits at the first space only, so "A B C" gives firstName "A" and lastName "B
				// C"; a single word sends no lastName.
				String[] nameArr = FNObjectUtil.getTextFromView(userName).split(" ", 2);
				if(isNonEmpty(nameArr)) {
					String firstName = nameArr[0];
					if(firstName != null)
						request.addToObjectHash("firstName", firstName);
				}
				if (isNonEmpty(nameArr) && nameArr.length >= 2)
					request.addToObjectHash("lastName" , nameArr[1]);
				// The phone cannot be edited here, so the stored value is sent unchanged.
				request.addToObjectHash("phoneNumber", currentUser().phoneNumber);
				request.addToObjectHash("email", FNObjectUtil.getTextFromView(userEmail));
				request.setResultEntityType(EOCurrentUser.class);
				// On success the server's user object becomes the app's current user; the edited
				// fields already show the new values, so the header is not redrawn.
				FNHttpUtil.doRequest(new IHttpCallback() {
					@Override
					public void onHttpSuccess(IHTTPReq httpRequest, FNHttpResponse httpResponse) {
						EOCurrentUser user = (EOCurrentUser) httpResponse.resultObject();
						sgApplication().setCurrentUser(user);
					}

					@Override
					public void onHttpMsgDlgDismiss(IHTTPReq httpRequest, FNHttpResponse httpResponse) {

					}
				}, request, false);
			}
		}
	}

	/**
	 * Acts only on a successful pick, resolving the returned intent into media files; other
	 * requests and cancelled results are ignored.
	 */
	@Override
	public void updateOnResult(int fromReq, int resultCode, Intent intent) {
		// 510: image picker request
		if(fromReq == 510 && resultCode == Activity.RESULT_OK) {
			FNFilePicker.getPickedFiles(getContext(), intent, new FilePickerCallback() {
				@Override
				public void onSuccess(ArrayList<MediaFile> files) {
					// Only the first picked file is uploaded.
					savePhotoOnServer(files.get(0));
				}

				@Override
				public void onError() {

				}
			});
		}
	}

	/**
	 * Packs the file as an attachment (encoded data, name, size, MIME type) and posts it together
	 * with the customer's id when a user is signed in.
	 */
	private void savePhotoOnServer(MediaFile mediaFile) {
		EOAttachment eoAttachment = new EOAttachment();
		eoAttachment.data = mediaFile.getEncodedStringWithoutFileInfo();
		eoAttachment.fileName = mediaFile.getFileNameWithExtension();
		eoAttachment.fileSize = mediaFile.getSize();
		eoAttachment.fileType = mediaFile.getMimeType();
		FNHttpRequest request = FNHttpUtil.initPostRequest("uploadProfileImg", sgApplication().actionURLs("uploadProfileImg"));
		// Only the four keys listed in the "~"-separated string are copied into the request body.
		request.addToObjectHash("attachmentDetail", eoAttachment.objectMapForKeys("data~fileName~fileSize~fileType"));
		if(currentUser() != null)
			request.addToObjectHash("customerId", currentUser().id);
		request.setResultEntityType(String.class);
		FNHttpUtil.doRequest(new IHttpCallback() {
			@Override
			public void onHttpSuccess(IHTTPReq httpRequest, FNHttpResponse httpResponse) {
				dataToView();
			}
			@Override
			public void onHttpMsgDlgDismiss(IHTTPReq httpRequest, FNHttpResponse httpResponse) {
				// Takes the server's string reply as the new image URL, stores it on the current
				// user, then refreshes this header and, if one exists, the host's navigation
				// fragment.
				String imageUrl = (String) httpResponse.resultObject();
				currentUser().imageUrl = imageUrl;
				profileImg.setURL(currentUser().imageUrl, currentUser().displayName(), com.android.foundation.R.drawable.logo);
				SlideFragment slideFragment = getHostActivity().navigationFragment();
				if(slideFragment != null)
					slideFragment.reloadProfileView();
			}
		}, request);
	}

	/**
	 * Creates pager pages on demand from class names; each page gets isFromProfile=true, which
	 * RecentBookingFragment reads to start its own fetch.
	 */
	static class ViewPagerAdapter extends FragmentStatePagerAdapter {
		int totalTiles;
		ArrayList<String> fragment;

		private ViewPagerAdapter(@NonNull FragmentManager fm, int totalTiles, ArrayList<String> fragment) {
			// Only the visible page is resumed; neighbouring pages are created but not resumed.
			super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
			this.totalTiles = totalTiles;
			this.fragment = fragment;
			notifyDataSetChanged();
		}

		@NonNull @Override public FNFragment getItem(int position) {
			FNFragment fragment =  FNObjectUtil.objectForClass(this.fragment.get(position), FNFragment.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromProfile", true);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override public int getCount() {
			return fragment.size();
		}

		/**
		 * Titles stay empty because the TabLayout's own tabs carry the labels.
		 */
		@Nullable @Override public CharSequence getPageTitle(int position) {
			return "";
		}
	}

	/**
	 * During a drag, position is the leftmost visible page, so the index follows the drag.
	 */
	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		selectedPageIndex = position;
	}

	@Override public void onPageSelected(int position) {
		selectedPageIndex = position;
		viewPager.setCurrentItem(selectedPageIndex, true);
	}

	@Override public void onPageScrollStateChanged(int state) {

	}

	/**
	 * A result carrying selectedIndex switches the pager to that page, e.g. 2 shows Vehicle; a
	 * result without the extra reads 0 and shows the first page.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null && data.getIntExtra("selectedIndex", 0) > -1) {
			selectedPageIndex = data.getIntExtra("selectedIndex", 0);
			viewPager.setCurrentItem(selectedPageIndex, true);
		}
	}
}
