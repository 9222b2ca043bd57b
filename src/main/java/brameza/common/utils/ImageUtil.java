package brameza.common.utils;

import android.content.Context;

/**
 * 
  * @Description 图片工具类
  * @ClassName ImageUtil
 */
public class ImageUtil {
	
	/**
	 * 根据图片的名称，获取图片的资源id
	 * @param iconname 图片名称
	 * @param context 上下文
	 * @param defaultIcon 找不到时返回的资源id
	 * @return 图片的资源id
	 */
	public  static  int  GetResourceId(String  iconname,Context  context,int  defaultIcon){
		// Any lookup failure falls back to defaultIcon.
		try {
			//主要注意的就是defType一项,一般就为’drawable’或’string’之类的。
			//第一个参数就是你要查找的文件了，使用String字符串替换就可以了，非常方便。
			int resID = context.getResources().getIdentifier(iconname,"drawable", context.getPackageName());
			// getIdentifier returns 0 when no drawable of that name exists in this package.
			if (resID>0) {
				defaultIcon = resID;
			}
		} catch (Exception e) {
		}
		return defaultIcon;
	}
	
}
