/*
 * Gives subclasses an int ID, a Name and a CreateTime string with plain getters and setters.
 */
package brameza.core.domain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地表模型的基类：每张表都有 ID、Name、CreateTime 三列，CreateTime 默认为创建对象的时间
 */
public class BaseModel {

	/**
	 * 0 until set.
	 */
	protected int ID;
	protected String Name;
	/**
	 * Taken from the local clock when the object is built, as a 19-character yyyy-MM-dd HH:mm:ss
	 * string; setCreateTime replaces it, for example with a value that was stored earlier.
	 */
	protected String CreateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}
