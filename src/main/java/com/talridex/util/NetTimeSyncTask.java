/*
 * Measures how far the device clock is from the Date header returned by a time server and stores
 * the difference in milliseconds under net_time_poor, which DateUtils.getNetTime adds to local
 * time. It runs on the thread started by DateUtils.syncNetTime.
 */
package com.talridex.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

class NetTimeSyncTask implements Runnable {

    private final Context context;
    NetTimeSyncTask(Context context) {
        this.context = context;
    }
    
    @Override
    public void run() {
        long poor = 0; //时间差
        try {
            //网络可用时才读取服务器时间
            if(CommonUtils.isNetworkAvailable(context)){
                URL url = new URL("http://time-sync.example");
                URLConnection urlc = url.openConnection();
                urlc.connect();
                // URLConnection.getDate returns 0 when the response has no Date header; this check
                // treats 0 and -1 as no server time.
                long ld = urlc.getDate();
                Date netTime = new Date(ld);
                System.out.println("获取网络时间2："+netTime);
                if (ld == -1 || ld == 0){
                    poor = 0;
                }else {
                    poor = ld - new Date().getTime();//与本地时间的差
                }
            }
            // Also runs when the network is unavailable, so the stored offset is reset to 0. An
            // IOException skips this write and keeps the previous offset.
            SharedPreferences.Editor editor = PreferenceUtil.getPreferences(context).edit();
            editor.putLong("net_time_poor", poor);
            editor.commit();

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
}
