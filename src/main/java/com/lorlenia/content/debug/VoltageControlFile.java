package com.lorlenia.content.debug;

import com.lorlenia.LorleNia;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

/**
 * The debug voltage source's front end: a plain text file in the game directory.
 *
 * <p>Entries are keyed by block position; a {@code default} line drives every source that
 * has no entry of its own. Every source reads the file itself and applies the setting to
 * its own circuit.
 */
public final class VoltageControlFile {

    /**
     * This file is resolved in the game folder and shared by every source in the process.
     */
    public static final String FILE_NAME = "ppg_voltage.txt";

    /** Re-stat interval, ms. */
    private static final long STAT_INTERVAL_MS = 250L;

    /** Series fault-current limit in amps for entries that name none. */
    public static final float DEFAULT_CURRENT_LIMIT = 2f;

    /**
     * A setting: the voltage, and the series fault current it can deliver.
     *
     * @param ampLimit  magnitude, amps; {@code <= 0} means no limit
     */
    public record Setting(float volts, float ampLimit) {}

    /**
     * All state is static, so all sources see one parse. It is rebuilt wholesale on each reload.
     */
    private static final Map<BlockPos, Setting> OVERRIDES = new HashMap<>();
    private static float defaultVolts = 0;
    private static float defaultLimit = DEFAULT_CURRENT_LIMIT;

    private static long lastModified = -1;
    private static long lastStat = 0;
    private static boolean templateWritten = false;

    private VoltageControlFile() {}

    private static Path path() {
        return Platform.getGameFolder().resolve(FILE_NAME);
    }

    /**
     * The setting for one source.
     *
     * <p>The file is checked at most every {@link #STAT_INTERVAL_MS} and re-read only when it
     * has changed.
     */
    public static Setting settingFor(BlockPos pos) {
        refresh();
        Setting own = OVERRIDES.get(pos);
        // Positions without an entry get a fresh Setting built from the file-wide default.
        return own != null ? own : new Setting(defaultVolts, defaultLimit);
    }

    private static void refresh() {
        long now = System.currentTimeMillis();
        // This throttle is global: many sources polling in the same 250 ms cause one filesystem
        // check, not one each.
        if (now - lastStat < STAT_INTERVAL_MS) return;
        lastStat = now;

        Path file = path();
        if (!Files.exists(file)) {
            // When the file is missing, the previously parsed settings stay in effect; nothing is
            // reset.
            writeTemplate(file);
            return;
        }
        try {
            long modified = Files.getLastModifiedTime(file).toMillis();
            // A reload happens only when the modification time moves. Saving with an unchanged
            // timestamp is not picked up. The time is kept only once the file was read, so a
            // failed read is tried again at the next check.
            if (modified == lastModified) return;
            parse(Files.readAllLines(file));
            lastModified = modified;
        } catch (IOException e) {
            LorleNia.LOGGER.warn("[PPG-VSRC] could not read {}: {}", FILE_NAME, e.toString());
        }
    }

