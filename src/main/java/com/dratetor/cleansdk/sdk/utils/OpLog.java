/*
 * Queues tagged log messages on a shared background consumer and appends them to rotating files in
 * a log directory, optionally also printing them to logcat. d and fd only enqueue a LocalLogInfo;
 * the consumer callback formats it and passes it to logToFile on the singleton. logToFile swaps
 * the handlers on one shared named Logger so that only the FileHandler for the requested file name
 * receives the record. FileHandlers are cached per file name and rebuilt when all of their files
 * have gone from disk.
 */
package com.dratetor.cleansdk.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import unnamed.LocaleUtils;

public class OpLog
{
	/**
	 * Byte limit per log file before FileHandler rotates to the next generation; 500 * 1024 =
	 * 512000 bytes.
	 */
	public static final int MAX_LOG_SIZE = 500 * 1024;
	/**
	 * Generations kept per file name, so each name uses name0.log and name1.log.
	 */
	public static final int MAX_LOG_NUMS = 2;
	public static final String DEFAULT_LOG = "default";
	public static boolean externalStorageMounted;
	public static SimpleDateFormat LOG_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	public static Logger logger;
	public static File sLogHome;
	public boolean logSwitchOn = false;
	public OpLogFormatter formatter = new OpLogFormatter();
	public static volatile OpLog instance = null;
	/**
	 * One FileHandler per log file name, filled by attachHandler and replaced by refreshHandler.
	 */
	public Map<String, FileHandler> handlers = new Hashtable<String, FileHandler>();

	public static Context appContext;

	public OpLog()
	{
		initLogging();
	}

	public static class OpLogFormatter extends SimpleFormatter
	{
		@Override
		public synchronized String format(LogRecord record)
		{
			// Produces one line per record: the record time in LOG_TIME form, " : ", then the
			// message; synchronized serializes use of the shared SimpleDateFormat, which is not
			// thread-safe.
			return String.format("%s : %s\n", OpLog.LOG_TIME.format(record.getMillis()), record.getMessage());
		}
	}

	public static class LocalLogInfo
	{
		public String tag;
		public String message;
		public boolean skipLogcat;
		public String logFileName;
	}

	public static AsyncConsumerTask mConsumer = new AsyncConsumerTask.Builder<LocalLogInfo>()
	.mWaitTime(60000L).mCallback(new AsyncConsumerTask.ConsumerCallback<LocalLogInfo>()
	{

		@Override
		public void consumeProduct(LocalLogInfo value)
		{
			if (value != null)
			{
				// FD marks messages sent through fd and D those sent through d, so a written line
				// looks like "[Tag][D]/ text".
				String prefix = value.skipLogcat ? "FD" : "D";
				OpLog.writeLog(OpLog.getInstance(), String.format("[%s][%s]/ %s", value.tag, prefix, value.message), value.skipLogcat, value.logFileName);
			}
		}
	}).build();
	public static void writeLog(OpLog in, String realMessage, boolean fileOnly, String logFileName)
	{
		in.logToFile(realMessage, fileOnly, logFileName);
	}
	public static Logger getDefaultLogger()
	{
		return logger;
	}

	/**
	 * Double-checked locking; the volatile field makes the fully built instance visible to other
	 * threads.
	 */
	public static OpLog getInstance()
	{
		if (null == instance)
		{
			synchronized (OpLog.class)
			{
				if (null == instance)
				{
					instance = new OpLog();
				}
			}
		}
		return instance;
	}

	public static String logDirOverride = null;

	public static String getLogDir(Context context)
	{
		String logPath;
		// A path set through setLogDir takes precedence over the default clear_sdk_logs folder
		// under the app's internal files directory; the folder is created if missing and the
		// mkdirs result is not checked.
		if (logDirOverride != null)
		{
			logPath = logDirOverride;
		}
		else
		{
			logPath = context.getFilesDir().getAbsolutePath() + File.separator + "clear_sdk_logs";
		}
		File targetFile = new File(logPath);
		if (!targetFile.exists())
		{
			targetFile.mkdirs();
		}
		return logPath;
	}

	public static final void setLogDir(String path)
	{
		logDirOverride = path;
	}

	public final void initLogging()
	{
		try
		{
			// Any failure here leaves logger null, and logToFile then drops every message.
			appContext = LocaleUtils.getInstance().context.getApplicationContext();
			String logPath = getLogDir(appContext);
			if (TextUtils.isEmpty(logPath))
			{
				logger = null;
				return;
			}
			sLogHome = new File(logPath);
			createLogger();
		} catch (Exception e)
		{
			logger = null;
		}
	}

