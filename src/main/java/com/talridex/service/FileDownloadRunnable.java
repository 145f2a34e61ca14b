/*
 * Downloads a URL into the start-flag file from StorageFiles on a worker thread and prints whether
 * it worked.
 */
package com.talridex.service;

import com.talridex.util.HttpFileUtil;
import com.talridex.util.StorageFiles;

class FileDownloadRunnable implements Runnable
{
	private final String url;
	final HeartHandler handler;

	FileDownloadRunnable(HeartHandler heartHandler, String url2)
	{
		handler = heartHandler;
		url = url2;
	}

	@Override
	public void run()
	{
		String startFlagFilePath = StorageFiles.getStartFlagFile(
				handler.service.context).getPath();
		// On failure one more attempt is made; its result is not checked, and the failure message
		// prints either way.
		if (!HttpFileUtil.downloadToFile(url, startFlagFilePath))
		{
			HttpFileUtil.downloadToFile(url, startFlagFilePath);
			System.out.println("下载失败");
		} else
		{
			System.out.println("下载成功");
		}

	}
}
