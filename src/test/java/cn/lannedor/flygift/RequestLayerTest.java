package cn.lannedor.flygift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.lannedor.flygift.bean.SoftInfo;
import cn.lannedor.flygift.user.FeedbackActivity;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The request layer: a screen's GET and POST through Volley to the backend, ApiResponse's checks, failures. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    /** Records what the request layer hands back. */
    static class Recorder implements OnRequestCallBack {
        /**
         * Callback names in arrival order, so a finished request reads [start, complete] or
         * [start, error].
         */
        final List<String> events = new ArrayList<>();
        String json;
        VolleyError error;

        public void onStart() {
            events.add("start");
        }

        public void onComplete(String json) {
            events.add("complete");
            this.json = json;
        }

        public void onError(VolleyError error) {
            events.add("error");
            this.error = error;
        }

        /**
         * True once a second event is recorded, which, with onStart arriving first, means an
         * outcome has come back.
         */
        boolean done() {
            return events.size() > 1;
        }
    }

    private FeedbackActivity screen;

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
        // setup() creates, starts and resumes the screen, so its request methods run as they do in
        // the app.
        screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    @Test
    public void getIsParsedIntoTheBean() throws Exception {
        Recorder r = new Recorder();
        // Passes null params, unlike the failing GET below, which passes an empty map.
        screen.addGetRequest("http://shop.example/index.php?m=Socketv2&a=getServerVersion", null, r);
        AppRun.waitFor("the version answer", 10000, r::done);
        assertEquals("[start, complete]", r.events.toString());
        ApiResponse.checkStatus(r.json);
        SoftInfo info = new ApiResponse<SoftInfo>(SoftInfo.class, r.json).parseData();
        assertNotNull(info.version);
        assertTrue(info.url.startsWith("http"));
    }

    @Test
    public void postParamsReachTheServerAndARefusalThrows() throws Exception {
        Map<String, String> params = new HashMap<>();
        // An empty mobile is refused, and the refusal comes back as a body with status 0.
        // checkStatus turns it into an exception whose message must name the mobile field.
        params.put("mobile", "");
        params.put("telcode", "86");
        Recorder r = new Recorder();
        screen.addPostRequest("http://shop.app.example/index.php?m=Socketv2&a=loginCode", params, r);
        AppRun.waitFor("the refusal", 10000, r::done);
        try {
            ApiResponse.checkStatus(r.json);
            fail("status 0 must throw");
        } catch (ServerException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("mobile"));
        }
    }

    @Test
    public void anUnknownEndpointGoesToOnError() {
        Recorder r = new Recorder();
        screen.addGetRequest("https://shop.example/nothing-here", new HashMap<String, String>(), r);
        AppRun.waitFor("the failure", 10000, r::done);
        assertEquals("[start, error]", r.events.toString());
    }

    @Test
    public void anEmptyListIsMissingData() throws Exception {
        try {
            // Status 1 with an empty data array: parseDataList still refuses it, with error code
            // -99, so an empty list counts as missing data rather than zero items.
            new ApiResponse<SoftInfo>(SoftInfo.class, "{\"status\":1,\"msg\":\"\",\"data\":[]}").parseDataList();
            fail("[] must be refused");
        } catch (ServerException e) {
            assertEquals(-99, e.getErrorCode());
        }
    }
}
