/*
 * Static helpers shared by the SDK: text dumps of OkHttp bodies, connectivity and Play services
 * checks, a file- and package-based root check, and date formatting. It also holds a
 * self-contained AES/CBC encrypt and decrypt pair, plus builders that encrypt request headers and
 * bodies. Every generate* builder loads a key from ServerKeys, reads identifiers through the
 * shared appPref field and passes both to JwtHelper. On any exception a builder logs it and
 * returns null, so callers must check for null. printResult and flushResult also write or clear
 * values held in Const.
 */
package com.ixvoza.idsdk.id.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.network.resbody.JwtHelper;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.storage.ServerKeys;
import com.ixvoza.idsdk.utils.Printer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class Utility {

    /**
     * Every generate* builder reassigns this from its context before reading it, so it always
     * holds the preferences for the most recent caller's context.
     */
    private static AppSharedPreference appPref;

    private Utility() {

    }

    /**
     * Converts RequestBody to String.
     *
     * @param request request
     * @return converted String
     */
    public static String bodyToString(final RequestBody request) {
        // The finally block closes the buffer on every path, including the early return for a null
        // body. An IOException while writing yields the fixed text did not work instead of
        // propagating.
        final okio.Buffer buffer = new okio.Buffer();
        try {
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        } finally {
            buffer.close();
        }
    }

    /**
     * prints incoming json result into string.
     *
     * @param context    context
     * @param body       request ResponseBody
     */
    public static void printResult(Context context, ResponseBody body) {
        Printer printer = Printer.getInstance(context);
        if (null != body) {
            // Reading consumes the body's stream, so the body cannot be read again afterwards.
            // Const.ERROR_MSG changes only when the whole body was read; after an IOException the
            // partial text is still logged.
            BufferedReader in = new BufferedReader(new InputStreamReader(body.byteStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                while ((line = in.readLine()) != null) {
                    sb.append(line).append('\n');
                }
                Const.ERROR_MSG = sb.toString();
            } catch (IOException e) {
                printer.e("Exception:printResult:  " + Log.getStackTraceString(e));
            }
            printer.d("ErrorResult: " + sb);
        }
    }

    /**
     * Flattens JSON that was embedded as an escaped string. For example, {"a":"{\"b\":1}"} loses
     * its backslashes to become {"a":"{"b":1}"}, then }" becomes } and "{ becomes {, leaving
     * {"a":{"b":1}}. Every backslash in the input is removed.
     */
    public static String replaceJSONStrings(String json) {
        return json.replace("\\", "")
                .replace("}\"", "}")
                .replace("\"{", "{");
    }


    /**
     * It will give you current internet connectivity status.
     *
     * @param context get the application context.
     * @return boolean
     */
    @SuppressLint("MissingPermission")
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both isAvailable and isConnected must hold. The active network info is fetched again for
        // each test, and a null info counts as no connection.
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static boolean isGmsAvailable(Context context) {
        // A null context returns false without calling Play services. Any result other than
        // SUCCESS, such as an outdated or disabled install, also returns false.
        if (context == null) return false;
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isHmsAvailable(Context context) {
        return false;
    }
    /**
     * Reset the stored SDK result.
     *
     * @param message for logging message.
     */
    public static void flushResult(String message, Context context) {
        Printer.getInstance(context).d(message, "ISdkResult is flushed");
        // Clears the result shared through Const, so any later reader sees null.
        Const.iSdkResult = null;
    }

    /**
     * It will give you the device time in a readable format.
     *
     * @param timestamp this is epoch time format.
     * @return human readable date format according to given input.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getHumanReadableDate(long timestamp) {
        String utcTimestamp = null;
        // Uses the device's default locale and time zone, so the same timestamp can print
        // differently on different devices. The input is milliseconds since the epoch, as Date
        // expects.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        utcTimestamp = sdf.format(new Date(timestamp));
        return utcTimestamp;
    }

    /**
     * check Root or not
     *
     * @return "rooted" or "nonRooted"
     */
    public static String isRooted(Context context) {
        Printer printer = Printer.getInstance(context);
        String suPaths[] = {"/data/local/", "/data/local/bin/", "/data/local/xbin/",
                "/sbin/", "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/",
                "/system/sd/xbin/", "/system/usr/we-need-root/", "/system/xbin/"};
        // Checks for an su file in each listed directory first; the first hit returns rooted
        // without checking packages.
        for (String path : suPaths) {
            String fullPath = path + "su";
            if (new File(fullPath).exists()) {
                printer.d("Device isRooted: Found root binary at " + fullPath);
                return "rooted";
            }
        }

        // Look for installed root management apps
        PackageManager pm = context.getPackageManager();
        String manage[] = {"com.noshufou.android.su.elite", "com.noshufou.android.su",
                "com.yellowes.su", "com.koushikdutta.superuser",
                "com.thirdparty.superuser", "eu.chainfire.supersu"};
        for(String manager : manage) {
            try {
                // getPackageInfo succeeds only when the package is installed.
                // NameNotFoundException means it is not, and the loop moves on to the next name.
                pm.getPackageInfo(manager, 0);
                printer.d("Device isRooted: Found root management application " + manager);

                return "rooted";
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return "nonRooted";
    }

    public static String getDayOfWeek(long timestamp) {
        String selectedPattern;
        Date date = new Date(timestamp);
        // The pattern gives year, then day of month, then month, using the US locale and the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-dd-MM", Locale.US);
        selectedPattern = sdf.format(date);
        return selectedPattern;
    }


    /**
     * prints incoming json result into string.
     *
     * @param printer    printer
     * @param body       request ResponseBody
     */
    public static String printResult(Printer printer, ResponseBody body) {
        // Unlike the Context overload, this returns the text and leaves Const untouched. A null
        // body gives an empty string, and a read failure returns whatever was read before it, with
        // each line ending in a newline.
        if (null != body) {
            BufferedReader in = new BufferedReader(new InputStreamReader(body.byteStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                while ((line = in.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } catch (IOException e) {
                printer.e("Exception:printResult:  " + Log.getStackTraceString(e));
            }
            printer.d("ErrorResult: " + sb);
            return sb.toString();
        }
        return "";
    }

    /**
     * AES/CBC encrypts the given text; the first 16 key bytes serve as key and IV.
     *
     * @param key   key text
     * @param raw   text to encrypt
     * @return Base64 encoded cipher text
     */
    public static String encrypt(final String raw, final String key)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // PKCS7 padding rounds up to whole 16-byte blocks, so 5 bytes of text give 16 cipher bytes
        // and 20 bytes give 32. 16 cipher bytes encode to 24 Base64 characters. Base64.DEFAULT
        // also wraps lines and ends with a newline, which decrypt's DEFAULT decoding accepts.
        byte[] encrypedBytes = raw.getBytes(StandardCharsets.UTF_8);
        byte[] decodedKey = getKeyBytes(key);

        Cipher aesCBC = Cipher.getInstance("AES/CBC/PKCS7Padding");

        SecretKeySpec skey = new SecretKeySpec(decodedKey, "AES");

        // Because the IV is the key bytes, the same text with the same key always encrypts to the
        // same output, and decrypt can rebuild the IV from the key alone.
        IvParameterSpec ivSpec = new IvParameterSpec(decodedKey);
        aesCBC.init(Cipher.ENCRYPT_MODE, skey, ivSpec);

        encrypedBytes = aesCBC.doFinal(encrypedBytes);
        return Base64.encodeToString(encrypedBytes, Base64.DEFAULT);
    }

    /**
     * Always returns 16 bytes, an AES-128 key. The key's UTF-8 bytes are cut to 16 or padded with
     * zeros: a 3-byte key gets 13 zero bytes and a 20-byte key loses its last 4. The limit counts
     * bytes, not characters, so non-ASCII characters fill it faster.
     */
    private static byte[] getKeyBytes(String key) {
        byte[] output = new byte[16];
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(keyBytes, 0, output, 0, Math.min(keyBytes.length, 16));
        return output;
    }

    /**
     * Reverses encrypt using the same key derivation and IV. A wrong key or altered text usually
     * shows up as a padding failure, which is a GeneralSecurityException. Malformed Base64 makes
     * the decoder throw IllegalArgumentException.
     */
    public static String decrypt(String encrypt, String key) throws GeneralSecurityException {

        byte[] encrypedBytes = Base64.decode(encrypt, Base64.DEFAULT);
        byte[] decodedKey = getKeyBytes(key);

        Cipher aesCBC = Cipher.getInstance("AES/CBC/PKCS7Padding");

        SecretKeySpec skey = new SecretKeySpec(decodedKey, "AES");

        IvParameterSpec ivSpec = new IvParameterSpec(decodedKey);
        aesCBC.init(Cipher.DECRYPT_MODE, skey, ivSpec);

        byte[] decodeDBytes = aesCBC.doFinal(encrypedBytes);
        return new String(decodeDBytes, StandardCharsets.UTF_8);
    }

    /**
     * Generates the auth header by encrypting the SDK id with the symmetric key.
     * @param context context
     * @return encrypted auth header, or null on failure
     */
    public static String generateAuthHeader(Context context) {

        String authHeader = null;
        Printer printer = Printer.getInstance(context);
        Utility.appPref = AppSharedPreference.getInstance(context);
        try {
            javax.crypto.SecretKey secretKey = new ServerKeys(context).loadSymmetric();
            // A fresh random number from 0 to 999998, passed to JwtHelper together with the key
            // and the SDK id.
            int iv = generateRandom(999999);
            authHeader = JwtHelper.aesEncrypt(secretKey, appPref.getSDKId(), iv);
            printer.d("AuthHeader generated");
        } catch (Exception e) {
            printer.e("Exception: AuthHeader :  " + Log.getStackTraceString(e));
        }

        return authHeader;
    }


    /**
     * Encrypts the given code with the symmetric key and the auth transaction id.
     * @param context context
     * @param authBody code to encrypt
     * @return encrypted body, or null on failure
     */
    public static String generateBody(Context context, String authBody) {

        String encryptedBody = null;
        Printer printer = Printer.getInstance(context);
        Utility.appPref = AppSharedPreference.getInstance(context);
        try {
            javax.crypto.SecretKey secretKey = new ServerKeys(context).loadSymmetric();
            printer.d("generateBody secretKey: " + secretKey);
            printer.d("generateBody uriCode: " + authBody);
            // Unlike the header, this body is encrypted with the auth transaction id rather than
            // the SDK id.
            encryptedBody = JwtHelper.aesEncryptBody(secretKey, appPref.getSdkIdAuthTransactionId(), authBody);

            printer.d("generateBody: " + encryptedBody);
        } catch (Exception e) {
            printer.e("Exception: generateBody :  " + Log.getStackTraceString(e));
        }

        return encryptedBody;
    }

    /**
     * Encrypts the refresh token with the symmetric key and the SDK id.
     * @param context context
     * @param authBody refresh token
     * @return encrypted body, or null on failure
     */
    public static String generateRefreshRequestBody(Context context, String authBody) {

        String encryptedBody = null;
        Printer printer = Printer.getInstance(context);
        Utility.appPref = AppSharedPreference.getInstance(context);
        try {
            javax.crypto.SecretKey secretKey = new ServerKeys(context).loadSymmetric();
            printer.d("Refresh generateBody secretKey: " + secretKey);
            printer.d("generateBody refreshToken received");
            // In this call the refresh token is passed ahead of the SDK id.
            encryptedBody = JwtHelper.aesEncryptRefreshRequestBody(secretKey, authBody, appPref.getSDKId());

            printer.d("generateBody: " + encryptedBody);
        } catch (Exception e) {
            printer.e("Exception: generateBody :  " + Log.getStackTraceString(e));
        }

        return encryptedBody;
    }

    /**
     * nextInt returns a value from 0 to bound minus 1 and throws IllegalArgumentException when
     * bound is not positive. Each call creates a new SecureRandom.
     */
    public static int generateRandom (int bound) {
        SecureRandom secureRandomGenerator = new SecureRandom();
        return secureRandomGenerator.nextInt(bound);
    }


    /**
     * AES symmetric encryption of the biometric symmetric encryption key sent from backend server
     */
    public static String generateBiometricSymKeyBody(Context context, String beSymKeyValue) {

        String encryptedBody = null;
        Printer printer = Printer.getInstance(context);
        Utility.appPref = AppSharedPreference.getInstance(context);
        try {
            SecretKey secretKey = new ServerKeys(context).loadSymmetric();
            printer.d("generateBiometricSymKeyBody secretKey: " + secretKey);
            // The key received from the backend is encrypted with the general symmetric key, not
            // the biometric key that generateApproveAuthBody uses.
            encryptedBody = JwtHelper.aesEncryptBiometricSymKeyBody(secretKey, beSymKeyValue);
            printer.d("generateBiometricSymKeyBody: " + encryptedBody);
        } catch (Exception e) {
            printer.e("Exception: generateBiometricSymKeyBody :  " + Log.getStackTraceString(e));
        }

        return encryptedBody;
    }

    /**
     * Builds the header the same way as generateAuthHeader: the symmetric key, a fresh random
     * number and the SDK id.
     */
    public static String generateAuthDetailsHeader(Context context) {

        String authHeader = null;
        Printer printer = Printer.getInstance(context);
        Utility.appPref = AppSharedPreference.getInstance(context);
        try {
            javax.crypto.SecretKey secretKey = new ServerKeys(context).loadSymmetric();
            int iv = generateRandom(999999);
            authHeader = JwtHelper.aesEncrypt(secretKey, appPref.getSDKId(), iv);
            printer.d("AuthHeader generated");
        } catch (Exception e) {
            printer.e("Exception: AuthHeader :  " + Log.getStackTraceString(e));
        }

        return authHeader;
    }

    public static String generateApproveAuthBody(Context context, String authChallenge, String authType) {

        String approveAuthBody = null;
        Printer printer = Printer.getInstance(context);
        Utility.appPref = AppSharedPreference.getInstance(context);
        printer.i("authChallenge: ", authChallenge);
        printer.i("authType: ", authType);
        try {
            // The only builder here that uses the biometric symmetric key instead of the general
            // one. If that key cannot be loaded, the exception is logged and null is returned.
            SecretKey secretKey = new ServerKeys(context).loadBiometricSymmetricKey();
            printer.d("generateApproveAuthBody secretKey: " + secretKey);
            approveAuthBody = JwtHelper.aesEncryptApproveAuthBody(secretKey, authChallenge, authType);
            printer.d("generateApproveAuthBody: " + approveAuthBody);
        } catch (Exception e) {
            printer.e("Exception: generateApproveAuthBody :  " + Log.getStackTraceString(e));
        }
        return approveAuthBody;
    }

    public static String generateTokenSharedCodeBody(Context context,String interactionTs, String sharTokenset, String targetOIDC,
                                                     String customAttributes) {

        String encryptedBody = null;
        Printer printer = Printer.getInstance(context);
        Utility.appPref = AppSharedPreference.getInstance(context);
        try {
            javax.crypto.SecretKey secretKey = new ServerKeys(context).loadSymmetric();
            printer.d("TokenSharedCode generateBody secretKey: " + secretKey);
            // All four values go to JwtHelper as given; nothing here checks them for null.
            encryptedBody = JwtHelper.aesEncryptTokenSharedCodeBody(secretKey, interactionTs, sharTokenset, targetOIDC, customAttributes);
            printer.d("generateBody: " + encryptedBody);
        } catch (Exception e) {
            printer.e("Exception: generateBody :  " + Log.getStackTraceString(e));
        }

        return encryptedBody;
    }

}
