/*
 * Registers a JCA provider named "AndroidKeyStore" whose KeyStore, RSA KeyPairGenerator and AES
 * KeyGenerator services share one map. The generators put each key they make under the alias from
 * their KeyGenParameterSpec, and Store reads, lists and deletes those same entries. Every service
 * reaches the map through stored(), which looks the provider up by name at call time, so install()
 * must have run first. RSA pairs are made by the JDK's SunRsaSign provider; AES keys are random
 * bytes.
 */
package com.ixvoza.idsdk;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The phone's key store, which the JVM under Robolectric lacks: a JCA provider named
 * "AndroidKeyStore" whose generators (RSA key pairs, AES keys) keep the keys they make under the
 * alias of their KeyGenParameterSpec, and whose KeyStore reads and deletes them. Keys stay in
 * memory; {@link #install()} puts a fresh, empty store in place of any earlier one, and
 * {@link #uninstall()} takes it away again (providers are global to the JVM, which runs every test).
 */
public final class PhoneKeyStore extends Provider {
    /**
     * Maps each alias to a KeyPair for RSA entries or a SecretKey for AES entries; a
     * ConcurrentHashMap, so entries can be read while another thread adds one.
     */
    private final Map<String, Object> stored = new ConcurrentHashMap<>();

    private PhoneKeyStore() {
        super("AndroidKeyStore", 1.0, "the phone's key store");
        // The JCA builds each service class by reflection from these names, which is why those
        // classes are public and static and keep no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    public static void install() {
        // Removing a name that is not registered does nothing, so install also works on its first
        // call.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new PhoneKeyStore());
    }

    public static void uninstall() {
        Security.removeProvider("AndroidKeyStore");
    }

    private static Map<String, Object> stored() {
        // Throws when no provider of this name is registered, or when a different class holds the
        // name.
        return ((PhoneKeyStore) Security.getProvider("AndroidKeyStore")).stored;
    }

    private static String alias(AlgorithmParameterSpec spec) {
        // Any other spec gives null, and a key made without an alias is returned but not stored.
        return spec instanceof KeyGenParameterSpec ? ((KeyGenParameterSpec) spec).getKeystoreAlias() : null;
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;
        /**
         * 2048 bits unless a size is given directly or by a spec with a positive size.
         */
        private int size = 2048;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            size = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            alias = alias(params);
            // A spec without a positive size keeps the earlier size instead of overwriting it.
            if (params instanceof KeyGenParameterSpec && ((KeyGenParameterSpec) params).getKeySize() > 0) {
                size = ((KeyGenParameterSpec) params).getKeySize();
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // Naming SunRsaSign keeps the lookup from resolving to this provider's own RSA
                // generator.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(size);
                KeyPair pair = generator.generateKeyPair();
                if (alias != null) {
                    stored().put(alias, pair);
                }
                return pair;
            } catch (Exception e) {
                // Any failure, such as an unsupported size, comes out unchecked, because
                // generateKeyPair declares no checked exceptions.
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int size = 256;

        /**
         * Initialising with only a random source keeps the current size and alias.
         */
        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            alias = alias(params);
            if (params instanceof KeyGenParameterSpec && ((KeyGenParameterSpec) params).getKeySize() > 0) {
                size = ((KeyGenParameterSpec) params).getKeySize();
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            size = keysize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Bits to bytes: the default 256 gives 32 random bytes, and a spec of 128 gives 16.
            byte[] bytes = new byte[size / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            if (alias != null) {
                stored().put(alias, key);
            }
            return key;
        }
    }

    /** A key pair's public half, as the store's self-signed certificate carries it. */
    private static final class PublicKeyCertificate extends Certificate {
        private final PublicKey key;

        PublicKeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override
        public byte[] getEncoded() {
            // The encoding is the public key's own, not a certificate's, and both verify methods
            // accept anything, so getPublicKey is what carries meaning.
            return key.getEncoded();
        }

        @Override
        public void verify(PublicKey key) {
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
        }

        @Override
        public String toString() {
            return "certificate of " + key;
        }

        @Override
        public PublicKey getPublicKey() {
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Object key = stored().get(alias);
            // An RSA entry gives its private half, an AES entry its SecretKey, and an unknown
            // alias null.
            return key instanceof KeyPair ? ((KeyPair) key).getPrivate() : (Key) key;
        }

        /** The device store hands its entries out without a password. */
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Object key = stored().get(alias);
            if (key instanceof KeyPair) {
                // The chain holds the single certificate built from the pair's public key, as
                // engineGetCertificateChain makes it.
                return new KeyStore.PrivateKeyEntry(((KeyPair) key).getPrivate(), engineGetCertificateChain(alias));
            }
            return key instanceof SecretKey ? new KeyStore.SecretKeyEntry((SecretKey) key) : null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[]{certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Object key = stored().get(alias);
            // A new certificate object is built on each call; AES entries have none.
            return key instanceof KeyPair ? new PublicKeyCertificate(((KeyPair) key).getPublic()) : null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Gives the time of the call, not the time the key was made.
            return stored().containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // A private key given with a chain is stored as a pair rebuilt from the first
            // certificate's public key, so certificate lookups work for it; anything else is
            // stored as given.
            stored().put(alias, key instanceof PrivateKey && chain != null && chain.length > 0
                    ? new KeyPair(chain[0].getPublicKey(), (PrivateKey) key) : key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            stored().remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // The key view of a ConcurrentHashMap is weakly consistent, so listing while keys
            // change does not throw.
            return Collections.enumeration(stored().keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return stored().containsKey(alias);
        }

        @Override
        public int engineSize() {
            return stored().size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry counts as a key entry, in line with engineIsCertificateEntry always
            // answering false.
            return stored().containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * Nothing is read or written: the entries live only in the map, so KeyStore.load(null) is
         * all the store needs.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
