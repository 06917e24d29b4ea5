// Stand-in for org.patryk3211.powergrid.electricity.wire.CurveParameters: the power-grid mod's catenary curve of a hanging wire.
package org.patryk3211.powergrid.electricity.wire;


public class CurveParameters {
}
