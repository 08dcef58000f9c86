/*
 * Turns a LoginResponse plus the msisdn and password the user typed into a flat login state:
 * validity, credentials, tokens, user type, categories, account id and two active flags.
 * fromResponse builds it: it keeps the whole response as sessionData, then fills the other fields,
 * and reads tokens and account types only when the server marked the credentials valid. The
 * remaining members are accessors, plus derived views (isAuthenticated, hasUserType, getMsisdn,
 * getPhoneNumber, getTarifPlan) that read what fromResponse stored.
 */
package com.ixvoza.android.features.dxl.authentication.business;

import com.google.gson.Gson;
import com.ixvoza.android.features.authentication.business.LoginCredentials;
import com.ixvoza.android.service.dxl.responses.LoginResponse;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;

public class LoginModel {

    public enum VALID_CREDENTIALS {
        VALID,
        INVALID
    }

    public enum UserType {
        PREPAY,
        POSTPAY,
        HYBRID
    }

    /**
     * Null until setValidity; fromResponse always sets it, and isAuthenticated compares against
     * VALID.
     */
    private VALID_CREDENTIALS validity;
    private LoginCredentials credentials;
    /**
     * Stays null when credentials are invalid or no customer account has a recognized type, which
     * hasUserType reports.
     */
    private UserType userType;
    /**
     * True only when the response status equals "active" ignoring case.
     */
    private boolean active;
    /**
     * True only when the response name equals "Active" ignoring case.
     */
    private boolean nameActive;

    /**
     * First category of the first customer account, or null when that lookup throws.
     */
    private String primaryCategory;
    private String accessToken;
    private String msAccessToken;
    private String accountId;

    private String hashedMsisdn;
    private String status;
    /**
     * Category values of the last customer account fromResponse walked, not of all accounts.
     */
    private ArrayList<String> categories;
    private String refreshToken;
    private String msRefreshToken;
    private LoginResponse sessionData;

    public String getMsAccessToken() {
        return msAccessToken;
    }

