/*
 * Holds a picture's path and type as Strings with no parsing or checks, both null until set, and
 * is Serializable.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 轮播图片（JsonHelper 按字段名读取）
 */
public class BannerPic implements Serializable {

	private String PicPath;
	private String PicType;

	public String getPicPath() {
		return PicPath;
	}

	public void setPicPath(String PicPath) {
		this.PicPath = PicPath;
	}

	public String getPicType() {
		return PicType;
	}

	public void setPicType(String PicType) {
		this.PicType = PicType;
	}

}
