package unnamed;

/**
 * The app manager's presenter: loads the apps for its AppsView and uninstalls them.
 */
public interface AppsPresenter extends UninstallCallback {
    void load();

    void destroy();
}
