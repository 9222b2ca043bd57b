/*
 * Runs one ParaDTO request through MyServiceHelper on its own thread and reports the outcome to a
 * Handler as a Bundle. Callers construct it with the handler and parameters, then call doStart to
 * supply the helper and context and start the thread.
 */
package brameza.commerce.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import brameza.commerce.R;

public class MyThread extends Thread {
	private Handler handle = null;
	private final ParaDTO paraDTO;
	MyServiceHelper msh;
	Context context;
	
	
	

	public MyThread(Handler hander,ParaDTO paraDTO1){
		this.handle = hander;
		this.paraDTO = paraDTO1;	
	}
	
	/**
	 * run needs both msh and context, so start the thread through this method. A second call
	 * throws IllegalThreadStateException from Thread.start.
	 */
	public void doStart(MyServiceHelper msh, Context context){
		this.msh = msh;
		this.context = context;
		this.start();
	}
	
	@Override
	public void run() {
		super.run();
        
        String comResult = null;
        Bundle b;
		try {
			 comResult=msh.getResult(paraDTO);
			// A null reply from the helper, or text that is not JSON, throws here and ends in the
			// catch block.
			JSONObject jsonObject=new JSONObject(comResult);
			String strobj=jsonObject.getString("obj");
			// Both branches send the same what=0 message, so receivers tell success from failure
			// by the bundle's boolean "success", not by what.
			if(jsonObject.getBoolean("success")&&!strobj.equalsIgnoreCase("null")){
				Message message=handle.obtainMessage();
				b = new Bundle();
				message.what=0;
				b.putString("comResult", comResult);
				b.putBoolean("success", jsonObject.getBoolean("success"));
				// The server codes NeedLogin and SystemError become user-facing texts, and any
				// other msg is passed through unchanged.
				if(jsonObject.getString("msg").equals("NeedLogin")){
					b.putString("msg", "未登录或登陆已失效");
				}else if(jsonObject.getString("msg").equals("SystemError")){
					b.putString("msg", "系统异常，请稍后再试");
				}else
					b.putString("msg", jsonObject.getString("msg"));

				message.setData(b);
				handle.sendMessage(message);
			}else{
				Message message=handle.obtainMessage();
				b = new Bundle();
				message.what=0;
				b.putString("comResult", comResult);
				b.putBoolean("success", jsonObject.getBoolean("success"));
				if(jsonObject.getString("msg").equals("NeedLogin"))
					b.putString("msg", "未登录或登陆已失效");
				else if(jsonObject.getString("msg").equals("SystemError"))
					b.putString("msg", "系统异常，请稍后再试");
				else
					b.putString("msg", jsonObject.getString("msg"));
			
				message.setData(b);
				handle.sendMessage(message);
			}
		} catch (Exception e) {
			// what=1 marks a local failure such as an unreadable reply, a missing key or an
			// exception from the helper. Here "success" is stored as the string "false", not a
			// boolean, so readers of this case must use getString.
			Message message=handle.obtainMessage();
			b = new Bundle();
			message.what=1;
			b.putString("comResult", comResult);
			b.putString("msg",context.getResources().getString(R.string.schoolcard_neterror_try));
			b.putString("success", "false");
			message.setData(b);
			handle.sendMessage(message);
		}
	}
}
