/*
 * Collects a support ticket: subject, site name, description, phone number, an optional severity
 * and module, and file attachments. loadView binds the views and selects low severity,
 * setAccessibility shows or hides the severity and module sections through overridable flags, and
 * dataToView fills the site name and phone header. Picked files arrive through onActivityResult or
 * updateOnResult, are stored as maps in attachmentArray and mirrored as rows in attachmentView.
 * Submitting validates the form and posts it to the app's new-issue action. On success the text is
 * cleared, and once the success message is dismissed the phone number is stored and the user is
 * sent to the home menu.
 */
package com.android.foundation.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.entity.FNView;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNAnimateTile;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCellNumberField;
import com.android.foundation.ui.component.FNCustomButton;
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Responsible for creating new ticket.
 */
public class FNNewIssueFragment extends FNFragment {
    public FNCustomButton attachmentBtn;
    public LinearLayout attachmentView;
    /**
     * Module drop down for modules.
     */
    public FNDropDown moduleDropDownN;
    /**
     * Module UIEntity Selected
     */
    public FNUIEntity selectedModuleType;
    /**
     * Add button
     */
    public FNButton addTicketButton;
    /**
     * Selected Severity
     */
    public String selectedSeverity;
    public FNEditText subjectView, siteNameView, descriptionView;
    /**
     * Severity
     */
    public FNAnimateTile lowTile, mediumTile, highTile;
    public FNCellNumberField cellNumberField;
    public FNTextView numberHeader;
    /**
     * Each entry holds the keys data, filesize, ticketID, fileName, note, title and mimeType; the
     * list is sent unchanged with the ticket, and its order matches the rows in attachmentView.
     */
    public ArrayList<java.util.HashMap<String, Object>> attachmentArray = new ArrayList<>();

    /**
     * Returns layout for the new issue screen.
     */
    @Override
    protected int fragmentLayout() {
        return R.layout.add_issue_layout;
    }

    /**
     * Binds views from layout with view variable for its event management.
     */
    @Override
    protected void loadView() {
        subjectView = (FNEditText) findViewById(R.id.subject_view);
        siteNameView = (FNEditText) findViewById(R.id.siteName_view);
        descriptionView = (FNEditText) findViewById(R.id.descriptionView);
        highTile = (FNAnimateTile) findViewById(R.id.highView);
        mediumTile = (FNAnimateTile) findViewById(R.id.mediumView);
        lowTile = (FNAnimateTile) findViewById(R.id.lowView);
        cellNumberField = (FNCellNumberField) findViewById(R.id.contactNumber);
        moduleDropDownN = (FNDropDown) findViewById(R.id.module_dropdown);
        attachmentBtn = (FNCustomButton) findViewById(R.id.attachmentView);
        attachmentView = (LinearLayout) findViewById(R.id.attachmentRow);
        numberHeader = (FNTextView) findViewById(R.id.numberHeader);

        subjectView.setMaxLines(4);
        siteNameView.setMaxLines(4);
        // The site field is editable only when isSiteEnable returns true, and the phone field
        // starts with the number stored on the logged-in user.
        siteNameView.setEnabled(isSiteEnable());
        cellNumberField.setValue(getPhoneNumber());
        getRoundedView();
        addFooter();
        // Must run after the three tiles are bound; it makes low the default severity, so
        // selectedSeverity is set even if the user never taps a tile.
        changeView(R.id.lowView, lowTile);

    }

    /**
     * Gives the inputs rounded backgrounds with a 2-wide light gray border and a 5dp radius; the
     * site field is white only when isSiteTextWithBorder is true and silver otherwise.
     */
    protected void getRoundedView() {
        int size = getDimensionInt(R.dimen._5dp);
        FNUIUtil.setBackgroundRect(subjectView, android.R.color.white, R.color.light_gray_color, 2, size);
        FNUIUtil.setBackgroundRect(siteNameView, isSiteTextWithBorder() ? android.R.color.white : R.color.silver2, R.color.light_gray_color, 2, size);
        FNUIUtil.setBackgroundRect(cellNumberField, android.R.color.white, R.color.light_gray_color, 2, size);
    }

    /**
     * Reuses the layout's shared footer: shows it, relabels its submit button and hides cancel.
     * addTicketButton is assigned here, so setClickListeners depends on loadView having run first.
     */
    private void addFooter() {
        View view = findViewById(R.id.footer_Layout);
        view.setVisibility(View.VISIBLE);
        view.setBackgroundColor(FNUIUtil.getColor(android.R.color.white));
        addTicketButton = (FNButton) findViewById(R.id.submitButton);
        addTicketButton.setText(R.string.submit);
        findViewById(R.id.cancelButton).setVisibility(View.GONE);
    }

    /**
     * Assigns respective click listeners for the views defined.
     */
    @Override
    protected void setClickListeners() {
        highTile.setOnClickListener(this);
        mediumTile.setOnClickListener(this);
        lowTile.setOnClickListener(this);
        addTicketButton.setOnClickListener(this);
        moduleDropDownN.setOnClickListener(this);
        attachmentBtn.setOnClickListener(this);
    }

