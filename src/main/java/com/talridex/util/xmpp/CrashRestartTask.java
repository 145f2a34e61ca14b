/*
 * Finishes handling a crash. It uploads the saved log for the logged-in user when CrashHandler
 * produced one, disconnects XMPP, stops the reconnect services and kills the process.
 */
package com.talridex.util.xmpp;

import com.talridex.activity.WkApplication;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.util.StringUtil;
import com.talridex.xmpp.XmppConnectionManager;

class CrashRestartTask implements Runnable {	
	final CrashHandler crashHandler;

	CrashRestartTask(final CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		// Only a non-empty crashLogPath leads to the upload, and the log is tagged with the
		// logged-in user's id.
		if(StringUtil.isNotEmpty(crashHandler.crashLogPath)){// 已经生成了日志
			int userId = LoginSuccessInfo.getInstance(crashHandler.context).getUserId();
			WkApi.postStatus(crashHandler.context, "upload/upload_errorLog.do", userId, crashHandler.crashLogPath);
		}
		
		// The connection and services are shut down before killProcess, while the process is still
		// running.
		XmppConnectionManager.getInstance().disconnect();
		ReConnectService.stopServices(crashHandler.context);
		
		android.os.Process.killProcess(android.os.Process.myPid());
		
		LoginSuccessInfo.getInstance(crashHandler.context).setLoginType(1);
		if(WkApplication.USER_TYPE == 1){
			XmppConnectionManager.getInstance().handleVersionCheck(crashHandler.context, true, 0, null);
			System.exit(0);
		}
		else{
			WkApplication.USER_TYPE = 0;
            System.exit(1);
		}
	}
}
