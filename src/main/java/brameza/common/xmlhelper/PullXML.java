/*
 * Parses a UTF-8 XML stream into a list of maps: the list is created at document start, a list_str
 * start tag opens a new map, a child tag named in obj_str stores its following text under that
 * name, and the list_str end tag appends the map.
 */
package brameza.common.xmlhelper;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PullXML
{
  public List<Map<String, Object>> toPullXML(InputStream inputStream, String list_str, String[] obj_str)
    throws Exception
  {
    List<Map<String, Object>> mapList = null;
    Map map = null;

    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(inputStream, "UTF-8");

    int eventType = parser.getEventType();
    // Event codes are XmlPullParser constants: 0 document start, 1 document end, 2 start tag, 3
    // end tag.
    while (eventType != 1)
    {
      
      switch (eventType)
      {
      case 0:
        mapList = new ArrayList();
        break;
      case 2:
        for (int i = 0; i < obj_str.length; ++i)
        {
          if (parser.getName().equals(list_str)) {
            map = new HashMap();
            break;
          }
          if (parser.getName().equals(obj_str[i])) {
            parser.next(); map.put(obj_str[i], parser.getText());
            break;
          }
        }
        break;
      case 3:
        if (parser.getName().equals(list_str)) {
          mapList.add(map);
          map = null;
        }
        break;
      }

      eventType = parser.next();
    }

    return mapList;
  }
}
