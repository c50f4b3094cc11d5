/*
 * Hashes text with the app's MD5 salt appended, reading the salt through CiApplication, so it
 * works only once the application exists.
 */
package com.lorrono.ci.utils;

import com.lorrono.ci.CiApplication;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @description: md5 util
 **/
public class MD5Util {

    // hex MD5 of the text + the app's md5 salt
    public static String md5WithSalt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + CiApplication.getInstance().getMd5Salt()).getBytes());
            // %032x keeps leading zeros, so the hex is always 32 characters even when the digest
            // starts with zero bytes.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
