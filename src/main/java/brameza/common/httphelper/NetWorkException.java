/*
 * Thrown by the request code when the device has no network.
 */
package brameza.common.httphelper;

public class NetWorkException extends Exception {

}
