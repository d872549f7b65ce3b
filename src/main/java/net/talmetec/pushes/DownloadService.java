package net.talmetec.pushes;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

/**
 * Downloads a promoted app's .apk (extras "downloadName", "downloadURL") through the system's
 * DownloadManager, which shows the progress and, once done, offers the file to install from its
 * notification.
 */
public class DownloadService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent enqueues nothing, but the service still stops below.
		if (intent != null) {
			String name = intent.getStringExtra("downloadName");
			String url = intent.getStringExtra("downloadURL");
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setTitle(name);
			request.setMimeType("application/vnd.android.package-archive");
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, name + ".apk");
			long id = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
			Log.i("DownloadService", "download " + id + ": " + name + " from " + url);
		}
		// stopSelf(startId) stops only if this was the latest start, so a newer request is not cut
		// off. DownloadManager carries on with the enqueued download after the service stops.
		stopSelf(startId);
		// If the process is killed, the service is not restarted.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