	public void d(String tag, String message, String logFileName)
	{
		if (logSwitchOn)
		{
			// The logcat copy is written at once and only while logSwitchOn is set; the file copy
			// is always queued.
			Log.i("clear_sdk_" + tag, message);
		}
		LocalLogInfo info= new LocalLogInfo();
		info.tag = tag;
		info.message = message;
		info.skipLogcat = false;
		info.logFileName = logFileName;
		mConsumer.addProduct(info);
	}

	public void fd(String tag, String message, String logFileName)
	{
		LocalLogInfo info= new LocalLogInfo();
		info.tag = tag;
		info.message = message;
		info.skipLogcat = true;
		info.logFileName = logFileName;
		mConsumer.addProduct(info);
	}

	public void setLogSwitch(boolean on)
	{
		logSwitchOn = on;
	}

	public final synchronized boolean createLogger()
	{
		// Returns early once created, so repeated calls reuse the same "clearlog" Logger; a failed
		// mkdirs only logs a warning and still creates the logger.
		if (logger != null)
		{
			return true;
		}
		boolean bOk = true;
		try
		{
			if (!sLogHome.exists() && !sLogHome.mkdirs())
			{
				Log.w("clear_sdk", "please check log home path!!");
			}
			logger = Logger.getLogger("clearlog");
		} catch (Exception e)
		{
			logger = null;
			bOk = false;
		}
		return bOk;
	}

	public final void logToFile(String message, boolean skipLogcat, String logFileName)
	{
		// The mount state is queried only until it has been seen as mounted once; after that the
		// cached true is kept.
		if (!externalStorageMounted)
		{
			try
			{
				externalStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			} catch (Throwable e)
			{
				externalStorageMounted = false;
			}
		}
		if (logger == null)
		{
			return;
		}
		try
		{
			// Must run before info so that the record reaches only the handler for logFileName.
			attachHandler(logFileName);
			if (logger != null)
			{
				logger.setUseParentHandlers(false);
				logger.info(message);
				if (skipLogcat)
				{
					logger.setUseParentHandlers(true);
				}
			}
		} catch (Exception e)
		{

		}
	}

	public final void attachHandler(String logFileName)
	{
		// An empty name leaves the currently attached handler in place, so the message goes to
		// whichever file was used last.
		if (TextUtils.isEmpty(logFileName))
		{
			return;
		}
		FileHandler handler = handlers.get(logFileName);
		FileHandler finalHandler = null;
		if (handler == null)
		{
			// %g is replaced by the generation number, giving name0.log and name1.log; the final
			// true opens in append mode so earlier content is kept.
			String pattern = "/" + logFileName + "%g.log";
			try
			{
				finalHandler = new FileHandler(sLogHome.getAbsolutePath() + pattern, OpLog.MAX_LOG_SIZE,
				OpLog.MAX_LOG_NUMS, true);
				finalHandler.setLevel(Level.ALL);
				finalHandler.setFormatter(formatter);
				handlers.put(logFileName, finalHandler);
			} catch (IOException e)
			{
				finalHandler = null;
			}
		} else
		{
			finalHandler = refreshHandler(logFileName, handler);
		}

		// remove other handlers, then attach the handler for this log file
		for (Handler h : logger.getHandlers())
		{
			logger.removeHandler(h);
		}
		// If the handler could not be created, the logger is left with no handlers and the record
		// is not written to any file.
		if (finalHandler != null)
		{
			logger.addHandler(finalHandler);
		}
	}

	public final FileHandler refreshHandler(String logFileName, FileHandler handler)
	{
		String logDir = getLogDir(appContext);
		if (TextUtils.isEmpty(logDir))
		{
			return handler;
		}
		// If any generation file still exists, the cached handler is kept; only when name0.log and
		// name1.log are both missing from disk is it closed and rebuilt.
		for (int i = 0; i < MAX_LOG_NUMS; i++)
		{
			String logPath = logDir + File.separator + logFileName + i + ".log";
			File logFile = new File(logPath);
			if (logFile.exists())
			{
				return handler;
			}
		}
		handler.close();
		String pattern = "/" + logFileName + "%g.log";
		FileHandler finalHandler = null;
		try
		{
			finalHandler = new FileHandler(sLogHome.getAbsolutePath() + pattern, OpLog.MAX_LOG_SIZE,
			OpLog.MAX_LOG_NUMS, true);
			finalHandler.setLevel(Level.ALL);
			finalHandler.setFormatter(formatter);
			handlers.put(logFileName, finalHandler);
		} catch (IOException e)
		{
			finalHandler = null;
		}
		// Null when reopening fails; in that case the closed handler stays in the map.
		return finalHandler;
	}
}
