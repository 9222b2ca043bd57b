package brameza.core.domain;

import java.io.Serializable;

/**
 * 周边商家类型（JsonHelper 按字段名读取）
 */
public class FoHoShopType implements Serializable {


}
