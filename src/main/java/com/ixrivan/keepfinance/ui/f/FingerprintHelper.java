/*
 * Prepares an AES cipher backed by the Android key store for fingerprint authentication.
 * initialize checks the API level, then initializeInternal checks permission, obtains the key
 * store, key generator and cipher, checks hardware, enrolled fingerprints and a secure lock
 * screen, creates the key and inits the cipher; the outcome is an InitResult. getCryptoObject
 * wraps that cipher and is meant to be used after initialize returned OK. The static helpers
 * report hardware and permission status without an instance.
 */
package com.ixrivan.keepfinance.ui.f;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.ixrivan.keepfinance.log.FileLogger;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerprintHelper {

    private Cipher cipher;

    /**
     * Outcome of initialize; only OK means the cipher was initialized with the key.
     */
    public enum InitResult{OK,Error, LockScreenNotSetup, NoAnyFingerprints, NotSupported, NoPermission}

    /**
     * Below API 23 there is no FingerprintManager, so false is returned; a null system service
     * also counts as no hardware.
     */
    public static boolean isFingerprintHardwareAvailable(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            return fingerprintManager != null && fingerprintManager.isHardwareDetected();


        }
        return false;
    }

    /**
     * Below API 23 this returns false, in line with initialize reporting NotSupported there.
     */
    public static boolean hasFingerprintPermission(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)==PackageManager.PERMISSION_GRANTED;

        }
        return false;
    }

    public FingerprintManager.CryptoObject getCryptoObject(){
        // cipher is null until initializeInternal creates it, and it is created before the device
        // checks, so it can exist uninitialized after a non-OK result.
        return new FingerprintManager.CryptoObject(cipher);
    }

    private Context context;

    public FingerprintHelper(Context context) {
        this.context = context;
    }

    public InitResult initialize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try{
                // Any runtime exception, including those thrown by createKey and initCipher, is
                // caught here, logged and turned into Error.
                return initializeInternal();
            }
            catch (Exception e){
                FileLogger.log("[FingerprintActivityHelper] : init: error.");
                FileLogger.logException(e);
                return InitResult.Error;
            }
        } else {
            FileLogger.log("[FingerprintActivityHelper] : init: android less then 6 not supported.");
            return InitResult.NotSupported;
        }
    }

    private KeyStore mKeyStore;
    private KeyGenerator mKeyGenerator;


    @TargetApi(Build.VERSION_CODES.M)
    private InitResult initializeInternal() {
        // Permission comes first, so NoPermission is returned before any key store work.
        if(!hasFingerprintPermission(context)) return InitResult.NoPermission;
        try {
            // AndroidKeyStore is the platform provider; keys stay inside it and are reached by
            // alias.
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            FileLogger.log("[FingerprintActivityHelper] : initInternal: create mKeyStore exception.");
            FileLogger.logException(e);
            return InitResult.Error;
        }
        try {
            mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            FileLogger.log("[FingerprintActivityHelper] : initInternal: create mKeyGenerator exception.");
            FileLogger.logException(e);
            return InitResult.Error;
        }
        try {
            // Mode and padding must match those the key is generated with in createKey, since
            // keystore keys are restricted to them and init would fail otherwise.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            FileLogger.log("[FingerprintActivityHelper] : initInternal: create defaultCipher exception.");
            FileLogger.logException(e);
            return InitResult.Error;
        }
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);

        // Checks run in order hardware, enrolment, lock screen, so a device with no fingerprints
        // and no secure lock reports NoAnyFingerprints.
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                FileLogger.log("[FingerprintActivityHelper] : initInternal: no any fingerprints prepared.");
                return InitResult.NoAnyFingerprints;
            }
            if (keyguardManager != null && keyguardManager.isKeyguardSecure()) {
                // A key under alias default_key is generated on every pass that reaches here,
                // replacing any key already stored under that alias.
                createKey("default_key", false);
                // false comes back only when the key is permanently invalidated; other key store
                // failures throw and land in initialize's catch.
                if(!initCipher(cipher, "default_key")) {
                    return InitResult.Error;
                }
                return InitResult.OK;
            }
            else {
                FileLogger.log("[FingerprintActivityHelper] : initInternal: lock screen not setup.");
                return InitResult.LockScreenNotSetup;
            }
        } else {
            FileLogger.log("[FingerprintActivityHelper] : initInternal: no fingerprint scanner on this device.");
            return InitResult.NotSupported;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            // AndroidKeyStore must be loaded before use; it takes a null stream.
            mKeyStore.load(null);
            SecretKey key = (SecretKey) mKeyStore.getKey(keyName, null);
            // Encrypt mode makes the cipher pick its own IV; because the key requires user
            // authentication, the cipher can only be used after the fingerprint authentication it
            // is passed to succeeds.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void createKey(String keyName, boolean invalidatedByEnrollment) {
        try {
            mKeyStore.load(null);
            // The key is limited to encryption and decryption with CBC and PKCS7 and needs user
            // authentication for each use, which ties it to the fingerprint prompt.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByEnrollment);
            }
            mKeyGenerator.init(builder.build());
            // The key is stored under keyName; the returned object is not kept because initCipher
            // reloads it by alias.
            mKeyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }




}
