/*
 * Keeps an in-memory list of installed applications that a background PackageScanner fills through
 * the ScanCallback methods, optionally filtered, then sorted by size with the largest first. The
 * first getApps call starts the scan, and later calls return snapshots of the list. Scan progress
 * and package changes are posted as messages to registered Handlers. When deferLoad is set, a
 * finished scan also requests package stats for every listed app and waits up to about 30 seconds
 * for the replies. A broadcast receiver, registered on the first scan and released by stop,
 * updates the list as packages are installed, removed or changed, or as external storage comes and
 * goes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PackageListLoader implements PackageScanner.ScanCallback {

	public final Context context;
	/**
	 * Scan state: 1 before any scan, 2 while scanning, then 3, 5 or 4 as onScanFinished maps
	 * status 0, 1 or 2.
	 */
	public int state = 1;
	public final ArrayList<AppInfo> apps = new ArrayList();
	/**
	 * Volatile because the scanner thread polls it through isStopped while other threads set it.
	 */
	public volatile boolean stopped = false;
	public PackageScanner scanner = null;
	/**
	 * When true, a successful scan (and each add or change broadcast) waits for package stats
	 * before listeners hear of it.
	 */
	public boolean deferLoad = false;
	public ArrayList<ScanListener> listeners = new ArrayList<ScanListener>();
	/**
	 * Pairs a Handler with the message code it wants; dispatchMessage puts that code in
	 * Message.what.
	 */
	public class ScanListener {
		public Handler handler;
		public int what;
	}

	public interface AppFilter {
		boolean matches(AppInfo app);
	}

	/**
	 * When non-null, only apps it matches enter the list, both from the scan and from addApp.
	 */
	public AppFilter filter = null;

	public PackageListLoader(Context context) {
		new Comparator<AppInfo>() {
			private final Collator collator = Collator.getInstance();

			@Override
			public int compare(AppInfo object1, AppInfo object2) {
				if (object1.getGroup(getContext(PackageListLoader.this)) != object2
						.getGroup(getContext(PackageListLoader.this))) {
					return object1.getGroup(getContext(PackageListLoader.this)) == AppInfo.GROUP_FIRST ? -1 : 1;
				}
				int result;
				if (object1.name == null) {
					result = 1;
				} else if (object2.name == null) {
					result = -1;
				} else {
					result = collator.compare(object1.name, object2.name);
				}
				return result;
			}
		};

		new Comparator<AppInfo>() {
			private final Collator collator = Collator.getInstance();

			@Override
			public int compare(AppInfo object1, AppInfo object2) {
				int result;
				if (object1.name == null) {
					result = 1;
				} else if (object2.name == null) {
					result = -1;
				} else {
					result = collator.compare(object1.name, object2.name);
				}
				return result;
			}
		};

		new Comparator<AppInfo>() {
			private final Collator collator = Collator.getInstance();

			@Override
			public int compare(AppInfo object1, AppInfo object2) {
				long total1 = object1.cacheSize;
				long total2 = object2.cacheSize;
				if (total1 < total2) {
					return 1;
				}
				if (total1 > total2) {
					return -1;
				}
				return collator.compare(object1.name, object2.name);
			}
		};

		new Comparator<AppInfo>() {
			private final Collator collator = Collator.getInstance();

			@Override
			public int compare(AppInfo object1, AppInfo object2) {
				int total1 = object1.rank;
				int total2 = object2.rank;
				if (total1 > total2) {
					return 1;
				}
				if (total1 < total2) {
					return -1;
				}

				int result;
				if (object1.name == null) {
					result = +1;
				} else if (object2.name == null) {
					result = -1;
				} else {
					result = collator.compare(object1.name, object2.name);
				}
				return result;
			}
		};

		new Comparator<AppInfo>() {
			private final Collator collator = Collator.getInstance();

			@Override
			public int compare(AppInfo object1, AppInfo object2) {
				if (object1.usage != null || object2.usage != null) {
					if (object1.usage == null) {
						return 1;
					}
					if (object2.usage == null) {
						return -1;
					}
					if (object1.usage.count != object2.usage.count) {
						return object1.usage.count <= object2.usage.count ? 1
								: -1;
					}
					if (object1.usage.lastTime != object2.usage.lastTime) {
						return object1.usage.lastTime <= object2.usage.lastTime ? 1
								: -1;
					}
					if (object1.usage.totalTime != object2.usage.totalTime) {
						return object1.usage.totalTime <= object2.usage.totalTime ? 1
								: -1;
					}
				}
				final int result;
				if (object1.name == null) {
					result = 1;
				} else if (object2.name == null) {
					result = -1;
				} else {
					result = collator.compare(object1.name, object2.name);
				}
				return result;
			}
		};

		this.context = context;
	}

	/**
	 * Returns a shallow copy, so callers can iterate while the scanner appends. The first call
	 * (state 1) only starts the scan and returns an empty list; later calls copy whatever has
	 * arrived so far.
	 */
	public ArrayList<AppInfo> getApps() {
		final ArrayList<AppInfo> copy = new ArrayList<AppInfo>();
		if (1 == state) {
			startScan();
		} else {
			synchronized (apps) {
				for (int i = 0; i < apps.size(); i++) {
					copy.add(apps.get(i));
				}
			}
		}
		return copy;
	}

	/**
	 * Runs on the calling thread and blocks it, so it is called from onScanFinished or from a
	 * worker thread started by the receiver.
	 */
	private void waitForStats() {
		try {
			if (!deferLoad)
				return;
			StatsObserver observer;
			synchronized (apps) {
				// The observer copies the list under the apps lock, so stats are requested for a
				// fixed set even if the scanner or receiver change the list later.
				observer = new StatsObserver(this, apps);
			}
			observer.requestStats(context);
			// wait a maximum of 30 seconds for any stats requests to complete
			final int timeoutInSeconds = 30;
			// Counts half-second ticks, not milliseconds: the 60th tick (30 * 2) cancels, so the
			// wait is about 59 sleeps plus one final sleep, roughly 30 seconds.
			int millis = 0;
			// A do-while loop, so even an empty app list, which is complete at once, sleeps 500 ms
			// before returning.
			do {
				if (++millis >= (timeoutInSeconds * 2)) {
					observer.cancel();
					SystemClock.sleep(500);
					return;
				}
				SystemClock.sleep(500);
			} while (!observer.isComplete() && !isStopped());
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Setting stopped also tells a running scanner, which polls isStopped, and pending stats
	 * callbacks to stop.
	 */
	public void stop() {
		if (null != receiver) {
			receiver.unregister();
			receiver = null;
		}
		stopped = true;
	}

	public ChangeReceiver receiver;

	/**
	 * The old scanner must be joined before the list is cleared and stopped is reset. Resetting
	 * stopped first would let the old thread keep adding to the new list.
	 */
	private void startScan() {
		if (null == receiver) {
			receiver = new ChangeReceiver();
			receiver.register();
		}
		stopScanner();
		state = 2;
		apps.clear();
		stopped = false;
		scanner = new PackageScanner(context, this);
		scanner.start();
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Sets stopped so the running thread notices it, then waits for that thread to end. An
	 * interrupt during the join is ignored, and the reference is dropped in every case.
	 */
	private void stopScanner() {
		if (null != scanner && scanner.isAlive()) {
			stopped = true;
			try {
				scanner.join();
			} catch (InterruptedException ie) {
				// ignore this
			}
		}
		scanner = null;
	}

	public void addListener(Handler handler, int what) {
		ScanListener li = new ScanListener();
		li.handler = handler;
		li.what = what;
		synchronized (listeners) {
			listeners.add(li);
		}
	}

	@Override
	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Removes only the first entry whose package name matches. The loop breaks right after the
	 * removal, so the iterator is never advanced past the change to the list.
	 */
	public void removeApp(String pkgName) {
		synchronized (apps) {
			for (AppInfo app : apps) {
				if (app.applicationInfo.packageName.equals(pkgName)) {
					apps.remove(app);
					break;
				}
			}
		}
	}

	/**
	 * Matches by Handler identity and removes only the first registration, even if the same
	 * Handler was added with several codes.
	 */
	public void removeListener(Handler handler) {
		synchronized (listeners) {
			for (ScanListener li : listeners) {
				if (li.handler == handler) {
					listeners.remove(li);
					break;
				}
			}
		}
	}

	public void setDeferLoad(boolean defer) {
		deferLoad = defer;
	}

	/**
	 * Each listener receives Message.what = its own code, arg1 = the event code (1 started, 3 item
	 * added or changed, 4 finished), arg2 = arg1 and obj = arg2.
	 */
	public final void dispatchMessage(int what, int arg1, Object arg2) {
		synchronized (listeners) {
			for (ScanListener li : listeners) {
				final Message msg = li.handler.obtainMessage(li.what, what,
						arg1, arg2);
				li.handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onScanStarted() {
		dispatchMessage(1, 0, 0);
	}

	@Override
	public void onItemAdded(AppInfo info) {
		boolean added = false;
		synchronized (apps) {
			// The filter is checked under the apps lock, but the message is sent after the lock is
			// released, so posting to Handlers never holds the list lock.
			if (null == filter || filter.matches(info)) {
				apps.add(info);
				added = true;
			}
		}
		if (added) {
			dispatchMessage(3, 0, 0);
		}
	}

	@Override
	public void onScanFinished(int status) {
		switch (status) {
			case 0:
				state = 3;
				break;
			case 1:
				state = 5;
				break;
			case 2:
				state = 4;
				break;
			default:
				break;
		}
		// Stats are collected only for a completed scan (status 0), and only when deferLoad is
		// set, before the list is sorted and listeners are told the scan finished.
		if (status == 0) {
			waitForStats();
		}
		synchronized (apps) {
			Collections.sort(apps, sortComparator);
		}
		dispatchMessage(4, 0, 0);
		// Clearing the reference here means a later stopScanner has no thread to join.
		scanner = null;
	}

	/**
	 * Looks the package up, keeps it only if PackageScanner accepts it, its load succeeds and the
	 * filter matches. Any failure, such as a package that is no longer installed, is swallowed. No
	 * message is sent here; callers notify listeners.
	 */
	public void addApp(String packageName) {
		try {
			final ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(packageName, 0);
			if (PackageScanner.isListable(ai)) {
				AppInfo newApp = new AppInfo(ai);
				if (newApp.load(context)) {
					synchronized (apps) {
						if (null == filter || filter.matches(newApp)) {
							apps.add(newApp);
						}
					}
				}
			}
		} catch (Exception ignored) {
		}
	}

	public static class StatsObserver extends IPackageStatsObserver.Stub {

		/**
		 * Held weakly, so once the loader has been collected, get returns null and replies are
		 * ignored.
		 */
		public final WeakReference<PackageListLoader> owner;
		public final List<AppInfo> pending = new ArrayList<AppInfo>();
		/**
		 * Counts every reply, failed ones included, so isComplete becomes true once each requested
		 * package has answered, whatever the outcome.
		 */
		public volatile int completedCount = 0;
		public volatile boolean cancelled = false;

		public StatsObserver(PackageListLoader owner, List<AppInfo> src) {
			this.owner = new WeakReference<PackageListLoader>(owner);
			this.pending.addAll(src);
		}

		public boolean isComplete() {
			return completedCount == pending.size();
		}

		public void requestStats(Context context) {
			for (AppInfo app : pending) {
				PackageStatsUtil.requestStats(
						context, app.applicationInfo.packageName, this);
			}
		}

		public boolean cancel() {
			cancelled = true;
			return cancelled;
		}

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			if (null != pStats && succeeded) {
				try {
					final PackageListLoader l = owner.get();
					if (!cancelled && null != l && !l.isStopped()) {
						// Matches the reply to the first pending app with the same package name,
						// ignoring case.
						for (AppInfo app : pending) {
							if (app.applicationInfo.packageName
									.equalsIgnoreCase(pStats.packageName)) {
								app.packageStats = pStats;
								break;
							}
						}
					}
				} catch (Throwable ignored) {
				}
			}
			// The increment is synchronized because ++ on a volatile is not atomic and callbacks
			// may arrive on several threads.
			synchronized (this) {
				++completedCount;
			}
		}
	}

	public class ChangeReceiver extends BroadcastReceiver {

		/**
		 * Registers the receiver twice: package broadcasts carry a package: URI and need the data
		 * scheme, while the external-storage broadcasts carry no data and list their packages in
		 * an extra.
		 */
		public void register() {
			try {
				IntentFilter filter = new IntentFilter(
						Intent.ACTION_PACKAGE_ADDED);
				filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
				filter.addDataScheme("package");
				context.registerReceiver(this, filter);
				filter = new IntentFilter();
				filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
				filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
				context.registerReceiver(this, filter);

			} catch (Exception ignored) {
			}
		}

		public void unregister() {
			context.unregisterReceiver(this);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				final String packageName = intent.getData()
						.getEncodedSchemeSpecificPart();
				addApp(packageName);
				// With deferLoad set, the stats wait blocks, so it runs on a new thread, and the
				// message follows it. Otherwise listeners are told at once, with the package name
				// as the message obj.
				if (isDeferred(PackageListLoader.this)) {
					final PackageListLoader loader = PackageListLoader.this;
					new Thread(new Runnable() {
						@Override
						public void run() {
							waitFor(loader);
							notifyListeners(loader, 3,
									0, packageName);
						}
					}).start();
				} else {
					notifyListeners(PackageListLoader.this,
							3, 0, packageName);
				}
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				final String packageName = intent.getData()
						.getEncodedSchemeSpecificPart();
				removeApp(packageName);
				notifyListeners(PackageListLoader.this,
						3,
						0, 0);
			} else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
				final String packageName = intent.getData()
						.getEncodedSchemeSpecificPart();
				// the fresh entry is appended, then the first (older) match is removed
				addApp(packageName);
				removeApp(packageName);
				if (isDeferred(PackageListLoader.this)) {
					final PackageListLoader loader = PackageListLoader.this;
					new Thread(new Runnable() {
						@Override
						public void run() {
							waitFor(loader);
							notifyListeners(loader, 3,
									0, packageName);
						}
					}).start();
				} else {
					notifyListeners(PackageListLoader.this,
							3, 0, packageName);
				}
			} else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE
					.equals(action)
					|| Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE
					.equals(action)) {
				String pkgList[] = intent
						.getStringArrayExtra(Intent.
								EXTRA_CHANGED_PACKAGE_LIST);
				if (null == pkgList || pkgList.length == 0) {
					return;
				}
				// Storage becoming available removes and then re-adds each package so none is
				// listed twice. Storage becoming unavailable only notifies and leaves the entries
				// in place.
				if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE
						.equals(action)) {
					for (String pkg : pkgList) {
						// remove if already added
						removeApp(pkg);
						addApp(pkg);
					}
				}
				notifyListeners(PackageListLoader.this, 3,
						0, 0);
			}
		}
	}

	/**
	 * Static helpers that the inner receiver and its worker threads use to reach the loader's
	 * members.
	 */
	public static void notifyListeners(PackageListLoader loader, int what,
										int arg1, Object arg2) {
		loader.dispatchMessage(what, arg1, arg2);
	}

	public static boolean isDeferred(PackageListLoader loader) {
		return loader.deferLoad;
	}

	public static void waitFor(PackageListLoader loader) {
		loader.waitForStats();
	}

	public static Context getContext(PackageListLoader loader) {
		return loader.context;
	}

	/**
	 * Orders by size descending, so 900 comes before 300, and falls back to locale-aware name
	 * order when sizes are equal.
	 */
	public final Comparator<AppInfo> sortComparator = new Comparator<AppInfo>() {
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(AppInfo object1, AppInfo object2) {
			long total1 = object1.size;
			long total2 = object2.size;
			if (total1 < total2) {
				return 1;
			}
			if (total1 > total2) {
				return -1;
			}
			return collator.compare(object1.name, object2.name);
		}
	};
}
