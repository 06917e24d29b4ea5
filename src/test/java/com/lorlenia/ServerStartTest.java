/*
 * Starts the loader as a dedicated server with standard error captured and runs twenty ticks. It
 * then checks the startup log line, the entry count reported for each registry by Launcher.counts,
 * and the tick count.
 */
package com.lorlenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

/** A1: the loader brings the mod up as a dedicated server and every registry holds what the code declares. */
class ServerStartTest {

    @Test
    void serverRunLogsTheReleaseEditionAndRegistersEveryEntryOnce() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is swapped before the start so the loader's log lands in the buffer. The
        // finally block puts the real stream back even when the start throws.
        System.setErr(new PrintStream(log, true));
        Launcher.Game game;
        try {
            // A duplicate id in any registry fails the start itself.
            game = Launcher.start(Dist.DEDICATED_SERVER);
            game.tick(20);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Lorlenia loaded (release edition)"), log.toString());

        Map<String, Integer> expected = new LinkedHashMap<>();
        expected.put("blocks", 284);
        expected.put("items", 467);
        expected.put("block entity types", 23);
        expected.put("entity types", 3);
        expected.put("fluids", 12);
        expected.put("recipe types", 6);
        expected.put("recipe serializers", 6);
        expected.put("creative tabs", 1);
        // Map equality ignores insertion order, so only each registry name and its count must
        // match. Adding or removing one declared entry changes a count here.
        assertEquals(expected, Launcher.counts());
        assertEquals(20, game.ticks());
        game.stop();
    }
}
