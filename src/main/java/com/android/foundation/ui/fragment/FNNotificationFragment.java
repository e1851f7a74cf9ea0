/*
 * Shows notifications stored as one JSON array in private shared preferences as a list of cards,
 * each of which can be dragged sideways to uncover a delete button. loadView parses the stored
 * array into notificationsList, and the list draws each entry through createRow. Confirming a
 * delete removes the entry from that same list, writes the whole list back as JSON and rebinds the
 * adapter. The touch handler and the two animation helpers share mWidth, midPoint and
 * measuredFromRight, which are set while touching and read when a drag ends.
 */
package com.android.foundation.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import com.android.foundation.R;
import com.android.foundation.entity.EONotification;
import com.android.foundation.json.FNGson;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNCircularImageLayout;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FNNotificationFragment extends FNFragment {
    /**
     * Zero means not yet measured. The first touch on any row fills it from that row's width and
     * derives midPoint, and every row then reuses both values.
     */
    float mWidth = 0;
    float midPoint;
    /**
     * How far, in pixels, a row slides left to uncover the delete button. It is recomputed on each
     * touch as the button's width plus the 10dp dimension, so it stays 0 until the first touch.
     */
    int measuredFromRight = 0;
    ArrayList<EONotification> notificationsList = new ArrayList<>();

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {
        loadAltaListView(R.layout.new_notification_row, notificationArrayList(), false, false);
        setListViewDivider(android.R.color.transparent, 0);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<EONotification> notificationArrayList() {
        // With nothing stored, the fallback is an empty JSON array, so the parse starts from no
        // entries.
        String notifications = getNotificationPref().getString("notifications", "[]");
        // The parsed list is also kept in the field so the delete handler removes from, and
        // re-saves, the very list the adapter shows.
        notificationsList = (ArrayList<EONotification>) FNGson.store().fromJson(new TypeToken<ArrayList<EONotification>>() {
        }.getType(), notifications);
        return notificationsList;
    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void dataToView() {

    }

    @Override
    public void execute(View view) {

    }

    /**
     * The read path and the delete path both use this preferences file, where the key
     * "notifications" holds the entire list.
     */
    private SharedPreferences getNotificationPref() {
        return application().getContext().getSharedPreferences("NotificationListPref",
                Context.MODE_PRIVATE);
    }

    @Override
    public void createRow(View view, Object object) {
        final EONotification notification = (EONotification) object;
        final FNCardView rowContainer = (FNCardView) view.findViewById(R.id.rowContainer);
        final FNCardView deleteIcon = (FNCardView) view.findViewById(R.id.deleteBttn);
        FNCircularImageLayout notificationIcon = (FNCircularImageLayout) view.findViewById(R.id.appLogo);
        FNTextView notificationMsg = (FNTextView) view.findViewById(R.id.notificationMsg);
        FNTextView notificationTime = (FNTextView) view.findViewById(R.id.notificationTime);
        notificationIcon.setImageDrawable(FNUIUtil.getDrawable(R.mipmap.ic_launcher));
        notificationMsg.setText(notification.message);
        notificationTime.setText(notification.timeStamp().toCustomerFormat());

        // Swiping the row left reveals the delete button; swiping right or past the midpoint snaps it back
        rowContainer.setOnTouchListener(new View.OnTouchListener() {

            // These are per-row drag values. dX is the gap between the row's x and the finger's
            // raw x at touch-down. startingMove is the row's x at touch-down. lastAction tells a
            // drag from a plain tap.
            float dX;
            float startingMove;
            int lastAction;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mWidth == 0) {
                    mWidth = view.getMeasuredWidth();
                    midPoint = mWidth / 2;
                }

                measuredFromRight = deleteIcon.getMeasuredWidth() + getDimensionInt(R.dimen._10dp);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeping this offset holds the grabbed point under the finger. For
                        // example, with the row at x 0 and the finger at raw x 300, dX is -300,
                        // and a move to raw x 220 puts the row at x -80.
                        dX = view.getX() - event.getRawX();
                        lastAction = MotionEvent.ACTION_DOWN;
                        startingMove = view.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        view.setX(event.getRawX() + dX);
                        lastAction = MotionEvent.ACTION_MOVE;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only a drag decides the outcome, so a tap with no move leaves the row
                        // where it is.
                        if(lastAction == MotionEvent.ACTION_MOVE) {
                            // A positive diff is a net move to the right. With width 1000
                            // (midPoint 500), ending at x -600 snaps back, while ending at x -120
                            // slides to -measuredFromRight.
                            float diff = view.getX() - startingMove;
                            if(diff > 0) {
                                restore(view);
                            }  else if(view.getX() * -1 > midPoint) {
                                restore(view);
                            } else {
                                toRightOptions(view);
                            }
                        } 
                        break;

                    default:
                        // Every event is consumed, so the row keeps receiving the rest of the
                        // gesture.
                        return true;
                }
                return true;
            }
        });

        deleteIcon.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                    @Override
                    public void onConfirmation() {
                        // The captured entry is an element of notificationsList itself, which is
                        // the object to be removed.
                        notificationsList.remove(notification);
                        // SharedPreferences.apply commits in memory at once and writes to disk in
                        // the background.
                        getNotificationPref()
                                .edit()
                                .putString("notifications",
                                        FNGson.store().toJson(notificationsList))
                                .apply();
                        setListViewAdapter(R.layout.new_notification_row, notificationsList);
                    }

                    @Override
                    public void onCancelConfirmation() {
                        // On cancel, the row slides back and hides the delete button again.
                        restore(rowContainer);
                    }
                }.show(R.string.want_to_delete_notification);
            }
        });
    }

    /**
     * setX during a drag changes translationX, so this animation starts from wherever the drag
     * left the row.
     */
    public void toRightOptions(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                "translationX", -measuredFromRight);
        animator.setDuration(500);
        animator.start();
    }

    public void restore(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                "translationX", 0F);
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public int emptyPageImage() {
        return R.drawable.notificationlist_empty_icon;
    }

    @Override
    public String emptyPageText() {
        return getString(R.string.empty_notificationlist);
    }
}
