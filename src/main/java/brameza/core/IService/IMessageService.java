/*
 * Declares a single parameterless post operation that returns a plain String.
 */
package brameza.core.IService;

public interface IMessageService {
	
	public String postMessage();
}
