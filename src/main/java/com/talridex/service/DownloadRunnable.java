/*
 * Streams service.urls into UpDatateService.downloadPath in 1 KB chunks on a worker thread and
 * reports through service.progressHandler. It sends what 1 with the percent in arg1, what 0 at the
 * end of the stream, and what 3 on a URL or I/O error.
 */
package com.talridex.service;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadRunnable implements Runnable
{
	final UpDatateService service;

	DownloadRunnable(UpDatateService updatateService)
	{
		service = updatateService;
	}

	@Override
	public void run()
	{
		try
		{
			URL url = new URL(service.urls);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int fileSize = conn.getContentLength();
			InputStream is = conn.getInputStream();
			String filepath = UpDatateService.downloadPath;
			File file = new File(filepath);
			FileOutputStream fos = new FileOutputStream(file);
			int downLoadFileSize = 0;
			int fileNumber = 0;
			byte[] buf = new byte[1024];
			do
			{
				fileNumber = is.read(buf);
				downLoadFileSize += fileNumber;
				// Percent of getContentLength read so far; for example, 1024 of 2048 bytes gives
				// 50.
				service.progress = (int) ((float) downLoadFileSize / fileSize * 100f);
				Message msg = service.progressHandler.obtainMessage();
				msg.what = 1;
				msg.arg1 = service.progress;
				// Sends only when progress has risen at least one point past count, so each whole
				// percent is posted at most once.
				if (service.progress >= service.count + 1)
				{
					service.progressHandler.sendMessage(msg);
					service.count = service.progress;
				}
				// A read of zero or less ends the stream: the end message goes out, finished is
				// set, and the loop breaks before any write.
				if (fileNumber <= 0)
				{
					service.progressHandler.sendEmptyMessage(0);
					service.finished = true;
					break;
				}
				fos.write(buf, 0, fileNumber);
			} while (!service.finished);
			fos.close();
			is.close();
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
			service.progressHandler.sendEmptyMessage(3);
		} catch (IOException e)
		{
			e.printStackTrace();
			service.progressHandler.sendEmptyMessage(3);
		}
	}
}
