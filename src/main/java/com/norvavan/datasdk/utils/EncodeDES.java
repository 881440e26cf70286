/*
 * Encrypts bytes with DES (ECB, PKCS5 padding) and returns the ciphertext as unwrapped Base64; any
 * exception is logged and turned into an empty string.
 */
package com.norvavan.datasdk.utils;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncodeDES {
    private static final String DesKey="YOUR_DES_KEY";   //数据包DES密钥(取前8字节)
    private static final String TAG = "EncodeDES";

    //DES加密后Base64编码
    public String Encode(byte[] data){
        try{
            DESKeySpec KeySpec=new DESKeySpec(DesKey.getBytes("UTF-8"));
            Cipher cipher=Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,SecretKeyFactory.getInstance("DES").generateSecret(KeySpec));
            return Base64.encodeToString(cipher.doFinal(data),Base64.NO_WRAP);
        }catch(Exception e){
            Log.e(TAG,e.toString());
            // A success is never empty: even zero input bytes pad to one 8-byte block, which is 12
            // Base64 characters.
            return "";
        }
    }
}
