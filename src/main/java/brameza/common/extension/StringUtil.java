/*
 * Static string helpers that treat null, whitespace-only and the literal "null" as empty, tokenise
 * strings, parse booleans and ints leniently, and cut text between two markers.
 */
package brameza.common.extension;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtil {
	private static String trueString = "TRUE";
	
	/**
	 * True if any argument is empty; with no arguments it returns false.
	 */
	public static boolean isNullOrEmpty(String ...vals)
	{
		boolean isNullOrEmpty = false;
		for (String val : vals) {
			if (isNullOrEmpty(val))
			{
				isNullOrEmpty = true;
				break;
			}
		}
		return isNullOrEmpty;
	}
    public static boolean isNullOrEmpty(String value) {
        // "null" is compared untrimmed, so " null " is not empty.
        return (value == null || value.trim().length() == 0 || "null".equals(value));
    }
	
    public static List split(String str,String delim)
    {
    	// Stays null, never an empty list, when str is null or yields no tokens; split("a,,b",
    	// ",") gives [a, b], and a null delim splits on whitespace.
    	List splitList = null;
    	
    	if(str != null)
    	{
    		StringTokenizer st = null;
    		if(delim !=null)
    		{
    			st = new StringTokenizer(str,delim);
    		}
    		else
    		{
    			st = new StringTokenizer(str);
    		}
    		
    		if((st!=null)&&(st.hasMoreTokens()))
    		{
    			splitList = new ArrayList();
    			while (st.hasMoreTokens()) {
    				splitList.add(st.nextToken());
    			}
    		}
    	}	
    	return splitList;
    }

	public static boolean IsTrue(String booleanstr)
	{
		if (!isNullOrEmpty(booleanstr)) {
			// Case-insensitive, but untrimmed, so " true" is false.
			return (booleanstr.toUpperCase().equals(trueString));
		} else {
			return false;
		}
	}
	
	public static int ToInt(String intStr)
	{
		// Untrimmed input such as " 12" or non-numeric text throws NumberFormatException.
		return (!isNullOrEmpty(intStr)) ? Integer.parseInt(intStr) : 0;
	}

	/**
	 * src 中 start 与 end 之间的文字，找不到时返回 ""
	 */
	public static String subString(String src, String start, String end)
	{
		int begin = src.indexOf(start);
		if (begin < 0) {
			return "";
		}
		begin += start.length();
		// The end marker is searched only after the start marker, so subString("a]b[x]", "[", "]")
		// gives "x".
		int stop = src.indexOf(end, begin);
		return stop < 0 ? "" : src.substring(begin, stop);
	}

}
