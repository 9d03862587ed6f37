package unnamed;

/**
 * Exposes one AppScanResult request, with target and progress listeners.
 */
public interface RequestHolder {

	void addTargetListener(Callback callback);

	void addStateListener(ProgressListener listener);

	AppScanResult getRequest();

	void destroy();

}
