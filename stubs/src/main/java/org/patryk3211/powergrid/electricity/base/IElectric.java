// Stand-in for org.patryk3211.powergrid.electricity.base.IElectric: the power-grid mod's interface of blocks with electric terminals.
package org.patryk3211.powergrid.electricity.base;


public interface IElectric {
}
