// Stand-in for org.patryk3211.powergrid.utility.PlayerUtilities: the power-grid mod's player helpers (reach, item counting).
package org.patryk3211.powergrid.utility;


public class PlayerUtilities {
}
