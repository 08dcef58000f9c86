/*
 * Wraps the default shared preferences so that every name and value is AES-encrypted and
 * Base64-encoded before storage, and decrypted when read. The constructor must run first: it fills
 * the two static fields, finding or creating a random AES key that is stored under a name derived
 * from the package name and device ID. Both the getters and the Editor read those fields. The
 * Editor turns every typed put into an encrypted string, which is why each typed getter reads with
 * getString and parses the decrypted text. Because the state is static, all instances and editors
 * share one store and the last loaded key.
 */
package com.ixvoza.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences wrapper that stores keys and values AES-encrypted in the
 * default shared preferences.
 */
public class SecurePreferences implements SharedPreferences {

    /**
     * Set once by the first constructor; each Editor takes its underlying editor from it when
     * created.
     */
    private static SharedPreferences prefs;
    /**
     * Raw AES key bytes decoded from the stored Base64 text; each constructor call reassigns it,
     * and encrypt and decrypt read it on every call.
     */
    private static byte[] secretKey;


    /**
     * Looks up the key under its derived name and, on first run, creates and stores a new one, so
     * later runs with the same package and device read back the same key. Any failure here,
     * including a missing algorithm, surfaces as an IllegalStateException.
     */
    public SecurePreferences(final Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String key;
        String encodedKey;
        try {
            key = deriveKey(context);
            encodedKey = prefs.getString(key, null);
            if (encodedKey == null) {
                encodedKey = generateKey();
                // commit writes synchronously, so the key is stored before any value is encrypted
                // with it.
                prefs.edit().putString(key, encodedKey).commit();
            }
            secretKey = decodeBase64(encodedKey);

        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Must use the same flags as encodeBase64, or text written by one will not decode in the
     * other.
     */
    private static byte[] decodeBase64(final String raw) {
        return Base64.decode(raw, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * With no padding and no wrapping, the output is a single line without '=' characters; for
     * example, a 32-byte key encodes to 43 characters.
     */
    private static String encodeBase64(final byte[] raw) {
        return Base64.encodeToString(raw, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Reverses encrypt: it Base64-decodes, decrypts with the current key and reads the bytes as
     * UTF-8. Null or empty input comes back unchanged; any failure, such as text written under
     * another key, is logged and yields null.
     */
    private static String decrypt(final String encrypted) {
        String decrypted;
        if (encrypted != null && encrypted.length() != 0) {
            try {
                final Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey, "AES"));
                decrypted = new String(cipher.doFinal(decodeBase64(encrypted)), "UTF-8");
            } catch (Exception e) {
                Utils.logException(e);
                decrypted = null;
            }
            return decrypted;
        }
        return encrypted;
    }

    /**
     * Null or empty input is returned as is, so an empty value is stored in plain form; a failure
     * is logged and yields null. Lookups by name rely on this returning the same text for the same
     * input, since stored names are compared directly.
     */
    private static String encrypt(final String unencrypted) {
        String encrypted;
        if (unencrypted != null && unencrypted.length() != 0) {
            try {
                final Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey, "AES"));
                encrypted = encodeBase64(cipher.doFinal(unencrypted.getBytes("UTF-8")));
            } catch (Exception e) {
                Utils.logException(e);
                encrypted = null;
            }
            return encrypted;
        }
        return unencrypted;
    }

    /**
     * Derives the name under which the encryption key is stored.
     *
     * @param context Activity context
     * @return a PBKDF2 (HmacSHA1) hash of the app's package name, salted with this device's Android ID
     */
    private static String deriveKey(final Context context) throws InvalidKeySpecException, NoSuchAlgorithmException {
        final String packageName = context.getPackageName();
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // 1000 iterations with a 256-bit output give 32 bytes, which become a 43-character
        // preference name once Base64-encoded without padding.
        final PBEKeySpec keySpec = new PBEKeySpec(packageName.toCharArray(), androidId.getBytes(), 1000, 256);
        final SecretKeyFactory dk = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return encodeBase64(dk.generateSecret(keySpec).getEncoded());
    }

    @Override
    public boolean contains(final String key) {
        // The caller's plain name is encrypted so it can match the stored encrypted name.
        return prefs.contains(encrypt(key));
    }

    @Override
    public Map<String, String> getAll() {
        // Every stored entry is included, even the one holding the key, whose name was never
        // encrypted. Values are turned to text with toString first, so a string set is decrypted
        // from its bracketed text form. A name or value that fails to decrypt becomes null in the
        // result.
        final Map<String, ?> encryptedMap = prefs.getAll();
        final Map<String, String> decryptedMap = new HashMap<>(encryptedMap.size());
        for (Map.Entry<String, ?> entry : encryptedMap.entrySet()) {
            try {
                decryptedMap.put(decrypt(entry.getKey()), decrypt(entry.getValue().toString()));
            } catch (Exception e) {
                // entries that cannot be read are skipped
            }
        }
        return decryptedMap;
    }

    @Override
    public boolean getBoolean(final String key, final boolean defValue) {
        // An absent name gives defValue; otherwise the decrypted text is parsed, and any text
        // other than "true" (ignoring case) reads as false.
        final String encryptedValue = prefs.getString(encrypt(key), null);
        if (encryptedValue == null) {
            return defValue;
        } else {
            try {
                return Boolean.parseBoolean(decrypt(encryptedValue));
            } catch (NumberFormatException nfe) {
                throw new ClassCastException(nfe.getMessage());
            }
        }
    }

    @Override
    public float getFloat(final String key, final float defValue) {
        final String encryptedValue = prefs.getString(encrypt(key), null);
        if (encryptedValue == null) {
            return defValue;
        } else {
            try {
                // Decrypted text that is not a valid float is reported as ClassCastException, the
                // exception SharedPreferences uses for a value of the wrong type.
                return Float.parseFloat(decrypt(encryptedValue));
            } catch (NumberFormatException nfe) {
                throw new ClassCastException(nfe.getMessage());
            }
        }
    }

    @Override
    public int getInt(final String key, final int defValue) {
        final String encryptedValue = prefs.getString(encrypt(key), null);
        if (encryptedValue == null) {
            return defValue;
        } else {
            try {
                // For example, "3.5" written by putFloat fails to parse as an int, and the
                // NumberFormatException is rethrown as ClassCastException.
                return Integer.parseInt(decrypt(encryptedValue));
            } catch (NumberFormatException nfe) {
                throw new ClassCastException(nfe.getMessage());
            }
        }
    }

    @Override
    public long getLong(final String key, final long defValue) {
        final String encryptedValue = prefs.getString(encrypt(key), null);
        if (encryptedValue == null) {
            return defValue;
        } else {
            try {
                // As in getInt, text that is not a valid long, such as "3.5", ends in
                // ClassCastException.
                return Long.parseLong(decrypt(encryptedValue));
            } catch (NumberFormatException nfe) {
                throw new ClassCastException(nfe.getMessage());
            }
        }
    }

    @Override
    public String getString(final String key, final String defValue) {
        final String encryptedValue = prefs.getString(encrypt(key), null);
        // An absent name gives defValue; a present value that fails to decrypt gives null.
        return encryptedValue != null ? decrypt(encryptedValue) : defValue;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public Set<String> getStringSet(final String key, final Set<String> defValues) {
        // Sets are stored as sets of encrypted members under an encrypted name, so each member is
        // decrypted on its own; order is not kept.
        final Set<String> encryptedSet = prefs.getStringSet(encrypt(key), null);
        if (encryptedSet == null) {
            return defValues;
        } else {
            final Set<String> decryptedSet = new HashSet<>(encryptedSet.size());
            for (String encryptedValue : encryptedSet) {
                decryptedSet.add(decrypt(encryptedValue));
            }
            return decryptedSet;
        }
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Listeners are attached to the underlying store, so the names they receive are the stored
        // encrypted names.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    /**
     * Tries 256 bits, then 192, then 128; if even 128 fails to initialise, the exception reaches
     * the constructor.
     */
    private static String generateKey() throws NoSuchAlgorithmException {
        final SecureRandom random = new SecureRandom();
        final KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        // try the largest key size first and fall back to smaller ones
        try {
            keyGen.init(256, random);
        } catch (Exception e) {
            try {
                keyGen.init(192, random);
            } catch (Exception e2) {
                keyGen.init(128, random);
            }
        }
        return encodeBase64(keyGen.generateKey().getEncoded());
    }

    /**
     * Buffers encrypted writes in one editor taken from the shared store; changes reach storage
     * only through apply or commit.
     */
    public static class Editor implements SharedPreferences.Editor {
        private SharedPreferences.Editor editor = prefs.edit();

        private Editor() {
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void apply() {
            editor.apply();
        }

        @Override
        public SharedPreferences.Editor clear() {
            // Once applied, this also removes the entry holding the encryption key, since it lives
            // in the same store; the next constructor then generates a fresh key, while this
            // instance keeps the key already in memory.
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public SharedPreferences.Editor putBoolean(final String key, final boolean value) {
            // Each typed value is written as the encrypted text of its string form, for example
            // true as "true", which the matching getter parses back.
            editor.putString(encrypt(key), encrypt(Boolean.toString(value)));
            return this;
        }

        @Override
        public SharedPreferences.Editor putFloat(final String key, final float value) {
            editor.putString(encrypt(key), encrypt(Float.toString(value)));
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(final String key, final int value) {
            editor.putString(encrypt(key), encrypt(Integer.toString(value)));
            return this;
        }

        @Override
        public SharedPreferences.Editor putLong(final String key, final long value) {
            editor.putString(encrypt(key), encrypt(Long.toString(value)));
            return this;
        }

        @Override
        public SharedPreferences.Editor putString(final String key, final String value) {
            editor.putString(encrypt(key), encrypt(value));
            return this;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public SharedPreferences.Editor putStringSet(final String key, final Set<String> values) {
            // Each member is encrypted separately; an empty member stays as is.
            final Set<String> encryptedValues = new HashSet<>(values.size());
            for (String value : values) {
                encryptedValues.add(encrypt(value));
            }
            editor.putStringSet(encrypt(key), encryptedValues);
            return this;
        }

        @Override
        public SharedPreferences.Editor remove(final String key) {
            // The plain name is encrypted so that it finds the stored entry to remove.
            editor.remove(encrypt(key));
            return this;
        }
    }
}
