/*
 * Static helpers that connect game code to the host platform and the network. Dialogs and review
 * prompts go through GameManager.instance, settings go through SettingsStore, and HTTP goes
 * through libGDX's Gdx.net. Network calls block the caller: it polls the shared requestDone and
 * serverResponse fields, which each listener callback sets. Errors passed to reportError collect
 * in errorReports. A background thread started by the static initializer posts them to a server
 * every 10 seconds, so first use of this class starts that thread.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.taltavik.admanager.AdManager;

import java.net.URLEncoder;
import java.util.Arrays;

public final class PlatformService
{
	/**
	 * Set by a listener callback once a reply, failure or cancellation arrives. Both fields are
	 * reset before every request and polled every 200 ms by the requesting thread.
	 */
	static boolean requestDone;
	static String serverResponse;
	private static boolean serverBusy;
	private static boolean connecting;
	/**
	 * Queue filled by reportError and drained by the reporting thread below.
	 */
	public static ErrorList errorReports;
	
	static
	{
		errorReports = new ErrorList();
		try
		{
			new Thread()
			{
				public final void run()
				{
					while(true)
					{
						//Reporting
						try
						{
							if(errorReports.entries.size() > 0)
							{
								int sent = errorReports.entries.size();
								String data = "name=" + GameManager.instance.getStoreName() + "&platform=android" + "&version=" + GameManager.instance.getPackageName() + "&device=" + getDeviceId() + "&";
								int count = 0;
								for(int i = 0; i < sent; i++)
								{
									ErrorReport report = (ErrorReport)errorReports.get(i);
									// A report with a null exception adds no fields and does not
									// advance count, but it still lies within the first sent
									// entries that are cleared after a successful post.
									if(report != null && report.exception != null)
									{
										// Fields are numbered by count, so two reports give
										// title0, exception0, stacktrace0 and so on, then title1
										// and the rest, ending with reportCount=2.
										data += "title" + count + "=" + URLEncoder.encode("" + report.title) + "&" + "exception" + count + "=" + URLEncoder.encode("" + report.exception) + "&" + "stacktrace" + count + "=" + URLEncoder.encode(Arrays.toString(report.exception.getStackTrace())) + "&" + "innerexception" + count + "=" + URLEncoder.encode("" + report.exception.getLocalizedMessage()) + "&" + "data" + count + "=&";
										count++;
									}
								}
								data += "reportCount=" + count;
								// The reports sent leave the queue once the server has them; those queued
								// meanwhile, or all of them when the post fails, wait for the next pass.
								if(postToServer("http://www.gamestudio.example/misc/reporterror.php", data) != null)
									errorReports.entries.subList(0, sent).clear();
							}
						}
						catch(Exception ex)
						{
							// If building or sending the batch throws, a single unnumbered report
							// about that failure is posted instead, and the queue is not cleared
							// on this path.
							Logger.log("ReportError Thread", ex);
							postToServer("http://www.gamestudio.example/misc/reporterror.php", "name=" + GameManager.instance.getStoreName() + "&platform=android" + "&version=" + GameManager.instance.getPackageName() + "&device=" + getDeviceId() + "&title=ErrorReporting&exception=" + URLEncoder.encode("" + ex) + "&stacktrace=" + URLEncoder.encode(Arrays.toString(ex.getStackTrace())) + "&" + "innerexception=" + URLEncoder.encode("" + ex.getLocalizedMessage()) + "&data=");
						}
						// Waits 10 seconds between passes; the loop has no exit.
						sleepThread(10000);
					}
				}
			}.start();
		}
		catch(Exception ex)
		{
			Logger.log("ReportErrorStart", ex);
		}
	}
	
	public static void quitGame()
	{
		// The flag on the gameplay GameManager is set before either exit path runs.
		com.taltavik.gameplay.GameManager.exitRequested = true;
		// Ends through the "end" ad when one is cached, and calls exit only
		// otherwise.
		if(AdManager.isAdCached("end"))
			AdManager.showAd("end");
		else
			GameManager.instance.exit();
	}
	
	public static void askForReview()
	{
		GameManager gm = GameManager.instance;
		int launchCount = 0;
		// Counts calls in the launchCount setting. A missing value starts at 1; otherwise the
		// stored number plus one is written back, so a stored "5" becomes 6.
		if(SettingsStore.getSetting("launchCount") != null)
		{
			launchCount = Integer.parseInt(SettingsStore.getSetting("launchCount")) + 1;
			SettingsStore.putSetting("launchCount", String.valueOf(launchCount));
		}
		else
		{
			launchCount = 1;
			SettingsStore.putSetting("launchCount", "1");
		}
		// Prompts only on the 6th and 10th counted call, and only a result of 0 from callEngine
		// opens the store page.
		if(launchCount == 6 || launchCount == 10)		
		{
			if(gm.callEngine("Review", "Enjoying " + gm.getStoreName() + "? Please rate this game 5 stars at the store, so that we can make more free games for you.", new String[]{"Rate 5 stars", "Not now"}) == 0)
			{
				gm.host.openStorePage();
			}
		}
	}
	
	public static void showMessage(String title, String message)
	{
		GameManager.instance.callEngine(title, message, new String[]{"Ok"});
	}
	
	public static int showDialog(String title, String message, String[] options)
	{
		return GameManager.instance.callEngine(title, message, options);
	}
	
	public static String readSetting(String name)
	{
		return GameManager.instance.host.readSetting(name);
	}
	
	public static void openURL(String url)
	{
		try
		{
			Gdx.net.openURI(url);
		}
		catch(Exception e)
		{
			Logger.log("platformService->openURL", e);
			// A failure to open the link is both logged and queued for the error server.
			reportError("platformService->openURL", e);
		}
	}
	
	/**
	 * Only postToServer calls this, and it holds the class lock and the connecting flag around the
	 * call, so the shared fields serve one request at a time.
	 */
	private static String fetchFromServer(String url)
	{
		try
		{
			requestDone = false;
			serverResponse = null;
			Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
			request.setUrl(url);
			Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener()
				{
					public final void handleHttpResponse(Net.HttpResponse response)
					{
						// retCode stays -1 if reading the status throws, and that -1 then appears
						// in the report title.
						int retCode = -1;
						try
						{
							retCode = response.getStatus().getStatusCode();
							// A 200 reply keeps its body as a non-200 one does.
							if(retCode != 200)
							{
								serverResponse = response.getResultAsString();
								requestDone = true;
							}
							else
							{
								serverResponse = response.getResultAsString();
								requestDone = true;
							}
						}
						catch(Exception ex)
						{
							Logger.log("PlatformService->GetStringFromServerIN:" + retCode, ex);
							PlatformService.reportError("PlatformService->GetStringFromServerIN:" + retCode, ex);
							serverResponse = null;
							requestDone = true;
						}
					}

					public final void cancelled()
					{
						// Cancellation and failure leave serverResponse at the null it was reset
						// to, so the caller gets null.
						requestDone = true;
					}

					public final void failed(Throwable t)
					{
						requestDone = true;
					}
				});
			// Blocks the calling thread until a callback sets requestDone, checking every 200 ms.
			while(!requestDone)
			{
				sleepThread(200);
			}
		}
		catch(Exception ex)
		{
			Logger.log("PlatformService->GetStringFromServer", ex);
			reportError("PlatformService->GetStringFromServer", ex);
			requestDone = true;
		}
		Logger.log("Server response: " + serverResponse, (short)1);
		return serverResponse;
	}

	/**
	 * Sends params as a POST body, or does a GET through fetchFromServer when params is null, and
	 * returns the response body or null. The method is synchronized, so callers take turns, and
	 * connecting is cleared again before it returns.
	 */
	public static synchronized String postToServer(String url, String params)
	{
		//Wait for turn
		while(connecting || serverBusy)
			sleepThread(200);
		
		//Take turn
		connecting = true;
		Logger.log("Connecting server: " + url, (short)1);
		String ret = null;
		if(params == null)
		{
			Logger.log("Doing HTTP_GET............", (short)1);
			ret = fetchFromServer(url);
			connecting = false;
			Logger.log("Server response: " + ret, (short)1);
		}
		else
		{
			try
			{
				requestDone = false;
				serverResponse = null;
				Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
				request.setUrl(url);
				request.setContent(params);
				Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener()
					{
						public final void handleHttpResponse(Net.HttpResponse response)
						{
							int statusCode = -1;
							try
							{
								// Only a 200 status keeps the body; any other status is logged and
								// reported with a fresh exception and yields null.
								if((statusCode = response.getStatus().getStatusCode()) == 200)
								{
									serverResponse = response.getResultAsString();
									requestDone = true;
								}
								else
								{
									Logger.log("PlatformService->Invalid Status code:" + statusCode, new Exception());
									reportError("PlatformService->Invalid Status code:" + statusCode, new Exception());
									serverResponse = null;
									requestDone = true;
								}
							} catch(Exception ex)
							{
								Logger.log("PlatformService->GetStringFromServerPostIN:" + statusCode, ex);
								reportError("PlatformService->GetStringFromServerPostIN:" + statusCode, ex);
								serverResponse = null;
								requestDone = true;
							}
						}

						public final void cancelled()
						{
							requestDone = true;
						}

						public final void failed(Throwable t)
						{
							requestDone = true;
						}
					});
				while(!requestDone)
				{
					sleepThread(200);
				}
			}
			catch(Exception ex)
			{
				Logger.log("PlatformService->GetStringFromServerPost", ex);
				reportError("PlatformService->GetStringFromServerPost", ex);
				requestDone = true;
			}
			connecting = false;
			Logger.log("Server response: " + serverResponse, (short)1);
			ret = serverResponse;
		}
		return ret;
	}
	
	/**
	 * The host's device model string, which is also sent as the device field of every error
	 * report.
	 */
	public static String getDeviceId()
	{
		return GameManager.instance.host.getDeviceModel();
	}

	public static void sleepThread(int time)
	{
		try
		{
			Thread.sleep(time);
		}
		catch(Exception e)
		{
			Logger.log("platformservice->sleepthread", e);
		}
	}
	
	public static int randomInt(int x)
	{
		return GameManager.instance.random.nextInt(x);
	}
	
	/**
	 * The result lies in [startInclusive, endExclusive); e.g. (5, 10) gives 5..9.
	 */
	public static int randomRange(int startInclusive, int endExclusive)
	{
		return GameManager.instance.random.nextInt(endExclusive - startInclusive) + startInclusive;
	}
	
	public static long currentTimeMillis()
	{
		return System.currentTimeMillis();
	}
	
	public static void syncPreferences()
	{
		GameManager.instance.host.syncPreferences();
	}
	
	public static void createOverlay()
	{
		GameManager.instance.touchGestures = new TouchGestures();
	}
	
	/**
	 * A second call finds touchGestures null and does nothing.
	 */
	public static void releaseOverlay()
	{
		if(GameManager.instance.touchGestures != null)
		{
			GameManager.instance.touchGestures.samplePositions = null;
			GameManager.instance.touchGestures.sampleTimes = null;
			GameManager.instance.touchGestures = null;
		}
	}
	
	/**
	 * Appends three values from randomInt(100); for example 7, 42 and 3 give the salt "7423". It
	 * then hashes key plus salt, so the same key can give a different result on each call.
	 */
	public static String makeHashedKey(String key)
	{
		String salt = "";
		for(int i = 0; i < 3; i++)
			salt += randomInt(100);
		return "" + computeHash(key + salt);
	}
	
	public static boolean isSupported()
	{
		return true;
	}
	
	/**
	 * Sets threadRunning before starting a ScreenUpdateThread; endLoading clears the same flag.
	 */
	public static void beginLoading()
	{
		GameManager.instance.threadRunning = true;
		(new ScreenUpdateThread(GameManager.instance)).start();
	}
	
	public static void endLoading()
	{
		GameManager.instance.threadRunning = false;
	}
	
	public static void vibrate(int params)
	{
		try
		{
			Gdx.input.vibrate(params);
		}
		catch(Exception e)
		{
			Logger.log("exception PlatformSErvice.vibrate:" + e);
		}
	}
	
	/**
	 * Folds the characters like String.hashCode but starts from 17. Each step multiplies by 31 and
	 * adds the character's code, wrapping on int overflow, so "a" gives 17*31+97 = 624. A negative
	 * result is negated, except Integer.MIN_VALUE, whose negation is itself.
	 */
	public static int computeHash(String value)
	{
		int hash = 17;
		for(int i = 0; i < value.length(); i++)
			hash = hash * 31 + value.substring(i, i + 1).hashCode();
		return hash < 0? -hash : hash;
	}
	
	/**
	 * Queues a report unless one equal to it by ErrorReport.equals is already queued. If that
	 * check throws, the error is logged and the report is still queued.
	 */
	public static void reportError(String title, Throwable e)
	{
		ErrorReport report = new ErrorReport(title, e);
		try
		{
			for(int i = 0; i < errorReports.entries.size(); i++)
				if(report.equals((ErrorReport)errorReports.get(i)))
					return;
		}
		catch(Exception ex)
		{
			Logger.log("PlatformService->reportError", ex);
		}
		// New reports are accepted while 10 or fewer are queued, so the queue holds at most 11
		// until the reporting thread drains it.
		if(errorReports.entries.size() <= 10)
			errorReports.add(report);
	}
}
