// Stand-in for AndroidX Security's MasterKeys (androidx.security:security-crypto is served only by
// Google's Maven repository): the alias of the master key EncryptedSharedPreferences uses.
package androidx.security.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

public final class MasterKeys {

    private static final String MASTER_KEY_ALIAS = "_androidx_security_master_key_";

    public static final KeyGenParameterSpec AES256_GCM_SPEC = new KeyGenParameterSpec.Builder(MASTER_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build();

    private MasterKeys() {
    }

    /** The spec's alias; with no Android keystore on this host no key is generated. */
    public static String getOrCreate(KeyGenParameterSpec keyGenParameterSpec) {
        // Any spec passes here; AndroidX throws IllegalArgumentException unless it is 256-bit
        // AES-GCM without padding.
        return keyGenParameterSpec.getKeystoreAlias();
    }
}
