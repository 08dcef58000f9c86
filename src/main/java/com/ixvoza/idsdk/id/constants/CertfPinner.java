/*
 * Builds the OkHttp certificate pinner for the SDK client. It uses pins stored as JSON in
 * preferences, or falls back to one built-in Environments entry chosen by the stored environment
 * URL when nothing is stored.
 */
package com.ixvoza.idsdk.id.constants;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvoza.idsdk.id.network.resbody.Certificates;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;

import okhttp3.CertificatePinner;

/**
 * Certificate Pinner class.
 */
public class CertfPinner {
    /**
     * The constructor is private, so the class is used only through its static method.
     */
    private CertfPinner() {
    }

    /**
     * CertificatePinner object to validate server certificates.
     *
     * @return CertificatePinner object.
     */
    public static CertificatePinner provideCertificatePinner(Context context) {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();

        AppSharedPreference shardPref = AppSharedPreference.getInstance(context);

        Gson gson = new Gson();
        String json = shardPref.getCertificateJsonStr();

        // Stored JSON takes priority. TextUtils.isEmpty treats null and "" alike, so both fall
        // back to the built-in pins.
        if (TextUtils.isEmpty(json)) {
            Certificates certificate = null;
            // The match ignores case but is otherwise exact, including trailing slashes. A stored
            // prod URL must end with "/" to match ENV_PROD. ENV_LOCAL or any other URL leaves the
            // builder with no pins. getEnvironmentUrl() must not return null here.
            if (shardPref.getEnvironmentUrl().equalsIgnoreCase(Environments.ENV_STAGING)) {
                certificate = Environments.SDK_CERTIFICATE_STAGING;
            } else if (shardPref.getEnvironmentUrl().equalsIgnoreCase(Environments.ENV_STAGINGREF)) {
                certificate = Environments.SDK_CERTIFICATE_STAGINGREF;
            } else if (shardPref.getEnvironmentUrl().equalsIgnoreCase(Environments.ENV_PROD)) {
                certificate = Environments.SDK_CERTIFICATE_PROD;
            }
            if (certificate != null) {
                builder.add(certificate.getDomain(), certificate.getHash());
            }
        } else {
            // Expects a JSON array that Gson maps onto Certificates. Malformed JSON throws from
            // fromJson; JSON that parses to null adds no pins.
            Certificates[] certificates = gson.fromJson(json, Certificates[].class);
            if (certificates != null) {
                for (Certificates certificate : certificates) {
                    builder.add(certificate.getDomain(), certificate.getHash());
                }
            }
        }
        // If no pins were added, the built pinner checks no host at all.
        CertificatePinner certificatePinner = builder.build();
        return certificatePinner;
    }
}
