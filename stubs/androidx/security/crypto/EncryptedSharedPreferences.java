// Stand-in for AndroidX Security's EncryptedSharedPreferences (androidx.security:security-crypto is
// served only by Google's Maven repository, not Maven Central). The real one encrypts keys and
// values with keys held in the Android keystore, which a JVM host does not have; this stand-in
// keeps the entries in the named SharedPreferences file as they are.
package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;

public final class EncryptedSharedPreferences {

    public enum PrefKeyEncryptionScheme {
        AES256_SIV
    }

    public enum PrefValueEncryptionScheme {
        AES256_GCM
    }

    private EncryptedSharedPreferences() {
    }

    public static SharedPreferences create(String fileName, String masterKeyAlias, Context context,
                                           PrefKeyEncryptionScheme prefKeyEncryptionScheme,
                                           PrefValueEncryptionScheme prefValueEncryptionScheme) {
        if (fileName == null || masterKeyAlias == null || context == null) {
            throw new IllegalArgumentException("fileName, masterKeyAlias and context are required");
        }
        // The alias and both schemes go unused here; AndroidX uses them to encrypt every key and
        // value.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
