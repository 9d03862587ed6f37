/*
 * Home-screen card built on BaseImageTask that tracks load state, records impressions and routes
 * clicks on a bound view. A click opens an installed app, a market page or a URL. The constructor
 * and initMainHandler call resetState. initHandler then, unless the card is disabled, sets loading
 * and queues checkCacheExpiry on TaskExecutor, and that task clears loading again. bindView
 * attaches the click listener and touch hooks and records an impression, and release detaches
 * them. The static accessors expose fields to the anonymous listeners and to the task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class NativeHomeCard extends BaseImageTask {
    /**
     * Opened on click when packageName is empty, or when the package is not installed and
     * clickable is true.
     */
    public String targetUrl;
    /**
     * Root view given to bindView; it keeps the direct click listener, while its descendants get
     * touch hooks instead.
     */
    public View cardView;
    public String placementId;
    public String packageName;

    /**
     * Set true by initHandler and cleared by the checkCacheExpiry task through setLoading;
     * isLoading reads it.
     */
    public volatile boolean loading = false;
    /**
     * While false, initHandler starts a load and isReady returns false for a card that is not
     * disabled.
     */
    public volatile boolean loaded2 = false;
    public String placementKey;

    /**
     * When true, isReady reports ready and both handler inits return right after their super
     * calls.
     */
    public boolean disabled = false;
    /**
     * For a package that is not installed, true opens targetUrl and false opens the market page
     * for the package.
     */
    public boolean clickable = true;

    public int retryCount2;

    /**
     * What HomeAdActivity shows: its layout (1 or 3) and the card's texts and pictures.
     */
    public int layoutType;
    public String title;
    public String description;
    public String actionText;
    public Bitmap icon;
    public Bitmap image;

    /**
     * The id becomes placementKey, which getAdId returns; resetState then clears load state.
     */
    public NativeHomeCard(Context context, String id) {
        this.context = context;
        placementKey = id;
        resetState();
    }

    @Override
    public void initMainHandler() {
        super.initMainHandler();
        if(disabled) {
            return;
        }
        resetState();
        initHandler();
    }

    /**
     * Clears base-class and own load fields. placementKey, placementId, context, disabled,
     * cardView and the display fields are left as they were.
     */
    public final void resetState() {
        packageName = null;
        localPath = null;
        bitmap = null;

        defaultBitmap = null;
        imageUrl = null;
        fallbackUrl = null;

        cachePath = null;
        targetUrl = null;

        loading = false;
        loaded2 = false;
        tag = null;
        loaded = false;
        cancelled = false;
        retryCount2 = -1;

        callback = null;
        clickable = true;
    }

    /**
     * The task reads the stored time through context, so context must be set before this runs. A
     * stored time of 0 makes the difference the whole current time, so a new time is recorded.
     * Either way the task then clears loading, so isLoading stays true until the task has run.
     */
    public final void checkCacheExpiry() {

        Runnable task = new Runnable() {
            @Override
            public void run() {
                long lastShowTime = AdPrefs.getHomeAdShowTimestamp(getCardContext(NativeHomeCard.this));
                // record a new show time once more than a day has passed
                if(System.currentTimeMillis() - lastShowTime > 86400000L) {
                    AdPrefs.recordHomeAdShown(getExpiryContext(NativeHomeCard.this));
                }
                setLoading(NativeHomeCard.this, false);
            }
        };
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Reports the show and adds one to an AdPrefs counter keyed by placementId when that id is
     * non-empty. Except on InterstitialCard instances, it then notifies callback and loadCallback.
     * bindView calls it, so each bind counts once.
     */
    public final void recordImpression() {
        reportShowSuccess(placementId);
         if(!TextUtils.isEmpty(placementId)){
            int count = AdPrefs.getContentInt(context, placementId);
            AdPrefs.putContentInt(context, placementId, count + 1);
        }
        if(!(this instanceof InterstitialCard)) {
            if(callback != null) {
                callback.onAdShown();
            }
            if(loadCallback != null) {
                loadCallback.onLoaded(this);
            }
        }
    }

    /**
     * clearTouchListeners runs while cardView is still set, so it skips the root; cardView is
     * cleared only afterwards.
     */
    public void release() {
        if(cardView != null) {
            cardView.setOnClickListener(null);
            clearTouchListeners(cardView);
            cardView = null;
        }
    }

    /**
     * Returns early when both packageName and targetUrl are empty, so the final else, which needs
     * an empty packageName, always has a non-empty targetUrl to parse. The click is reported
     * before any navigation, and onAdClicked fires after every branch that does not return early.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(TextUtils.isEmpty(getPackageName(NativeHomeCard.this))
                    && TextUtils.isEmpty(getTargetUrl(NativeHomeCard.this))) {
                return;
            }
            openTarget(NativeHomeCard.this, getPlacementId(NativeHomeCard.this));
            if(!TextUtils.isEmpty(getPackageName(NativeHomeCard.this))
                    && IntentUtils.isAppInstalled(getPackageContext(NativeHomeCard.this), getPackageName(NativeHomeCard.this))) {
                Context builtInContext = NativeHomeCard.this.getAppContext(NativeHomeCard.this);
                PackageManager pm = builtInContext.getPackageManager();
                Intent launchIntent = pm.getLaunchIntentForPackage(getPackageName(NativeHomeCard.this));
                if(launchIntent != null) {
                    // NEW_TASK lets startActivity work from the view's context even when that
                    // context is not an Activity.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(launchIntent);
                }
            } else if(!TextUtils.isEmpty(getPackageName(NativeHomeCard.this))) {
                if(isClickable(NativeHomeCard.this)) {
                    IntentUtils.openUrl(getLaunchContext(NativeHomeCard.this), getTargetUrl(NativeHomeCard.this));
                } else {
                    IntentUtils.openMarket(getTargetContext(NativeHomeCard.this), getPackageName(NativeHomeCard.this));
                }
            } else {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getTargetUrl(NativeHomeCard.this)));
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(viewIntent);
            }
            if(callback != null) {
                callback.onAdClicked();
            }
        }
    };

    /**
     * Walks the tree depth-first. Every view except cardView gets a touch listener that consumes
     * nothing and loses its click listener.
     */
    public final void clearTouchListeners(View view) {
        if(view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for(int i = 0; i < viewGroup.getChildCount(); i++) {
                clearTouchListeners(viewGroup.getChildAt(i));
            }
        }

        if(view != cardView) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            view.setOnClickListener(null);
        }
    }

    public void onIndexChanged(int newIndex) {

    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public boolean isOccupied() {
        return false;
    }

    /**
     * Disabled cards count as ready. Otherwise the card is not ready when expired, when both URLs
     * are empty, or when a default bitmap is too tall. The final check, where && binds tighter
     * than ||, also requires loaded2, loaded whenever fallbackUrl is set, and cancelled whenever
     * imageUrl is set.
     */
    @Override
    public boolean isReady() {
        if(disabled) {
            return true;
        }
        if(isExpired()) {
            return false;
        }
        if(TextUtils.isEmpty(imageUrl)
                && TextUtils.isEmpty(fallbackUrl)) {
            return false;
        }
        // skip default images that are noticeably taller than wide
        if(!(this instanceof InterstitialCard)
                && (TextUtils.isEmpty(imageUrl))
                && loaded && defaultBitmap != null
                && (float)defaultBitmap.getWidth() / defaultBitmap.getHeight() < 0.85F) {
            return false;
        }
        if(!loaded2 || !TextUtils.isEmpty(fallbackUrl) && !loaded || !TextUtils.isEmpty(imageUrl) && !cancelled) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * After super, a disabled card does nothing more. An expired cache is reported and the source
     * is tagged auto_load_after_expired. Then, if loaded2 is false, loading is set before
     * checkCacheExpiry queues the task that clears it.
     */
    @Override
    public void initHandler() {

        super.initHandler();
        if(disabled) {
            return;
        }
        if(isExpired()) {
            reportCacheExpired();
            setAdSource("auto_load_after_expired");
        }
        if(!loaded2) {
            loading = true;
            System.currentTimeMillis();
            checkCacheExpiry();
            reportLoadAll();
        }
    }

    /**
     * Only reports the click for placementId; clickListener does the navigation.
     */
    public static void openTarget(NativeHomeCard card, String placementId) {
        card.reportClick(placementId);
    }

    /**
     * cardView must be set before attachTouchListeners so the root is skipped and keeps the
     * listener set just above.
     */
    public void bindView(View view) {
        cardView = view;
        view.setOnClickListener(clickListener);
        attachTouchListeners(cardView);
        recordImpression();
    }

    /**
     * On ACTION_DOWN each descendant gets the shared clickListener. Returning false leaves normal
     * touch handling in place, so the following click reaches that listener.
     */
    public final void attachTouchListeners(View view) {
        if(view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for(int i = 0; i < viewGroup.getChildCount(); i++) {
                attachTouchListeners(viewGroup.getChildAt(i));
            }
        }
        if(view != cardView) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setOnClickListener(getClickListener(NativeHomeCard.this));
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public String getNetworkName() {
        return "native_home";
    }

    @Override
    public String getAdId() {
        return placementKey;
    }




    public static boolean setLoading(NativeHomeCard card, boolean loading) {
        card.loading = loading;
        return loading;
    }

    public static View.OnClickListener getClickListener(NativeHomeCard card) {
        return card.clickListener;
    }

    /**
     * getCardContext, getLaunchContext, getTargetContext, getExpiryContext, getPackageContext and
     * getAppContext all return the same context field.
     */
    public static Context getCardContext(NativeHomeCard card) {
        return card.context;
    }

    public static boolean isClickable(NativeHomeCard card) {
        return card.clickable;
    }

    public static Context getLaunchContext(NativeHomeCard card) {
        return card.context;
    }

    public static Context getTargetContext(NativeHomeCard card) {
        return card.context;
    }

    public static Context getExpiryContext(NativeHomeCard card) {
        return card.context;
    }

    public static String getPackageName(NativeHomeCard card) {
        return card.packageName;
    }

    public static String getTargetUrl(NativeHomeCard card) {
        return card.targetUrl;
    }

    public static String getPlacementId(NativeHomeCard card) {
        return card.placementId;
    }

    public static Context getPackageContext(NativeHomeCard card) {
        return card.context;
    }

    public static Context getAppContext(NativeHomeCard card) {
        return card.context;
    }
}
