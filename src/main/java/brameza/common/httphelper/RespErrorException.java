/*
 * Thrown by the request code when the HTTP status is not 200.
 */
package brameza.common.httphelper;

public class RespErrorException extends Exception {

}
