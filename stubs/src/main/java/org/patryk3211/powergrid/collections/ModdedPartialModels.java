// Stand-in for org.patryk3211.powergrid.collections.ModdedPartialModels: the power-grid mod's partial model ids.
package org.patryk3211.powergrid.collections;


public class ModdedPartialModels {
}
