// Stand-in for AndroidX Security's MasterKey (androidx.security:security-crypto is served only by
// Google's Maven repository): names the master key EncryptedSharedPreferences uses.
package androidx.security.crypto;

import android.content.Context;

public final class MasterKey {

    public static final String DEFAULT_MASTER_KEY_ALIAS = "_androidx_security_master_key_";

    public enum KeyScheme {
        AES256_GCM
    }

    private final String keyAlias;
    private final KeyScheme keyScheme;

    private MasterKey(String keyAlias, KeyScheme keyScheme) {
        this.keyAlias = keyAlias;
        this.keyScheme = keyScheme;
    }

    @Override
    public String toString() {
        return "MasterKey{keyAlias=" + keyAlias + ", keyScheme=" + keyScheme + "}";
    }

    public static final class Builder {

        private final String keyAlias;
        private KeyScheme keyScheme;

        public Builder(Context context) {
            this(context, DEFAULT_MASTER_KEY_ALIAS);
        }

        public Builder(Context context, String keyAlias) {
            this.keyAlias = keyAlias;
        }

        public Builder setKeyScheme(KeyScheme keyScheme) {
            this.keyScheme = keyScheme;
            return this;
        }

        /**
         * Creates no key; AndroidX's build generates or loads the key under this alias in the
         * Android keystore.
         */
        public MasterKey build() {
            return new MasterKey(keyAlias, keyScheme);
        }
    }
}
