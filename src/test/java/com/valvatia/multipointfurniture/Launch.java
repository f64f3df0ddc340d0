package com.valvatia.multipointfurniture;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import stub.server.StubServer;

/**
 * Starts the server stand-in on 127.0.0.1, then the given activity under Robolectric against it,
 * and writes a PNG of its screen. Run through the pom: mvn -q test-compile exec:exec@launch
 * Arguments: activity class, PNG path, server port.
 */
public final class Launch {

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(Integer.parseInt(args[2]));
        server.start();
        System.setProperty("furniture.server", server.url());
        System.setProperty("launch.activity", args[0]);
        System.setProperty("launch.png", args[1]);
        Result result = new JUnitCore().run(LaunchScreen.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        if (result.wasSuccessful()) {
            System.out.println("PNG written: " + new java.io.File(args[1]).getAbsolutePath());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
