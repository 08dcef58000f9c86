/*
 * Persists settings, tokens, keys and flags in one encrypted SharedPreferences file named
 * "id_sdk". getInstance builds that file, the single wrapper object and one shared Editor under a
 * lock, and every accessor then works through those static fields, so getInstance must succeed
 * before any other call. Each typed getter reads one fixed key and falls back to a default; each
 * setter stages a value on the shared Editor and then commits it, so that commit also writes
 * anything another caller staged but had not yet written. The clearing methods and the generic set
 * and remove methods use the same key names, so the type a key is stored with must match the
 * getter that later reads it.
 */
package com.ixvoza.idsdk.id.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.utils.EnvironmentType;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The implicit public constructor sets none of the static fields. An object made with new before
 * getInstance has succeeded throws NullPointerException on its first read or write.
 */
public class AppSharedPreference {

    /**
     * Assigned only inside getInstance, together with the two fields below. It stays null for as
     * long as creation keeps failing.
     */
    private static AppSharedPreference appSharedPreferencesInstance;
    /**
     * Null until the first successful create. getInstance tests this field, not the wrapper, to
     * decide whether to build.
     */
    private static SharedPreferences sharedPreferencesInstance;
    /**
     * One Editor shared by every caller. Puts from different methods pile up here until any commit
     * or apply writes them.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Suffix for the count key of stored arrays: "scopes_key" + SIZE gives "scopes_key_size".
     */
    private static final String SIZE = "_size";

    /**
     * Held for the whole check-and-create in getInstance, so two threads calling it at once build
     * the file and Editor only once.
     */
    protected static final Object lockObj = new Object();

