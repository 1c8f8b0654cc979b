/*
 * Encrypts request text and decrypts response text for the network layer with AES in CBC mode with
 * PKCS5 padding. encryptAES encrypts the text's bytes, Base64-encodes the cipher bytes,
 * Base64-encodes that string a second time and URL-encodes the result. decryptAES peels the same
 * layers in reverse order.
 */
package org.calmedex.net;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;

/**
 * aes 加密解密工具
 *
 */
public class AesUtil {

    private static final String CipherMode = "AES/CBC/PKCS5Padding";

    private static final String key = "YOUR_AES_KEY_16B";

    /**
     * Shared switch read by BaseApi and HttpUtils; when true, request parameters travel as one
     * encrypted field and response bodies are decrypted before parsing.
     */
    public static boolean isEncrypt = true;

    // 密钥同时用作 IV
    private static byte[] getKeys() {
        return key.getBytes();
    }

    /**
     * aes加密
     */
    public static String encryptAES(String context) {
        if (StringUtils.isEmpty(context)) return null;
        byte[] cipherText = EncryptUtils.encryptAES(context.getBytes(), getKeys(), CipherMode, getKeys());
        if (cipherText == null) return null;
        String aes = EncodeUtils.base64Encode2String(cipherText);
        byte[] base = EncodeUtils.base64Encode(aes);
        return EncodeUtils.urlEncode(new String(base));
    }

    /**
     * aes解密
     */
    public static String decryptAES(String url) {
        String url1 = EncodeUtils.urlDecode(url);
        byte[] data1 = EncodeUtils.base64Decode(new String(EncodeUtils.base64Decode(url1)));
        byte[] decryptAES = EncryptUtils.decryptAES(data1, getKeys(), CipherMode, getKeys());

        return new String(decryptAES);
    }


    /**
     * Undoes only one Base64 layer, so it fits text that was URL-encoded over a single Base64
     * layer, not the output of encryptAES.
     */
    public static String logDecryptAes(String url) {
        byte[] context = EncodeUtils.base64Decode(EncodeUtils.urlDecode(url));
        byte[] decryptAES = EncryptUtils.decryptAES(context, getKeys(), CipherMode, getKeys());
        return new String(decryptAES);
    }
}
