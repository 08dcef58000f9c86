/*
 * Lets the user turn on call diverts in two stages driven by the item the presenter holds. In the
 * first stage the user picks another number (typed or taken from contacts) or voicemail, and Next
 * pushes a new SupportItem with id TYPE_SETTINGS_DIVERTS_LEVEL_TWO to the parent
 * FragmentSupportContainer. That item makes onResume hide the number entry and switch the texts to
 * the second stage. There, Enable builds an MMI string from the chosen or cached number and dials
 * it. Views are bound in onCreateView, the presenter is made in initViews, and all listeners are
 * wired in onResume, so that order must hold.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.helper.SupportTransitionManager;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportEnableDivertsPresenter;
import com.ixvoza.android.features.support.prepay.view.custom.SupportCheckbox;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.UlTagHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentSupportEnableDiverts extends SupportBaseFragment implements PrepaySupportInterfaces.SupportEnableDivertsView {

    private TextView fromContactsLabel;
    private TextView topText;
    private Button acceptButton;
    private Button declineButton;
    private EditText msisdnInput;
    private SupportCheckbox anotherNumberCheckbox;
    private SupportCheckbox voiceMailCheckbox;

    /**
     * Kept as fields because the checkboxes receive them only through a WeakReference; without
     * these strong references the listeners could be collected and clicks would stop reaching
     * them.
     */
    private SupportCheckbox.SupportCheckboxListener anotherNumberListener;
    private SupportCheckbox.SupportCheckboxListener voiceMailListener;

    /**
     * Set once in onResume when the item id marks the second stage; it then decides the texts, the
     * accept action and the button enabling.
     */
    private boolean levelTwo = false;

    public FragmentSupportEnableDiverts() {

    }

    /**
     * Hands the item to the base fragment before any view exists; the presenter made later in
     * initViews reads it back through getItem.
     */
    public static FragmentSupportEnableDiverts newInstance(SupportItem item) {
        FragmentSupportEnableDiverts fragmentPrepayPaymentMethods = new FragmentSupportEnableDiverts();
        fragmentPrepayPaymentMethods.setSupportItem(item);
        return fragmentPrepayPaymentMethods;
    }

    /**
     * Uses the presenter, so it is only valid after initViews has run.
     */
    @Override
    public String getPageName() {
        return presenter.getItem().getDescription();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 must match the one passed to startActivityForResult by the contacts
        // label; a cancelled pick returns without touching the input.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            List<String> msisdns = Utils.getContactPhoneNumbers(data, activity);
            this.setDivertNumber(msisdns);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sup_enable_diverts, container, false);
        this.bindViews(rootView);
        this.initViews();
        return rootView;
    }

    /**
     * Called from onCreateView after bindViews, so the presenter exists before onResume
     * dereferences it.
     */
    @Override
    public void initViews() {
        presenter = new SupportEnableDivertsPresenter(this);
        presenter.context = activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the second stage hides the typed number and the contacts link, because the number
        // already travels in the item label.
        if (presenter.getItem().getId().equals("TYPE_SETTINGS_DIVERTS_LEVEL_TWO")) {
            levelTwo = true;
            msisdnInput.setVisibility(View.GONE);
            fromContactsLabel.setVisibility(View.GONE);
        }

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second stage dials only when a SIM is present and ready; otherwise the click
                // does nothing.
                if (levelTwo) {
                    if (Utils.hasReadySim(getContext()) && Utils.hasSim(getContext())) {
                        try {
                            if (presenter.getItem().getIcon().equals("DIVERT_TO_ANOTHER_NUMBER")) {
                                // strip the country code and the leading zero
                                String selectedMsisdn = presenter.getItem().getLabel();
                                // For example the label 355691234567 becomes 691234567, and
                                // 0691234567 becomes 691234567; the dial string below adds one 0
                                // back.
                                String nationalMsisdn = selectedMsisdn.startsWith("355") ? selectedMsisdn.substring(3) : selectedMsisdn;
                                nationalMsisdn = nationalMsisdn.startsWith("0") ? nationalMsisdn.substring(1) : nationalMsisdn;
                                // MMI codes: **21 divert unconditionally, **62 divert when unreachable
                                if (anotherNumberCheckbox.isChecked()) {
                                    String divert = "**21*0" + nationalMsisdn + "#";
                                    // Uri.encode leaves * as it is and turns # into %23, so the
                                    // code survives as part of a dial URI.
                                    divert = divert.replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));
                                    Utils.dial(activity, divert, false);
                                } else {
                                    String divert = "**62*0" + nationalMsisdn + "#";
                                    divert = divert.replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));
                                    Utils.dial(activity, divert, false);
                                }
                            } else {
                                // A voicemail choice reaches this branch, so the target is built
                                // from the device's cached national number rather than a label.
                                String cachedMsisdn = Utils.getCachedNationalNumber();
                                cachedMsisdn = cachedMsisdn.startsWith("355") ? cachedMsisdn.substring(3) : cachedMsisdn;
                                cachedMsisdn = cachedMsisdn.startsWith("0") ? cachedMsisdn.substring(1) : cachedMsisdn;

                                if (anotherNumberCheckbox.isChecked()) {
                                    // With the cached number 691234567 this gives **21*069135
                                    // 1234567# without the space: the first two digits, then 135,
                                    // then the rest. A number shorter than two characters throws
                                    // here, and the catch below logs it.
                                    String divert = "**21*0" + cachedMsisdn.substring(0, 2) + "135" + cachedMsisdn.substring(2) + "#";
                                    divert = divert.replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));
                                    Utils.dial(activity, divert, false);
                                } else {
                                    String divert = "**62*0" + cachedMsisdn.substring(0, 2) + "135" + cachedMsisdn.substring(2) + "#";
                                    divert = divert.replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));

                                    Utils.dial(activity, divert, false);
                                }
                            }
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                    }
                } else {
                    // The new item carries the first stage's choice: its icon records the option
                    // and, for another number, its label holds the typed text that the second
                    // stage later strips and dials.
                    SupportItem item = new SupportItem();
                    item.setDescription(presenter.getItem().getDescription());
                    if (anotherNumberCheckbox.isChecked()) {
                        item.setIcon("DIVERT_TO_ANOTHER_NUMBER");
                        item.setLabel(msisdnInput.getText().toString());
                    } else {
                        item.setIcon("DIVERT_TO_VOICE_MAIL");
                    }
                    // This id is what makes the next instance of this fragment enter the second
                    // stage in onResume.
                    item.setId("TYPE_SETTINGS_DIVERTS_LEVEL_TWO");

                    // Outside a FragmentSupportContainer the Next click has no effect.
                    if (getParentFragment() != null && getParentFragment() instanceof FragmentSupportContainer) {
                        FragmentSupportContainer supportContainer = (FragmentSupportContainer) getParentFragment();
                        supportContainer.pushItem(item);
                    }
                }
            }
        });

        // Cancel asks the container to show its current fragment again instead of pushing
        // anything.
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() != null && getParentFragment() instanceof FragmentSupportContainer) {
                    FragmentSupportContainer supportContainer = (FragmentSupportContainer) getParentFragment();
                    supportContainer.restoreCurrentFragment();
                }
            }
        });

        // The picker is started only if some app can handle a phone contact pick, so a device
        // without one simply ignores the click.
        fromContactsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickContactIntent = new Intent(Intent.ACTION_PICK);
                pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                if (pickContactIntent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivityForResult(pickContactIntent, 1);
                }
            }
        });

        // The two checkbox listeners clear each other so at most one option is checked. Unchecking
        // runs the same code as checking, since isChecked is not read.
        anotherNumberListener = new SupportCheckbox.SupportCheckboxListener() {
            @Override
            public void onCheckedChanged(String tag, boolean isChecked) {
                voiceMailCheckbox.setChecked(false);
                if (levelTwo) {
                    acceptButton.setEnabled(true);
                }

                msisdnInput.setEnabled(true);
                fromContactsLabel.setEnabled(true);
                declineButton.setEnabled(true);

                // In the first stage Next stays disabled until a number is typed or picked; the
                // text watcher below takes over from there.
                if (!levelTwo && msisdnInput.getText().length() == 0) {
                    acceptButton.setEnabled(false);
                }
            }
        };

        // Voicemail needs no number, so it enables accept at once in both stages.
        voiceMailListener = new SupportCheckbox.SupportCheckboxListener() {
            @Override
            public void onCheckedChanged(String tag, boolean isChecked) {
                anotherNumberCheckbox.setChecked(false);
                acceptButton.setEnabled(true);
                declineButton.setEnabled(true);
            }
        };

        // Listeners are registered on every resume, replacing the previous ones.
        anotherNumberCheckbox.setOnClickListener(new WeakReference<SupportCheckbox.SupportCheckboxListener>(anotherNumberListener));
        voiceMailCheckbox.setOnClickListener(new WeakReference<SupportCheckbox.SupportCheckboxListener>(voiceMailListener));

        // The labels come from SupportTransitionManager by key; the first stage also gets an
        // underlined contacts link, rendered through Html.fromHtml with UlTagHandler.
        if (levelTwo) {
            topText.setText(SupportTransitionManager.getSupportText("support247_diverts_choose_divert"));
            anotherNumberCheckbox.setText(SupportTransitionManager.getSupportText("support247_diverts_divert_unconditionally"));
            voiceMailCheckbox.setText(SupportTransitionManager.getSupportText("support247_diverts_when_switched_off"));
            acceptButton.setText(SupportTransitionManager.getSupportText("support247_menu_settings_button_enable"));
            declineButton.setText(SupportTransitionManager.getSupportText("support247_diverts_cancel"));
        } else {
            topText.setText(SupportTransitionManager.getSupportText("support247_diverts_choose_where"));
            anotherNumberCheckbox.setText(SupportTransitionManager.getSupportText("support247_diverts_another_number"));
            voiceMailCheckbox.setText(SupportTransitionManager.getSupportText("support247_diverts_voicemail"));
            fromContactsLabel.setText(Html.fromHtml("<u>" + SupportTransitionManager.getSupportText("support247_diverts_choose_from_contacts") + "</u>",
                    null, new UlTagHandler()));
            acceptButton.setText(SupportTransitionManager.getSupportText("support247_diverts_next"));
            declineButton.setText(SupportTransitionManager.getSupportText("support247_diverts_cancel"));
        }

        // Ties accept to the input: empty text disables it, any text enables it. setText from a
        // contact pick also passes through here.
        msisdnInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    acceptButton.setEnabled(true);
                } else {
                    acceptButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Casts assume the layout ids hold these widget types; every other method uses these fields,
     * so this must run first.
     */
    private void bindViews(View view) {
        fromContactsLabel = (TextView) view.findViewById(R.id.txtFromContacts);
        topText = (TextView) view.findViewById(R.id.txtTop);
        acceptButton = (Button) view.findViewById(R.id.buttonAccept);
        declineButton = (Button) view.findViewById(R.id.buttonDecline);
        msisdnInput = (EditText) view.findViewById(R.id.edtMsisdn);
        anotherNumberCheckbox = (SupportCheckbox) view.findViewById(R.id.chkbxAnotherNumber);
        voiceMailCheckbox = (SupportCheckbox) view.findViewById(R.id.chkbxVoiceMail);
    }

    /**
     * No numbers leaves the input untouched, one number is filled in directly, and several open a
     * chooser.
     */
    private void setDivertNumber(List<String> msisdns) {
        if (msisdns.isEmpty()) {
            return;
        }

        if (msisdns.size() == 1) {
            msisdnInput.setText(msisdns.get(0));
        } else {
            showNumberPicker(msisdns);
        }
    }

    private void showNumberPicker(List<String> msisdns) {
        // The array keeps the list order, so the index the dialog reports maps straight back to
        // the chosen number.
        final String[] userNumbers = msisdns.toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(Utils.getLaunchProperty(LaunchProperties.callMeBack, "call_me_back_choose_a_number"));
        builder.setItems(userNumbers, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                msisdnInput.setText(userNumbers[which]);
            }
        });

        AlertDialog alert = builder.create();
        // A failure to show the dialog is only logged, leaving the input as it was.
        try {
            alert.show();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
