/*
 * A search bar built on FNSearchBar that supplies its own layout and binds the base class's fields
 * to the views in it. All three constructors chain to the three-argument one, which lets
 * FNSearchBar construct first and then calls init. The clear button starts hidden, the camera slot
 * shows a barcode icon, and tapping clear calls the base class's resetSearch.
 */
package com.app.smartgarage.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.example.smargarage.R;

public class SGSearchBar extends FNSearchBar {

    LinearLayout searchContainer;

    public SGSearchBar(Context context) {
        // Code-created bars get no attributes and no default style, through the same chain as
        // inflated ones.
        this(context, null);
    }

    public SGSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SGSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after FNSearchBar's constructor has returned, so the fields assigned here are unset
     * while the base constructor runs.
     */
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's views become children of this bar and inflate
        // returns the bar itself, so view refers to this.
        view = inflater.inflate(R.layout.sg_search_comp, this, true);
        searchContainer = (LinearLayout) view.findViewById(R.id.search_container);
        searchBox = (FNEditText) view.findViewById(R.id.search_editText);
        camera = (FNImageView) view.findViewById(R.id.cammera);
        microPhone = (FNFontViewField) view.findViewById(R.id.microPhone);
        backBttn = (FNFontViewField) view.findViewById(R.id.backFromSearch);
        searchIcon = (FNFontViewField) view.findViewById(R.id.search_awesom);
        searchEditTextLayout = (LinearLayout) view.findViewById(R.id.searchEditTextLayout);
        clearView = (FNFontViewField) view.findViewById(R.id.clearSearchBox);
        // Hidden from the start, so the clear button is not visible while the box is empty.
        clearView.setVisibility(View.GONE);

        FNUIUtil.setBackgroundRect(searchEditTextLayout, android.R.color.white, 10f);
        // Replaces whatever image the layout gave the camera view with the barcode drawable.
        camera.setImageResource(R.drawable.barcode);

        clearView.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                resetSearch();
            }
        });
    }
}
