/*
 * One test carries the whole run, with log output sent to standard output before App.start so
 * start-up logging shows too.
 */
package com.telnovo.ares;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, not a test: mvn -q test -Dtest=Start -Dactions=FILE starts the app as a user
 * does, then hands each line of FILE to ares.doPlatformAction, as the game's script would, and
 * prints it with its result. Log lines, the engine stand-in's (tag "game") among them, go to
 * standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        App.start();
        String actions = System.getProperty("actions");
        // Without -Dactions the run stops after the start and still passes.
        if (actions == null) {
            return;
        }
        // readAllLines reads UTF-8; a file that isn't valid UTF-8 throws and fails the run.
        for (String line : Files.readAllLines(Paths.get(actions))) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                System.out.println("< " + ares.doPlatformAction(line));
            }
        }
    }
}
