/*
 * Signs a CloudUser with a fresh nonce, a timestamp and a SHA-1 hex check taken over its toString
 * plus the app secret; check recomputes that digest and compares.
 */
package com.belnevia.scc.core.util;

import java.util.UUID;

import org.springframework.util.Assert;

public class CloudUtils
{
  private CloudUtils()
  {
  }

  public static void sign(CloudUser cu, String appSecret)
  {
    Assert.notNull(cu);
    Assert.notNull(cu.getSign());
    // The nonce and timestamp are set before the digest, so it covers them if toString includes
    // them.
    cu.getSign().setNonce(Codecs.hash(UUID.randomUUID().toString(), 8));
    cu.getSign().setTimestamp(System.currentTimeMillis());
    cu.getSign().setCheck(getSign(cu, appSecret));
  }

  public static String getSign(CloudUser cloudUser, String appSecret)
  {
    Assert.notNull(cloudUser);
    String source = cloudUser.toString() + appSecret;
    return Codecs.sha1Hex(source);
  }

  public static boolean check(CloudUser cu, String appSecret)
  {
    Assert.notNull(cu);
    Assert.notNull(cu.getSign());
    return cu.getSign().getCheck().equals(getSign(cu, appSecret));
  }
}
