// Stand-in for org.patryk3211.powergrid.electricity.base.ISynchronizedElement: the power-grid mod's interface of elements synchronised by id.
package org.patryk3211.powergrid.electricity.base;


public interface ISynchronizedElement {
}
