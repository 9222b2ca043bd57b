/*
 * Key names for school settings; fields in an interface are implicitly public, static and final.
 */
package brameza.commerce.utils;

/**
 * 学校信息
 *
 */
public interface SchoolParam {

	String schoolName = "SchoolName";

	String schoolCode = "SchoolCode";

	String serverIP = "ServerIp";

	String port = "Port";

}
