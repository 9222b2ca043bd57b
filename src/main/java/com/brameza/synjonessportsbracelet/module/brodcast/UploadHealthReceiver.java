/*
 * Syncs health data from the paired band and uploads it. On a broadcast whose action is not
 * "short", a background thread resolves the stored band description. If the band is connected, it
 * reads seven days of pedometer data and the sleep data. If it is not, it asks the server to
 * verify the binding and connects, and the connection listener then runs the same read, store and
 * upload sequence. Read data is cached in fields, written to the local greenDAO tables with one
 * row per day, and announced through EventBus Messages 10091 (sport) and 10092 (sleep). Each kind
 * is uploaded only while no successful upload date for today is stored in preferences.
 */
package com.brameza.synjonessportsbracelet.module.brodcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.example.greendaodemo.dao.SQLSleepBeanDao;
import com.example.greendaodemo.dao.SQLSportBeanDao;
import com.google.gson.Gson;
import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.api.ApiConstants;
import com.brameza.synjonessportsbracelet.api.bean.BindDeviceVerifyBean;
import com.brameza.synjonessportsbracelet.api.bean.NormalBean;
import com.brameza.synjonessportsbracelet.api.callback.BindDeviceVerifyCallback;
import com.brameza.synjonessportsbracelet.api.callback.NormalCallback;
import com.brameza.synjonessportsbracelet.module.bean.SQLSleepBean;
import com.brameza.synjonessportsbracelet.module.bean.SQLSportBean;
import com.brameza.synjonessportsbracelet.module.bean.SportStepBean;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.brameza.synjonessportsbracelet.module.util.HttpUtil;
import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;
import com.brameza.synjonessportsbracelet.module.util.Tools;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;
import com.brameza.synjonessportsbracelet.utils.ToastUtils;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnListener;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class UploadHealthReceiver extends BroadcastReceiver {


    /**
     * Once non-null, sleep data is not read from the band again by this receiver instance, so
     * later passes reuse it for saving and uploading.
     */
    private SleepDataBean mSleepData;
    private Sharkey mySharkey;
    private boolean haveMySharKey;
    private SharkeyUtils sharkeyUtils;

    /**
     * Entry i is treated as the day i days before today. Saving reads indices 0 to 6 and uploading
     * reads 1 to 6, so the list needs at least seven entries.
     */
    private List<PedoData> mPedoInfos;

    /**
     * Every status change first posts Messages 10090 and 10095. Only status 1 then reads, stores
     * and uploads data, repeating the connected branch of ProcessingData. Statuses 0 and 2 only
     * clear UserInfoData.isConnectDevice.
     */
    public ISharkeyConnListener mISharkeyConnListener = new ISharkeyConnListener() {
        @Override
        public void connStatus(int connStatus) {
            //connStatus = 1表示连接成功 0表示连接已断开 2表示连接失败
            try {
                Message message = new Message();
                message.what = 10090;
                EventBus.getDefault().post(message);
                Message message1 = new Message();
                message1.what = 10095;
                EventBus.getDefault().post(message1);

                if (connStatus == 1) {
                    //连接成功后就设置手环时间与系统时间一致
                    sharkeyUtils.setTime();
                    UserInfoData.isConnectDevice = true;
                    //请求7天运动数据
                    if (mPedoInfos == null) {
                        mPedoInfos = sharkeyUtils.getPedo(7);
                        if (mPedoInfos != null) {
                            saveSportDataToDB(mPedoInfos);
                            Message message2 = new Message();
                            message2.what = 10091;
                            EventBus.getDefault().post(message2);
                        }
                    }
                    //请求睡眠数据
                    if (mSleepData == null) {
                        mSleepData = sharkeyUtils.getSleepData();
                        if (mSleepData != null) {
                            saveSleepDataToDB(mSleepData);
                            Message message2 = new Message();
                            message2.what = 10092;
                            EventBus.getDefault().post(message2);
                        }
                    }


                    //上传运动数据
                    if (!hasUplodeSport()) {
                        if (mPedoInfos != null) {
                            batchUploadSportData(mPedoInfos);
                        }
                    }

                    //上传睡眠数据
                    if (!hasUplodeSleep()) {
                        // Sleep data needs two conditions: no successful upload today, and a
                        // current time in the afternoon.
                        if (isTimeForUplodeSleep() && mSleepData != null) {
                            uploadSleepData(mSleepData);
                        }
                    }

                } else if (connStatus == 0) {
                    //连接断开
                    UserInfoData.isConnectDevice = false;
                } else if (connStatus == 2) {
                    //连接失败
                    UserInfoData.isConnectDevice = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onReceive(Context context, Intent intent) {
        if (sharkeyUtils == null) {
            sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
        }

        // onReceive runs on the main thread, so the band and database work is moved to a new
        // thread. Broadcasts with the action "short" do nothing beyond caching SharkeyUtils.
        if (!intent.getAction().equals("short")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ProcessingData();
                }
            }).start();
        }
    }

    /**
     * Runs on the worker thread started by onReceive. Without a stored band, nothing happens. With
     * one, the outcome depends on the live connection status.
     */
    private void ProcessingData() {
        try {
            //获取手环信息 本地
            haveMySharKey = false;
            if (!haveMySharKey) {
                haveMySharKey = getMySharKey();
            }

            if (haveMySharKey == true) {
                // Any status other than 1 starts binding verification and a connection attempt. No
                // data is read in this pass; reading happens in mISharkeyConnListener once status
                // 1 arrives.
                if (sharkeyUtils.getConnStatus() != 1) {
                    getBindDeviceVerify(mySharkey);
                } else {
                    //请求7天运动数据
                    if (mPedoInfos == null) {
                        mPedoInfos = sharkeyUtils.getPedo(7);
                        if (mPedoInfos != null) {
                            saveSportDataToDB(mPedoInfos);
                            Message message = new Message();
                            message.what = 10091;
                            EventBus.getDefault().post(message);
                        }
                    }
                    //请求睡眠数据
                    if (mSleepData == null) {
                        mSleepData = sharkeyUtils.getSleepData();
                        if (mSleepData != null) {
                            saveSleepDataToDB(mSleepData);
                            Message message = new Message();
                            message.what = 10092;
                            EventBus.getDefault().post(message);
                        }
                    }

                    //上传运动数据
                    if (!hasUplodeSport()) {
                        if (mPedoInfos != null) {
                            batchUploadSportData(mPedoInfos);
                        }
                    }

                    //上传睡眠数据
                    if (!hasUplodeSleep()) {
                        if (isTimeForUplodeSleep() && mSleepData != null) {
                            uploadSleepData(mSleepData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts tradeId, token, band MAC and firmware version to the bind-verify endpoint. Only a
     * successful reply with data.isEnable true leads to a connection attempt, and only if the
     * phone has a Bluetooth adapter that is switched on. Otherwise nothing connects and no message
     * is shown.
     */
    private void getBindDeviceVerify(final Sharkey sharkey) {
        //请求服务端，进行绑定校验
        String tradeId = "bindDeviceVerify";
        String token = UserInfoData.token;
        String mac = sharkey.getMac();
        String firmwareVersion = UserInfoData.firmwareVersion;
        HashMap<String, String> maps = new HashMap<>();
        maps.put("tradeId", tradeId);
        maps.put("token", token);
        maps.put("mac", mac);
        maps.put("firmwareVersion", firmwareVersion);

        HttpUtil.doPost(ApiConstants.BIND_DEVICE_VERIFY, maps, new BindDeviceVerifyCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast("网络异常,请重试");
            }

            @Override
            public void onResponse(BindDeviceVerifyBean response, int id) {
                if (response != null) {
                    if (response.success == true) {
                        if (response.data.isEnable == true) {
                            //判断手机蓝牙是否开启
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                    if (mBluetoothAdapter == null) return;
                                    if (!mBluetoothAdapter.isEnabled()) return;
                                    sharkeyUtils.conn(sharkey, mISharkeyConnListener);
                                }
                            }).run();
                        }
                    } else {
                        // A reply with success false shows the server's resultMsg. A null reply is
                        // ignored silently.
                        ToastUtils.showShortToast("查询失败：" + response.resultMsg);
                    }
                }
            }
        });
    }

    /**
     * Looks first in memory (UserInfoData.mySharkey), then in the "json_my_sharkey" preference,
     * which is parsed with Gson and cached back into UserInfoData. If the preference is empty,
     * mySharkey becomes an empty Sharkey and false is returned.
     */
    private boolean getMySharKey() {
        //判断内存是否有用户的手环信息
        if (UserInfoData.mySharkey != null) {
            mySharkey = UserInfoData.mySharkey;
            return true;
        }

        //判断本地是否有用户的手环信息
        String jsonMySharkey = MyApplication.getInstance().getSpUtils().getString("json_my_sharkey");
        if (Tools.isStrEmpty(jsonMySharkey)) {
            mySharkey = new Sharkey();
            return false;
        } else {
            Gson gson = new Gson();
            mySharkey = gson.fromJson(jsonMySharkey, Sharkey.class);
            UserInfoData.mySharkey = mySharkey;
        }
        return true;
    }


    //判断今天是否已经上传过运动数据
    private boolean hasUplodeSport() {
        // True only when the stored date string equals today's date in yyyy-MM-dd format. The
        // stored date is written only after the server accepts a batch upload.
        if (TimeUtils.date2String(new Date(), "yyyy-MM-dd").equals(MyApplication.getInstance().getSpUtils().getString("current_date_batch_upload_sport_data"))) {
            return true;
        }
        return false;
    }

    //判断今天是否已经上传过睡眠数据
    private boolean hasUplodeSleep() {
        // This works like hasUplodeSport but reads the key written after a successful sleep
        // upload.
        if (TimeUtils.date2String(new Date(), "yyyy-MM-dd").equals(MyApplication.getInstance().getSpUtils().getString("current_date_upload_sleep_data"))) {
            return true;
        }
        return false;
    }

    /**
     * Uploads indices 1 to 6 only, the six days before today, and leaves today's partial count
     * out. For i = 1, sportDate is yesterday's date string. Distance and calories come from
     * analysisPedoData using the user's height and weight, which is called once for each value.
     */
    private void batchUploadSportData(List<PedoData> pedoInfos) {
        List<SportStepBean> sportStepBeans = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            SportStepBean sportStepBean = new SportStepBean();
            PedoData data = pedoInfos.get(i);

            sportStepBean.sportDate = TimeUtils.getTheDateBeforeStr(i, "yyyy-MM-dd");
            sportStepBean.sportSteps = data.getWalkNumData();
            sportStepBean.sportDistance = sharkeyUtils.analysisPedoData(data, UserInfoData.height, UserInfoData.weight).getDistance();
            sportStepBean.energyConsume = sharkeyUtils.analysisPedoData(data, UserInfoData.height, UserInfoData.weight).getkCal();
            sportStepBeans.add(sportStepBean);
        }

        Gson gson = new Gson();
        String json = gson.toJson(sportStepBeans);

        // The date is captured before the request. A success therefore records the day the upload
        // started, which is what hasUplodeSport compares against.
        String currentDate = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
        HashMap<String, String> maps = new HashMap<>();
        maps.put("tradeId", "batchUploadSportData");
        maps.put("token", UserInfoData.token);
        maps.put("sportDate", currentDate);
        maps.put("data", json);

        //请求网络
        HttpUtil.doPost(ApiConstants.BATCH_UPLOAD_SPORT_DATA, maps, new NormalCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast("网络异常,请重试");
            }

            @Override
            public void onResponse(NormalBean response, int id) {
                if (response != null) {
                    if (response.success == true) {
                        //存储当前上传成功的日期
                        MyApplication.getInstance().getSpUtils().put("current_date_batch_upload_sport_data", currentDate);
                    } else {
                        ToastUtils.showLongToast("上传失败, 请重试" + response.resultMsg);
                    }
                }
            }
        });
    }

    /**
     * The upload is labelled with yesterday's date (now minus 86,400,000 ms, i.e. 24 hours).
     * Minutes are converted to hours as two-decimal strings, and shallow sleep is total minus deep
     * after both are rounded. For example, 450 and 100 minutes give "7.50" and "1.67", so shallow
     * is "5.83".
     */
    private void uploadSleepData(SleepDataBean sleepData) {
        String currentDate = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
        HashMap<String, String> maps = new HashMap<>();
        maps.put("tradeId", "uploadSleepData");
        maps.put("token", UserInfoData.token);
        maps.put("sleepDate", TimeUtils.date2String(TimeUtils.millis2Date(System.currentTimeMillis() - 86400000L), "yyyy-MM-dd"));
        int sleep_time_total = sharkeyUtils.analysisSleepData(sleepData).getSleep_time_total(); //单位：分钟
        int sleep_time_deep = sharkeyUtils.analysisSleepData(sleepData).getSleep_time_deep(); //单位：分钟
        maps.put("sleepTime", decimalFormat2(sleep_time_total, 60)); //单位：小时
        maps.put("deepSleepTime", decimalFormat2(sleep_time_deep, 60)); //单位：小时
        maps.put("shallowSleepTime", floatSubtract(decimalFormat2(sleep_time_total, 60), decimalFormat2(sleep_time_deep, 60)));
        //请求网络
        HttpUtil.doPost(ApiConstants.UPLOAD_SLEEP_DATA, maps, new NormalCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast("网络异常,请重试");
            }

            @Override
            public void onResponse(NormalBean response, int id) {
                if (response != null) {
                    if (response.success == true) {
                        //存储当前上传成功的日期
                        MyApplication.getInstance().getSpUtils().put("current_date_upload_sleep_data", currentDate);
                        ToastUtils.showLongToast("上传睡眠数据成功");
                    } else {
                        ToastUtils.showLongToast("上传失败, 请重试" + response.resultMsg);
                    }
                }
            }
        });
    }

    /**
     * Walks from index 6 down to 0, oldest day first. Each row's id and dateLong come from the
     * same day string, so a repeated sync of a day replaces its row instead of adding one. The MAC
     * is empty when no band is held in memory.
     */
    private void saveSportDataToDB(List<PedoData> pedoInfos) {
        SQLSportBeanDao sportBeanSqliteDao = MyApplication.getInstance().getDaoSession().getSQLSportBeanDao();
        for (int i = 6; i >= 0; i--) {
            SQLSportBean sqlSportBean = new SQLSportBean();
            PedoData data = pedoInfos.get(i);

            sqlSportBean.setDeviceMAC(UserInfoData.mySharkey == null ? "" : UserInfoData.mySharkey.getMac());
            sqlSportBean.setStepTarget(UserInfoData.stepsTarget);
            sqlSportBean.setUserName(UserInfoData.userId);
            sqlSportBean.setDateStr(TimeUtils.getTheDateBeforeStr(i, "yyyy-MM-dd"));
            sqlSportBean.setDateLong(TimeUtils.date2Long(TimeUtils.getTheDateBeforeStr(i, "yyyy-MM-dd")));
            sqlSportBean.setId(TimeUtils.date2Long(TimeUtils.getTheDateBeforeStr(i, "yyyy-MM-dd")));

            sqlSportBean.setStep(data.getWalkNumData());
            sqlSportBean.setKilometer(sharkeyUtils.analysisPedoData(data, UserInfoData.height, UserInfoData.weight).getDistance());
            sqlSportBean.setCalories(sharkeyUtils.analysisPedoData(data, UserInfoData.height, UserInfoData.weight).getkCal());
            sportBeanSqliteDao.insertOrReplace(sqlSportBean);
        }
    }

    /**
     * Stores one row dated yesterday, with the id derived from that date, so a later sync on the
     * same day replaces it. Hours are rounded to two decimals exactly as in uploadSleepData, so
     * the stored and uploaded values match.
     */
    private void saveSleepDataToDB(SleepDataBean sleepData) {
        SQLSleepBeanDao sleepBeanSqliteDao = MyApplication.getInstance().getDaoSession().getSQLSleepBeanDao();
        String dataStr = TimeUtils.date2String(TimeUtils.millis2Date(System.currentTimeMillis() - 86400000L), "yyyy-MM-dd");
        SQLSleepBean sqlSleepBean = new SQLSleepBean();
        sqlSleepBean.setUserName(UserInfoData.userId);
        sqlSleepBean.setDeviceMAC(UserInfoData.mySharkey == null ? "" : UserInfoData.mySharkey.getMac());
        sqlSleepBean.setDateStr(dataStr);
        sqlSleepBean.setDateLong(TimeUtils.date2Long(dataStr));
        sqlSleepBean.setId(TimeUtils.date2Long(dataStr));

        int sleep_time_total = sharkeyUtils.analysisSleepData(sleepData).getSleep_time_total(); //单位：分钟
        int sleep_time_deep = sharkeyUtils.analysisSleepData(sleepData).getSleep_time_deep(); //单位：分钟
        sqlSleepBean.setTotalSleep(Float.parseFloat(decimalFormat2(sleep_time_total, 60))); //单位：小时
        sqlSleepBean.setDeepSleep(Float.parseFloat(decimalFormat2(sleep_time_deep, 60))); //单位：小时
        sqlSleepBean.setLightSleep(Float.parseFloat(floatSubtract(decimalFormat2(sleep_time_total, 60), decimalFormat2(sleep_time_deep, 60))));
        sleepBeanSqliteDao.insertOrReplace(sqlSleepBean);
    }

    /**
     * Divides a by b as floats and formats the result with two decimals. For example, (90, 60)
     * gives "1.50". US symbols keep '.' as the decimal separator on any device locale, which the
     * Float.parseFloat and Float.valueOf calls on these strings rely on.
     */
    public String decimalFormat2(int a, int b) {
        float f1 = (float) a;
        float f2 = (float) b;
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));  //   1.00（构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(f1 / f2);
    }

    public String floatSubtract(String f1, String f2) {
        // Both inputs are strings in the format that decimalFormat2 produces. For example, "7.50"
        // minus "1.67" formats as "5.83".
        float floatSubtract = Float.valueOf(f1) - Float.valueOf(f2);
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));  //   1.00（构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(floatSubtract);
    }

    //当前时间是否已过中午12点
    private boolean isTimeForUplodeSleep() {
        // Returns true from 12:00 until midnight in the device's default time zone, since
        // Calendar.PM covers that span.
        boolean currentTimeIsLargerThanNoon = false;

        // 当前系统时间
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);

        // 时段
        // 0--AM--上午
        // 1--PM--下午
        int interval = calendar.get(calendar.AM_PM);

        if (interval == Calendar.PM) {
            currentTimeIsLargerThanNoon = true;
        }
        return currentTimeIsLargerThanNoon;
    }


}
