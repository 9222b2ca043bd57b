/*
 * Declares fetching info types and creating a publication from title, content, type, level, date
 * and annex strings.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IInfoPubService {
	public ComResult GetInfoType();
	public ComResult create(String ty_Id,String infoTypeID,String title,String content,String controlLevelId,String publishDate,String annex);
}
