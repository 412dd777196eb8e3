/*
 * Keeps an integer count per component, keyed by its flattened name string. Setting a count of
 * zero or less removes the entry, and getCount returns 0 for a null name or for a component with
 * no entry.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;

import java.util.HashMap;

public class ComponentCounter {
	private final HashMap countsByComponent = new HashMap();

	public void clear() {
		countsByComponent.clear();
	}

	public void setCount(ComponentName componentName, int count) {
		final String flatComponent = componentName.flattenToString();
		if (count <= 0) {
			countsByComponent.remove(flatComponent);
		} else {
			countsByComponent.put(flatComponent, count);
		}
	}

	public int getCount(ComponentName componentName) {
		if (componentName == null) {
			return 0;
		}
		final String flatComponent = componentName.flattenToString();
		final Integer count = (Integer) countsByComponent.get(flatComponent);
		if (count == null) {
			return 0;
		}
		return count;
	}
}
