/*
 * Pairs an image path with a picture type, both kept as plain strings.
 */
package brameza.core.domain;

public class Image {
	private String path;
	private String picType;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPicType() {
		return picType;
	}

	public void setPicType(String picType) {
		this.picType = picType;
	}

}
