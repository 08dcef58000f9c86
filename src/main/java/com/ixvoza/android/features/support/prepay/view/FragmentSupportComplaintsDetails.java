/*
 * Shows one tracked complaint (category, dates, description, status and related-party buttons) and
 * sends taps on those buttons into the complaint form. The complaint arrives as a serialized
 * argument. onResume hands it to the presenter and renders it, and the presenter's copy is what
 * page titles, status names and button taps read afterwards. When the form returns here after a
 * successful submit, the arguments carry a one-shot flag that shows a snackbar and reveals the
 * owner and manager buttons once. Back navigation replaces this screen with the complaints list.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.os.Bundle;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.model.ComplaintTrackingItem;
import com.ixvoza.android.features.support.prepay.model.ComplaintTrackingRelatedPartyItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportComplaintsDetailsPresenter;
import com.ixvoza.android.service.responses.ComplaintTrackingResponse;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomMovementMethod;

import java.util.ArrayList;

public class FragmentSupportComplaintsDetails extends SupportBaseFragment implements PrepaySupportInterfaces.SupportComplaintsDetailsView, View.OnClickListener {

    private TextView descText;
    private TextView closeDateText;
    private TextView maxDurationText;
    private TextView registeredOnText;
    private TextView categoryText;
    private TextView categoryLabel;
    private ImageView statusImage;
    private TextView statusText;
    /**
     * Shown only for reviewed complaints. Its text comes from the related party of type "parent",
     * and tapping it reveals whichever of the owner and manager buttons have text.
     */
    private Button notPleasedButton;
    /**
     * Filled from the first "child" related party; its tag holds the matching related party, which
     * onClick passes on.
     */
    private Button ownerButton;
    /**
     * Filled from the second "child" related party, and only once the owner button already has
     * text.
     */
    private Button managerButton;
    private TextView closeDateTitle;
    private TextView maxDurationTitle;
    private TextView registeredOnTitle;
    /**
     * Wraps the close date row; showComplaint shows it for reviewed complaints and hides it for
     * pending ones.
     */
    private LinearLayout closeDateContainer;

    /**
     * Packs the complaint, the success flag and the snackbar text into arguments that onResume
     * reads. The form passes true with a message after a save, and false with an empty message
     * when its back action returns here.
     */
    public static FragmentSupportComplaintsDetails newInstance(ComplaintTrackingItem complaintItem, Boolean comingWithSuccess, String message) {

        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_TAG_DATA_ITEM, complaintItem);
        args.putBoolean(BUNDLE_TAG_COMING_WITH_SUCCESS, comingWithSuccess);
        args.putString(BUNDLE_TAG_SNACK_MSG, message);

        FragmentSupportComplaintsDetails fragment = new FragmentSupportComplaintsDetails();
        fragment.setArguments(args);
        return fragment;
    }

    private static final String BUNDLE_TAG_DATA_ITEM = "BUNDLE_TAG_DATA_ITEM";
    private static final String BUNDLE_TAG_COMING_WITH_SUCCESS = "BUNDLE_TAG_COMING_WITH_SUCCESS";
    private static final String BUNDLE_TAG_SNACK_MSG = "BUNDLE_TAG_SNACK_MSG";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are bound before anything else so that showComplaint, which runs later in
        // onResume, finds every field set. The presenter is created next so onResume can hand it
        // the complaint.
        View v = inflater.inflate(R.layout.fragment_sup_complaint_details, container, false); //set the layout
        bindViews(v);

        initViews(); //init the views

        return v;
    }

    @Override
    public void initViews() {

        // The context is taken from the base fragment's activity field at view creation time.
        this.presenter = new SupportComplaintsDetailsPresenter(this); //init the presenter and set the context
        this.presenter.context = this.activity;


    }

    @Override
    public String getPageName() {
        // Reads the id from the presenter's complaint, so onResume must have set it first; for id
        // 42 the title is the localized label followed by ": 42".
        return getLocalizedText(LaunchProperties.SUPPORT247, "support247_details_complaint_id_txt") + ": " + ((SupportComplaintsDetailsPresenter) this.presenter).getComplaint().getId();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the container's goBack that the press was handled, so it does not
        // pop its own stack. The list screen replaces this one through showFragment, which clears
        // that stack.
        this.containerFragment.showFragment(FragmentSupportMyComplaints.newInstance());
        return true;
    }

    @Override
    public void onResume() {

        if (getArguments() != null) {
            if (this.getArguments().containsKey(BUNDLE_TAG_DATA_ITEM)) {
                // The presenter keeps this copy for getPageName, the status name and the button
                // taps, so it is set before rendering.
                ComplaintTrackingItem complaintTrackingItem = (ComplaintTrackingItem) this.getArguments().getSerializable(BUNDLE_TAG_DATA_ITEM);
                ((SupportComplaintsDetailsPresenter) presenter).setComplaint(complaintTrackingItem);
                showComplaint(complaintTrackingItem);
            }

            if (getArguments().containsKey(BUNDLE_TAG_COMING_WITH_SUCCESS))
                if (this.getArguments().getBoolean(BUNDLE_TAG_COMING_WITH_SUCCESS)) {
                    if (getArguments().containsKey(BUNDLE_TAG_SNACK_MSG)) {
                        this.showSnackBar(this.getArguments().getString(BUNDLE_TAG_SNACK_MSG)).show();
                        // Revealing only works because showComplaint, just above, has already
                        // filled the button texts from the complaint.
                        this.showNonEmptyButtons();
                        // Clearing the flag in the arguments keeps the snackbar and the revealed
                        // buttons from repeating on a later resume of the same fragment.
                        this.getArguments().putBoolean(BUNDLE_TAG_COMING_WITH_SUCCESS, false);
                    }
                }
        }

        super.onResume();

        SupportViewPrepay.onScreenShown();
    }

    private void showNonEmptyButtons() { //checks if manager/owner buttons are empty and displays the ones that are not

        // A button stays hidden while its text is blank, meaning no matching "child" related party
        // filled it.
        if (this.ownerButton != null)
            if (!Utils.isBlank(this.ownerButton.getText().toString()))
                this.ownerButton.setVisibility(View.VISIBLE);

        if (this.managerButton != null)
            if (!Utils.isBlank(this.managerButton.getText().toString()))
                this.managerButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the fields from this screen based on data
     */
    public void showComplaint(ComplaintTrackingItem complaintTrackingItem) {

        // A blank category hides both the value and its label rather than showing an empty row.
        if (!Utils.isBlank(complaintTrackingItem.getCategory())) {
            this.categoryText.setText(complaintTrackingItem.getCategory());
            this.categoryLabel.setText(getLocalizedText(LaunchProperties.COMPLAINT_TRACKING, "complaint_tracking_details_category_txt") + ": ");
            this.categoryText.setVisibility(View.VISIBLE);
            this.categoryLabel.setVisibility(View.VISIBLE);
        } else {
            this.categoryText.setVisibility(View.GONE);
            this.categoryLabel.setVisibility(View.GONE);
        }

        // Each date row joins date and time with one space; formatName turns blank parts into
        // empty strings.
        this.registeredOnText.setText(formatName(complaintTrackingItem.getCreatedDate(), complaintTrackingItem.getCreatedTime()));
        this.maxDurationText.setText(formatName(complaintTrackingItem.getValidToDate(), complaintTrackingItem.getValidToTime()));
        this.closeDateText.setText(formatName(complaintTrackingItem.getLastModifiedDate(), complaintTrackingItem.getLastModifiedTime()));

        this.closeDateTitle.setText(getLocalizedText(LaunchProperties.SUPPORT247, "support247_closed_on_txt") + ": ");
        this.registeredOnTitle.setText(getLocalizedText(LaunchProperties.SUPPORT247, "support247_registered_on_txt") + ": ");
        this.maxDurationTitle.setText(getLocalizedText(LaunchProperties.SUPPORT247, "support247_maximum_duration_txt") + ": ");

        this.descText.setText(complaintTrackingItem.getDescription());
        this.descText.setMovementMethod(createMovementMethod());

        // Only the reviewed and pending statuses change the view. Any other status leaves the
        // status image, status text, close date row and not-pleased button unchanged.
        switch (complaintTrackingItem.getStatus()) {
            // A reviewed complaint shows its close date and offers the not-pleased button that
            // leads to owner and manager escalation.
            case COMPLAINT_TRACKING_ITEM_STATUS_REVIEWED:
                this.statusImage.setBackgroundResource(R.drawable.verified_clicked);
                statusText.setText(((SupportComplaintsDetailsPresenter) presenter).getComplaint().getStatusName());
                this.closeDateContainer.setVisibility(View.VISIBLE);
                this.notPleasedButton.setVisibility(View.VISIBLE);
                break;
            case COMPLAINT_TRACKING_ITEM_STATUS_PENDING:
                this.statusImage.setBackgroundResource(R.drawable.pending_clicked);
                statusText.setText(((SupportComplaintsDetailsPresenter) presenter).getComplaint().getStatusName());
                this.closeDateContainer.setVisibility(View.GONE);
                this.notPleasedButton.setVisibility(View.GONE);
                break;
        }
        // Related-party items are read alongside getRelatedParties by position: an item's index in
        // one list picks the party stored as its button's tag.
        if (complaintTrackingItem != null && complaintTrackingItem.getRelatedPartyItems() != null) {
            for (ComplaintTrackingRelatedPartyItem cpi : complaintTrackingItem.getRelatedPartyItems()) {
                // A "parent" item only supplies the not-pleased button's text, and a blank
                // description becomes an empty string.
                if (!Utils.isBlank(cpi.getType()) && cpi.getType().equals("parent")) {
                    this.notPleasedButton.setText(Utils.isBlank(cpi.getDescription()) ? "" : cpi.getDescription());
                } else {
                    if (!Utils.isBlank(cpi.getType()) && cpi.getType().equals("child")) {
                        if (complaintTrackingItem.getRelatedParties() != null) {
                            // The first "child" item fills the owner button and the next fills the
                            // manager button. Later child items are ignored once both have text,
                            // and all child items are skipped when getRelatedParties is null.
                            if (Utils.isBlank(this.ownerButton.getText().toString())) {
                                this.ownerButton.setText(Utils.isBlank(cpi.getDescription()) ? "" : cpi.getDescription());
                                // indexOf finds the first equal item, and the party at that same
                                // index becomes the tag that onClick reads.
                                this.ownerButton.setTag(complaintTrackingItem.getRelatedParties().get(complaintTrackingItem.getRelatedPartyItems().indexOf(cpi)));
                            } else {
                                if (Utils.isBlank(this.managerButton.getText().toString())) {
                                    this.managerButton.setText(Utils.isBlank(cpi.getDescription()) ? "" : cpi.getDescription());
                                    this.managerButton.setTag(complaintTrackingItem.getRelatedParties().get(complaintTrackingItem.getRelatedPartyItems().indexOf(cpi)));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Blank parts become empty strings but the separating space stays: a date with a blank time
     * gives the date followed by one space, and both blank give a single space.
     */
    private String formatName(String date, String time) {

        if (Utils.isBlank(date))
            date = "";

        if (Utils.isBlank(time))
            time = "";

        return date + " " + time;
    }

    private void bindViews(View view) {

        this.statusImage = view.findViewById(R.id.status_img);
        this.statusText = view.findViewById(R.id.status_txt);
        this.categoryText = view.findViewById(R.id.complaint_Category_txt);
        this.categoryLabel = view.findViewById(R.id.complaint_category);
        this.registeredOnTitle = view.findViewById(R.id.registered_on_title);
        this.registeredOnText = view.findViewById(R.id.registered_on_txt);
        this.maxDurationTitle = view.findViewById(R.id.maximum_duration_title);
        this.maxDurationText = view.findViewById(R.id.max_duration_txt);
        this.closeDateTitle = view.findViewById(R.id.close_date_title);
        this.closeDateText = view.findViewById(R.id.close_date_txt);
        this.closeDateContainer = view.findViewById(R.id.close_date_container);
        this.descText = view.findViewById(R.id.desc_txt);
        this.notPleasedButton = view.findViewById(R.id.btn_not_pleased);
        // Tapping not-pleased only reveals the escalation buttons; it sends nothing by itself.
        this.notPleasedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNonEmptyButtons();
            }
        });
        this.ownerButton = view.findViewById(R.id.btn_owner);
        this.ownerButton.setOnClickListener(this); //received related party item from tag
        this.managerButton = view.findViewById(R.id.btn_manager);
        this.managerButton.setOnClickListener(this); //received related party item from tag
    }

    @Override
    public void onClick(View v) {
        // Replaces the complaint response's related parties with a one-element list holding the
        // party tagged on the tapped button. It then copies that party's description into the
        // remark, which the form shows as its page title.
        ComplaintTrackingItem complaintTrackingItem = ((SupportComplaintsDetailsPresenter) presenter).getComplaint();
        complaintTrackingItem.getResponse().setRelatedParties(new ArrayList<>());
        complaintTrackingItem.getResponse().getRelatedParties().add((ComplaintTrackingResponse.RelatedParty) v.getTag());
        if(complaintTrackingItem.getResponse().getRelatedParties().size() >0)
            complaintTrackingItem.setRemark(complaintTrackingItem.getResponse().getRelatedParties().get(0).getDesc());
        // Both the owner and manager buttons open the form with "OWNER", which the form maps to
        // its owner role. addFragment records a back stack entry for this step.
        containerFragment.addFragment(FragmentSupportComplaintsForm.newInstance("OWNER", complaintTrackingItem));
    }

    private MovementMethod createMovementMethod() {

        // Handles taps on links inside the description text.
        return CustomMovementMethod.withListener(new CustomMovementMethod.CustomMovementListener() {
            @Override
            public void onLinkClick(String link, int type) {

                // Five fixed link values are recognised, and each dials a number read from the
                // localized complaint tracking texts; any other link does nothing.
                if (link.equals("http://www.operator.example/security1")) {
                    Utils.dial(activity, getLocalizedText(LaunchProperties.COMPLAINT_TRACKING, "details_phone_number_1"), false);
                } else if (link.equals("http://www.operator.example/security2")) {
                    Utils.dial(activity, getLocalizedText(LaunchProperties.COMPLAINT_TRACKING, "details_phone_number_2"), false);
                } else if (link.equals("http://www.operator.example/security3")) {
                    Utils.dial(activity, getLocalizedText(LaunchProperties.COMPLAINT_TRACKING, "details_phone_number_3"), false);
                } else if (link.equals("http://www.operator.example/security4")) {
                    Utils.dial(activity, getLocalizedText(LaunchProperties.COMPLAINT_TRACKING, "details_phone_number_4"), false);
                } else if (link.equals("http://www.operator.example/security5")) {
                    Utils.dial(activity, getLocalizedText(LaunchProperties.COMPLAINT_TRACKING, "details_phone_number_5"), false);
                }
            }
        });
    }


}
