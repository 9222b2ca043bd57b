/*
 * Background task that calls the DaTing service's DownLoad with the APK's version id, showing a
 * plain progress dialog meanwhile. onPostExecute dismisses the dialog. On success it chains into a
 * DownLoad task that fetches and installs the APK; otherwise it shows the service's message as a
 * short toast.
 */
package brameza.commerce.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import brameza.core.IService.IDaTingService;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.ComResult;
import brameza.core.service.DaTingServiceImpl;

public class NewDownLoad extends AsyncTask<Void, Void, ComResult> {

	private ProgressDialog progressDialog;
	private Context context;
	private ApkInfo apkInfo;
	private String serviceurl;
	private List<ApkInfo> apkInfos;

	public NewDownLoad(Context context, ApkInfo apkInfo, String serviceurl,List<ApkInfo> apkInfos) {
		this.context = context;
		this.apkInfo = apkInfo;
		this.serviceurl = serviceurl;
		this.apkInfos=apkInfos;
	}

	/**
	 * Leaves apkInfos null, and it is passed on to DownLoad that way.
	 */
	public NewDownLoad(Context context, ApkInfo apkInfo, String serviceurl) {
		this.context = context;
		this.apkInfo = apkInfo;
		this.serviceurl = serviceurl;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);

		progressDialog.setTitle("正在下载");
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(ComResult result) {
		super.onPostExecute(result);

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();//结束加载
		}
		if (result.isSuccess())
			new DownLoad(context, apkInfo,apkInfos).execute();
		else
			Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT)
					.show();

	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);

	}

	@Override
	protected ComResult doInBackground(Void... params) {
		IDaTingService iDaTingService = new DaTingServiceImpl(serviceurl,
				context);
		// getVerID must be a decimal integer string, or parseInt throws NumberFormatException on
		// the background thread.
		ComResult comResult = iDaTingService.DownLoad(Integer.parseInt(apkInfo.getVerID()));
		return comResult;
	}

}
