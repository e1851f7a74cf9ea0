/*
 * Shows two wrapping rows of pill-shaped items: a source row of items not yet picked and a
 * selected row, and animates an item across when it is tapped. The data lives in two lists,
 * positionList and selectedPositionArray. Taps and the add button move entities between them
 * first, then addToSelectedPosition works out a screen offset and moveView plays a translate
 * animation whose end handler rebuilds both rows from the lists. Typed text either picks a
 * matching source item, is rejected as a duplicate of a selected one, or becomes a new entity
 * marked TEMP that is animated from a scratch frame into the selected row. Colour setters and list
 * setters take effect on the next rebuild.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/*
 * Performs a move animation from the bubble layout containing the remaining items to the bubble
 * layout containing the selected items. It also works in the reverse direction [removing selected items]
 *
 */


public class FNBubbleLayout extends LinearLayout {

    /**
     * The source row holds entities from positionList and the selected row holds entities from
     * selectedPositionArray; loadPosition rebuilds each row from its list.
     */
    FlexboxLayout sourceBubbleContainer;
    FlexboxLayout selectedContainer;

    /**
     * This may be the caller's own list, because setSelectedPositions stores the reference it is
     * given and getSelectedPositions returns it, so the caller sees every add and remove made
     * here.
     */
    ArrayList<FNUIEntity> selectedPositionArray = new ArrayList<>();
    private Random mRandom = new Random();
    /**
     * Holds the entities not yet picked; setPositions stores the caller's list itself, so removals
     * and re-additions made here change that list.
     */
    private ArrayList<FNUIEntity> positionList = new ArrayList<>();

    private FNAutocompleteTextView addItemEditText;

    private LinearLayout addMoreLayout;
    /**
     * Filled on the first randomColor call from the asset file and reused afterwards.
     */
    ArrayList<String> defColors;
    /**
     * These start as null; while FNObjectUtil.isEmpty reports one as empty, white is used for text
     * and cross, and the entity's own colour is used for the background.
     */
    private Integer itemTextColor, itemCrossColor, itemBgColor;
    private String duplicateErrorMsg = FNStringUtil.getStringForID(R.string.duplicatePosition);

    /**
     * Stored in detail3 to mark entities typed in by the user; these are never put back into
     * positionList when deselected.
     */
    final String TEMP_POSITION = "TEMP";

    public FNBubbleLayout(Context context) {
        this(context, null);
    }

