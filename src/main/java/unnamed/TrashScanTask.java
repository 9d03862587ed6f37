/*
 * Runs one junk scan in phases and merges their results and progress into the inherited callback.
 * runScan sets up shared helpers through initScan. It then runs runScanPhases, which starts an
 * optional special scan on its own thread, then runs a path scan and a disk scan over the same
 * paths, and waits a bounded time for the special scan. Results from every source pass through
 * handleResult under one lock, and each source's progress share is scaled into a 1000-step total.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.dratetor.cleansdk.plugins.IStatistician;
import com.dratetor.cleansdk.sdk.utils.OpLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrashScanTask extends ScanTask {

	/**
	 * Denominator sent with every progress report; the value reported against it stops at 950.
	 */
	public volatile int maxProgress = 1000;
	/**
	 * Progress shares guarded by lock: cache up to 200, path scan up to 400, disk scan up to 400.
	 * initScan zeroes all three.
	 */
	public int cacheProgress;
	public int fileProgress;
	public int allDiskProgress;
	/**
	 * Also serializes handleResult, so results arriving from the special-scan thread and from the
	 * scan tasks are processed and forwarded one at a time.
	 */
	public final Object lock = new Object();//对象锁

	public ArrayList<String> scanPaths;
	public CacheCleaner cacheCleaner;
	public FileScanner fileScanner;
	public List<String> cacheFiles;

	public List<ScanCache.Root> scanRoots;

	public TrashScanTask(Context context) {
		super(context);
		// Callback for the system cache scan; it is created but never registered
		new ScanTaskCallback() {
			public long startTime = 0;

			@Override
			public void onStart() {
				startTime = System.currentTimeMillis();
				OpLog.getInstance().d(tag, "AppSystemCache scan start", "clear_sdk_trash_clear");
			}

			@Override
			public void onResult(ApkEntry apk) {
				handleResult(apk);
			}

			@Override
			public void onSingleTaskEnd(int taskType) {

			}

			@Override
			public void onProgress(int curProgress, int progressMax, String pkgName) {
				synchronized (lock) {
					if (progressMax > 0) {
						cacheProgress = curProgress * 200 / progressMax;
					}
					reportProgress(pkgName);
				}
			}

			@Override
			public void onFinished(int state) {
				OpLog.getInstance().d(tag, "AppSystemCache scan end time:" + (System.currentTimeMillis() - startTime), "clear_sdk_trash_clear");

				synchronized (lock) {
					cacheProgress = 200;
				}
			}
		};
		tag = TrashScanTask.class.getSimpleName();
	}

	/**
	 * Must run before runScanPhases, which hands cacheCleaner, fileScanner and cacheFiles to the
	 * path and disk tasks.
	 */
	public final void initScan() {
		cacheProgress = 0;
		fileProgress = 0;
		allDiskProgress = 0;

		cacheCleaner = CacheCleaner.getInstance(mContext);
		cacheCleaner.init();
		fileScanner = new FileScanner(mContext);

		cacheFiles = ApkHelper.getFileList(mContext);
	}

	/**
	 * Relies on initScan having created fileScanner. An exception thrown while clearing cacheFiles
	 * is swallowed, and in that case the field keeps its list.
	 */
	public final void releaseResources() {
		fileScanner.release();
		if (null != diskScanTask) {
			diskScanTask.release();
		}
		try {
			if (cacheFiles != null) {
				cacheFiles.clear();
				cacheFiles = null;
			}

		} catch (Exception e) {
		}
	}

	public void runScan() {
		long initTime = System.currentTimeMillis();
		OpLog.getInstance().d(tag, "scan start " + Build.VERSION.SDK_INT, "clear_sdk_trash_clear");
		ScanSwitch.enabled = ScanSwitch.check(mContext);
		if (ScanSwitch.enabled) {
			ScanSwitch.prepare();
			ScanSwitch.apply();
		}

		notifyStart();
		initScan();
		runScanPhases();
		// A cancelled run still reports finish, with state 0 instead of 1, and still releases
		// resources.
		boolean finishSuccess = !isCancelled();
		notifyFinished(finishSuccess ? 1 : 0);

		releaseResources();

		OpLog.getInstance().d(tag, "scan end time:" + (System.currentTimeMillis() - initTime), "clear_sdk_trash_clear");

		LocaleUtils.setScanned(true);
		LocaleUtils.setScanFinished(true);
		ExternalDirs.refresh(mContext);

		// After the scan, the first scan path holding the flag file triggers one
		// statistician.log(5, 1) call, and later paths are not checked.
		if (scanPaths != null) {
			for (String path : scanPaths) {
				File sdCardFlag = new File(path + File.separator + TrashConst.flagFileName);
				if (sdCardFlag.exists()) {
					IStatistician statistician = LocaleUtils.getInstance().getStatistician();
					if (statistician != null) {
						statistician.log(5, 1);
					}
					break;
				}
			}
		}
	}

	public final void runScanPhases() {
		long startTime = System.currentTimeMillis();

		final long startTime2 = System.currentTimeMillis();
		OpLog.getInstance().d(tag, "AppSystemCache scan init time:" + (System.currentTimeMillis() - startTime), "clear_sdk_trash_clear");

		long startTime3 = System.currentTimeMillis();
		scanConfig.customPaths = null;
		scanPaths = scanConfig.getScanPaths();
		scanRoots = ScanCache.getRoots(mContext);
		if (null != listener) {
			listener.onScanStart();
		}

		final ScanContext context = new ScanContext(mContext);
		// The special scan starts first so it runs in the background while the path and disk scans
		// run on this thread.
		startSpecialScan(context, scanPaths);

		pathScanTask = new PathScanTask(mContext, cacheCleaner, fileScanner);
		pathScanTask.setListener(listener);
		pathScanTask.setup(scanMode, scanTypes, pathCallback);
		pathScanTask.setScanData(scanRoots, scanPaths, cacheFiles, context);
		pathScanTask.init();
		OpLog.getInstance().d(tag, "PathScanTask init time:" + (System.currentTimeMillis() - startTime3), "clear_sdk_trash_clear");

		final long startTime4 = System.currentTimeMillis();
		diskScanTask = new DiskScanTask(mContext);
		diskScanTask.setup(scanMode, scanTypes, diskCallback);
		// The disk task is handed the path task's scanned-path collection and scannedData before
		// the path scan runs, and the path task is then linked back to the disk task.
		diskScanTask.setScanData(scanRoots, scanPaths, pathScanTask.getScannedPaths(), pathScanTask.scannedData, fileScanner);
		diskScanTask.setScanConfig(scanConfig);
		diskScanTask.init();

		pathScanTask.setDiskScanTask(diskScanTask);

		// Cancellation is checked only between phases. An early return skips every remaining
		// onSingleTaskEnd report, including the one for code 32.
		if (isCancelled()) {
			return;
		}
		OpLog.getInstance().d(tag, "AllDiskScan init time:" + (System.currentTimeMillis() - startTime4), "clear_sdk_trash_clear");

		long startTime5 = System.currentTimeMillis();
		pathScanTask.scan();
		// Each requested type code gets its onSingleTaskEnd once its phase is over; a null
		// scanTypes reports all of them.
		if (containsCode(scanTypes, 323)) {
			callback.onSingleTaskEnd(323);
		}
		if (containsCode(scanTypes, 33)) {
			callback.onSingleTaskEnd(33);
		}
		OpLog.getInstance().d(tag, "PathScan time:" + (System.currentTimeMillis() - startTime5), "clear_sdk_trash_clear");

		long startTime6 = System.currentTimeMillis();
		if (isCancelled()) {
			return;
		}
		diskScanTask.scan();
		if (containsCode(scanTypes, 34)) {
			callback.onSingleTaskEnd(34);
		}
		if (containsCode(scanTypes, 35)) {
			callback.onSingleTaskEnd(35);
		}
		if (containsCode(scanTypes, 36)) {
			callback.onSingleTaskEnd(36);
		}
		OpLog.getInstance().d(tag, "AllDiskScan time:" + (System.currentTimeMillis() - startTime6), "clear_sdk_trash_clear");

		//等待缓存线程结束
		while (specialTask != null && !specialTask.running && (System.currentTimeMillis() - startTime2) < 40000) {
			if (isCancelled()) {
				return;
			}
			SystemClock.sleep(100);
		}
		long scanTime = System.currentTimeMillis() - startTime2;
		if (scanTime > 40000) {
			OpLog.getInstance().d(tag, "AppSystemCache scan timeout ", "clear_sdk_trash_clear");
		}
		// If the flag is still false after the wait, the special task is stopped before code 32 is
		// reported.
		if (specialTask != null && !specialTask.running) {
			specialTask.stop();
		}
		if (containsCode(scanTypes, 32)) {
			callback.onSingleTaskEnd(32);
		}
	}

	public final void startSpecialScan(final ScanContext context, final ArrayList<String> paths) {
		// Runs only when enabled and type 32 is requested, or when scanTypes is null. specialTask
		// is assigned here, and its running flag (false while it scans) cleared, before the new
		// thread starts, so the wait after the disk phase cannot miss it.
		if(LocaleUtils.isSpecialScanEnabled() && containsCode(scanTypes, 32)){
			specialTask = new JunkScanTask(mContext, context, paths);
			specialTask.running = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Callbacks and setup run on the new thread. Only results are forwarded,
					// through handleResult; start, progress and finish events from the special
					// task are ignored.
					specialTask.setCallbacks(cacheCleaner, fileScanner);
					specialTask.setup(-1, null, new ScanTaskCallback() {
						@Override
						public void onStart() {

						}

						@Override
						public void onSingleTaskEnd(int taskType) {

						}

						@Override
						public void onResult(ApkEntry apk) {
							handleResult(apk);
						}

						@Override
						public void onProgress(int curProgress, int maxProgress, String pkgName) {

						}

						@Override
						public void onFinished(int state) {

						}
					});
					long startTime = System.currentTimeMillis();
					OpLog.getInstance().d(tag, "Special scan start", "clear_sdk_trash_clear");
					specialTask.run();
					OpLog.getInstance().d(tag, "Special scan time:" + (System.currentTimeMillis() - startTime), "clear_sdk_trash_clear");
				}
			}).start();
		}
	}

	/**
	 * Called under lock from the progress callbacks. The shares can sum to 1000, but the value
	 * sent stops at 950; for example, 200 + 400 + 380 = 980 is sent as 950 of 1000.
	 */
	public final void reportProgress(String pkgName) {
		int progress = cacheProgress + fileProgress + allDiskProgress;
		if (progress > 950) {
			progress = 950;
		}
		callback.onProgress(progress, maxProgress, pkgName);
	}

	/**
	 * Scales path-task progress into 0..400 with integer math; for example, 3 of 10 gives 3 * 400
	 * / 10 = 120. A zero or negative max leaves the share as it was but still reports. onFinished
	 * sets the full 400 without sending a report.
	 */
	public final ScanTaskCallback pathCallback = new ScanTaskCallback() {
		@Override
		public void onStart() {
		}

		@Override
		public void onResult(ApkEntry apk) {
			handleResult(apk);
		}

		@Override
		public void onSingleTaskEnd(int taskType) {
		}

		@Override
		public void onProgress(int curProgress, int progressMax, String pkgName) {
			synchronized (lock) {
				if (progressMax > 0) {
					fileProgress = curProgress * 400 / progressMax;
				}
				reportProgress(pkgName);
			}
		}

		@Override
		public void onFinished(int state) {
			synchronized (lock) {
				fileProgress = 400;
			}
		}
	};

	/**
	 * Same scaling as pathCallback, into allDiskProgress.
	 */
	public final ScanTaskCallback diskCallback = new ScanTaskCallback() {
		@Override
		public void onStart() {
		}

		@Override
		public void onResult(ApkEntry apk) {
			handleResult(apk);
		}

		@Override
		public void onSingleTaskEnd(int taskType) {
		}

		@Override
		public void onProgress(int curProgress, int progressMax, String pkgName) {
			synchronized (lock) {
				if (progressMax > 0) {
					allDiskProgress = curProgress * 400 / progressMax;
				}
				reportProgress(pkgName);
			}
		}

		@Override
		public void onFinished(int state) {
			synchronized (lock) {
				allDiskProgress = 400;
			}
		}
	};

	/**
	 * Each result passes through CacheCleaner.process and prepare before the outer callback sees
	 * it.
	 */
	public final void handleResult(ApkEntry result) {
		synchronized (lock) {
			CacheCleaner.process(result, cacheCleaner);
			result.prepare();
			callback.onResult(result);
		}
	}

	@Override
	public void cancel() {
		if (null != subTask) {
			subTask.cancel();
		}
		if (null != pathScanTask) {
			pathScanTask.cancel();
		}
		if (null != diskScanTask) {
			diskScanTask.cancel();
		}
		super.cancel();
	}

	/**
	 * A null code list matches every code. Otherwise a code matches when it is listed, and a
	 * listed 32 also matches 322; for example, {32} contains 322, but {322} does not contain 32.
	 */
	public static boolean containsCode(int[] scanCodes, int testCode) {
		boolean need = false;
		if (scanCodes == null) {
			need = true;
		} else {
			for (int code : scanCodes) {
				if (testCode == code) {
					//强一致
					need = true;
					break;
				}
				if (32 == code && 322 == testCode) {
					need = true;
					break;
				}
			}
		}

		return need;
	}

	public CacheScanTask subTask;
	public PathScanTask pathScanTask;
	public DiskScanTask diskScanTask;
	public ScanListener listener = null;
	public JunkScanTask specialTask = null;

	public void setListener(ScanListener listener) {
		this.listener = listener;
	}
}
