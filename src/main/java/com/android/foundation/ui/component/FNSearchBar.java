/*
 * Inflates a search row with a text box and clear, barcode, microphone and back controls, and
 * sends what is typed either to a list adapter's filter or to an OnSearchActionListener. Each text
 * change goes through onTextChanged, which uses the adapter when one is set and otherwise starts a
 * live search; pressing enter sends the text as an enter search. The text watcher and the enter
 * handler are attached only in conditionalSearchBox, which setContainerFragment calls. The
 * listener must therefore be set before the container fragment for enter searches to reach it.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

/**
 * The bar is its own TextWatcher, so typing drives filtering or searching without a separate
 * watcher object.
 */
public class FNSearchBar extends LinearLayout implements TextWatcher {
    public LinearLayout searchEditTextLayout;
    public FNFragment containerFragment;
    public FNEditText searchBox;
    public FNFontViewField searchIcon, clearView, microPhone;
    public FNImageView camera;
    public FNFontViewField backBttn;

    public OnSearchActionListener onSearchActionListener;
    /**
     * When non-null, this takes priority over onSearchActionListener for live typing: text changes
     * filter the adapter and no live search starts.
     */
    public FNListAdapter listViewAdaptor;
    public View view;

    public FNSearchBar(Context context) {
        this(context, null);
    }

    public FNSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and wired the same way for XML
     * inflation and for creation in code.
     */
    public FNSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Besides storing the fragment that the barcode button needs, this runs conditionalSearchBox,
     * the only place the text watcher and enter handler get attached.
     */
    public void setContainerFragment(FNFragment containerFragment) {
        this.containerFragment = containerFragment;
        conditionalSearchBox();
    }

