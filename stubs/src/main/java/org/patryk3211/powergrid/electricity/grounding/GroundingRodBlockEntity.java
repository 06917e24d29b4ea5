// Stand-in for org.patryk3211.powergrid.electricity.grounding.GroundingRodBlockEntity: the power-grid mod's grounding rod block entity (its damage source).
package org.patryk3211.powergrid.electricity.grounding;


public class GroundingRodBlockEntity {
}
