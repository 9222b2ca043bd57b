/*
 * Registers table names with TableFactory at app start, each mapped to a domain class name.
 * App_Start is the entry point and delegates to InitTable.
 */
package brameza.commerce.utils;

import android.content.Context;

import brameza.core.database.TableFactory;

public class Global {
	public static Context context;

	// APP启动模块请往这里添加
	public static void App_Start() {
		// 数据库表初始化
		InitTable();
	}

	/**
	 * Each put pairs a table name with the fully qualified name of its domain class. Because the
	 * names are plain strings, a renamed class is not caught at compile time.
	 */
	public static void InitTable() {
		//添加功能表
		TableFactory.put("Function",
				"brameza.core.domain.Function");
		//添加升级表
		TableFactory.put("NewVesion",
				"brameza.core.domain.UpdateVesionInfo");
		//账号查询结果表
		TableFactory.put("Lookup",
				"brameza.core.domain.LookUp");
		//账号账户信息表
		TableFactory.put("MyCardMessageInfo",
				"brameza.core.domain.MyCardMessageInfo");
		//账号用户信息表
		TableFactory.put("MyUser",
				"brameza.core.domain.MyUser");
		//apk信息表
		TableFactory.put("ApkInfo", 
				"brameza.core.domain.ApkInfo");
		
	}

}
