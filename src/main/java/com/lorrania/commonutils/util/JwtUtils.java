/*
 * Extracts the payload segment of a JWT and returns it as UTF-8 text; a null token gives null.
 */
package com.lorrania.commonutils.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Util class to decode the jwt token.
 */
public class JwtUtils {

    private static final String JWT_DELIMETER = "\\.";
    private static final String CHARSET_NAME = "UTF-8";

    public static String decodeJWT(String jwtToken) throws UnsupportedEncodingException {
        String decoded = null;
        if (jwtToken != null) {
            // split takes a regex, so the dot is escaped; the token must contain at least one dot
            // for split[1] to exist.
            String[] split = jwtToken.split(JWT_DELIMETER);
            byte[] payload = Base64.decode(split[1], Base64.URL_SAFE | Base64.NO_WRAP);
            decoded = new String(payload, CHARSET_NAME);
        }
        return decoded;
    }
}
