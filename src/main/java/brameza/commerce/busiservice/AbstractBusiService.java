/*
 * Forms a thin generic layer over AbstractSchCardDataService. The constructor builds one data
 * service bound to a table name. Each method then forwards to the same-named method on that
 * service with the same arguments and returns its result. Subclasses add table creation and typed
 * queries on top of these calls.
 */
package brameza.commerce.busiservice;

import android.content.Context;

import java.util.List;

import brameza.commerce.data.AbstractSchCardDataService;
import brameza.core.domain.BaseModel;

public class AbstractBusiService<T extends BaseModel> {

	AbstractSchCardDataService<T> dataService;

	public AbstractBusiService(String tablename,Context context) {
		dataService=new AbstractSchCardDataService<T>(tablename,context);
	}
	
	public long Insert(T model)
	{
		return dataService.Insert(model);
	}
	
	public boolean Update(T model)
	{
		return dataService.Update(model);
	}
	
	public List<T> GetAll()
	{
		return dataService.GetAll();
		
	}
	
	public T GetByID(int id)
	{
		
		return dataService.GetByID(id);
	
	}
	
	/**
	 * The arguments are passed through unchanged. AppPlantFormService relies on this by putting
	 * its limit and offset clause into orderby.
	 */
	public List<T> GetByCondition(String selection,
								 String[] selectionArgs,
								 String groupby,
								 String having,
								 String orderby)
	{
		
	   return dataService.GetByCondition(selection, selectionArgs, groupby, having, orderby);
		
	}
	
	public boolean CreateTableAlaways(String sql)
	{
		return dataService.CreateTableAlaways(sql);
	}
	public boolean CreateTableIfNotExist(String sql)
	{
		return dataService.CreateTableIfNotExist(sql);

	}
	
	public boolean IsExistTable()
	{
		return dataService.IsExistTable();
	}
	
	public boolean Delete(String where)
	{
		return dataService.Delete(where);
	}

	public boolean DeleteAll()
	{
		return dataService.DeleteAll();
	}
}
