/*
 * Hosts a two-thumb range slider that starts at 10 to 20 and passes the thumb values to a
 * registered listener each time a touch on the slider starts or ends.
 */
package com.app.smartgarage.ui.fragments;

import android.view.View;

import androidx.annotation.NonNull;

import com.example.smargarage.R;
import com.google.android.material.slider.RangeSlider;

import java.util.List;

public class RangeFilterFragment extends SGFragment{

    RangeSlider rangeSlider;
    CallBackListener callbackListener;

    /**
     * Must be called before the user touches the slider, because both touch callbacks call the
     * listener directly.
     */
    public void setCallbackListener(CallBackListener listener){
        this.callbackListener = listener;
    }

    @Override
    protected void getArgs() {

    }

    @Override
    protected void loadView() {

        rangeSlider = (RangeSlider) findViewById(R.id.valueSelectorSlider);
        rangeSlider.setValues(10f, 20f);

        rangeSlider.addOnSliderTouchListener(new RangeSlider.OnSliderTouchListener() {

            @Override
            public void onStartTrackingTouch(@NonNull RangeSlider slider) {
                // Values are reported at touch start as well as at release, so a listener sees the
                // range both before and after each drag.
                callbackListener.onCallBack(slider.getValues());
            }

            @Override
            public void onStopTrackingTouch(@NonNull RangeSlider slider) {
                callbackListener.onCallBack(slider.getValues());
            }
        });
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void dataToView() {

    }

    @Override
    public void execute(View sender) {

    }

    @Override
    protected int fragmentLayout() {
        return R.layout.range_layout;
    }

    @Override
    protected void setClickListeners() {

    }

    /**
     * Implemented by the host to receive the slider's values, one per thumb, which is two here.
     */
    public interface CallBackListener{
        void onCallBack(List<Float> values);
    }
}
