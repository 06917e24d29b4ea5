// Stand-in for org.patryk3211.powergrid.electricity.base.ISynchronizedElement: an element shared by id between its holders (e.g. a junction's node).
package org.patryk3211.powergrid.electricity.base;

public interface ISynchronizedElement {
}
