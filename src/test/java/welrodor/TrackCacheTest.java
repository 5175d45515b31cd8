/*
 * Signs in a test user and initialises TrackCache. It then adds three fixes a second apart, each
 * 0.001 degrees further north and east. Next it uploads them and waits for the callback's reply.
 * Finally it checks that the test server received three points for that user id, stored as
 * longitude then latitude, with the middle one at 116.301, 39.901.
 */
package welrodor;

import static org.junit.Assert.assertEquals;

import com.baidu.location.BDLocation;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.TestSupport;
import com.bravobex.mobile.android.bean.UserToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Track points go through the local DB into TrackCache's CSV and up to the track service. */
@RunWith(RobolectricTestRunner.class)
public class TrackCacheTest {

    @Test
    public void uploadsTheCachedPointsAsCsvForTheEntity() throws Exception {
        UserToken token = new UserToken();
        token.setUserId("entity-cache-test");
        token.setAccessToken("t");
        BravobexApplication.getInstance().setUserToken(token);
        TrackCache cache = TrackCache.getInstance();
        cache.init(BravobexApplication.getInstance());
        for (int i = 0; i < 3; i++) {
            BDLocation l = new BDLocation();
            l.setLatitude(39.9 + i * 0.001);
            l.setLongitude(116.3 + i * 0.001);
            cache.addLocaltion(l);
            Thread.sleep(1100); // loc_time is in seconds
        }
        AtomicReference<String> reply = new AtomicReference<>();
        // Any non-null reply ends the wait. The points are checked on the server side, not in the
        // reply.
        cache.putToServer(reply::set);
        TestSupport.waitFor("upload", () -> reply.get() != null);
        List<double[]> points = TestSupport.SERVER.trackPoints("entity-cache-test");
        assertEquals(3, points.size());
        // Index 1 is the second fix added, so the points arrive in the order they were cached.
        assertEquals(116.301, points.get(1)[0], 1e-9);
        assertEquals(39.901, points.get(1)[1], 1e-9);
    }
}
