package brameza.core.domain;

import java.io.Serializable;

/**
 * 
 * @~chinese 工资管理
 */
public class Salaries extends BaseModel implements Serializable {

}
