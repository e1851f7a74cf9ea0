/*
 * Shows a list of images as a full-screen popup slideshow, one ViewFlipper child per image. The
 * constructor inflates the layout, builds the children and starts a main-thread timer that calls
 * slideNext every 5000 ms; show must then be called to display it. The buttons, horizontal flings
 * and the timer all move through slideNext and slidePrevious, which toggle the buttons at the
 * ends. The pausePlay tag holds the play state read by both the timer reset and the tap toggle,
 * and dismissing the popup removes the pending timer post.
 */
package com.android.foundation.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.android.foundation.R;
import com.android.foundation.bean.BNEAppImageDetail;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.listener.FNOnClickListener;

import java.util.ArrayList;

public class FNImageViewer implements  FNOnClickListener, View.OnTouchListener {
    PopupWindow popupWindow;
    View parentView = null;
    Context context;
    WindowManager windowManager;
    LayoutInflater inflater;
    Handler timerHandler;
    Runnable runnable;
    ViewFlipper viewFlipper;
    /**
     * pausePlay's tag carries the play state, FNEnum.PLAY or FNEnum.PAUSE.
     */
    FNFontViewField previousBtn,nextBtn,closeButton,pausePlay;
    boolean isSwap;
    private ArrayList<BNEAppImageDetail> imageDetailList;
    ArrayList<BNEAppImageDetail> bneAppImageDetails;

    public FNImageViewer(Context context,ArrayList<BNEAppImageDetail> imageList) {
        this.context = context;
        this.imageDetailList = imageList;
        this.popupWindow = new PopupWindow(context);
        this.inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setRootViewId(R.layout.fn_img_viewer);

    }

    /**
     * Sets the inflated view to be shown by this popup
     *
     * @param id the layout resource id of the view to be shown
     */
    public void setRootViewId(int id) {
        parentView = inflater.inflate(id, null);

        pausePlay = (FNFontViewField) parentView.findViewById(R.id.pausePlay);
        // Starting in PLAY makes resetSliding restart the timer after manual moves until the user
        // pauses.
        pausePlay.setTag(FNEnum.PLAY);
        pausePlay.setTypeface(FNFontUtil.getIconTypeFace());
        nextBtn = (FNFontViewField) parentView.findViewById(R.id.next);
        previousBtn = (FNFontViewField) parentView.findViewById(R.id.pre);
        // The first image is shown first, so there is nothing to go back to yet.
        previousBtn.setVisibility(View.GONE);
        viewFlipper = (ViewFlipper) parentView.findViewById(R.id.view_flipper);
        viewFlipper.setOnClickListener(this);
        addChildToViewFlipper();
        nextBtn.setOnClickListener(this);
        previousBtn.setOnClickListener(this);
        closeButton = (FNFontViewField) parentView.findViewById(R.id.close);
        // Replaces the PopupWindow made in the constructor with a full-screen, focusable one whose
        // dismiss also stops the timer.
        setContentView(parentView);
        startSliding();
        viewFlipper.setOnTouchListener(this);
        CustomGestureDetector customGestureDetector = new CustomGestureDetector();
        // onTouch forwards every event to this detector, so it must be assigned before any touch
        // reaches the flipper.
        mGestureDetector = new GestureDetector(context, customGestureDetector);

    }

