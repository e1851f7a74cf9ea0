/*
 * A clickable time field that inflates fn_time_picker into itself and opens a TimePickerDialog on
 * tap. The chosen time comes back through onTimeSet as minutes since midnight, is stored in
 * hoursOfDay and minuteOfDay, and is shown as text. The listener is then notified. The stored
 * fields also seed the next dialog, falling back to the current time. Attributes must be loaded
 * before init(), since inflation reads the text size and icon flag.
 */
package com.android.foundation.ui.component;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;

public class FNTimePicker extends LinearLayout
    implements TimePickerDialog.OnTimeSetListener {

  private float timePickerTextSize;
  private boolean hideClockIcon;

  /**
   * When false, a tap shows the message field, if non-empty, instead of opening the dialog.
   */
  private boolean isClickEnable = true;
  String message;

  FNTextView selectTimeView;
  FNTextView oneDayView;
  private FNFontViewField imageButton1;
  private OnTimeSetListener onTimeSetListener;
  /**
   * Both stay null until a time is set, which makes the dialog start at the current time.
   */
  Integer hoursOfDay;
  Integer minuteOfDay;

  public FNTimePicker(Context context) {
    this(context, null);
  }


  public FNTimePicker(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }


  public FNTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(attrs);
    init();
  }


  private void loadAttributes(AttributeSet attrs) {

    // The default of 16dp in pixels is kept when no attribute set is given.
    timePickerTextSize = getResources().getDimensionPixelSize(R.dimen._16dp);
    if (attrs != null) {

      TypedArray a = getContext()
          .obtainStyledAttributes(attrs, R.styleable.FNTimePicker);
      timePickerTextSize = a.getDimensionPixelSize(R.styleable.FNTimePicker_timePickerTextSize,
          getResources().getDimensionPixelSize(R.dimen._16dp));
      hideClockIcon = a.getBoolean(R.styleable.FNTimePicker_hideClockIcon, false);
      a.recycle();
    }
  }

  private void init() {

    // Returns before inflation in the layout preview, so the child view fields stay unset there.
    if (isInEditMode()) return;

    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View timePickerView = inflater.inflate(R.layout.fn_time_picker, this, true);

    selectTimeView = timePickerView.findViewById(R.id.selectTimeView);
    oneDayView = timePickerView.findViewById(R.id.oneDayView);
    imageButton1 = timePickerView.findViewById(R.id.imageButton1);
    imageButton1.setVisibility(hideClockIcon?GONE:VISIBLE);

    selectTimeView.setTextSize(COMPLEX_UNIT_PX, timePickerTextSize);

    setOnClickListener(new FNOnClickListener() {
      @Override
      public void execute(View v) {

        if(!isClickEnable) {
          if(FNObjectUtil.isNonEmptyStr(message)) {
            // A disabled click with a null or empty message is ignored without feedback.
            FNUIUtil.showErrorIndicator(message);
          }
          return;
        }

        boolean isMilitaryTimeFormat =
            FNApplicationHelper.application().isMillitaryTimeFormat();


        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
            FNTimePicker.this,
            _hourOfDay(),
            _minuteOfDay(),
            isMilitaryTimeFormat) {

          // Dismisses the dialog when it stops, so it is not left showing when the host stops.
          @Override
          protected void onStop() { dismiss(); }
        };

        timePickerDialog.show();
      }
    });
  }

  private Integer _hourOfDay() {
    return (hoursOfDay != null) ? hoursOfDay:
        FNTimeUtil.currentTime().getHoursOfDay();
  }

  /**
   * getMinuteOfDay is reduced modulo 60 to give the minute within the hour that the dialog
   * expects.
   */
  private Integer _minuteOfDay() {
    return (minuteOfDay != null) ? minuteOfDay:
        FNTimeUtil.currentTime().getMinuteOfDay() % 60;
  }


  @Override
  public void onTimeSet(
      TimePicker timePicker, int hours, int minutes) {
    // Converts to minutes since midnight, for example 14:30 gives 14*60+30 = 870.
    Integer minutesOfDay = hours * 60 + minutes;
    setTime(minutesOfDay);
    if(onTimeSetListener != null) {
      onTimeSetListener.onTimeSet(minutesOfDay);
    }
  }

  public void setTime(Integer timeInMinutes) {
    _setTimeOnView(timeInMinutes);
  }

  public void setTime(Integer timeInMinutes, boolean isNextDay) {
    _setTimeOnView(timeInMinutes);
    // Times past the store's opening slot on the following day are flagged as next-day
    if(isNextDay && timeInMinutes!=null &&
        timeInMinutes
            >= (24*60 +
            FNApplicationHelper.application().storeOpenIndex() *
                15) ) {
      showOneDayView();
    }
  }

  private void _setTimeOnView(Integer timeInMinutes) {

    if(timeInMinutes == null) return ;

    // Splits the minutes back apart, for example 870 gives hour 14 and minute 30. A null input
    // leaves both the fields and the text unchanged.
    hoursOfDay = timeInMinutes/60;
    minuteOfDay = timeInMinutes%60;

    selectTimeView.setText(FNTimeUtil.getTimeStrFromMnts(timeInMinutes));
  }

  public void setHint(String hint) {
    selectTimeView.setHint(hint);
  }

  public void showOneDayView() {
    oneDayView.setVisibility(VISIBLE);
  }

  public void hideOneDayView() {
    oneDayView.setVisibility(INVISIBLE);
  }

  public OnTimeSetListener getOnTimeSetListener() {
    return onTimeSetListener;
  }

  public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
    this.onTimeSetListener = onTimeSetListener;
  }

  public void setClickEnable(boolean clickEnable) {
    // Passing a null message means disabled taps show nothing.
    setClickEnable(clickEnable,null);
  }

  public void setClickEnable(boolean clickEnable,String message) {
    isClickEnable = clickEnable;
    this.message = message;
  }

  public void hideClockIcon(boolean hide) {
    imageButton1.setVisibility(hide?GONE:VISIBLE);
  }

  public void setTextSize(float textSize) {
    // Delegates to FNTextView.setTextSize, which reads the size as dip.
    selectTimeView.setTextSize(textSize);
  }

  public interface OnTimeSetListener {
    /**
     * The value is minutes since midnight, as computed in onTimeSet.
     */
    void onTimeSet(int value);
  }

  /**
   * Clears only the text, hint and next-day marker. hoursOfDay and minuteOfDay keep their values,
   * so the dialog reopens at the last set time.
   */
  public void clearTimePicker() {
    selectTimeView.setText(null);
    setHint(FNApplicationHelper.application().isMillitaryTimeFormat()?
        "hh:mm":"hh:mm a");
    hideOneDayView();
  }
}