    protected void init() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout as children of this bar, so the
        // returned view is the bar itself.
        view = li.inflate(R.layout.search_comp, this, true);
        searchBox = view.findViewById(R.id.search_editText);
        camera = view.findViewById(R.id.cammera);
        microPhone = view.findViewById(R.id.microPhone);
        backBttn = view.findViewById(R.id.backFromSearch);
        searchIcon = view.findViewById(R.id.search_awesom);
        searchEditTextLayout = view.findViewById(R.id.searchEditTextLayout);
        clearView = view.findViewById(R.id.clearSearchBox);
        // Hidden at start because the box is empty; onTextChanged shows or hides it from then on.
        clearView.setVisibility(GONE);
        FNUIUtil.setBackgroundRect(searchEditTextLayout, R.color.dark_gray, 10f);
        camera.setImageResource(R.drawable.barcode);
        clearView.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                resetSearch();
            }
        });

        camera.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                // Without a container fragment the tap does nothing, since the permission request
                // goes through that fragment's host activity.
                if (containerFragment != null) {
                    // permission request for barcode scanning
                    containerFragment.getHostActivity().requestPermission(501);
                }
            }
        });
        microPhone.setOnClickListener(new FNOnClickListener() {
            public void execute(View v) {
                // Starts free-form speech recognition from the application's current activity;
                // this class has no handling of the result, which goes back to that activity.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                String speak = FNStringUtil.getStringForID(R.string.speakToSearch);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, speak);
                // request code for speech input
                FNApplicationHelper.application().getActivity().startActivityForResult(intent, 513);
            }
        });
    }

    /**
     * The enter handler is attached only if a listener is already set when this runs; a listener
     * set later gets live searches but no enter searches.
     */
    public void conditionalSearchBox() {
        searchBox.addTextChangedListener(this);
        if (onSearchActionListener != null) {
            // Returning true consumes every editor action, not only enter, so the keyboard's
            // default action never runs.
            searchBox.setOnEditorActionListener((v, actionId, event) -> {
                if (FNUtil.isDoneOnEnter(event, actionId)) {
                    // true marks an enter search, as opposed to the false sent on each keystroke.
                    onSearchActionListener.startSearch(FNObjectUtil.getTextFromView(v), true);
                }
                return true;
            });
        }
    }


    /**
     * Once the watcher is attached, setting empty text runs onTextChanged first, giving an empty
     * live search or filter and hiding the clear button, and only then is onClearText called.
     */
    public void resetSearch() {
        if (searchBox != null) {
            searchBox.setText("");
            if (onSearchActionListener != null) {
                onSearchActionListener.onClearText();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing "ab" with an adapter set filters on "ab" and never calls startSearch;
        // with only a listener set, startSearch("ab", false) runs.
        if (listViewAdaptor != null) {
            listViewAdaptor.getFilter().filter(s.toString());
        } else if (onSearchActionListener != null) {
            onSearchActionListener.startSearch(s.toString(), false);
        }
        // Empty text makes the clear button INVISIBLE, so it keeps its space, unlike the GONE set
        // in init.
        clearView.setVisibility(FNObjectUtil.isNonEmptyStr(s.toString()) ? VISIBLE : INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}

    public FNListAdapter getListViewAdaptor() {
        return listViewAdaptor;
    }

    public void setListViewAdaptor(FNListAdapter listViewAdaptor) {
        this.listViewAdaptor = listViewAdaptor;
    }

    public void setHint(String hint) {
        searchBox.setHint(hint);
    }

    /**
     * The back button takes the search icon's place, and it is returned so callers can adjust it
     * further.
     */
    public View showBackButton(FNOnClickListener onClickListener) {
        backBttn.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.GONE);
        backBttn.setOnClickListener(onClickListener);
        return backBttn;
    }

    /**
     * Clearing the listener means the hidden button holds no reference to the handler that
     * showBackButton was given.
     */
    public void hideBackButton() {
        backBttn.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        backBttn.setOnClickListener(null);
    }

    public void setOnSearchActionListener(OnSearchActionListener onSearchActionListener) {
        this.onSearchActionListener = onSearchActionListener;
    }

    /**
     * Each call adds one more child to the extra area and makes the area visible.
     */
    public void setExtraComp(View v) {
        LinearLayout extraSearchLayout = findViewById(R.id.extraSearchLayout);
        extraSearchLayout.setVisibility(View.VISIBLE);
        extraSearchLayout.addView(v);
    }

    /**
     * Shows the extra control without changing its text.
     */
    public void setExtraComp(FNOnClickListener listener) {
        setExtraComp(0, listener);
    }

    /**
     * Reuses the child with id cammera inside the extra area as a clickable field; a stringId of 0
     * leaves its current text unchanged.
     */
    public void setExtraComp(int stringId, FNOnClickListener listener) {
        LinearLayout extraSearchLayout = view.findViewById(R.id.extraSearchLayout);
        extraSearchLayout.setVisibility(View.VISIBLE);
        FNFontViewField extraComp = extraSearchLayout.findViewById(R.id.cammera);
        extraComp.setVisibility(View.VISIBLE);
        extraComp.setOnClickListener(listener);
        if (stringId != 0) {
            extraComp.setText(stringId);
        }

    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the barcode
     * button.
     */
    public void setExtraItem1(int milstatus) {
        camera.setVisibility(milstatus);
    }

    public void setMicroPhone(int milstatus) {
        microPhone.setVisibility(milstatus);
    }

    public String getText() {
        return FNObjectUtil.getTextFromView(searchBox);
    }

    public void setSearchAreaBg(Drawable drawable) {
        if (searchEditTextLayout != null) {
            FNUIUtil.setBackground(drawable, searchEditTextLayout);
        }
    }

    /**
     * With the icon gone, the box gets zero width and weight 1 so that it fills the row, plus a 5
     * pixel left margin.
     */
    public void hideSearchIcon() {
        view.findViewById(R.id.search_awesom).setVisibility(View.GONE);
        LayoutParams param = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        param.setMargins(5, 0, 0, 0);
        searchBox.setLayoutParams(param);
    }

    /**
     * This class never calls onBackBtnClicked; the back button uses the listener passed to
     * showBackButton.
     */
    public interface OnSearchActionListener {
        void startSearch(String query, boolean onEnter);

        void onBackBtnClicked();

        void onClearText();
    }
}
