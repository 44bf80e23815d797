package com.tingxiao.game;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Runs the app under Robolectric and plays the game engine's part, and no more: it reads the
 * game's calls from standard input, one a line, {@code <callbackId> <callType> [<param>]} or
 * {@code back}, hands each to the adapter's entry and prints each answer, event and log line.
 */
@RunWith(RobolectricTestRunner.class)
public class GameConsole {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameConsole.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        System.setOut(out);
        ShadowLog.stream = out;
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create().start().resume();
        SdkAdapter adapter = controller.get().getSdkAdapter();
        adapter.setListener(lines(out::println));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] call = line.trim().split(" ", 3);
            if (call[0].equals("back")) {
                controller.get().onBackPressed();
            } else if (call.length > 1) {
                adapter.callSdk(call[0], call[1], call.length > 2 ? call[2] : "");
            }
        }
        controller.pause().stop().destroy();
    }

    /** A listener that hands each answer and event, as one line, to the sink. */
    static SdkAdapter.Listener lines(Consumer<String> sink) {
        return new SdkAdapter.Listener() {
            @Override
            public void onCallback(String callbackId, String result) {
                sink.accept("callback " + callbackId + " " + result);
            }

            @Override
            public void onEvent(String eventName, String data) {
                sink.accept("event " + eventName + " " + data);
            }
        };
    }
}
