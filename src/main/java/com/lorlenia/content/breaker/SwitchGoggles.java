/*
 * Builds indented, colour-coded goggle tooltip lines for switchgear. state picks a failure or
 * open/closed translation key, and load adds the peak current plus a contact-heat percentage
 * coloured by thresholds. volts and amps format numbers, switching to a k prefix from 1000 upward.
 * Every line goes through indent, which prefixes four spaces.
 */
package com.lorlenia.content.breaker;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Shared goggle tooltip lines for the switchgear blocks: the switch state and
 * the load and contact heat readings, each indented.
 */
final class SwitchGoggles {
    private SwitchGoggles() {
    }

    static void state(List<Component> tooltip, boolean failed, int failReason, boolean open) {
        String key;
        ChatFormatting style;
        if (failed) {
            // Any failReason other than welded or interrupt, unknown codes included, shows as
            // flashover.
            key = switch (failReason) {
                case TestBreakerBlockEntity.FAIL_WELDED -> "gui.lorlenia.switch.failed_welded";
                case TestBreakerBlockEntity.FAIL_INTERRUPT -> "gui.lorlenia.switch.failed_interrupt";
                default -> "gui.lorlenia.switch.failed_flashover";
            };
            style = ChatFormatting.RED;
        } else {
            key = open ? "gui.lorlenia.switch.open" : "gui.lorlenia.switch.closed";
            style = open ? ChatFormatting.GOLD : ChatFormatting.GREEN;
        }
        indent(tooltip, Component.m_237115_(key).m_130940_(style));
    }

    static void load(List<Component> tooltip, ContactRating rating) {
        line(tooltip, "gui.lorlenia.switch.current", amps(rating.peakAmps()));
        float heat = rating.heat();
        // Red is checked first, then yellow above 0.05, otherwise grey; the shown percentage is
        // capped at 100, so a heat of 1.3 reads 100% while staying red.
        ChatFormatting style = heat > ContactRating.OVERHEAT_WARNING ? ChatFormatting.RED
                : heat > 0.05f ? ChatFormatting.YELLOW : ChatFormatting.GRAY;
        indent(tooltip, Component.m_237110_("gui.lorlenia.switch.contact_heat",
                String.format("%.0f%%", Math.min(heat, 1f) * 100f)).m_130940_(style));
    }

    static void line(List<Component> tooltip, String key, String value) {
        indent(tooltip, Component.m_237110_(key, value).m_130940_(ChatFormatting.GRAY));
    }

    private static void indent(List<Component> tooltip, Component line) {
        tooltip.add(Component.m_237113_("    ").m_7220_(line));
    }

    static String volts(double v) {
        // %.4g keeps four significant figures; for example, 12500 gives "12.50 kV".
        return v >= 1000 ? String.format("%.4g kV", v / 1000) : String.format("%.4g V", v);
    }

    static String amps(double a) {
        // Three significant figures; for example, 1234 gives "1.23 kA".
        return a >= 1000 ? String.format("%.3g kA", a / 1000) : String.format("%.3g A", a);
    }
}
