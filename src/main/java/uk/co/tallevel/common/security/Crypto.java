/*
 * Encrypts and decrypts bytes and strings with AES in CBC mode with PKCS5 padding, using a key
 * read from the app's shared preferences when the instance is built. encryptWithIV draws a fresh
 * 16-character IV and appends it after the ciphertext. decyrptWithIV reverses that layout by
 * taking the last 16 bytes of the Base64-decoded input as the IV. encryptAsBase64String and
 * decyrptWithIV(String) form the matching UTF-8 string round trip, and both use userKey unless
 * another key is passed in.
 */
package uk.co.tallevel.common.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import timber.log.Timber;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.Arrays;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import uk.co.tallevel.fli.clubapp.R;

public class Crypto {

    /**
     * Alphabet of 62 characters that randomString picks from; each is single-byte ASCII, so under
     * UTF-8 a 16-character IV string becomes exactly 16 bytes.
     */
    static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * Null when no key preference is stored; a cipher init with it then throws, and that surfaces
     * as CryptoException.
     */
    private final Key userKey;
    private static final SecureRandom RANDOM = new SecureRandom();


    public Crypto(Context context) {

        Key tempKey = null;
        try {
            SharedPreferences sharedPref =
                    context.getSharedPreferences("fli.pref", Context.MODE_PRIVATE);


            String keyToUse = sharedPref.getString(context.getString(R.string.pref_user_key), "");

            // An empty string is the default for a missing preference, so this check leaves
            // userKey null rather than building a zero-length key, which SecretKeySpec rejects.
            if (!keyToUse.isEmpty()) {
                // The key is the preference string's raw bytes; AES accepts only 16, 24 or 32 of
                // them, and any other length fails later at cipher init rather than here.
                byte[] keyBytes = keyToUse.getBytes();
                tempKey = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
            }
        } catch (Throwable e) {
            Timber.e(e,"Error creating Crypto instance");
            // Any failure here, including a missing string resource, is rethrown as an Error, so
            // the constructor never returns a half-built instance.
            throw new ExceptionInInitializerError(e);
        }
        userKey = tempKey;
    }

    public byte[] encryptWithIV(byte[] bytesToEncrypt) throws CryptoException {

        try {
            byte[] resultBytes;
            // Sixteen characters because AES has a 16-byte block, and CBC needs an IV of exactly
            // that size.
            String iv1 = randomString(16);

            IvParameterSpec outIV = new IvParameterSpec(iv1.getBytes("UTF-8"));

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, userKey,outIV);

            byte[] encrypted = cipher.doFinal(bytesToEncrypt);

            // Output layout is ciphertext followed by the 16 IV bytes; for example, a 5-byte input
            // pads to one 16-byte block, giving a 32-byte result.
            resultBytes = new byte[encrypted.length+16];
            for(int i = 0; i < encrypted.length;i++){
                resultBytes[i] = encrypted[i];
            }
            byte[] iv1Bytes = iv1.getBytes();
            for(int i = 0; i < iv1Bytes.length;i++){
                resultBytes[encrypted.length+i] = iv1Bytes[i];
            }

            return resultBytes;

        } catch (Exception e1) {
            throw new CryptoException("Unable to encrypt", e1);
        }

    }

    public String encryptAsBase64String(String s) throws CryptoException, UnsupportedEncodingException {
        return Base64.encodeToString(encryptWithIV(s.getBytes("UTF-8")), Base64.DEFAULT);
    }

    public String decyrptWithIV(String s) throws CryptoException {
        return decyrptWithIV(s, userKey);
    }

    public String decyrptWithIV(String s,Key useKey) throws CryptoException {


        try {
            byte[] decbytes = Base64.decode(s.getBytes(), Base64.DEFAULT);

            // Input that decodes to fewer than 16 bytes makes copyOfRange throw, and the catch
            // below turns that into CryptoException.
            byte[] iv1 = Arrays.copyOfRange(decbytes,decbytes.length-16,decbytes.length);
            byte[] toDecrypt = Arrays.copyOfRange(decbytes, 0, decbytes.length-16);

            IvParameterSpec inputIv1 = new IvParameterSpec(iv1);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, useKey,inputIv1);

            byte[] original = cipher.doFinal(toDecrypt);

            return new String(original,"UTF-8");
        } catch (Exception e1) {
            Timber.e(e1, "Unable to Decrypt");
            throw new CryptoException("Unable to decrypt", e1);
        }

    }

    /**
     * Builds len characters, each picked uniformly from AB by the shared SecureRandom.
     */
    private static String randomString(int len)
    {
        SecureRandom rnd = RANDOM;
        StringBuilder sb = new StringBuilder( len );
        for ( int i = 0; i < len; i++ )
            sb.append( AB.charAt( rnd.nextInt(AB.length()) ) );
        return sb.toString();
    }

}
