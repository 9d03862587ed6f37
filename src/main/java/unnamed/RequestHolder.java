package unnamed;

/**
 * Handle to a scan request with a callback, progress listeners and teardown.
 */
public interface RequestHolder {

	void setCallback(Callback callback);

	void addStateListener(ProgressListener listener);

	AppScanResult getRequest();

	void destroy();

}
