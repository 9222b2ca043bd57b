package brameza.core.domain;

import java.io.Serializable;

/**
 * 缴费订单（JsonHelper 按字段名读取）
 */
public class FeeOrders implements Serializable {


}
