// Stand-in for org.patryk3211.powergrid.electricity.base.IDecoratedTerminal: a terminal with a name and a colour, and the stock terminal names.
package org.patryk3211.powergrid.electricity.base;

import net.minecraft.network.chat.Component;

public interface IDecoratedTerminal {
    Component CONNECTOR = Component.m_237113_("Connector");
    Component POSITIVE = Component.m_237113_("Positive");
    Component NEGATIVE = Component.m_237113_("Negative");
}
