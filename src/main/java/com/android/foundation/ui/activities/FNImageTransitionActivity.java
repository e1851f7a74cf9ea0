/*
 * Shows one image full screen, loaded from the URL passed in the launching intent; tapping
 * anywhere on the root layout closes it, reversing the enter transition. setMainLayout relies on
 * the URL that getArgs has read.
 */
package com.android.foundation.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;

import com.android.foundation.R;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.listener.FNOnClickListener;

/**
 * The Class FNImageTransitionActivity.
 */
public class FNImageTransitionActivity extends FNActivity {

    /**
     * The arg image url constant.
     */
    public static final String ARG_IMAGE_URL = "imageUrl";

    /**
     * The image url.
     */
    private String imageUrl;

    @Override
    protected void getArgs() {
        // Null when the launching intent has no ARG_IMAGE_URL extra.
        imageUrl = getIntent().getStringExtra(ARG_IMAGE_URL);
    }

    @Override
    protected int layoutResID() {
        return R.layout.img_transition_activity_layout;
    }

    @Override
    protected void setMainLayout() {
        RelativeLayout mainLayout = findViewById(R.id.img_main_layout);
        FNImageView userImg = findViewById(R.id.user_image);
        // The cast makes the lambda implement FNOnClickListener, not just View.OnClickListener.
        mainLayout.setOnClickListener((FNOnClickListener) v -> finishActivity());

        // R.drawable.noimage is handed to setURL along with the URL.
        userImg.setURL(imageUrl, R.drawable.noimage);
    }

    /**
     * Finish activity.
     */
    private void finishActivity() {
        // Runs any shared-element return transition before finishing, where plain finish() would
        // close at once.
        finishAfterTransition();
    }

    /**
     * Left empty because the root layout's listener handles the only click.
     */
    @Override
    public void execute(View view) {

    }

}