    /**
     * Overridable hooks for subclasses; the false defaults hide the module and severity sections,
     * lock the site field and give it the silver background.
     */
    protected boolean isModulesVisible() {
        return false;
    }

    protected boolean isSeverityVisible() {
        return false;
    }

    protected boolean isSiteEnable() {
        return false;
    }

    protected boolean isSiteTextWithBorder() {
        return false;
    }

    /**
     * Shows or hides the severity and module sections.
     */
    @Override
    protected void setAccessibility() {
        findViewById(R.id.severityContainer).setVisibility(isSeverityVisible() ? View.VISIBLE : View.GONE);
        findViewById(R.id.moduleContainer).setVisibility(isModulesVisible() ? View.VISIBLE : View.GONE);

    }

    /**
     * Fills the site name, phone number header and attachment list.
     */
    @Override
    protected void dataToView() {
        // A locked site field shows the current site name; an editable one starts empty so the
        // user types it.
        siteNameView.setText(!isSiteEnable() ? application().getLoggedInUser().currentSiteName() : "");
        numberHeader.setText(isNonEmptyStr(getPhoneNumber()) ? R.string.phone_number_available_header : R.string.phone_number_missing_header);
        // Rows are rebuilt only when the container is empty but the list has entries, so rows
        // already added by addAttachment are not drawn twice.
        if (attachmentView.getChildCount() == 0 && isNonEmpty(attachmentArray)) {
            invalidateAttachmentView();
        }
    }

    /**
     * Invoked on Click of particular View.
     */
    @Override
    public void execute(View view) {
        int tag = view.getId();
        if (tag == R.id.highView) {
            changeView(view.getId(), highTile);
        } else if (tag == R.id.mediumView) {
            changeView(view.getId(), mediumTile);
        } else if (tag == R.id.lowView) {
            changeView(view.getId(), lowTile);
        } else if (tag == R.id.submitButton) {
            createNewTicket(view);
        } else if (tag == R.id.attachmentView) {
            // The picker receives the remaining budget of 10 files and 50 * 1024 * 1024 in total
            // size. With 3 files totalling 20 * 1024 * 1024, it gets 7 files and 31457280.
            FNUtil.startFilePicker(getHostActivity(), 10 - attachmentCount(), 50 * 1024 * 1024 - attachmentSize());
        }
    }

    private int attachmentCount() {
        return isEmpty(attachmentArray) ? 0 : attachmentArray.size();
    }

    private long attachmentSize() {
        long totalSize = 0l;
        for (HashMap<String, Object> object : attachmentArray) {
            // Sums the stored filesize values; this total is subtracted from the 50 * 1024 * 1024
            // limit passed to the picker.
            totalSize += FNObjectUtil.longValue(object.get("filesize"));
        }
        return totalSize;
    }

    public String getPhoneNumber() {
        return application().getLoggedInUser().phoneNumber;
    }

    /**
     * Empty input is ignored, so a blank field never erases the number already stored on the user.
     */
    public void setPhoneNumber(String number) {
        if (isNonEmptyStr(number)) {
            application().getLoggedInUser().phoneNumber = number;
        }
    }

    /**
     * Invokes when user changes the severity of Issue.
     */
    private void changeView(int viewId, FNAnimateTile tile) {
        // Exactly one tile, the one whose id matches viewId, is animated as selected, and the
        // severity becomes that tile's text; callers must pass the tile that matches the id.
        mediumTile.setAnimation(viewId == R.id.mediumView);
        highTile.setAnimation(viewId == R.id.highView);
        lowTile.setAnimation(viewId == R.id.lowView);
        selectedSeverity = tile.getTileTxt();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 102 with non-null data is forwarded here; the RESULT_OK branch in
        // updateOnResult is reached when a parent such as FNFragmentLoader calls updateOnResult
        // directly.
        if (resultCode == 102) {
            if (data != null) {
                updateOnResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void updateOnResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK || resultCode == 102) {
            // The current attachment count and total size go to the picker along with the picked
            // files, and the callback adds whatever files it returns.
            FNFilePicker.getPickedFiles(getContext(), data, new FilePickerCallback() {
                @Override
                public void onSuccess(ArrayList<MediaFile> files) {
                    addAttachment(files);
                }

                @Override
                public void onError() {
                }
            }, false, attachmentCount(), attachmentSize());
        }
    }

    /**
     * Each picked file becomes one map holding its encoded content, size, name and mime type.
     * ticketID is empty and note and title are fixed text. The map is appended to the list before
     * its row is added, so the two stay in the same order.
     */
    private void addAttachment(ArrayList<MediaFile> files) {
        for (MediaFile file : files) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("data", file.getEncodedString());
            map.put("filesize", file.getSize());
            map.put("ticketID", "");
            map.put("fileName", file.getFilePath().getName());
            map.put("note", "Static note");
            map.put("title", "Static Title");
            map.put("mimeType", file.getMimeType());
            attachmentArray.add(map);
            addAttachmentView(map);
        }
    }

