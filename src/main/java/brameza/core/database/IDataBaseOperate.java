/*
 * Declares the table operations for one BaseModel subtype T: table existence and record counts,
 * inserts, saves, updates, deletes and queries. Count, Exists, Delete and GetByCondition take raw
 * where-clause strings, while the second Update takes ContentValues plus a whereClause with
 * separate whereArgs.
 */
package brameza.core.database;

import android.content.ContentValues;

import java.util.List;

import brameza.core.domain.BaseModel;

/**
 * 定义所有Model对象对应数据库表的操作
 *
 */
public interface IDataBaseOperate<T extends BaseModel> {
	
	/**
	 * 判断对象对应的表是否存在
	 * @return
	 */
	public boolean IsExistTable();
	
	/**
     * 根据条件计算记录总数
     * 
     * @param exp 表达式
     * @return
     */
    public int Count(String exp);
	
	public long InsertContainsID(T basemodel);
	
	public long Insert(T basemodel);
	
	public long Save(T basemodel);
	
	public boolean Update(T basemodel);
	
	public boolean Update(ContentValues cv, String whereClause, String[] whereArgs);
	
	public boolean Exists(String where);
	
	public  boolean Exists(int id);
	
	public boolean Delete(String where);
	
	public boolean Delete(T basemodel);
	
	public boolean Delete(int id);
	
	public boolean DeleteAll() ;
	
	public  List<T> GetByCondition(String where, String[] selectionArgs, String groupBy, 
			String having, String orderBy) ;
	
	public T GetByID(int id);
	
	public List<T> GetAll() ;

}
