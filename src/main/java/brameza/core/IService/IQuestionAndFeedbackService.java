/*
 * Declares submitting a question from a user and submitting contact details, both returning
 * ComResult.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IQuestionAndFeedbackService {

	public ComResult submitQuestion(String userId, String type,
			String question);

	public ComResult submitTel(String tel, String phone, String name,
			String address);

}
