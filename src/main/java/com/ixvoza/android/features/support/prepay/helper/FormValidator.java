/*
 * Form helpers for the complaint screens. They parse a complaint JSON string into a
 * ComplaintTrackingResponse with Gson, check an email address against a rule from the launch
 * properties, cap the length of an EditText, and watch fields to report whether every visible one
 * has text. watchFields stores the watched list in this instance, and its text watchers read that
 * list on every change.
 */
package com.ixvoza.android.features.support.prepay.helper;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.model.ResponseLPConfig;
import com.ixvoza.android.service.responses.ComplaintTrackingResponse;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormValidator {
  /**
   * Shared by every watcher added in watchFields; a later call replaces it, so watchers from
   * earlier calls then check the new list.
   */
  private List<EditText> editTexts;

  public static ComplaintTrackingResponse parseComplaintResponse(String response){
    // A new Gson instance is created on each call, and the result is a new object each time.
    return new Gson().fromJson(response, ComplaintTrackingResponse.class);
  }

  public boolean isValidEmail(String email){
    if(Utils.isBlank(email)) return false;

    ResponseLPConfig.Regex regex = LaunchProperties.getInstance().getRegex();

    if(regex != null && !Utils.isBlank(regex.getEmailRule())){
      return Utils.matchesRegex(regex.getEmailRule(), email);
    }

    // With no email rule configured, every address is rejected.
    return false;
  }

  public void setMaxLength(EditText editText, int maxLength){
    if(editText == null) return;

    // Replaces any filters already on the field with this single length filter.
    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
  }

  public void watchFields(final WeakReference<FormValidatorListener> listenerRef, EditText... editTexts){

    // A null array leaves the stored list and any earlier watchers unchanged.
    if(editTexts == null) return;

    this.editTexts = new ArrayList<>();
    this.editTexts.addAll(Arrays.asList(editTexts));

    for (EditText editText : this.editTexts) {
      editText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          // The listener is called after each text change, not at registration, so the first
          // result comes only once a watched field is edited.
          boolean pending = false;

          for (EditText editText : FormValidator.this.editTexts){
            // Hidden or gone fields are ignored even when empty; any visible field with blank text
            // marks the form as pending.
            if(editText.getVisibility() == View.VISIBLE && Utils.isBlank(editText.getText().toString())){
              pending = true;
            }
          }

          if(Utils.isAlive(listenerRef) && listenerRef.get() != null){
            if(pending){
              listenerRef.get().onFieldsInvalid();
            }else{
              listenerRef.get().onFieldsValid();
            }
          }
        }
      });
    }
  }

  //INNER CLASSES
  public interface FormValidatorListener{
      void onFieldsValid();
      void onFieldsInvalid();
  }
}
