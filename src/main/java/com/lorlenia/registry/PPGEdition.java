package com.lorlenia.registry;

import com.lorlenia.LorleNia;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The jar's edition — release, or the "future" ({@code dev}) content line —
 * read from the {@value #RESOURCE} resource. Not a config.
 *
 * <p>A missing, unreadable or unknown property reads as "release".
 */
public final class PPGEdition {

    private static final String RESOURCE = "/lorlenia-edition.properties";
    private static final String DEV = "dev";

    private PPGEdition() {}

    public static final String EDITION = read();

    /**
     * Must be declared after EDITION, because static fields initialize in textual order and
     * EDITION would still be null here otherwise.
     */
    public static final boolean FUTURE = DEV.equals(EDITION);

    private static String read() {
        // The path starts with "/", so it resolves from the classpath root and not from this
        // class's package.
        try (InputStream in = PPGEdition.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                LorleNia.LOGGER.warn("[{}] {} missing — assuming the release edition.",
                        "lorlenia", RESOURCE);
                return "release";
            }
            Properties props = new Properties();
            props.load(in);
            String edition = props.getProperty("edition", "release").trim().toLowerCase();
            // Any value other than "dev", after trimming and lowercasing, collapses to "release",
            // so EDITION only ever holds one of the two strings.
            return DEV.equals(edition) ? DEV : "release";
        } catch (IOException e) {
            LorleNia.LOGGER.warn("[{}] could not read {} — assuming the release edition.",
                    "lorlenia", RESOURCE, e);
            return "release";
        }
    }
}
