/*
 * Every value, amounts such as TRANAMT included, is passed as a String, and most calls carry
 * CARDID, ATS and the card's FILE07, FILE1101 and FILE1102.
 */
package brameza.core.IService.xyykt;

import brameza.core.domain.ComResult;

/**
 * NFC top-up (apply, confirm, reversal), on-card spending, fee payment, merchant pay, card-to-card
 * transfer and order history; GetMyOrderDetail returns the raw reply, the rest wrap it in ComResult.
 */
public interface IXyYktPayService {
	public ComResult GetMyOrderLists(String startDate, String endDate, int pageIndex, int pageSize, String token);
	public String GetMyOrderDetail(String Jnl, String token);
	/**
	 * air_apply_yzf takes the same parameters in the same order, so a caller can switch between
	 * the two without reshaping its arguments.
	 */
	public ComResult air_apply(String sk, String PHONE, String CARDID, String TRANAMT, String FILE07, String FILE1101,
			String FILE1102, String RAND, String payType, String pwd, String ATS, String payWay);
	/**
	 * Unlike air_apply, takes RESULT and SN, and passes PREFILE1101 and PREFILE1102 alongside the
	 * current FILE1101 and FILE1102.
	 */
	public ComResult air_confirmation(String sk, String PHONE, String CARDID, String RESULT, String FILE07,
			String FILE1101, String FILE1102, String SN, String ATS, String TRANAMT, String PREFILE1101,
			String PREFILE1102);
	/**
	 * Takes air_apply's card fields without payType, pwd or payWay.
	 */
	public ComResult air_correction(String sk, String PHONE, String CARDID, String TRANAMT, String FILE07,
			String FILE1101, String FILE1102, String RAND, String ATS);
	/**
	 * Takes neither sk nor token; air_consume_net adds account, paytype, xiaoqu, xiaoquName and
	 * sk.
	 */
	public ComResult air_consume(String PHONE, String CARDID, String ATS, String MERCACC, String PWD, String TRANAMT,
			String FILE07, String FILE1101, String FILE1102, String RAND);
	public ComResult air_consume_net(String PHONE, String CARDID, String ATS, String TRANAMT, String PWD,
			String FILE07, String FILE1101, String FILE1102, String RAND, String account, String paytype,
			String xiaoqu, String xiaoquName, String sk);
	/**
	 * DoMercPay and DoUnicornPay take a token first, where the air_ calls take sk.
	 */
	public ComResult DoMercPay(String token, String PHONE, String CARDID, String ATS, String TRANAMT, String PWD,
			String FILE07, String FILE1101, String FILE1102, String RAND, String merID, String payAcc, String MERCACC);
	/**
	 * The IN-prefixed parameters repeat the card fields for a second card, INCARDID, beside the
	 * first card's own.
	 */
	public ComResult air_cardpaycard(String sk, String PHONE, String CARDID, String ATS, String PWD, String TRANAMT,
			String FILE07, String FILE1101, String FILE1102, String RAND, String INCARDID, String INFILE07,
			String INFILE1101, String INFILE1102, String INRAND);
	public ComResult DoUnicornPay(String token, String PHONE, String CARDID, String ATS, String TRANAMT, String PWD,
			String FILE07, String FILE1101, String FILE1102, String RAND, String itemID, String tradeWay,
			String payType);
	public ComResult air_apply_yzf(String sk, String PHONE, String CARDID, String TRANAMT, String FILE07,
			String FILE1101, String FILE1102, String RAND, String payType, String pwd, String ATS, String payWay);
}
