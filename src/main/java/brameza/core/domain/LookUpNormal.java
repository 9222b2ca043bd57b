/*
 * Serializable holder of four strings: K, V, M and N. The empty constructor leaves all four null
 * for later setters. The four-argument constructor takes them in the order k, v, m, n, so swapped
 * arguments are stored in the wrong fields without any error.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 显示名 K、代码 V 及附加值（JsonHelper 按字段名读取）
 */
public class LookUpNormal implements Serializable {

	private String K;
	private String V;
	private String M;
	private String N;

	public LookUpNormal() {
	}

	public LookUpNormal(String k, String v, String m, String n) {
		K = k;
		V = v;
		M = m;
		N = n;
	}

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

	public String getM() {
		return M;
	}

	public void setM(String M) {
		this.M = M;
	}

	public String getN() {
		return N;
	}

	public void setN(String N) {
		this.N = N;
	}

}