    public void setMsAccessToken(String msAccessToken) {
        this.msAccessToken = msAccessToken;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getHashedMsisdn() {
        return hashedMsisdn;
    }

    public void setHashedMsisdn(String hashedMsisdn) {
        this.hashedMsisdn = hashedMsisdn;
    }

    public String getPrimaryCategory() {
        return primaryCategory;
    }

    public LoginCredentials getCredentials() {
        return credentials;
    }

    public void setValidity(VALID_CREDENTIALS validity) {
        this.validity = validity;
    }

    public UserType getUserType() {
        return userType;
    }

    /**
     * Delegates to the credentials object, so setCredentials must have run first or this throws
     * NullPointerException.
     */
    public String getPassword() {
        return credentials.getPassword();
    }

    public VALID_CREDENTIALS getValidity() {
        return validity;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isNameActive() {
        return nameActive;
    }

    public void setNameActive(boolean nameActive) {
        this.nameActive = nameActive;
    }


    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void setCredentials(LoginCredentials credentials) {

        this.credentials = credentials;
    }

    public void setActive(boolean active) {

        this.active = active;
    }

    /**
     * The msisdn and password arguments win over the username and password texts in the response
     * details when they are not blank.
     */
    public static LoginModel fromResponse(LoginResponse response, String msisdn, String password) {
        Utils.logPair("LoginModel","buildLoginModel: customerAccount size: " + new Gson().toJson(response.getParts().getCustomerAccount().size()));
        LoginModel item = new LoginModel();
        item.setSessionData(response);
        // Case-sensitive match: only the exact text "valid" gives VALID, so "Valid" or any other
        // value gives INVALID.
        if (response.getDetails().getValidateCredentialResponse().equals("valid")) {
            item.setValidity(VALID_CREDENTIALS.VALID);
        } else {
            item.setValidity(VALID_CREDENTIALS.INVALID);
        }

        LoginCredentials creds = new LoginCredentials();

        // A typed number is stored normalized; with none, the username text from the response is
        // stored as returned.
        if(!Utils.isBlank(msisdn))
            creds.setUsername(Utils.normalizeMsisdn(msisdn));
        else
            creds.setUsername(response.getDetails().getUsernameText());


        // Unlike the username, a typed password is stored unchanged.
        if(!Utils.isBlank(password))
            creds.setPassword(password);
        else
            creds.setPassword(response.getDetails().getPasswordText());

        item.setCredentials(creds);

        // Tokens are read only for valid credentials and only when the characteristic list is
        // present, so invalid logins leave all four token fields and hashedMsisdn null.
        if (item.getValidity() == VALID_CREDENTIALS.VALID && response.getParts() != null && response.getParts().getSpecification() != null &&
                response.getParts().getSpecification().getCharacteristicValue() != null) {
            // Each characteristic is checked against all five names; if a name repeats, the later
            // value overwrites the earlier one.
            for (int i = 0; i < response.getParts().getSpecification().getCharacteristicValue().size(); i++) {
                if (response.getParts().getSpecification().getCharacteristicValue().get(i).getCharacteristicName().equals("access_token")) {
                    item.setAccessToken(response.getParts().getSpecification().getCharacteristicValue().get(i).getValue());
                }

                if (response.getParts().getSpecification().getCharacteristicValue().get(i).getCharacteristicName().equals("refresh_token")) {
                    item.setRefreshToken(response.getParts().getSpecification().getCharacteristicValue().get(i).getValue());
                }

                if (response.getParts().getSpecification().getCharacteristicValue().get(i).getCharacteristicName().equals("hashedMsisdn")) {
                    item.setHashedMsisdn(response.getParts().getSpecification().getCharacteristicValue().get(i).getValue());
                }

                if (response.getParts().getSpecification().getCharacteristicValue().get(i).getCharacteristicName().equals("ms_access_token")) {
                    item.setMsAccessToken(response.getParts().getSpecification().getCharacteristicValue().get(i).getValue());
                }

                if (response.getParts().getSpecification().getCharacteristicValue().get(i).getCharacteristicName().equals("ms_refresh_token")) {
                    item.setMsRefreshToken(response.getParts().getSpecification().getCharacteristicValue().get(i).getValue());
                }
            }

        }

        // The user type and categories come only from valid logins with a customer account list.
        if (item.getValidity() == VALID_CREDENTIALS.VALID && response.getParts() != null &&
                response.getParts().getCustomerAccount() != null) {
            // The loop keeps the last recognized type: accounts typed prepaid then postpaid end as
            // POSTPAY, while a blank or unknown type leaves the previous value.
            for (int i = 0; i <= response.getParts().getCustomerAccount().size() - 1; i++) {

                String type = response.getParts().getCustomerAccount().get(i).getType();
                if (!Utils.isBlank(type)) {
                    if (type.equals("prepaid")) {
                        item.setUserType(UserType.PREPAY);
                    } else if (type.equals("postpaid")) {
                        item.setUserType(UserType.POSTPAY);
                    }else if (type.equals("hybrid")) {
                        item.setUserType(UserType.HYBRID);
                    }
                }

                Utils.logPair("LoginModel","buildLoginModel: type: " + item.getUserType());


                // A fresh list is built per account and replaces the field each time, so after the
                // loop categories holds only the last account's values.
                ArrayList<String> temp = new ArrayList<>();
                for (int j = 0; j <= response.getParts().getCustomerAccount().get(i).getCategory().size() - 1; j++) {
                    temp.add(response.getParts().getCustomerAccount().get(i).getCategory().get(j).getValue());
                }



                item.setCategories(temp);
            }

        }

        // Read whatever the validity, from the first id of the first customer account.
        item.setAccountId(response.getParts().getCustomerAccount().get(0).getId().get(0).getValue());

        // A null status makes active false rather than throwing.
        if(response.getStatus() != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("active")) {
            item.setActive(true);
        }else{
            item.setActive(false);
        }

        if(response.getName() != null && response.getName() != null && response.getName().equalsIgnoreCase("Active")) {
            item.setNameActive(true);
        }else{
            item.setNameActive(false);
        }

        // The raw status is kept alongside the active flag derived from it.
        item.setStatus(response.getStatus());
        // Any exception while reaching the first category is swallowed, leaving primaryCategory
        // null and getTarifPlan returning null.
        try {
            item.primaryCategory = response.getParts().getCustomerAccount().get(0).getCategory().get(0).getValue();
        }catch (Exception ignored){}
        return item;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public String getMsRefreshToken() {
        return msRefreshToken;
    }

    public void setMsRefreshToken(String msRefreshToken) {
        this.msRefreshToken = msRefreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * The login response this model was built from; null when built otherwise.
     */
    public LoginResponse getSessionData() {
        return sessionData;
    }

    public void setSessionData(LoginResponse sessionData) {
        this.sessionData = sessionData;
    }

    /**
     * True when the server marked the credentials valid.
     */
    public boolean isAuthenticated() {
        return validity == VALID_CREDENTIALS.VALID;
    }

    /**
     * False after an invalid login, because fromResponse then never sets the type.
     */
    public boolean hasUserType() {
        return userType != null;
    }

    /**
     * The logged-in number, as normalized from the username of the credentials; "" before
     * setCredentials.
     */
    public String getMsisdn() {
        return credentials != null && credentials.getUsername() != null ? credentials.getUsername() : "";
    }

    /**
     * The number shown to the user; the same logged-in number as getMsisdn.
     */
    public String getPhoneNumber() {
        return getMsisdn();
    }

    /**
     * The tariff plan of the account: the primary category of its first customer account.
     */
    public String getTarifPlan() {
        return primaryCategory;
    }
}
