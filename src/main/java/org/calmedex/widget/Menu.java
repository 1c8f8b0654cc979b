/*
 * Selectable entry that MenuLayout switches on and off.
 */
package org.calmedex.widget;

public interface Menu {
	void selected(boolean isSelected);
}
