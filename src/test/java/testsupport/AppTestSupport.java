package testsupport;


import com.lzy.okgo.OkGo;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * What the tests share: the backend stand-in, OkGo set up as the Application sets it up, and a wait that
 * runs the main looper (where OkGo delivers its callbacks) until a condition holds.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static StubServer server() throws Exception {
        StubServer server = StubServer.start();
        OkGo.getInstance().setConnectTimeout(9000).setReadTimeOut(9000).setWriteTimeOut(9000).setCertificates();
        return server;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

}
