/*
 * A dialog that shows a NumberPicker over a list of strings and reports the chosen index. The
 * array constructor turns on number-picker mode, where submit and cancel call the overridable
 * onConfirmation and onCancelConfirmation hooks. The listener constructors instead send the index
 * and its element to OnItemSelectionChangeListener on submit, passing the original list object
 * when an ArrayList was given. selectedIndex is the shared state: the constructor or setter sets
 * it, onCreate applies it to the picker, the picker's change listener updates it, and submit reads
 * it. Layout, title, array and index must be set before the first show, because onCreate reads
 * them only once.
 */
package com.android.foundation.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.android.foundation.R;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class FNOptionChooser extends Dialog {

	NumberPicker np;

	String[] displayArray;

	ArrayList<?> displayArrayList;

	private String title = FNStringUtil.getStringForID(R.string.selectNumber);

	private int layoutId = R.layout.fn_number_picker;

	private OnItemSelectionChangeListener onItemSelectionChangeListener;

	/**
	 * Set true only by the array constructor. It decides whether submit calls onConfirmation or
	 * the selection listener.
	 */
	boolean isNumberPicker = false;
	
	/**
	 * When true, submit leaves dismissing to the caller, for example a listener calling
	 * dialog.dismiss(); cancel always dismisses.
	 */
	boolean isDismissAtChild;

	private int selectedIndex;

	public static interface OnItemSelectionChangeListener {
		public void onItemChange(int position, Object obj, Dialog dialog);
	}

	private FNOnClickListener clickListener = new FNOnClickListener() {
		@Override
		public void execute(View v) {
			if (v.getId() == R.id.submitButton) {
				if (isNumberPicker) {
					onConfirmation();
				} else {
					// In listener mode, onItemSelectionChangeListener must already be set. The
					// list branch passes the original element rather than its display string.
					if(displayArrayList != null) {
						onItemSelectionChangeListener.onItemChange(selectedIndex, displayArrayList.get(selectedIndex), FNOptionChooser.this);
					} else {
						onItemSelectionChangeListener.onItemChange(selectedIndex, displayArray[selectedIndex], FNOptionChooser.this);
					}
				}
				if(!isDismissAtChild) {
					dismiss();
				}
			} else {
				// cancel clicked
				if (isNumberPicker) {
					FNOptionChooser.this.onCancelConfirmation();
				}
				dismiss();
			}
		}
	};

	/**
	 * Empty hooks that a subclass or anonymous override fills in. They are called only in
	 * number-picker mode.
	 */
	public void onConfirmation() {
		
	}

	public void onCancelConfirmation() {
		
	};

	public FNOptionChooser(Context context) {
		super(context);
	}

	public FNOptionChooser(Context context, String[] displayArray,
                           String selectedIndex, String title, boolean isDismissAtChild) {
		this(context);
		this.isNumberPicker = true;
		this.isDismissAtChild = isDismissAtChild;
		this.displayArray = displayArray;
		this.title = title;
		// if we dont get index, we consider the selectedIndex as first value.
		int formedIndex = Arrays.asList(displayArray).indexOf(selectedIndex);
		// Example: for {"1","2","3"} and "2", indexOf gives 1; for "9" it gives -1, which becomes
		// 0.
		this.selectedIndex = formedIndex < 0 ? 0 : formedIndex;
	}

	public FNOptionChooser(Context context,
			OnItemSelectionChangeListener listner) {
		super(context);
		this.onItemSelectionChangeListener = listner;
	}

	public FNOptionChooser(Context context,
						   OnItemSelectionChangeListener listner, boolean isDismissAtChild) {
		this(context, listner);
		this.isDismissAtChild = isDismissAtChild;
	}

	public void setDisplayArray(String[] array) {
		this.displayArray = array;
	}

	public void setDisplayArray(ArrayList<?> arrayList) {
		displayArrayList = arrayList;
		// Each display string comes from toString at the same position as its element, so a picker
		// index maps straight back to the list element on submit.
		displayArray = new String[arrayList.size()];
		int index = 0;
		for (Object object : arrayList) {
			displayArray[index] = object.toString();
			index++;
		}
	}
	
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().getAttributes().windowAnimations = R.style.ScaleFromCenter;

        // layoutId must be chosen with setLayoutView before the first show, and the layout must
        // contain every id looked up below.
        setContentView(layoutId);
        setCanceledOnTouchOutside(false);

        FNButton submit = (FNButton) findViewById(R.id.submitButton);
        FNButton cancel = (FNButton) findViewById(R.id.cancelButton);

        submit.setOnClickListener(clickListener);

        View cancelBtnLayout = findViewById(R.id.btn_cancel_layout);

        cancelBtnLayout.setVisibility(View.VISIBLE);

        // Property
        float rad = FNUIUtil.getDimension(R.dimen._50dp);
        float top_left_rad = FNUIUtil.getDimension(R.dimen._15dp);;

        FNUIUtil.setBackgroundRect(submit, R.color.green1, rad);
        FNUIUtil.setBackgroundRect(cancelBtnLayout, R.color.transparentWhite, rad);

        cancel.setTextColor(FNUIUtil.getColor(R.color.blackMedium));
        submit.setTextColor(FNUIUtil.getColor(android.R.color.white));

        cancel.setOnClickListener(clickListener);

        if(FNObjectUtil.isNonEmptyStr(this.title)) {
            FNTextView title = (FNTextView) findViewById(R.id.titleText);
            title.setText(this.title);
        }

        // Dialog width: screen width minus a fixed margin
        int width = getContext().getApplicationContext().getResources().getConfiguration().screenWidthDp;
        // screenWidthDp is a dp count; the value from FNUtil.getDipFromPixel minus 45 becomes the
        // window width, and the height wraps its content.
        getWindow().setLayout(FNUtil.getDipFromPixel(getContext(),width)-45,WindowManager.LayoutParams.WRAP_CONTENT);

        View dialogLayout = findViewById(R.id.DialogLayout);
        // All eight entries hold the same 15dp radius.
        FNUIUtil.setBackgroundRound(dialogLayout,R.color.bg_color,new float[]{top_left_rad,top_left_rad,top_left_rad,top_left_rad,top_left_rad,top_left_rad,top_left_rad,top_left_rad});

        View footerLayout = findViewById(R.id.pop_up_footer);
        FNUIUtil.setBackgroundRound(footerLayout,android.R.color.white,new float[]{0,0,0,0,top_left_rad,top_left_rad,top_left_rad,top_left_rad});

        findViewById(R.id.footerDivider).setVisibility(View.GONE);

        // Transparent background for dialog
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		np = (NumberPicker) findViewById(R.id.startTime);
		// With no display values the picker stays empty and starts at its minimum value
		if (!FNObjectUtil.isEmpty(displayArray)) {
			np.setMinValue(0);
			// Picker values are indices, so 3 entries give the range 0..2, each shown as
			// displayArray at that index.
			np.setMaxValue(displayArray.length - 1);
			np.setDisplayedValues(displayArray);
		}
		// Scrolling stops at the first and last entries instead of wrapping around.
		np.setWrapSelectorWheel(false);

		// Blocking descendant focus keeps the picker's inner text input from getting focus or the
		// keyboard, so entries are chosen only by scrolling.
		np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		np.setValue(selectedIndex);
		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
				// Keeps selectedIndex in step with the wheel, so submit and getSelectedIndex see
				// the latest position.
				selectedIndex = newVal;
			}
		});

    }

	
	@Override
	public void show() {
		super.show();
	}

	/**
	 * The new title is shown only if the dialog has not been created yet, because onCreate sets
	 * the title text just once.
	 */
	public void show(String title) {
		this.title = title;
		super.show();
	}

	public void setTitleColor(int resId) {
		// Call this only after the dialog has been shown, since findViewById needs the content
		// view that onCreate sets.
		FNTextView titleText = (FNTextView) findViewById(R.id.title_text);
		titleText.setTextColor(FNUIUtil.getColor(getContext(), resId));
	}

	public void setOnItemSelectionChangeListener(
			OnItemSelectionChangeListener onItemSelectionChangeListener) {
		this.onItemSelectionChangeListener = onItemSelectionChangeListener;
	}

	public void setLayoutView(int layoutResId) {
		this.layoutId = layoutResId;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		// This reaches the picker only if set before onCreate runs; after that, the picker keeps
		// its position until the user scrolls.
		this.selectedIndex = selectedIndex;
		
	}

	public String getDisplayValue(){		
		// Needs onCreate to have run so np exists, and a non-empty displayArray. It returns the
		// entry at the picker's current index.
		return displayArray[np.getValue()];		
	}

	public int getValue(){		
		return np.getValue();
	}
	
	
}