    private static void parse(Iterable<String> lines) {
        // Cleared before the scan, so a position removed from the file reverts to the default.
        OVERRIDES.clear();
        float parsedDefault = 0;
        float parsedLimit = DEFAULT_CURRENT_LIMIT;
        // Collected first and resolved after the scan.
        Map<BlockPos, Float> positionVolts = new HashMap<>();
        Map<BlockPos, Float> positionLimits = new HashMap<>();
        Float defaultOwnLimit = null;
        int entries = 0;

        for (String raw : lines) {
            int comment = raw.indexOf('#');
            // Everything after '#' is dropped, including text inside values.
            String line = (comment >= 0 ? raw.substring(0, comment) : raw).trim();
            if (line.isEmpty()) continue;

            int eq = line.indexOf('=');
            if (eq < 0) {
                LorleNia.LOGGER.warn("[PPG-VSRC] ignoring malformed line (no '='): {}", line);
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();

            // The fallback for lines that name no limit of their own. Checked first, or the
            // number after 'limit =' would be read as a voltage.
            if (key.equalsIgnoreCase("limit")) {
                Float amps = parseNumber(value);
                // A limit of zero, a negative limit or an unparseable limit is ignored, and the
                // previous 'limit' line (or 2 A) stays.
                if (amps != null && amps > 0) parsedLimit = amps;
                continue;
            }

            // '@ 0.5' names this entry's own limit; absent, the file-wide 'limit' applies.
            Float ownLimit = null;
            int at = value.indexOf('@');
            if (at >= 0) {
                // In "60k @ 5", the own limit is 5 and the value left for parsing is "60k". An
                // unparseable own limit is treated as absent.
                ownLimit = parseNumber(value.substring(at + 1).trim());
                value = value.substring(0, at).trim();
            }

            Float volts = parseVolts(value);
            // Lines with a bad voltage are dropped, but parseNumber has already logged them.
            if (volts == null) continue;

            if (key.equalsIgnoreCase("default")) {
                parsedDefault = volts;
                // A later 'default' line replaces an earlier one, including its own limit, even
                // when the later line has none.
                defaultOwnLimit = ownLimit;
                ++entries;
                continue;
            }
            BlockPos pos = parsePos(key);
            if (pos == null) {
                LorleNia.LOGGER.warn("[PPG-VSRC] ignoring line, key is neither 'default' nor x,y,z: {}", key);
                continue;
            }
            // A duplicate position keeps the last line's voltage. Its limit stays from an earlier
            // line unless the later one names a positive own limit.
            positionVolts.put(pos, volts);
            // An own limit of zero or less falls back to the file-wide limit; it does not mean "no
            // limit".
            if (ownLimit != null && ownLimit > 0) positionLimits.put(pos, ownLimit);
            ++entries;
        }

        // Resolved after the scan: an entry without its own limit takes WHATEVER the file
        // says by the end of it, not whatever it happened to sit under.
        defaultVolts = parsedDefault;
        // The default's own '@' wins over the file-wide limit. Otherwise the last 'limit' line in
        // the file applies, wherever it sits.
        defaultLimit = (defaultOwnLimit != null && defaultOwnLimit > 0) ? defaultOwnLimit : parsedLimit;
        for (var entry : positionVolts.entrySet()) {
            OVERRIDES.put(entry.getKey(), new Setting(entry.getValue(),
                positionLimits.getOrDefault(entry.getKey(), parsedLimit)));
        }

        LorleNia.LOGGER.info("[PPG-VSRC] reloaded {} ({} entries, default {} V @ {} A)",
            FILE_NAME, entries, defaultVolts, defaultLimit);
    }

    /** Parses a voltage with an optional {@code k}/{@code M} suffix. */
    private static Float parseVolts(String text) {
        if (text.isEmpty()) return null;
        float scale = 1f;
        char last = text.charAt(text.length() - 1);
        // For example, "1150k" gives 1,150,000 V and "1.84M" gives 1,840,000 V. Only an upper-case
        // 'M' scales, because a lower-case 'm' is not accepted.
        if (last == 'k' || last == 'K') {
            scale = 1_000f;
            text = text.substring(0, text.length() - 1).trim();
        } else if (last == 'M') {
            scale = 1_000_000f;
            text = text.substring(0, text.length() - 1).trim();
        }
        Float value = parseNumber(text);
        return value == null ? null : value * scale;
    }

    private static Float parseNumber(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            LorleNia.LOGGER.warn("[PPG-VSRC] ignoring unparseable number: {}", text);
            return null;
        }
    }

    private static BlockPos parsePos(String key) {
        String[] parts = key.split(",");
        // The key must have exactly three comma-separated integers, such as "100,64,-200".
        // Anything else falls through to the warning in parse.
        if (parts.length != 3) return null;
        try {
            return new BlockPos(Integer.parseInt(parts[0].trim()),
                Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Writes the template at most once per process. */
    private static void writeTemplate(Path file) {
        if (templateWritten) return;
        // Set before the write, so a failed write is not retried in this process either.
        templateWritten = true;
        try {
            Files.writeString(file,
                "# Power Plant Grid \u2014 live debug voltage control.\n"
                    + "# Edit and SAVE; placed debug voltage sources apply the new value within ~0.5 s.\n"
                    + "# Voltages are volts; a 'k' or 'M' suffix scales by 1e3 / 1e6.\n"
                    + "#\n"
                    + "#   default = 1150k       applies to every source without its own entry\n"
                    + "#   100,64,-200 = 1.84M   per-position override (the source prints its position\n"
                    + "#                         in chat when you right-click it)\n"
                    + "#\n"
                    + "# CURRENT LIMIT: '@ <amps>' after a voltage caps the fault current, like a real HV\n"
                    + "# test set (series impedance = V / amps). Without it a breakdown is a dead short and\n"
                    + "# melts the test leads. Default 2 A: above the 0.5 A an arc needs to stay lit, below\n"
                    + "# the 6.6 A that melts 24 AWG. Raise it to melt wires on purpose.\n"
                    + "#\n"
                    + "#   default = 60k @ 5     60 kV, capped at 5 A\n"
                    + "#   limit = 2             fallback cap for entries without an '@'\n"
                    + "\n"
                    + "default = 0\n");
            LorleNia.LOGGER.info("[PPG-VSRC] wrote control-file template to {}", file);
        } catch (IOException e) {
            LorleNia.LOGGER.warn("[PPG-VSRC] could not create {}: {}", file, e.toString());
        }
    }
}