    public FNBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bubble_layout, this, true);

        sourceBubbleContainer = findViewById(R.id.sourceBubbleContainer);
        selectedContainer = findViewById(R.id.selectedBubble);
        addItemEditText = view.findViewById(R.id.addItemEditText);
        addMoreLayout = view.findViewById(R.id.addMoreBttn);

        // Gives the source row a silver background with rounded corners of radius 15.
        FNUIUtil.setBackgroundRect(sourceBubbleContainer, R.color.silver, 15);

        addItemEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The add button is enabled only while the field holds non-empty text.
                addMoreLayout.setEnabled(FNObjectUtil.isNonEmptyStr(editable.toString()));
            }
        });

        // At this point positionList is still the empty list created with the field, so the source
        // row starts empty until setPositions is called.
        loadListInView();

        // fnOnClickListener is a field initializer, so it has already run when the constructor
        // body reaches init and is not null here.
        addMoreLayout.setOnClickListener(fnOnClickListener);
    }


    /**
     * Rebuilds a row from scratch: clears the container, inflates one bubble per entity in list
     * order, styles it, tags it with its entity and wires a tap that moves it to the other row.
     * Child index i therefore matches list index i, which addItem relies on.
     */
    public void loadPosition(final FlexboxLayout container, final ArrayList<FNUIEntity> list) {
        container.removeAllViews();


        for (final FNUIEntity position : list) {
            final View newView = LayoutInflater.from(getContext()).inflate(R.layout.bubble_item, container, false);
            FNTextView positionText = newView.findViewById(R.id.positions);
            FNFontViewField removeIcon = newView.findViewById(R.id.remove);

            container.addView(newView);
            positionText.setText(position.getDetail1());

            positionText.setTextColor(FNUIUtil.getColor(!FNObjectUtil.isEmpty(itemTextColor) ? itemTextColor : android.R.color.white));
            removeIcon.setTextColor(FNUIUtil.getColor(!FNObjectUtil.isEmpty(itemCrossColor) ? itemCrossColor : android.R.color.white));


            // The cross icon is made visible only for checked entities, which are the ones in the
            // selected row.
            if (position.isChecked()) {
                newView.findViewById(R.id.remove).setVisibility(View.VISIBLE);
            }

            LinearLayout positionsContainer = newView.findViewById(R.id.positionsContainer);

            FNUIUtil.setBackground(R.drawable.oval_bg, positionsContainer);

            GradientDrawable bgShape;

            bgShape = (GradientDrawable) positionsContainer.getBackground();

            int color = 0;

            // A missing colour is chosen once and written back into the entity, so later rebuilds
            // keep the same colour for it.
            if (position.getDetail2() == null) {
                position.setDetail2(randomColor());
            }

            // detail2 is either a "#RRGGBB"-style string for Color.parseColor or a decimal int
            // string such as "-16711936" for Integer.parseInt.
            color = position.getDetail2().startsWith("#") ? Color.parseColor(position.getDetail2()) : Integer.parseInt(position.getDetail2());
            // A colour set through setItemBgColor overrides every entity's own colour.
            if(!FNObjectUtil.isEmpty(itemBgColor)){
                color = FNUIUtil.getColor(itemBgColor);
            }
            bgShape.setColor(color);

            // moveView reads this tag to decide the animation length.
            newView.setTag(position);
            newView.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    // An unchecked entity sits in the source row and goes to the selected row. A
                    // checked one is unchecked, removed from the selected list and animated back
                    // toward the end of the source row.
                    if (!position.isChecked()) {

                        addTOTarget(position, newView);
                    } else {
                        position.setChecked(false);

                        selectedPositionArray.remove(position);

                        //TEMP POSITION wont come to positionList
                        if (FNObjectUtil.isEmptyStr(position.getDetail3())) {
                            positionList.add(position);
                        }

                        // The bubble is aimed just past the last bubble in the source row, or at
                        // the fallback spot when the row is empty.
                        final int count = sourceBubbleContainer.getChildCount();
                        View targetViewOfView = count > 0 ? sourceBubbleContainer.getChildAt(count - 1) : null;

                        addToSelectedPosition(sourceBubbleContainer, newView, targetViewOfView);
                    }

                }
            });


        }
    }

    /**
     * Updates both lists before the animation starts, so the rebuild in onAnimationEnd already
     * places the bubble in its new row. The view itself is only translated visually until then.
     */
    private void addTOTarget(FNUIEntity position, final View addedView) {
        position.setChecked(true);
        positionList.remove(position);

        selectedPositionArray.add(position);

        View targetViewOfView = null;

        // The new slot follows the last bubble of the selected row, if there is one.
        if (selectedContainer.getChildCount() > 0) {
            targetViewOfView = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
        }

        addToSelectedPosition(selectedContainer, addedView, targetViewOfView);
    }

    /**
     * Computes the screen-space offset from the bubble's current spot to the next free slot of
     * container and starts the move. For example, if the target is at screen (100, 300) and 80
     * wide, toX is 180 and toY is 300. With a container 400 wide, 220 remains; a bubble 150 wide
     * needs 160 and stays on that line, but one 230 wide needs 240, so it goes to the container's
     * left edge one bubble height lower.
     */
    private void addToSelectedPosition(final FlexboxLayout container, View newView, View targetViewOfView) {
        int[] location = new int[2];
        newView.getLocationOnScreen(location);
        int[] location2 = new int[2];
        container.getLocationOnScreen(location2);

        int newViewWidth = newView.getMeasuredWidth();
        int newViewHeight = newView.getMeasuredHeight();
        int toY = 0, toX = 0;


        // position to move the view
        if (targetViewOfView != null) {
            int[] location1 = new int[2];
            targetViewOfView.getLocationOnScreen(location1);
            toY = location1[1];
            toX = targetViewOfView.getMeasuredWidth() + location1[0];

            int remainingSpc = container.getMeasuredWidth() - toX;
            if (remainingSpc < (newViewWidth + 10)) {  // if remaining space less than new view width then will move to next line
                toX = location2[0];
                toY = toY + newViewHeight;
            }
        } else {
            // With no target, the bubble goes to the selected row's left edge, 10 px below its
            // top, whichever container was passed.
            int[] location1 = new int[2];
            selectedContainer.getLocationOnScreen(location1);
            toX = location1[0];
            toY = location1[1] + 10;
        }

        // TranslateAnimation offsets are relative to the view's own position, so the target is
        // converted into a delta from the bubble's current screen location.
        float xDelta = toX - location[0], yDelta = toY - location[1];

        moveView(newView, 0, xDelta, 0, yDelta);

    }


    /**
     * Replaces the source list with the caller's list and rebuilds the source row.
     */
    public void setPositions(ArrayList<FNUIEntity> positions) {
        positionList = positions;
        loadListInView();
    }

    /**
     * Shares the caller's list and rebuilds the selected row; the source row is left as it is.
     */
    public void setSelectedPositions(ArrayList<FNUIEntity> selectedPositions) {
        selectedPositionArray = selectedPositions;
        loadPosition(selectedContainer, selectedPositions);
    }

    private void loadListInView() {
        loadPosition(sourceBubbleContainer, positionList);


        // Posted so it runs after layout. It pins the source row to its measured height with full
        // width, so the row keeps its size as bubbles leave it.
        sourceBubbleContainer.post(new Runnable() {
            @Override
            public void run() {
                MarginLayoutParams mlp = new LayoutParams(LayoutParams.MATCH_PARENT, sourceBubbleContainer.getMeasuredHeight());
                sourceBubbleContainer.setLayoutParams(mlp);
            }
        });

    }

    /**
     * Plays the translate and, when it ends, rebuilds both rows from the lists and clears the
     * scratch frame. The move lasts 400 ms. A TEMP entity that has just been unchecked uses 1 ms
     * instead, because it is not returned to the source row and simply vanishes at the rebuild.
     */
    private void moveView(final View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {

        final FNUIEntity position = (FNUIEntity) view.getTag();

        final TranslateAnimation anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        long duration = 400;
        if(FNObjectUtil.isNonEmptyStr(position.getDetail3()) && !position.isChecked()){
            duration = 1;

        }
        anim.setDuration(duration);
        // Keeps the bubble at its end offset until the rebuild replaces it, so it does not snap
        // back first.
        anim.setFillAfter(true);
        view.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {

                loadPosition(sourceBubbleContainer, positionList);
                loadPosition(selectedContainer, selectedPositionArray);
                // This frame is the scratch holder where addItem places a newly typed bubble
                // during its flight.
                FrameLayout frameLayout = findViewById(R.id.newContainer);
                frameLayout.removeAllViews();


            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<FNUIEntity> getSelectedPositions() {
        return selectedPositionArray;
    }

    /**
     * Reads the "defcolors" array from defcolors.json once and picks a random entry from it. If
     * the file or array is missing or empty, it returns "#6A8896".
     */
    private String randomColor() {
        if (defColors == null) {
            Map<String, ArrayList<String>> data = (Map<String, ArrayList<String>>) FNFileUtil.assetFileToObject("defcolors.json", Map.class);
            defColors = data != null ? data.get("defcolors") : new ArrayList<>();
        }
        return !FNObjectUtil.isEmpty(defColors) ? defColors.get(new Random().nextInt(defColors.size())) : "#6A8896";
    }

    /**
     * Acts only on taps of the add button. Empty text shows an error. Text matching a source item,
     * ignoring case, selects that item. Text matching a selected item shows the duplicate message.
     * Any other text becomes a new TEMP entity that flies in from the scratch frame.
     */
    public void addItem(final View view) {
        FrameLayout frameLayout = findViewById(R.id.newContainer);
        final View newView = LayoutInflater.from(getContext()).inflate(R.layout.bubble_item, frameLayout, false);

        final FNTextView positionText = newView.findViewById(R.id.positions);
        FNFontViewField removeIcon = newView.findViewById(R.id.remove);

        if (view.getId() == R.id.addMoreBttn) {

            String text = FNObjectUtil.getTextFromView(addItemEditText);

            if (FNObjectUtil.isEmptyStr(text)) {
                FNUIUtil.showErrorIndicator(FNStringUtil.getStringForID(R.string.emptyPosition));
            } else {
                // i follows the list index, which equals the child index in the source row because
                // loadPosition adds children in list order.
                int i = 0;
                for (FNUIEntity position : positionList) {

                    // Typing "manager" picks an existing "Manager" bubble instead of creating a
                    // second one.
                    if (position.getDetail1().equalsIgnoreCase(text)) {
                        View targetViewOfView = sourceBubbleContainer.getChildAt(i);
                        addTOTarget(position, targetViewOfView);
                        addItemEditText.setText("");

                        return;
                    }
                    i++;
                }

                for (FNUIEntity position : selectedPositionArray) {

                    if (position.getDetail1().equalsIgnoreCase(text)) {
                        FNUIUtil.showErrorIndicator(duplicateErrorMsg);
                        return;
                    }
                }

                // The new entity is checked and marked TEMP, so deselecting it later removes it
                // instead of adding it to positionList.
                FNUIEntity position = new FNUIEntity();
                position.setDetail1(text);
                position.setDetail2(randomColor());
                position.setDetail3(TEMP_POSITION);
                position.setChecked(true);

                frameLayout.addView(newView);  // added to temp container temporarily
                newView.setTag(position);


                // The field is read again before it is cleared on the next lines, so the bubble
                // shows the typed text.
                positionText.setText(FNObjectUtil.getTextFromView(addItemEditText));
                positionText.setTextColor(FNUIUtil.getColor(!FNObjectUtil.isEmpty(itemTextColor) ? itemTextColor : android.R.color.white));
                removeIcon.setTextColor(FNUIUtil.getColor(!FNObjectUtil.isEmpty(itemCrossColor) ? itemCrossColor : android.R.color.white));

                addItemEditText.setText("");

                int color = 0;

                LinearLayout positionsContainer = newView.findViewById(R.id.positionsContainer);


                FNUIUtil.setBackground(R.drawable.oval_bg, positionsContainer);

                GradientDrawable bgShape;

                bgShape = (GradientDrawable) positionsContainer.getBackground();

                color = FNObjectUtil.isEmpty(itemBgColor) ? Color.parseColor(position.getDetail2()) : FNUIUtil.getColor(itemBgColor);
                bgShape.setColor(color);

                // Added before the animation so that the rebuild at animation end includes it in
                // the selected row.
                selectedPositionArray.add(position);

                // Posted so the new bubble has been laid out and its screen location and measured
                // width are known before the offset is computed.
                frameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        View targetViewOfView = selectedContainer.getChildCount() > 0 ?
                                selectedContainer.getChildAt(selectedContainer.getChildCount() - 1) : null;

                        addToSelectedPosition(selectedContainer, newView, targetViewOfView);
                    }
                });
            }
        }
    }

    FNOnClickListener fnOnClickListener = new FNOnClickListener() {
        @Override
        public void execute(View view) {
            addItem(view);
        }
    };

    /**
     * The colour setters only store values; existing bubbles change on the next rebuild.
     */
    public void setItemTextColor(int color){
        itemTextColor = color;
    }
    public void setItemCrossColor(int color){
        itemCrossColor = color;
    }

    public void setItemBgColor(int color){
        itemBgColor = color;
    }

    /**
     * Null or empty messages are ignored, so the string-resource default is kept.
     */
    public void setDuplicateErrorMsg(String errorMsg){
        if(FNObjectUtil.isNonEmptyStr(errorMsg)){
            duplicateErrorMsg = errorMsg;
        }
    }

}
