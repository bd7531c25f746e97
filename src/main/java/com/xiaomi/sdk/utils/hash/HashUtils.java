package com.xiaomi.sdk.utils.hash;

import java.security.MessageDigest;

public class HashUtils
{
    /**
     * The MD5 of the bytes in lower-case hex, or "" when it can't be computed.
     */
    public static String computeHash(byte[] data)
    {
        try
        {
            StringBuilder hex = new StringBuilder();
            for(byte b : MessageDigest.getInstance("MD5").digest(data))
            {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        }
        catch(Exception e)
        {
            return "";
        }
    }
}
