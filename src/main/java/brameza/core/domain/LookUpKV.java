/*
 * A serializable pair of strings, K and V; each stays null until its setter is called.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 键值对（JsonHelper 按字段名读取）
 */
public class LookUpKV implements Serializable {

	private String K;
	private String V;

	public String getK() {
		return K;
	}

	public void setK(String K) {
		this.K = K;
	}

	public String getV() {
		return V;
	}

	public void setV(String V) {
		this.V = V;
	}

}
