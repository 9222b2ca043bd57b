/*
 * Adds width-aware helpers to commons-lang3 StringUtils, counting each character from U+4E00 to
 * U+9FA5 as 2 and every other character as 1.
 */
package com.belnevia.scc.core.util;

public final class StringUtils extends org.apache.commons.lang3.StringUtils {

  private StringUtils() {
  }

  public static String cutWithChina2(String content, Integer maxSize) {
    Integer index = 0;
    StringBuffer sBuffer = new StringBuffer();
    for (int i = 0; i < content.length(); i++) {
      String retContent = content.substring(i, i + 1);
      boolean isChina = retContent.matches("[\u4e00-\u9fa5]");
      // Once the width budget is used up and more text remains, .. is appended; e.g. abcd with
      // maxSize 2 gives ab..
      if (index.intValue() == maxSize.intValue()) {
        sBuffer.append("..");
        break;
      } else {
        // a Chinese character would overflow the last remaining slot
        if ((index == maxSize - 1) && isChina) {
          continue;
        }
        if (isChina) {
          index += 2;
        } else {
          index++;
        }
        sBuffer.append(retContent);
        if (index > maxSize) {
          sBuffer.append("..");
          break;
        }
      }
    }
    return sBuffer.toString();
  }

  public static int getLengthWithChina2(String content) {
    int length = 0;
    // Blank or null input counts 0; e.g. a中 counts 3.
    if (isNotBlank(content)) {
      boolean isChina;
      for (int i = 0; i < content.length(); i++) {
        isChina = content.substring(i, i + 1).matches("[\u4e00-\u9fa5]");
        if (isChina) {
          length += 2;
        } else {
          length++;
        }
      }
      return length;
    }
    return length;
  }
}