    private void addAttachmentView(HashMap<String, Object> map) {
        // Inflated without attaching to the parent, then added explicitly. The file-type icon and
        // download button are hidden, and the delete button is shown.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.attachment_row, attachmentView, false);
        attachmentView.addView(view);
        view.findViewById(R.id.fileTypeIcon).setVisibility(View.GONE);
        view.findViewById(R.id.rowColor).setVisibility(View.VISIBLE);
        view.findViewById(R.id.downloadBttnLayout).setVisibility(View.GONE);
        ((FNImageView) view.findViewById(R.id.fileTypeImage)).setImageResource(FNFileUtil.fileTypeImageResource(String.valueOf(map.get("mimeType"))));
        FNTextView fileNameView = (FNTextView) view.findViewById(R.id.fileNameView);
        view.findViewById(R.id.displayString1).setVisibility(View.GONE);
        View deleteButton = view.findViewById(R.id.deleteBttnLayout);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                // ArrayList.remove uses HashMap equality, so when two entries have identical
                // content the first equal one is removed; the rows are then rebuilt from the list.
                attachmentArray.remove(map);
                invalidateAttachmentView();
            }

            @Override
            public boolean isConfirmationAction(View view) {
                // Asks for confirmation with the sureToDelete message before the entry is deleted.
                return true;
            }

            @Override
            public String confirmationMessage(View view) {
                return FNStringUtil.getStringForID(R.string.sureToDelete);
            }
        });
        fileNameView.setText(FNObjectUtil.stringValue(map.get("fileName")));
    }

    /**
     * Clears every row and redraws one per entry, keeping the view in step with attachmentArray
     * after a removal.
     */
    private void invalidateAttachmentView() {
        attachmentView.removeAllViews();
        for (HashMap<String, Object> map : attachmentArray) {
            addAttachmentView(map);
        }
    }

    /**
     * Validates the form of issue details: subject, module, description and phone number.
     */
    protected boolean isValidData() {
        // The first failing check picks the warning, in this order: subject, module (only when
        // modules are visible), description, empty phone, then invalid phone; 0 means valid. For
        // example, with a subject given, modules hidden and no description, enter_description is
        // shown.
        String description = getTextFromView(descriptionView);
        int warningMsg = isEmptyStr(getTextFromView(subjectView)) ? R.string.enter_subject :
                (selectedModuleType == null && isModulesVisible()) ? R.string.select_module_warning :
                        isEmptyStr(description) ? R.string.enter_description :
                                isEmptyStr(cellNumberField.getValue()) ? R.string.empty_phone_number :
                                        !cellNumberField.isValidPhoneNumber() ? R.string.phone_num_less_digit : 0;

        if (warningMsg == 0)
            return true;
        showErrorIndicator(warningMsg);
        return false;
    }

    /**
     * Validates and invokes http service request for creating the ticket.
     *
     * @param view view of create tickets.
     */
    protected void createNewTicket(View view) {
        // The request is built only after validation passes, so an invalid form never reaches the
        // network layer.
        if (isValidData()) {
            startHttpWorker(this, createTicketRequest(view));
        }

    }

    protected void clearText() {
        subjectView.setText("");
        descriptionView.setText("");
        attachmentArray.clear();
    }

    protected FNHttpRequest createTicketRequest(View view) {
        // When the app has no new-issue action id, no request is built and null is returned.
        if (isEmptyStr(application().newIssueActionId()))
            return null;
        FNHttpRequest req = FNHttpUtil.initPostRequest(application().newIssueActionId(), new FNView(view), application().actionURLs(application().newIssueActionId()));
        // The title is the support_title string formatted with the app name. The recipient,
        // subject, content, site and app keys, phone number and attachments follow as named
        // fields.
        req.addToObjectHash("title", String.format(FNStringUtil.getStringForID(R.string.support_title), application().appName()));
        req.addToObjectHash("to", getString(R.string.support_email_to));
        req.addToObjectHash("subject", getTextFromView(subjectView));
        req.addToObjectHash("content", getTextFromView(descriptionView));
        req.addToObjectHash("sitePk", application().getLoggedInUser().currentSitePK());
        req.addToObjectHash("appMainPk", application().eoAppMainPk());
        req.addToObjectHash("phoneNumber", cellNumberField.getValue());
        // The key is spelled "attachements" and carries the attachment list itself.
        req.addToObjectHash("attachements", attachmentArray);
        req.addToObjectHash("isSendResp", application().getRespOnNewTcktCreate());
        return req;
    }

    @Override
    public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
        // Only responses to the new-issue action clear the form; other actions fall through to the
        // base handling.
        if (request.actionId().equals(application().newIssueActionId())) {
            clearText();
        } else
            super.onHttpSuccess(request, response);
    }

    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq request, FNHttpResponse response) {
        // The redirect happens only for a non-error new-issue response while a host activity
        // exists. The phone number is saved first, so later forms are pre-filled with it.
        if (!response.isError() && request.actionId().equals(application().newIssueActionId())) {
            if (getHostActivity() != null) {
                setPhoneNumber(cellNumberField.getValue());
                getHostActivity().redirectToHomeMenu();
            }

        } else
            super.onHttpMsgDlgDismiss(request, response);
    }

}
