// Stand-in for org.patryk3211.powergrid.ponder.base.PowerGridSceneBuilder: the power-grid mod's Ponder scene builder with electric instructions.
package org.patryk3211.powergrid.ponder.base;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

public class PowerGridSceneBuilder extends CreateSceneBuilder {
}
