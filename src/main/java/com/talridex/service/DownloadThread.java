/*
 * Thread whose only job is to call beginDownload on the binder's service, away from the caller's
 * thread.
 */
package com.talridex.service;

class DownloadThread extends Thread
{
	final DownloadBinder binder;

	DownloadThread(DownloadBinder downloadBinder)
	{
		binder = downloadBinder;
	}

	@Override
	public void run()
	{
		binder.service.beginDownload();
	}
}
