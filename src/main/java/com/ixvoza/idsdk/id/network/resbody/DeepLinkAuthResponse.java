/*
 * Read-only Gson target whose JSON keys match the field names: qrCode holds nonce and
 * clientAuthTrxId.
 */
package com.ixvoza.idsdk.id.network.resbody;

public class DeepLinkAuthResponse {

    private QrCode qrCode;


    public QrCode getQrCode() {
        return qrCode;
    }

    public class QrCode {
        private String nonce;
        private String clientAuthTrxId;

        public String getNonce() {
            return nonce;
        }

        public String getClientAuthTrxId() {
            return clientAuthTrxId;
        }
    }
}
