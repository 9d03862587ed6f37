package unnamed;

import android.content.Context;

/**
 * The full-screen form of the home card ("full_home").
 */
public class InterstitialCard extends NativeHomeCard {

    public InterstitialCard(Context context, String id) {
        super(context, id);
    }

    @Override
    public String getNetworkName() {
        return "full_home";
    }
}
