/*
 * Installs itself as the process-wide uncaught exception handler and keeps the previous one. On a
 * crash, it collects the package version and each readable Build field into deviceInfo. It writes
 * those with the stack traces to a timestamped log under the app storage path and stores the
 * result in crashLogPath. It then starts CrashRestartTask, which reads context and crashLogPath
 * from this singleton to upload the log and end the process. init must run before any crash,
 * because context is set only there.
 */
package com.talridex.util.xmpp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.talridex.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler  {
    
    Context context;
    
    private Thread.UncaughtExceptionHandler defaultHandler;  
    /**
     * Created eagerly, and the private constructor blocks other instances, so getInstance always
     * returns this one object.
     */
    private static CrashHandler INSTANCE = new CrashHandler();    
    
    /**
     * Kept between calls, so a key written again replaces its earlier value.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();  
    /**
     * Uses hyphens instead of colons in the time part, giving text such as year-month-day
     * hour-minute-second.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");  
    
    /**
     * Written by handleException and read by CrashRestartTask; null when writing the log failed.
     */
    String crashLogPath = null;
  
    private CrashHandler() {  
    }  
    
    public static CrashHandler getInstance() {    
        return INSTANCE;    
    }    
    
    /**
     * Must be called before the first crash, since handleException and saveCrashLog both use
     * context.
     */
    public void init(Context context) {    
        this.context = context;    
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();    
        Thread.setDefaultUncaughtExceptionHandler(this);    
    }
  
    
    @Override  
    public void uncaughtException(Thread thread, Throwable ex) {  
        // handleException returns false only for a null throwable, so the saved handler runs only
        // then and only if one existed. Every other case, including a null throwable with no saved
        // handler, goes to CrashRestartTask.
        if (!handleException(ex) && defaultHandler != null) {  
            defaultHandler.uncaughtException(thread, ex);  
        } else {
            new Thread(new CrashRestartTask(this)).start();  
        }    
    }
    
    private boolean handleException(Throwable ex) {    
        if (ex == null) {    
            return false;    
        }    
        // Started before the data is collected, so it runs alongside the log writing.
        new CrashHandlerThread(this).start();    
        collectDeviceInfo(context);    
        crashLogPath = saveCrashLog(ex);
        return true;    
    }
    
    public void collectDeviceInfo(Context ctx) {    
        try{     
            PackageManager pm = ctx.getPackageManager();     
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);    
            if (pi != null) {      
                // A missing versionName is stored as the text "null", so the map never holds a
                // null value.
                String versionName = pi.versionName == null ? "null" : pi.versionName;      
                String versionCode = pi.versionCode + "";   
                deviceInfo.put("versionName", versionName);      
                deviceInfo.put("versionCode", versionCode);      
            }     
        }catch (PackageManager.NameNotFoundException e){     
            Log.e("ExceptionHandler", "an error occured when collect package info", e);    
        }     
        // Reads each declared field of Build by reflection, such as MODEL, so the set of keys
        // depends on the platform version.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {    
            try{     
                field.setAccessible(true);      
                // A field whose value is null, or which cannot be read, throws here and is logged
                // and skipped without stopping the loop.
                deviceInfo.put(field.getName(), field.get(null).toString());      
                Log.d("ExceptionHandler", field.getName() + " : " + field.get(null));     
            }catch (Exception e){     
                Log.e("ExceptionHandler", "an error occured when collect crash info", e);
            }    
        }
    }    
    
    /**
     * Writes one key=value line per deviceInfo entry, in HashMap order, then the stack trace and
     * each cause's trace. Returns the path of the file it wrote.
     */
    private String saveCrashLog(Throwable ex) {    
        StringBuffer sb = new StringBuffer();    
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()){    
            String key = entry.getKey();    
            String value = entry.getValue();    
            sb.append(key + "=" + value + "\n");    
        }

        StringWriter writer = new StringWriter();    
        PrintWriter printWriter = new PrintWriter(writer);    
        ex.printStackTrace(printWriter);    
        Throwable cause = ex.getCause();   
        // Walks the cause chain until getCause returns null, printing each cause into the same
        // writer.
        while (cause != null){    
            cause.printStackTrace(printWriter);   
            cause = cause.getCause();    
        }    
        printWriter.close();    
        String result = writer.toString();    
        sb.append(result);    
        String path = "";
        try{    
            long timestamp = System.currentTimeMillis();    
            String time = dateFormat.format(new Date());    
            // The name joins the formatted time and the millisecond timestamp as
            // exception-<time>-<millis>.log, so two crashes within the same second still get
            // different files.
            String fileName = "exception-"+time+"-"+timestamp+".log";    
            // Writes only when external storage is mounted. Otherwise path stays empty and just
            // the file name is returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {    
                String crashPath = StringUtil.getStoragePath(context);
                path = crashPath+"/exception/";  
                File dir = new File(path);   
                if (!dir.exists()) 
                    dir.mkdirs();   
                FileOutputStream fos = new FileOutputStream(path + fileName);    
                // getBytes encodes with the platform default charset.
                fos.write(sb.toString().getBytes());   
                fos.close();    
            }
            return path + fileName;  
        }catch (Exception e) {    
            Log.e("ExceptionHandler", "an error occured while writing file...", e);    
        }
        return null;    
  }  
}