    /**
     * Sets the content view to be shown by this popup
     *
     * @param view the inflated content view.
     */
    public void setContentView(View view) {
        parentView = view;
        popupWindow = new PopupWindow(parentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                super.dismiss();
                // The null check is needed because this popup is built before startSliding assigns
                // the handler.
                if (timerHandler != null) {
                    timerHandler.removeCallbacks(runnable);
                }
                FNImageViewer.this.dismiss();
            }
        };
    }

    /**
     * Called when this popup is dismissed.
     */
    protected void dismiss(){
    }

    /**
     * Adds the child to view flipper.
     */
    private void addChildToViewFlipper() {
        for (BNEAppImageDetail bneAppImageDetail : imageDetailList) {
            final FNImageView imageView = new FNImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // URL entries load through FNImageView.setURL with R.drawable.loading as the
            // placeholder; other entries use their drawable resource id.
            if (bneAppImageDetail.isImageAsUrl()) {
                imageView.setURL(bneAppImageDetail.path, R.drawable.loading);
            } else {
                imageView.setImageDrawable(FNUIUtil.getDrawable(bneAppImageDetail.drawableId()));
            }
            viewFlipper.addView(imageView);
        }
    }

    /**
     * Show the Imageviewer by popup
     * @param anchor view the popup is positioned around
     */
    public void show(final View anchor) {
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(parentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = context.getApplicationContext().getResources().getConfiguration().screenWidthDp - 100;
        int screenHeight = context.getApplicationContext().getResources().getConfiguration().screenHeightDp - 100;
        // Centres a box on the anchor: with the anchor at x=100, width 200 and screenWidthDp 400,
        // screenWidth is 300, the centre is (100+100+200)/2=200 and left is 200-150=50; bottom is
        // likewise the vertical centre minus half of screenHeight.
        Rect anchorRect = new Rect(((location[0] + location[0] + anchor.getWidth())) / 2 - screenWidth / 2
                , ((location[1] + location[1] + anchor.getHeight()) / 2) - screenHeight / 2,
                ((location[0] + location[0] + anchor.getWidth())) / 2 + screenWidth / 2,
                ((location[1] + location[1] + anchor.getHeight()) / 2) - screenHeight / 2);

        popupWindow.setAnimationStyle(R.style.ScaleFromCenter);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.bottom);
        // The listener is set on each show because it captures that call's anchor, which it
        // re-enables after closing.
        closeButton.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                popupWindow.dismiss();
                timerHandler.removeCallbacks(runnable);
                anchor.setEnabled(true);
            }
        });

    }

    @Override
    public void execute(View view) {
        // Only the next and previous ids are acted on; clicks on the flipper itself fall through.
        if (view.getId() == R.id.next) {
            slideNext(view);
        } else if (view.getId() == R.id.pre) {
            slidePrevious(view);
        }
    }

    /**
     * used to slide right to left
     * @param view nextButton
     */
    private void slideNext(View view) {
        // On the last image the flipper does not wrap: pending timer posts are removed and nothing
        // moves.
        if (viewFlipper.getDisplayedChild() == viewFlipper.getChildCount() - 1) {
            timerHandler.removeCallbacks(runnable);
            return;
        }
        // Restarting the countdown keeps a manual or fling move from being followed at once by an
        // automatic one.
        resetSliding();
        viewFlipper.setInAnimation(context, R.anim.in_from_right);
        viewFlipper.setOutAnimation(context, R.anim.out_to_left);
        viewFlipper.showNext();
        // The passed view is hidden at the end; the timer and flings both pass nextBtn here.
        if (viewFlipper.getDisplayedChild() == viewFlipper.getChildCount() - 1) {
            view.setVisibility(View.GONE);
        }
        if (viewFlipper.getDisplayedChild() != 0)
            (parentView.findViewById(R.id.pre)).setVisibility(View.VISIBLE);

    }

    /**
     *  used to slide left to  right
     * @param view previousButton
     */
    private void slidePrevious(View view) {
        if (viewFlipper.getDisplayedChild() == 0) {
            timerHandler.removeCallbacks(runnable);
            return;
        }
        resetSliding();
        viewFlipper.setInAnimation(context, R.anim.in_from_left);
        viewFlipper.setOutAnimation(context, R.anim.out_to_right);
        viewFlipper.showPrevious();
        // For three images, going back from index 2 to 1 shows next again, and going back from 1
        // to 0 hides previous.
        if (viewFlipper.getDisplayedChild() != viewFlipper.getChildCount() - 1) {
            parentView.findViewById(R.id.next).setVisibility(View.VISIBLE);
        }
        if (viewFlipper.getDisplayedChild() == 0) {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Used to auto slide based on timer
     */
    private void startSliding() {
        // A fresh handler and runnable are made on each call, so resetSliding and onSingleTapUp
        // remove the old runnable before calling this.
        timerHandler = new Handler(Looper.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                slideNext(nextBtn);
                timerHandler.postDelayed(runnable, 5000);
            }
        };
        timerHandler.postDelayed(runnable, 5000);
    }

    /**
     * used to reset slider when auto slide changes to manual slide
     */
    private void resetSliding() {
        // Only a playing slideshow gets its countdown restarted; when paused, the timer stays off
        // after a manual move.
        if (pausePlay.getTag() == FNEnum.PLAY) {
            timerHandler.removeCallbacks(runnable);
            startSliding();
        }
    }


    private float lastX;
    GestureDetector mGestureDetector ;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the flipper keep handling the touch, while the detector only
        // watches for flings and taps.
        mGestureDetector.onTouchEvent(event);
        return false;
    }

    class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling must cover more than 200 px horizontally, and velocity is ignored: moving
            // left from x=600 to x=350 (250 px) goes to the next image, and a rightward move of
            // the same size goes back.
            if (e1.getX() - 200 > e2.getX()) {
                slideNext(nextBtn);
            } else if (e1.getX() < e2.getX() - 200) {
                slidePrevious(previousBtn);
            }
            isSwap = true;
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            pausePlay.setVisibility(View.VISIBLE);
            // A missing tag counts as playing, so the first tap pauses.
            if ((pausePlay.getTag() == null) || ((pausePlay.getTag()) == FNEnum.PLAY)) {
                timerHandler.removeCallbacks(runnable);
                pausePlay.setTag(FNEnum.PAUSE);
                FNUIUtil.showToast("Paused");
            } else {
                // Resuming removes any leftover post before starting the new timer.
                timerHandler.removeCallbacks(runnable);
                startSliding();
                pausePlay.setTag(FNEnum.PLAY);
                FNUIUtil.showToast("Play");
            }
            // The button shown at the start of this tap is hidden again 2000 ms later.
            changePlayBtnVisibility();
            return super.onSingleTapUp(e);
        }


    }

    private void changePlayBtnVisibility() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pausePlay.setVisibility(View.GONE);
            }
        }, 2000);
    }


}
