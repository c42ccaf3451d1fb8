/*
 * Checked failure that Crypto raises for encryption or decryption, keeping the cause.
 */
package uk.co.tallevel.common.security;

public class CryptoException extends Throwable {
    public CryptoException(String msg, Exception e1) {
        super(msg,e1);
    }
}
