package unnamed;

import android.view.View;

/**
 * Foot view of a load-more list. States: 0 loading, 1 idle, 2 nothing more to load.
 */
public interface LoadMoreFooter {
    void setState(int state);

    View getView();
}
