/*
 * A single facade object, created lazily by getIns(), hands out the SDK's scan, connection,
 * communication, APDU, step-count, sleep and service APIs. init must be given an Application
 * context; it sets up the SDK environment, creates and initialises SdkCore, and initialises
 * xUtils. The nested SdkState holds static references shared across the SDK: the core, the facade
 * itself and the connection, communication and APDU APIs. Most of its setters are private, so only
 * this class writes those references.
 */
package com.garbebex.sharkey.sdk;

import android.app.Application;
import android.content.Context;

import com.garbebex.sharkey.core.SdkCore;
import com.garbebex.sharkey.sdk.api.comm.CommApiImpl;
import com.garbebex.sharkey.sdk.api.comm.ISharkeyCommApi;
import com.garbebex.sharkey.sdk.api.comm.apdu.ApduApiImpl;
import com.garbebex.sharkey.sdk.api.comm.apdu.ISharkeyApduApi;
import com.garbebex.sharkey.sdk.api.conn.ConnApiImpl;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnApi;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyScanApi;
import com.garbebex.sharkey.sdk.api.conn.ScanApiImpl;
import com.garbebex.sharkey.sdk.api.pedo.ISharkeyPedoApi;
import com.garbebex.sharkey.sdk.api.pedo.PedoApiImpl;
import com.garbebex.sharkey.sdk.api.ser.ISharkeySerApi;
import com.garbebex.sharkey.sdk.api.ser.SerApiImpl;
import com.garbebex.sharkey.sdk.api.sleep.ISharkeySleepApi;
import com.garbebex.sharkey.sdk.api.sleep.SleepApiImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.x;

/**
 * Sharkey功能实现<br>
 * 
 * @see ISharkeyFunc
 */
public class SharkeyFuncImpl implements ISharkeyFunc{
	private static final Logger logger = LoggerFactory.getLogger(SharkeyFuncImpl.class.getSimpleName());
	
	
	private SharkeyFuncImpl() {
		// Registers the connection API singleton as soon as the facade exists, so conn() normally
		// finds it already set.
		SdkState.setConnApi(ConnApiImpl.getInstance());
	}
	
	
	
	private static ISharkeyFunc instance = null;
	private static final Object lock = new Object();
	
	
	/**
	 * 初始化Func API
	 * 
	 * @param context 必须是 Application
	 */
	public static void init(Context context){
		logger.info("sharkey sdk version:{}", SdkConf.getSdkVersion());
		logger.info("sharkey sdk exec mode:{}", SdkConf.getExeMode());
		
		// The version and mode are logged before the argument checks, so they appear even when
		// init then throws.
		if(context == null) {
			throw new IllegalArgumentException("Context arg is null!");
		}
		
		if(!(context instanceof Application)) {
			throw new IllegalArgumentException("Context arg only accept Application!");
		}
		
		//初始化 SDK 运行环境
		SdkEnv.init();

		// SdkCore必须先实例化
		SdkState.setSdkCore(SdkCore.getInstance());
		// The core gets the Application context that was checked above.
		SdkState.getSdkCore().init(context);

		// xUtils is initialised with the same Application, with its debug mode turned off.
		x.Ext.init((Application) context);
		x.Ext.setDebug(false);
		
	}
	
	/**
	 * 获取Func API
	 */
	public static ISharkeyFunc getIns() {
		// The first check avoids taking the lock once the instance exists. The second check, under
		// the lock, makes two racing callers build only one facade. The new instance is also
		// recorded in SdkState.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SharkeyFuncImpl();
					SdkState.setFuncInstance(instance);
				}
			}
		}
		
		return instance;
	}

	@Override
	public ISharkeyScanApi scan() {
		return ScanApiImpl.getInstance();
	}

	@Override
	public ISharkeyConnApi conn() {
		// Re-registers the connection singleton if the shared reference is still null, and returns
		// the shared reference rather than calling getInstance each time.
		if(SdkState.connApi == null){
			SdkState.setConnApi(ConnApiImpl.getInstance());
		}
		return SdkState.connApi;
	}

	@Override
	public ISharkeyCommApi comm() {
		// Communication is also created lazily here and stored in SdkState, so later getCommApi()
		// calls see it.
		if(SdkState.commApi == null){
			SdkState.setCommApi(CommApiImpl.getInstance());
		}
		return SdkState.commApi;
	}

	@Override
	public ISharkeyApduApi apdu() {
		return ApduApiImpl.getInstance();
	}

	@Override
	public ISharkeyPedoApi pedo() {
		// Unlike the other accessors, each call builds a new step-count API object.
		return new PedoApiImpl();
	}

	@Override
	public ISharkeySleepApi sleep() {
		return SleepApiImpl.getInstance();
	}
	
	@Override
	public ISharkeySerApi ser() {
		return SerApiImpl.getInstance();
	}
	
	
	/**
	 * Private setters restrict writes to the enclosing class, while the getters are public. The
	 * APDU reference is the exception, with a public setter, and nothing in this class writes it.
	 */
	public static class SdkState{
		private static SdkCore sdkCore;
		private static ISharkeyFunc funcInstance;
		private static ISharkeyConnApi connApi;
		private static ISharkeyCommApi commApi;
		private static ISharkeyApduApi apduApi;
		
		private SdkState(){}
		public static SdkCore getSdkCore() {
			return sdkCore;
		}
		private static void setSdkCore(SdkCore sdkCore) {
			SdkState.sdkCore = sdkCore;
		}
		public static ISharkeyConnApi getConnApi() {
			return connApi;
		}
		private static void setConnApi(ISharkeyConnApi connApi) {
			SdkState.connApi = connApi;
		}
		public static ISharkeyFunc getFuncInstance() {
			return funcInstance;
		}
		private static void setFuncInstance(ISharkeyFunc funcInstance) {
			SdkState.funcInstance = funcInstance;
		}
		public static ISharkeyCommApi getCommApi() {
			return commApi;
		}
		private static void setCommApi(ISharkeyCommApi commApi) {
			SdkState.commApi = commApi;
		}
		
		public static ISharkeyApduApi getApduApi() {
			return apduApi;
		}
		public static void setApduApi(ISharkeyApduApi apduApi) {
			SdkState.apduApi = apduApi;
		}
		
	}
}
