/*
 * Sends one not-often-used app through a TrafficCallback proxy wrapped around the model listener's
 * binder, so the list is marshalled as an AIDL call, and checks that the model's list then holds
 * one entry with the same package name, last-used time and size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.dravotor.appmgr.model.aidl.NotOftenUsedAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The resident service's not often used apps reach the app manager's model across processes.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficCallbackTest {

    @Test
    public void notOftenUsedAppsCrossTheBinderIntoTheModel() throws Exception {
        AppManagerModel model = new AppManagerModel(RuntimeEnvironment.getApplication());
        NotOftenUsedAppInfo info = new NotOftenUsedAppInfo();
        info.packageName = "com.example.idle";
        info.lastUsedTime = 1234L;
        info.size = 99L;

        // As the service process sees the model's callback.
        TrafficCallback remote = new TrafficCallback.Proxy(model.listener.asBinder());
        // The proxy call must return 0.
        assertEquals(0, remote.onNotOftenUsedApps(Arrays.asList(info), 200));

        // These fields made it through marshalling only if the proxy wrote them and the model's
        // stub read them back in the same order.
        assertEquals(1, model.notOftenUsedApps.size());
        NotOftenUsedAppInfo received = model.notOftenUsedApps.get(0);
        assertEquals("com.example.idle", received.packageName);
        assertEquals(1234L, received.lastUsedTime);
        assertEquals(99L, received.size);
        model.destroy();
    }
}
