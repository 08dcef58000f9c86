/*
 * Submits a customer complaint. submitForm fills a fixed JSON template, parsed into a
 * ComplaintTrackingResponse, with the account number, account description, response description
 * and a pipe-joined category value that starts with the device model. It then shows a progress
 * dialog and hands the request to Service, with this helper as listener. Each callback below
 * dismisses that dialog. A response or error message goes on to the FormServiceListener if it can
 * still be reached. Failures, timeouts and connection errors instead show an error dialog whose
 * retry calls submitForm again with the arguments stored by the last submitForm call, so
 * submitForm must run before any retry can work.
 */
package com.ixvoza.android.features.support.prepay.helper;

import android.content.Context;
import android.os.Build;

import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.ComplaintTrackingResponse;
import com.ixvoza.android.service.responses.CustomerComplaintResponse;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormServiceHelper implements ServiceListener.CustomerComplaintListener{
  //PRIVATE VARIABLES
  private WeakReference<FormServiceListener> listenerRef;
  /**
   * Used to show the progress and error dialogs, and handed back to the service layer through
   * getContext.
   */
  private Context context;

  /**
   * The fields below are written by each submitForm call and kept so that retryAction can resend
   * the same form.
   */
  private String listName;
  private String accountDesc;
  private String responseDesc;
  /**
   * Pipe-joined category value of the last submission; submitForm rebuilds it on every call,
   * including retries.
   */
  private String categoryValue;
  /**
   * Null when submitForm was called with an explicit null varargs array; the category then holds
   * only the device model.
   */
  private String[] extraValues;

  /**
   * Retry passes the stored extra values, so the resent category value is rebuilt from the device
   * model and those values.
   */
  private Runnable retryAction = new Runnable() {
    @Override
    public void run() {
      // Reads the fields when the dialog's retry runs, not when this Runnable was created, so it
      // resends the latest submission.
      retrySubmit(listName, accountDesc, responseDesc);
    }
  };

  //CONSTRUCTOR
  public FormServiceHelper(Context context, WeakReference<FormServiceListener> listenerRef) {
    this.context = context;
    // Only a weak reference to the listener is kept, so results that arrive after the listener is
    // gone are dropped instead of delivered.
    this.listenerRef = listenerRef;
  }

  //METHODS - OVERRIDDEN
  @Override
  public Context getContext() {
    return context;
  }

  /**
   * Every callback starts by dismissing the progress dialog that submitForm shows before the
   * request is sent.
   */
  @Override
  public void onCustomerComplaintResponse(CustomerComplaintResponse response) {
    Dialogs.dismissProgressDialog();
    // The listener is called only when the reference is alive and still resolves; otherwise the
    // response is dropped without notice.
    if(Utils.isAlive(listenerRef) && listenerRef.get() != null){
      listenerRef.get().onComplaintLoaded(response);
    }
  }

  @Override
  public void onClientErrorMessage(String errorCode, String message) {
    Dialogs.dismissProgressDialog();
    if(Utils.isAlive(listenerRef) && listenerRef.get() != null){
      listenerRef.get().onMessage(message);
    }
  }

  @Override
  public void onClientFailure(String errorCode) {
    Dialogs.dismissProgressDialog();
    // Client failures never reach the listener; the user sees a full-screen error dialog whose
    // retry resubmits the stored form.
    Dialogs.showDialogError(context, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
  }

  @Override
  public void onServerErrorMessage(String errorCode, String message) {
    Dialogs.dismissProgressDialog();
    if(Utils.isAlive(listenerRef) && listenerRef.get() != null){
      listenerRef.get().onMessage(message);
    }
  }

  @Override
  public void onServerFailure(String errorCode) {
    Dialogs.dismissProgressDialog();
    Dialogs.showDialogError(context, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
  }

  @Override
  public void onTimeoutError(String errorCode) {
    Dialogs.dismissProgressDialog();
    // Timeouts use the timeout dialog type; connection errors and the other failures differ only
    // in dialog type.
    Dialogs.showDialogError(context, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME);
  }

  @Override
  public void onConnectionError(String errorCode) {
    Dialogs.dismissProgressDialog();
    // Network dialog type for connection errors; as with the other failures, its retry calls
    // retrySubmit.
    Dialogs.showDialogError(context, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
  }

  @Override
  public void onGenericError(String errorCode) {
    Dialogs.dismissProgressDialog();
    // Generic errors fall back to the same full-screen dialog type as client and server failures.
    Dialogs.showDialogError(context, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
  }

  //METHODS

  private void retrySubmit(String listName, String accountDesc, String responseDesc) {
    // Passes the stored extra values, so a retry runs the whole submitForm path again: it
    // re-parses the template, patches it and shows progress.
    this.submitForm(listName, accountDesc, responseDesc, this.extraValues);
  }


  /**
   * Builds and submits the complaint tracking request from a template and the account details.
   * The device name is always the first part of the category value.
   *
   * @param listName the list name of the category
   * @param accountDesc the account details
   * @param responseDesc the responseDescription
   * @param values extra variable parts beyond the device name.
   */
  public void submitForm(String listName, String accountDesc, String responseDesc, String... values){

    // The device model is always the first part. For example, model ModelA with values Indoor and
    // an empty string gives the parts ModelA, Indoor and an empty string, which buildCategoryValue
    // turns into ModelA|Indoor.
    List<String> categoryParts = new ArrayList<>();
    categoryParts.add(Build.MODEL);
    // An explicit null varargs array is skipped; calling with no values passes an empty array,
    // which gives the same model-only result.
    if(values != null) categoryParts.addAll(Arrays.asList(values));

    // Inputs are stored before the request is built, so a failure callback can retry with exactly
    // these values.
    this.accountDesc = accountDesc;
    this.listName = listName;
    this.extraValues = values;
    this.categoryValue = buildCategoryValue(categoryParts.toArray(new String[categoryParts.size()]));

    this.responseDesc = responseDesc;

    //...build submission request from a template and the account details
    ComplaintTrackingResponse requestBody = FormValidator.parseComplaintResponse(
        "{\n " +
            "    \"name\": \"Reference number: 0641\",\n " +
            "    \"validityPeriod\": {\n " +
            "        \"fromDate\": {\n " +
            "            \"date\": \"01/06/2018 14:50\"\n " +
            "        },\n " +
            "        \"toDate\": {\n " +
            "            \"date\": \"06/06/2018 14:50\"\n " +
            "        }\n " +
            "    },\n " +
            "    \"details\": {\n " +
            "        \"reason\": {\n " +
            "            \"reasonCode\": \"3-Medium\",\n " +
            "            \"reasonText\": \".Cust - Unsatisfied\"\n " +
            "        }\n " +
            "    },\n " +
            "    \"relatedParty\": [\n " +
            "        {\n " +
            "            \"desc\": \"Write to case owner\",\n " +
            "            \"name\": \"Carrier Party\",\n " +
            "            \"status\": \"active\",\n " +
            "            \"contactPoint\": [\n " +
            "                {\n " +
            "                    \"email\": {\n " +
            "                        \"userName\": \"agent.name\",\n " +
            "                        \"fullAddress\": \"complaints@carrier.example\",\n " +
            "                        \"domainName\": \"carrier.example\",\n " +
            "                        \"emailVerified\": true\n " +
            "                    }\n " +
            "                }\n " +
            "            ],\n " +
            "            \"id\": [\n " +
            "                {\n " +
            "                    \"schemeName\": \"Related Party ID\",\n " +
            "                    \"schemeAgencyName\": \"Carrier\",\n " +
            "                    \"value\": \"carrieragent\"\n " +
            "                }\n " +
            "            ],\n " +
            "            \"type\": \"child\",\n " +
            "            \"category\": [\n " +
            "                {\n " +
            "                    \"value\": \"agent\",\n " +
            "                    \"listHierarchyId\": \"1\"\n " +
            "                }\n " +
            "            ],\n " +
            "            \"role\": \"agent\"\n " +
            "        }\n " +
            "    ],\n " +
            "    \"parts\": {\n " +
            "        \"note\": [\n " +
            "            {\n " +
            "                \"content\": \"You have been granted full compensation for this complaint.\",\n " +
            "                \"desc\": \"Note\",\n " +
            "                \"name\": \"Note\",\n " +
            "                \"id\": [\n " +
            "                    {\n " +
            "                        \"schemeName\": \"Related Party ID\",\n " +
            "                        \"schemeAgencyName\": \"Carrier\",\n " +
            "                        \"value\": \"You have been granted full compensation for this complaint.\"\n " +
            "                    }\n " +
            "                ],\n " +
            "                \"type\": \"Note\",\n " +
            "                \"agentId\": {\n " +
            "                    \"value\": \"complaints@carrier.example\"\n " +
            "                },\n " +
            "                \"category\": [\n " +
            "                    {\n " +
            "                        \"value\": \"note\",\n " +
            "                        \"listHierarchyId\": \"1\"\n " +
            "                    }\n " +
            "                ]\n " +
            "            }\n " +
            "        ],\n " +
            "        \"customerAccount\": [\n " +
            "            {\n " +
            "                \"id\": [\n " +
            "                    {\n " +
            "                        \"schemeName\": \"Party ID\",\n " +
            "                        \"schemeAgencyName\": \"Carrier\",\n " +
            "                        \"value\": \"000000000000\"\n " +
            "                    }\n " +
            "                ],\n " +
            "                \"desc\": \"test@carrier.example\"\n " +
            "            }\n " +
            "        ],\n " +
            "        \"channel\": {\n " +
            "            \"desc\": \"MyCarrier\",\n " +
            "            \"name\": \"MyCarrier\",\n " +
            "            \"status\": \"Active\",\n " +
            "            \"id\": [\n " +
            "                {\n " +
            "                    \"schemeName\": \"Channel ID\",\n " +
            "                    \"schemeAgencyName\": \"Carrier\",\n " +
            "                    \"value\": \"selfcare\"\n " +
            "                }\n " +
            "            ],\n " +
            "            \"category\": [\n " +
            "                {\n " +
            "                    \"value\": \"Phone\",\n " +
            "                    \"listHierarchyId\": \"1\"\n " +
            "                }\n " +
            "            ],\n " +
            "            \"type\": \"digital\"\n " +
            "        }\n " +
            "    },\n " +
            "    \"type\": \"Complaints\",\n " +
            "    \"category\": [\n " +
            "        {\n " +
            "            \"name\": \"Complaints\",\n " +
            "            \"listName\": \"Answered Retention\",\n " +
            "            \"value\": \"02-03-2019|1 Sample Street, Sample City 00000|indoor|MS_No\",\n " +
            "            \"listHierarchyId\": \"0\"\n " +
            "        }\n " +
            "    ],\n " +
            "    \"statusName\": \"Inspected\",\n " +
            "    \"desc\": \"Test form bla bla\",\n " +
            "    \"status\": \"closed\",\n " +
            "    \"lastModified\": {\n " +
            "        \"format\": \"DD/MM/YYYY HH24:MI\",\n " +
            "        \"value\": \"01/06/2018 14:52\"\n " +
            "    },\n " +
            "    \"created\": {\n " +
            "        \"format\": \"DD/MM/YYYY HH24:MI\",\n " +
            "        \"value\": \"01/06/2018 14:50\"\n " +
            "    },\n " +
            "    \"id\": [\n " +
            "        {\n " +
            "            \"schemeName\": \"Customer Interaction ID\",\n " +
            "            \"value\": \"0641\",\n " +
            "      \"schemeID\": \"VF-3HQHKN\",\n " +
            "            \"schemeAgencyName\": \"Carrier\"\n " +
            "        }\n " +
            "    ],\n " +
            "    \"typeName\": \"Click-toCall\",\n " +
            "    \"version\": \"3-Medium\"\n " +
            "}");

    // Gson builds a new request object from the template on each call, so the patches below never
    // carry over to later submissions. When parsing gives null, no progress is shown and nothing
    // is sent.
    if(requestBody != null){

      // Only the first customer account is patched, and only when the parts and the account list
      // are present.
      if(requestBody.getParts() != null && requestBody.getParts().getCustomerAccounts() != null && requestBody.getParts().getCustomerAccounts().get(0) != null){

        if(requestBody.getParts().getCustomerAccounts().get(0).getIdElementList() != null){
          // The first id of that account takes the international MSISDN from Utils, replacing the
          // template value.
          requestBody.getParts().getCustomerAccounts().get(0).getIdElementList().get(0).setValue(Utils.getInternationalMsisdn());
        }

        requestBody.getParts().getCustomerAccounts().get(0).setDesc(accountDesc);
      }

      // The top-level desc always receives responseDesc, even when it is null.
      requestBody.setDesc(responseDesc);
      // Only the first category entry gets the built value and the list name. After this, the
      // progress dialog is shown and the request is sent with a weak reference to this helper as
      // listener.
      if(requestBody.getCategories() != null && requestBody.getCategories().get(0) != null){
        requestBody.getCategories().get(0).setValue(categoryValue);
        requestBody.getCategories().get(0).setListName(listName);
      }

      //...display progress
      Dialogs.showProgress(context);

      //submit
      Service.sendCustomerComplaint(requestBody, new WeakReference<ServiceListener.CustomerComplaintListener>(this));
    }
  }

  /**
   * <pre>
   * Build the category value from a list of String values
   *
   * RULES:
   * - Blank values are skipped
   * - Each value is pipe(|) separated
   * - There is no trailing pipe(|)
   *
   *
   * e.g. A result could be like this:
   *      "Device X|value of Y|a new option Z"
   * </pre>
   *
   * @param parts the array of String values.
   * @return the category string value
   */
  private String buildCategoryValue(String... parts){
    // Starts empty, so the method returns an empty string when every part is blank.
    String categoryValue = "";

    for (String part : parts) {
      // Each non-blank part is appended with a trailing pipe; for example, the parts ModelA, a
      // blank string and Indoor give ModelA|Indoor| after the loop.
      categoryValue += Utils.isBlank(part) ? "" : part + "|";
    }

    // Removes the single trailing pipe left by the loop, turning ModelA|Indoor| into
    // ModelA|Indoor; an empty result skips this step.
    if(!Utils.isBlank(categoryValue) && categoryValue.length() > 0 && categoryValue.charAt(categoryValue.length()-1) == '|'){
      categoryValue = categoryValue.substring(0, categoryValue.length()-1);
    }

    // since the last pipe(|) is used only to separate elements,
    // it is trimmed above
    return categoryValue;
  }

  //INNER CLASSES
  public interface FormServiceListener{
    /**
     * Receives the service response after a successful submission.
     */
    void onComplaintLoaded(CustomerComplaintResponse response);
    /**
     * Receives the message text of client and server error responses; failures without a message
     * show a dialog instead.
     */
    void onMessage(String message);
  }
}
