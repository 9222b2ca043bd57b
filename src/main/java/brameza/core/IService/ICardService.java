package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * Card operations contract; loss and unloss both take the caller's password alongside the card id.
 */
public interface ICardService {

	public ComResult SetCardLoss(String openId, String password, String cardId,
			String reason);

	public ComResult SetCardUnLoss(String openId, String password,
			String cardId, String reason);

	public ComResult getNfixCardList(int type, int infoType,
			String businessType, String cardNo);

	public ComResult setNfixCard(String businessType, String password,
			String openId, String name, String schoolId, String phone,
			String address, String cardFee, int isPost);

	public ComResult GetMyBill(String type, String businessType,
			String studentId, String pageSize, String pageIndex);

	public ComResult GetEaccInfo(String openId);

}
