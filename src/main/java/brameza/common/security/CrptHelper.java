/*
 * Encrypts strings with an RSA public key described in an XML snippet and returns the ciphertext
 * as Base64. genPubKey pulls the Modulus and Exponent text out of the XML, Base64-decodes each
 * into a positive BigInteger and builds the key. pubKeyEncrypt runs a default RSA Cipher over the
 * text's bytes in the given charset. EnCrypt chains the two with a built-in key, and main does the
 * same with another built-in key and logs the results.
 */
package brameza.common.security;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import brameza.common.extension.BASE64Helper;
import brameza.common.extension.StringUtil;
import brameza.common.utils.LogUtil;

public class CrptHelper {

    public static void main(String[] args) throws Exception {
        String modulus = "lus5jdSsdTAN35BOaUS4orjUeX8FYbnX8WRsw5A1wiWGjNgs5wFWo3bvKn5YiWaOjO0oe5wWlWWQqT/lKvuqWq9+hgcShtByxGoFOJwK8cqkiz9rPXPsZHQD7XrsZmc2+/4x8lZr5njYx/jhIV5/3/lyLFkiF0IZlmdMjTQmfSk=";
        String exponent = "AQAB";
        String publicKeyXml = "<RSAKeyValue><Modulus>" + modulus + "</Modulus><Exponent>" + exponent + "</Exponent></RSAKeyValue>";
        String password = "123456";
        LogUtil.i("secr", pubKeyEncrypt(genPubKey(publicKeyXml),password,"utf-8"));
        LogUtil.i("CrpHelper",EnCrypt("888888"));
    }
    /**
     * Returns null instead of throwing when encryption fails, so callers must check for null.
     */
    public static String EnCrypt(String orginPassword)
    {
        String modulus = "zCkmwRYsegwSBKy8rldIG16fUWYdQw53HWw4u/3HY1iMZitRMHXNmQTNZ/m8sxvHEbo6HqY9oivzTfRG8LcmcGjstZODhJvyQTXZmJnB3MIeEmSCk6YJRyfnS5unNUOIi1szsmNtEpIj7mEzbnlEMuuuF7pxjaSQ4Vl3RVbQmm8=";
        String exponent = "AQAB";
        String publicKeyXml = "<RSAKeyValue><Modulus>" + modulus + "</Modulus><Exponent>" + exponent + "</Exponent></RSAKeyValue>";

        String result = null;
        PublicKey pubKey = genPubKey(publicKeyXml);
        try {
            result = pubKeyEncrypt(pubKey,orginPassword,"utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static PublicKey genPubKey(String publicKeyXml) {
        String mod = publicKeyXml.replaceAll("\r", "");
        mod = mod.replaceAll("\n", "");
        // Signum 1 makes the decoded bytes an unsigned magnitude, so a leading byte of 0x80 or
        // above still gives a positive modulus.
        BigInteger modulus = new BigInteger(1,BASE64Helper.decode(StringUtil.subString(mod,
                "<Modulus>", "</Modulus>")));
        BigInteger publicExponent = new BigInteger(1,
                BASE64Helper.decode(StringUtil.subString(mod, "<Exponent>",
                        "</Exponent>")));
        RSAPublicKeySpec rsaPubKey = new RSAPublicKeySpec(modulus,
                publicExponent);
        PublicKey key = null;
        // A KeyFactory failure is swallowed and the method returns null.
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            key = kf.generatePublic(rsaPubKey);
        } catch (Exception e) {
        }
        return key;
    }

    /**
     * plainText is encrypted in one doFinal call, so text longer than the key allows makes it
     * throw.
     */
    public static String pubKeyEncrypt(PublicKey pubKey, String plainText, String charSet)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        byte[] b = cipher.doFinal(plainText.getBytes(charSet));
        return BASE64Helper.encode(b);
    }
}
