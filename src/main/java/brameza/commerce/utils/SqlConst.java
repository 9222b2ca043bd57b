/*
 * Holds the SQLite CREATE TABLE statements as string constants, one per table, built by joining
 * column fragments. Nothing runs here; the strings are only text until some caller executes them.
 * In the Function table most columns are text and Orders is int, so any numeric sorting depends on
 * that column.
 */
package brameza.commerce.utils;

/**
 * sql 语句常量
 */
public class SqlConst {
	/**
	 * sql语句 常量(示例)
	 */
	public static final String create_UserSql = "CREATE TABLE User ("
			+ "ID integer primary key AUTOINCREMENT"
			+ ",Name text"
			+ ",Age text"
			+ ",CreateTime text)";

	/**
	 * 保存菜单
	 */
	public static final String Create_Function_Sql = "CREATE TABLE Function ("
			+ "ID integer primary key AUTOINCREMENT "
			+ ",FuncID text"
			+ ", Code text"
			+ ",Name text"
			+ ",IconName text"
			+ ", IsDisplay text"
			+ ",IsEnable text"
			+ ",IsNeedLogin text"
			+ ",ParentID text"
			+ ",Orders int"
			+ ",Paras text"
			+ ",IsNeedPermission text"//是否需要权限
			+ ", packgestring text"//package
			+ ",isoutpck text"
			+ ",isstyle text"
			+ ",CreateTime text"
			+ ",StartContext text)";
	/**
	 * The table is named ApkInfo even though the constant is named AppsInfo; code that queries it
	 * has to use "ApkInfo".
	 */
	public static final String Create_AppsInfo_Sql = "CREATE TABLE ApkInfo ("
			+ "ID integer primary key AUTOINCREMENT "
			+ ",AppID text"
			+ ",VerID text"
			+ ",Name text"
			+ ",AppUrl text"
			+ ",IcoUrl text"
			+ ",AppName text"
			+ ",AppVer text"
			+ ",DownTime text"
			+ ",Size text"
			+ ",Memo text"
			+ ",UpMemo text"
			+ ",StaClass text"
			+ ",SchoolCode text"//用户所属学校
			+ ",state text"// 安装的状态 0为未安装不需删除 1为需要删除
			+ ",upsdate text"//是否需要更新
			+ ",unOrInstall text"//是否安装  0为安装1为未安装  
			+ ",CreTime text"//时间戳        
			+ ",CreateTime text)";
	/**
	 * value is declared not null, so inserting a Lookup row without one makes SQLite reject the
	 * insert.
	 */
	public static final String Create_Lookup_Sql = "CREATE TABLE Lookup ("
			+ "ID integer primary key AUTOINCREMENT"
			+ ",code text "
			+ ",value text not null"
			+ ",Name text"
			+ ",CreateTime text)";
	// version
	public static final String CREATE_Vesion_Sql = "CREATE TABLE NewVesion ("
			+ "ID integer primary key "
			+ ", FunVesion int)";

	// 用户表
	public static final String create_MyUser_Sql = "CREATE TABLE MyUser ("
			+ "ID integer primary key AUTOINCREMENT"
			+ ",Name text"
			+ ",Pwd text"
			+ ",Account text"
			+ ",Type text"
			+ ",IsChecked text"
			+ ",CreateTime text)";
	/**
	 * isRead and isDelete are text columns, so flags are stored as strings, not integers.
	 */
	public static final String create_MyCardMessage_Sql = "CREATE TABLE MyCardMessageInfo ("
			+ "ID integer primary key AUTOINCREMENT"
			+ ",Name text"
			+ ",Flag text"
			+ ",Title text"
			+ ",Context text"
			+ ",Type text"
			+ ",CreateTime text"
			+ ",isRead text"
			+ ",isDelete text"
			+ ",UserID text"
			+ ",MessageID text)";

	/**
	 * This is only a column list with no CREATE TABLE wrapper, so a caller has to put it inside
	 * "CREATE TABLE name (" and ")".
	 */
	public static final String commonSqlStr = "ID integer primary key AUTOINCREMENT"
			+ ",Name text"
			+ ",CreateTime text"
			;
	
}
