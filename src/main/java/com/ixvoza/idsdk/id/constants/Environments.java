/*
 * Fixed base URLs for each server environment, config and text endpoints, and the built-in
 * certificate pins that CertfPinner falls back to when no pins are stored.
 */
package com.ixvoza.idsdk.id.constants;

import com.ixvoza.idsdk.id.network.resbody.Certificates;

public class Environments {

    /**
     * ENV_PROD and ENV_LOCAL end with "/" while the two staging URLs do not. CertfPinner compares
     * the stored environment URL against these values, so the slash has to match.
     */
    public static final String ENV_STAGINGREF = "https://auth-stagingref.example";
    public static final String ENV_STAGING = "https://auth-staging.example";
    public static final String ENV_PROD = "https://auth-prod.example/";
    /**
     * The local URLs use plain http with explicit ports.
     */
    public static final String ENV_LOCAL = "http://gateway-local.example:8084/";
    public static final String PROD_APIX = "https://api-prod.example/";
    public static final String STAGINGREF_APIX = "https://api-stagingref.example/";
    public static final String STAGING_APIX = "https://api-staging.example/";
    public static final String LOCAL_APIX = "http://gateway-local.example:8082/";
    
    public static final String DEV_CONFIG_URL = "https://config-dev.example/idapp/config/";

    public static final String PROD_CONFIG_URL = "https://config-prod.example/idapp/config/";

    public static final String PROD_TRANSIFEX_URL = "https://config-prod.example/idapp/transifex/";

    public static final String DEV_TRANSIFEX_URL = "https://config-dev.example/idapp/transifex/";

    /**
     * Each entry pins one host to three pins in OkHttp's "sha256/" base64 format. The second and
     * third pins are the same in all three entries, so a chain carrying one of those keys passes
     * for the host of any of the three entries.
     */
    public static final Certificates SDK_CERTIFICATE_STAGINGREF = new Certificates("gateway-stagingref.example", new String[]{"sha256/e6njUM4qbxFp2T8RROc4b5fjWQZUEdF0QmYqJCsCjqs=", "sha256/5kJvNEMw0KjrCAu7eXY5HZdvyCS13BbA0VJG1RSP91w=", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E="});
    public static final Certificates SDK_CERTIFICATE_STAGING = new Certificates("gateway-staging.example", new String[]{"sha256/+uQWA4YUI8bS2fIcNOjS8zSuKLCCw4p8K2eFa+Nw8q0=", "sha256/5kJvNEMw0KjrCAu7eXY5HZdvyCS13BbA0VJG1RSP91w=", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E="});
    public static final Certificates SDK_CERTIFICATE_PROD = new Certificates("config-prod.example", new String[]{"sha256/un+I7ClL1M/E029pjGzoOOUMfxT+JA4Z1Y9KLogrEkA=", "sha256/5kJvNEMw0KjrCAu7eXY5HZdvyCS13BbA0VJG1RSP91w=", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E="});

    public static final String PROD_USERINFO_URL = "https://hub-dev.example/oidc/userinfo";
    public static final String STAGING_USERINFO_URL = "https://hub-dev.example/oidc/userinfo";
    public static final String STAGINGREF_USERINFO_URL = "https://hub-dev.example/oidc/userinfo";
}
