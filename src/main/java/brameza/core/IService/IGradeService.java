/*
 * Declares one token-based query by school year and term, returning ComResult.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IGradeService {
     ComResult Query(String token,int schoolyear,String term);
	 

}