    /**
     * Returns the shared instance and creates it on the first call. If creation throws, the stack
     * trace is printed and null is returned. sharedPreferencesInstance then stays null, so the
     * next call tries again.
     */
    public static AppSharedPreference getInstance(Context context) {

        synchronized (lockObj) {
            if (sharedPreferencesInstance == null) {
                synchronized (lockObj) {
                    try {
                        // Key names are encrypted with AES256-SIV, which is deterministic, so the
                        // same name always maps to the same stored entry and lookups by name still
                        // work. Values are encrypted with AES256-GCM. On API 23 and above, the
                        // master key alias comes from MasterKeys.getOrCreate.
                        sharedPreferencesInstance = androidx.security.crypto.EncryptedSharedPreferences.create(
                                "id_sdk",
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                                        androidx.security.crypto.MasterKeys.getOrCreate(androidx.security.crypto.MasterKeys.AES256_GCM_SPEC) :
                                        new androidx.security.crypto.MasterKey.Builder(context).setKeyScheme(androidx.security.crypto.MasterKey.KeyScheme.AES256_GCM).build().toString(),
                                context,
                                androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                        );

                        // The wrapper and the Editor are created only after create has returned,
                        // so a non-null result comes with a store behind it.
                        appSharedPreferencesInstance = new AppSharedPreference();
                        editor = sharedPreferencesInstance.edit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        }
        return appSharedPreferencesInstance;

    }

    /**
     * Each getter reads one key and returns its default when the key is absent. For most string
     * keys that default is "", so a stored "" cannot be told apart from a value that was never
     * set.
     */
    public String getMarket() {
        return sharedPreferencesInstance.getString("market", "");
    }

    /**
     * Each setter stages the value and calls commit, which writes to disk before it returns. The
     * boolean that commit returns is not checked.
     */
    public void setMarket(String market) {
        editor.putString("market", market);
        editor.commit();
    }

    public String getFollowScreenUrl() {
        return sharedPreferencesInstance.getString("follow_screen_url", "");
    }

    public void setFollowScreenUrl(String followScreenUrl) {
        editor.putString("follow_screen_url", followScreenUrl);
        editor.commit();
    }

    public String getRefreshHref() {
        return sharedPreferencesInstance.getString("refresh_href", "");
    }

    public void setRefreshHref(String refreshHref) {
        editor.putString("refresh_href", refreshHref);
        editor.commit();
    }

    public String getBasicInit() {
        return sharedPreferencesInstance.getString("basic_init_done", "");
    }

    public void setBasicInit(String basicInit) {
        editor.putString("basic_init_done", basicInit);
        editor.commit();
    }

    public String getServerSymmetricKey() {
        return sharedPreferencesInstance.getString("server_symmetric_key", "");
    }

    public void setServerSymmetricKey(String serverSymmetricKey) {
        editor.putString("server_symmetric_key", serverSymmetricKey);
        editor.commit();
    }

    public String getAppStatus() {
        return sharedPreferencesInstance.getString("app_status", "");
    }

    public void setAppStatus(String status) {
        editor.putString("app_status", status);
        editor.commit();
    }

    public String getBronzeKeyNone() {
        return sharedPreferencesInstance.getString("loa_bronze_none_key", "");
    }

    public void setBronzeKeyNone(String key) {
        editor.putString("loa_bronze_none_key", key);
        editor.commit();
    }

    public String getBronzeKeyOK() {
        return sharedPreferencesInstance.getString("loa_bronze_ok_key", "");
    }

    public void setBronzeKeyOK(String key) {
        editor.putString("loa_bronze_ok_key", key);
        editor.commit();
    }

    public String getAppClientId() {
        return sharedPreferencesInstance.getString("app_client_id_key", "");
    }

    public void setAppClientId(String clientId) {
        editor.putString("app_client_id_key", clientId);
        editor.commit();
    }

    public String getChannelId() {
        return sharedPreferencesInstance.getString("channel_id_key", "");
    }

    public void setChannelId(String channelId) {

        editor.putString(("channel_id_key"), channelId);
        editor.commit();
    }

    /**
     * Rebuilds an array that is stored as a count plus one entry per index. Example: after
     * setScopes(new String[]{"openid","email"}), "scopes_key_size" holds 2, and "scopes_key_0" and
     * "scopes_key_1" hold the values, so this returns both in order. With no count stored, it
     * returns an empty array.
     */
    public String[] getScopes() {
        int size = sharedPreferencesInstance.getInt("scopes_key" + SIZE, 0);
        String[] array = new String[size];
        for (int i = 0; i < size; i++) {
            // An index whose entry is absent comes back as null. Entries past the stored count are
            // never read, so writing a shorter array later hides the older trailing entries
            // without deleting them.
            array[i] = sharedPreferencesInstance.getString("scopes_key" + "_" + i, null);
        }
        return array;
    }

    /**
     * A null array throws NullPointerException at scopes.length, before anything is staged.
     */
    public void setScopes(String[] scopes) {
        editor.putInt("scopes_key" + SIZE, scopes.length);
        // An empty array never enters this loop, so the zero count is written by the commit
        // after it.
        for (int i = 0; i < scopes.length; i++) {
            editor.putString("scopes_key" + "_" + i, scopes[i]);
            // Each commit inside the loop writes every put staged so far, count included. A read
            // taken between two of these commits can therefore see the new count while the higher
            // indexes still hold old values or are missing.
            editor.commit();
        }
        editor.commit();
    }

    /**
     * Uses the same count-plus-index layout as getScopes, under the "acr_values_key" prefix.
     */
    public String[] getAcrValues() {
        int size = sharedPreferencesInstance.getInt("acr_values_key" + SIZE, 0);
        String[] array = new String[size];
        for (int i = 0; i < size; i++) {
            array[i] = sharedPreferencesInstance.getString("acr_values_key" + "_" + i, null);
        }
        return array;
    }

    public void setAcrValues(String[] acrValues) {
        // A null array throws NullPointerException. An empty array has its zero count written by
        // the commit after the loop.
        editor.putInt("acr_values_key" + SIZE, acrValues.length);
        for (int i = 0; i < acrValues.length; i++) {
            editor.putString("acr_values_key" + "_" + i, acrValues[i]);
            // As in setScopes, each commit in the loop writes the count and every entry staged up
            // to that point.
            editor.commit();
        }
        editor.commit();
    }

    public String getRedirectUri() {
        return sharedPreferencesInstance.getString("redirect_uri_key", "");
    }

    public void setRedirectUri(String redirectUri) {
        editor.putString("redirect_uri_key", redirectUri);
        editor.commit();
    }

    public String getCookies() {
        return sharedPreferencesInstance.getString("cookies", "");
    }

    public void setCookies(String cookies) {
        editor.putString("cookies", cookies);
        editor.commit();
    }

    public String getExecUrl() {
        return sharedPreferencesInstance.getString("exec_url", "");
    }

    public void setExecUrl(String execUrl) {

        editor.putString("exec_url", execUrl);
        editor.commit();
    }

    public String getClientAuthTrxId() {
        return sharedPreferencesInstance.getString("clientAuthTrxId", "");
    }

    public void setClientAuthTrxId(String clientAuthTrxId) {
        editor.putString("clientAuthTrxId", clientAuthTrxId);
        editor.commit();
    }

    public String getSDKId() {
        return sharedPreferencesInstance.getString("sdkId", "");
    }

    public void setSDKId(String sdkId) {
        editor.putString("sdkId", sdkId);
        editor.commit();
    }

    public String getCurrentSDKVersion() {
        return sharedPreferencesInstance.getString("sdkCurrentVersion", "");
    }

    public void setCurrentSDKVersion(String sdkCurrentVersion) {
        editor.putString("sdkCurrentVersion", sdkCurrentVersion);
        editor.commit();
    }

    public String getCertificateJsonStr() {
        return sharedPreferencesInstance.getString("cert", "");
    }

    public void setCertificateJsonStr(String cert) {
        editor.putString("cert", cert);
        editor.commit();
    }


    public String getNewCertificateHashStoredDate() {
        return sharedPreferencesInstance.getString("new_hashes_stored_date", "");
    }


    public void setNewCertificateHashStoredDate(String storedDate) {
        editor.putString("new_hashes_stored_date", storedDate);
        editor.commit();
    }


    /**
     * Removes one key and commits. The varargs remove further down calls this once per key, so
     * each key gets its own commit. A call with a single string argument binds here rather than to
     * the varargs form.
     */
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * Clears the whole store. Only a non-empty from equal to "changeEnvOrLoa", ignoring case,
     * keeps proof_id. Example: "CHANGEENVORLOA" keeps proof_id, while "logout" clears it along
     * with everything else.
     */
    public void clearAllPreferences(String from) {

        if(!TextUtils.isEmpty(from)){
            // Set for any non-empty from before the branch below, so a value such as "logout"
            // still sets the flag to true.
            Const.isFromChangeEnvOrLoa = true;
            /*if Environment and LOA change and clear all preferences*/
            if(from.equalsIgnoreCase("changeEnvOrLoa")) {
                // Read before the clear, because the value is gone from the store once that clear
                // is committed.
                String storeProofID = getProofId();
                // On commit the Editor applies clear before any puts, so the proof_id put on the
                // next line survives the clear.
                editor.clear();
                editor.putString("proof_id", storeProofID);
                editor.commit();
            } else {
                editor.clear();
                editor.commit();
            }
        }else {
            // A null or "" from sets the flag to false and clears every key, proof_id included.
            Const.isFromChangeEnvOrLoa = false;
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Does the same as the "changeEnvOrLoa" branch of clearAllPreferences but leaves
     * Const.isFromChangeEnvOrLoa unchanged.
     */
    public void clearAllPrefsData() {
        String storeProofID = getProofId();
        editor.clear();
        editor.putString("proof_id", storeProofID);
        editor.commit();
    }


    //sim related

    public String getEnvironmentUrl() {
        return sharedPreferencesInstance.getString("env_url", "");
    }

    public void setEnvironmentUrl(String envUrl) {
        editor.putString("env_url", envUrl);
        // Uses apply rather than commit: memory is updated at once and the disk write runs in the
        // background, so this returns before the value is on disk.
        editor.apply();
    }

    public String getSimSerialNumber1() {
        return sharedPreferencesInstance.getString("sim_serial_number1", "");
    }

    public void setSimSerialNumber1(String simSerialNumber1) {
        editor.putString("sim_serial_number1", simSerialNumber1);
        editor.commit();
    }

    public String getMcc() {
        return sharedPreferencesInstance.getString("sim_mcc", "");
    }

    public void setMcc(String mcc) {
        editor.putString("sim_mcc", mcc);
        editor.commit();
    }

    public String getMnc() {
        return sharedPreferencesInstance.getString("sim_mnc", "");
    }

    public void setMnc(String mnc) {
        editor.putString("sim_mnc", mnc);
        editor.commit();
    }


    public boolean isSimSwapViaMccMnc() {
        return sharedPreferencesInstance.getBoolean("sim_mnc_mcc", false);
    }

    public void setSimSwapViaMccMnc(boolean isSimSwapViaMccMnc) {
        editor.putBoolean("sim_mnc_mcc", isSimSwapViaMccMnc);
        editor.commit();
    }


    public boolean isLogsEnabled() {
        // Defaults to true, so logging stays on until false is stored.
        return sharedPreferencesInstance.getBoolean("logs_enabled", true);
    }

    public void setLogsEnabled(boolean logsEnabled) {
        editor.putBoolean("logs_enabled", logsEnabled);
        editor.commit();
    }

    /**
     * Removes the nineteen listed key and token entries and the auth transaction id, one commit
     * per key. Keys not listed, such as proof_id and environment, stay in place.
     */
    public void clearAllLOAKeys() {

        remove("loa_bronze_none_key");
        remove("loa_bronze_ok_key");
        remove("loa_setup_complete_bronze");
        remove("loa_silver_key_pwd");
        remove("loa_silver_key_idapp");
        remove("loa_setup_complete_silver_pwd");
        remove("loa_setup_complete_silver_idapp");
        remove("loa_setup_complete_gold_idapp");
        remove("loa_gold_key_idapp");
        remove("loa_gold_key_pwd_otp");
        remove("encrypted_biometric_string");
        remove("access_token");
        remove("access_token_type");
        remove("refresh_token");
        remove("access_token_expire_time_ms");
        remove("access_token_sub");
        remove("access_token_acr");
        remove("refresh_token_generated_at");
        remove("sdkId_auth_trx_id");

    }

    public boolean isLogoutSuccess() {
        return sharedPreferencesInstance.getBoolean("isLogout_success", false);
    }

    public void setLogoutSuccess(boolean logoutSuccess) {
        editor.putBoolean("isLogout_success", logoutSuccess);
        editor.commit();
    }

    public boolean isResetSDkSuccess() {
        return sharedPreferencesInstance.getBoolean("isResetSdk_success", false);
    }

    public void setResetSDkSuccess(boolean isResetSdkSuccess) {
        editor.putBoolean("isResetSdk_success", isResetSdkSuccess);
        editor.commit();
    }

    public boolean checkSimSwapRequiredOrNot() {
        // Defaults to true, so the check runs until false is stored.
        return sharedPreferencesInstance.getBoolean("check_sim_swap", true);
    }

    public void setCheckSimSwapRequiredOrNot(boolean isCheckSimSwapRequired) {
        editor.putBoolean("check_sim_swap", isCheckSimSwapRequired);
        editor.commit();
    }

    public boolean isLoginComplete() {
        return sharedPreferencesInstance.getBoolean("login_complete", false);
    }

    public void setLoginComplete(boolean isLoginComplete) {
        editor.putBoolean("login_complete", isLoginComplete);
        editor.commit();
    }

    /**
     * The key is built from the caller's event key, so "launch" gives "event_one_time_launch". A
     * null eventKey becomes the literal text "null" inside the key.
     */
    public boolean isEventOneTimeLogged(String eventKey) {
        return sharedPreferencesInstance.getBoolean("event_one_time_" + eventKey, false);
    }

    /**
     * Only ever stores true. Clearing the mark needs remove with the full prefixed key.
     */
    public void setEventOneTimeLogged(String eventKey) {
        editor.putBoolean("event_one_time_" + eventKey, true);
        editor.commit();
    }

    public int getPnScreenCounter() {
        return sharedPreferencesInstance.getInt("pn_counter", 0);
    }

    public void setPnScreenCounter(int counter) {
        editor.putInt("pn_counter", counter);
        editor.commit();
    }

    public boolean isPrivacyUpdated() {
        return sharedPreferencesInstance.getBoolean("privacy_updated", false);
    }

    public void setPrivacyUpdated(boolean isUpdated) {
        editor.putBoolean("privacy_updated", isUpdated);
        editor.commit();
    }

    public boolean isTermsUpdated() {
        return sharedPreferencesInstance.getBoolean("terms_updated", false);
    }

    public void setTermsUpdated(boolean isUpdated) {
        editor.putBoolean("terms_updated", isUpdated);
        editor.commit();
    }

    public boolean isBiometricSupported() {
        return sharedPreferencesInstance.getBoolean("biometric_supported", false);
    }

    public void setBiometricSupported(boolean biometricSupported) {
        editor.putBoolean("biometric_supported", biometricSupported);
        editor.commit();
    }

    public boolean isBiometricEnrolled() {
        return sharedPreferencesInstance.getBoolean("biometric_enrolled", false);
    }

    public void setBiometricEnrolled(boolean biometricEnrolled) {
        editor.putBoolean("biometric_enrolled", biometricEnrolled);
        editor.commit();
    }

    public boolean useBiometrics() {
        return sharedPreferencesInstance.getBoolean("use_biometrics", false);
    }

    public void setUseBiometrics(boolean setUseBiometrics) {
        editor.putBoolean("use_biometrics", setUseBiometrics);
        editor.commit();
    }

    public boolean isPrivacyOrTermsConfigUpdated() {
        return sharedPreferencesInstance.getBoolean("app_config_privacy_or_terms_updated", false);
    }

    public void setPrivacyOrTermsConfigUpdated(boolean configUpdates) {
        editor.putBoolean("app_config_privacy_or_terms_updated", configUpdates);
        editor.commit();
    }

    public String getPrivacyOrTermsUpdatedCount() {
        // Stored as a string with a default of "0", so callers must parse it to get a number.
        return sharedPreferencesInstance.getString("app_config_privacy_or_terms_updated_count", "0");
    }

    public void setPrivacyOrTermsUpdatedCount(String count) {
        editor.putString("app_config_privacy_or_terms_updated_count", count);
        editor.commit();
    }

    public boolean isDontShowAgain() {
        return sharedPreferencesInstance.getBoolean("dont_show_again", false);
    }

    public void setDontShowAgain(boolean isDontShowAgain) {
        editor.putBoolean("dont_show_again", isDontShowAgain);
        editor.commit();
    }

    public String getSilverKeyIdapp() {
        return sharedPreferencesInstance.getString("loa_silver_key_idapp", "");
    }

    public void setSilverKeyIdapp(String silverKeyIdapp) {
        editor.putString("loa_silver_key_idapp", silverKeyIdapp);
        editor.commit();
    }

    public String getSilverKeyPwd() {
        return sharedPreferencesInstance.getString("loa_silver_key_pwd", "");
    }

    public void setSilverKeyPwd(String silverKeyPwd) {
        editor.putString("loa_silver_key_pwd", silverKeyPwd);
        editor.commit();
    }

    public String getLoaSetUpCompletedWithKeySilverIdapp() {
        return sharedPreferencesInstance.getString("loa_setup_complete_silver_idapp", "");
    }

    public void setLoaSetUpCompletedWithKeySilverIdapp(String keySilverIdapp) {
        editor.putString("loa_setup_complete_silver_idapp", keySilverIdapp);
        editor.commit();
    }

    public String getLoaSetUpCompletedWithKeySilverPwd() {
        return sharedPreferencesInstance.getString("loa_setup_complete_silver_pwd", "");
    }

    public void setLoaSetUpCompletedWithKeySilverPwd(String keySilverPwd) {
        editor.putString("loa_setup_complete_silver_pwd", keySilverPwd);
        editor.commit();
    }

    public boolean isLoaSupportBronze() {
        return sharedPreferencesInstance.getBoolean("loa_support_bronze", false);
    }

    public void setLoaSupportBronze(boolean loaSupportBronze) {
        editor.putBoolean("loa_support_bronze", loaSupportBronze);
        editor.commit();
    }

    public boolean isLoaSupportSilver() {
        return sharedPreferencesInstance.getBoolean("loa_support_silver", false);
    }

    public void setLoaSupportSilver(boolean loaSupportSilver) {
        editor.putBoolean("loa_support_silver", loaSupportSilver);
        editor.commit();
    }

    public boolean isHistoryMsgDismissed() {
        return sharedPreferencesInstance.getBoolean("history_message_dismissed", false);
    }

    public void setHistoryMsgDismissed(boolean messageDismissed) {
        editor.putBoolean("history_message_dismissed", messageDismissed);
        editor.commit();
    }

    public boolean isShowWelcomeScreen() {
        return sharedPreferencesInstance.getBoolean("show_welcome_screen", false);
    }

    public void setShowWelcomeScreen(boolean isShowWelcomeScreen) {
        editor.putBoolean("show_welcome_screen", isShowWelcomeScreen);
        editor.commit();
    }

    public int getCustomColorId() {
        return sharedPreferencesInstance.getInt("custom_colorId", 0);
    }

    public void setCustomColorId(int customColorId) {
        editor.putInt("custom_colorId", customColorId);
        editor.commit();
    }

    public String getProofId() {
        return sharedPreferencesInstance.getString("proof_id", "");
    }

    public void setProofId(String storeProofID) {
        editor.putString("proof_id", storeProofID);
        editor.commit();
    }

    public String getEnvironment() {
        // When nothing is stored, returns the name of EnvironmentType.PROD.
        return sharedPreferencesInstance.getString("environment", EnvironmentType.PROD.name());
    }

    public void setEnvironment(String environment) {
        editor.putString("environment", environment);
        editor.commit();
    }

    public String getSharedCode() {
        return sharedPreferencesInstance.getString("shared_code", "");
    }

    public void setSharedCode(String sharedCode) {
        editor.putString("shared_code", sharedCode);
        editor.commit();
    }

    public String getLoaSetUpCompletedWithKeyGoldPwdOtp() {
        return sharedPreferencesInstance.getString("loa_setup_complete_gold_pwd_otp", "");
    }

    public void setLoaSetUpCompletedWithKeyGoldPwdOtp(String keyGoldPwdOtp) {
        editor.putString("loa_setup_complete_gold_pwd_otp", keyGoldPwdOtp);
        editor.commit();
    }

    public boolean isLoaSupportGold() {
        // Defaults to true, while the bronze and silver support flags default to false.
        return sharedPreferencesInstance.getBoolean("loa_support_gold", true);
    }

    public void setLoaSupportGold(boolean setLoaSupportGold) {
        editor.putBoolean("loa_support_gold", setLoaSupportGold);
        editor.commit();
    }

    public String getNonce() {
        return sharedPreferencesInstance.getString("nonce", "");
    }

    public void setNonce(String nonce) {
        editor.putString("nonce", nonce);
        editor.commit();
    }

    public String getState() {
        return sharedPreferencesInstance.getString("state", "");
    }

    public void setState(String state) {
        editor.putString("state", state);
        editor.commit();
    }

    public String getAccessToken() {
        return sharedPreferencesInstance.getString("access_token", "");
    }

    public void setAccessToken(String accessToken) {
        editor.putString("access_token", accessToken);
        editor.commit();
    }

    public String getGrantId() {
        return sharedPreferencesInstance.getString("grant_id", "");
    }

    public void setGrantId(String grantId) {
        editor.putString("grant_id", grantId);
        editor.commit();
    }

    public String getGoldKeyIdapp() {
        return sharedPreferencesInstance.getString("loa_gold_key_idapp", "");
    }

    public void setGoldKeyIdapp(String keyGoldIdapp) {
        editor.putString("loa_gold_key_idapp", keyGoldIdapp);
        editor.commit();
    }

    public String getGoldKeyPwdOtp() {
        return sharedPreferencesInstance.getString("loa_gold_key_pwd_otp", "");
    }

    public void setGoldKeyPwdOtp(String keyGoldPwdOtp) {
        editor.putString("loa_gold_key_pwd_otp", keyGoldPwdOtp);
        editor.commit();
    }

    public String getLoaSetUpCompletedWithKeyGoldIdapp() {
        return sharedPreferencesInstance.getString("loa_setup_complete_gold_idapp", "");
    }

    public void setLoaSetUpCompletedWithKeyGoldIdapp(String keyGoldIdapp) {
        editor.putString("loa_setup_complete_gold_idapp", keyGoldIdapp);
        editor.commit();
    }

    public String getEncryptedBiometricString() {
        // Defaults to null rather than "", so callers can tell an absent value from an empty one.
        // getSdkIdAuthTransactionId below does the same.
        return sharedPreferencesInstance.getString("encrypted_biometric_string", null);
    }

    public void setEncryptedBiometricString(String encryptedString) {
        editor.putString("encrypted_biometric_string", encryptedString);
        editor.commit();
    }

    public String getSdkIdAuthTransactionId() {
        return sharedPreferencesInstance.getString("sdkId_auth_trx_id", null);
    }

    public void setSdkIdAuthTransactionId(String authTrxId) {
        editor.putString("sdkId_auth_trx_id", authTrxId);
        editor.commit();
    }

    /**
     * Removes both biometric key values, the token keys, biometric_key_challenge and new_sub, with
     * a separate commit for each key.
     */
    public void clearBiometricKeyAndTokens() {

        remove("encrypted_biometric_string");
        remove("biometric_symmetric_key");
        remove("access_token",
                "access_token_type",
                "refresh_token",
                "access_token_expire_time_ms",
                "access_token_sub",
                "access_token_acr",
                "refresh_token_generated_at",
                "biometric_key_challenge",
                "new_sub");
    }

    /**
     * Does the same removals as clearBiometricKeyAndTokens except that biometric_key_challenge is
     * kept.
     */
    public void clearBiometricKeys() {

        remove("encrypted_biometric_string");
        remove("biometric_symmetric_key");
        remove("access_token",
                "access_token_type",
                "refresh_token",
                "access_token_expire_time_ms",
                "access_token_sub",
                "access_token_acr",
                "refresh_token_generated_at",
                "new_sub");
    }

    /**
     * Wraps one pair in a single-entry map so it goes through the same type dispatch and single
     * commit as the map version.
     */
    public void set(String key, Object value) {
        set(Collections.singletonMap(key, value));
    }

    /**
     * Stages every entry on the shared Editor, picks the put method by the value's runtime type,
     * and then commits once for all of them.
     */
    public void set(Map<String, Object> data) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // The stored type must match the getter used later. For example,
            // set("access_token_expire_time_ms", 5000) stores an int, and getAccessTokenExpiry
            // then throws ClassCastException because it reads a long; 5000L stores a long.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Set) {
                // The cast is unchecked, so the set's elements are taken to be strings.
                editor.putStringSet(key, (Set<String>) value);
            } else if (value instanceof Enum) {
                // Enums are stored by name, so EnvironmentType.PROD becomes "PROD", the same text
                // getEnvironment returns by default.
                editor.putString(key, ((Enum) value).name());
            } else {
                // Any other type, such as a Double, is stored as its toString text, so 1.5d
                // becomes "1.5". A null value matches none of the tests above and throws
                // NullPointerException here: earlier entries are already staged, but the commit
                // below is never reached.
                editor.putString(key, value.toString());
            }
        }
        editor.commit();
    }

    /**
     * A call with no keys does nothing and commits nothing.
     */
    public void remove(String... keys) {
        for (String key : keys) {
            remove(key);
        }
    }

    /**
     * Within this class, only the generic set method writes this key and the other token keys read
     * below.
     */
    public String getAccessTokenType() {
        return sharedPreferencesInstance.getString("access_token_type", "");
    }

    public String getRefreshToken() {
        return sharedPreferencesInstance.getString("refresh_token", "");
    }

    public long getAccessTokenExpiry() {
        // Returns 0 when no expiry is stored.
        return sharedPreferencesInstance.getLong("access_token_expire_time_ms", 0);
    }

    public String getAccessTokenSub() {
        return sharedPreferencesInstance.getString("access_token_sub", "");
    }

    public String getAccessTokenAcr() {
        return sharedPreferencesInstance.getString("access_token_acr", "");
    }

    public boolean isBiometricOnBoarded() {
        // This flag and the others below that have no setter are written only through set in this
        // class.
        return sharedPreferencesInstance.getBoolean("biometric_onboarded", false);
    }

    public String getAuthClientId() {
        return sharedPreferencesInstance.getString("auth_client_id", "");
    }

    public boolean isBiometricDisabled() {
        return sharedPreferencesInstance.getBoolean("biometric_disabled", false);
    }

    public String getBiometricKeyChallenge() {
        // Removed by clearBiometricKeyAndTokens but kept by clearBiometricKeys.
        return sharedPreferencesInstance.getString("biometric_key_challenge", "");
    }

    public String getBiometricServerSymmetricKey() {
        // Both biometric clearing methods remove this same key.
        return sharedPreferencesInstance.getString("biometric_symmetric_key", "");
    }

    public void setBiometricServerSymmetricKey(String biometricServerSymmetricKey) {
        editor.putString("biometric_symmetric_key", biometricServerSymmetricKey);
        editor.commit();
    }

    public String getBiometricAuthChallenge() {
        return sharedPreferencesInstance.getString("biometric_auth_challenge", "");
    }

    public void setBiometricAuthChallenge(String biometricAuthChallenge) {
        editor.putString("biometric_auth_challenge", biometricAuthChallenge);
        editor.commit();
    }

    public boolean isForceAuthenticate() {
        // Returns false when absent; within this class, only set writes this flag.
        return sharedPreferencesInstance.getBoolean("is_force_authenticate", false);
    }

    public String getNewSub() {
        // Removed by both biometric clearing methods.
        return sharedPreferencesInstance.getString("new_sub", "");
    }

}
