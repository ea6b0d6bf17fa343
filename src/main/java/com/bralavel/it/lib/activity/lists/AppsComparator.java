package com.bralavel.it.lib.activity.lists;

import com.bralavel.it.lib.resources.App;

import java.util.Comparator;

/**
 * Provide Comparator to order Apps in set-install-areas.
 * 1) Check if one is a free- one a pro-app ... insert free at the end
 * 2) then check for installed - set installed after not installed
 * 3) otherwise compare by name
 */
public class AppsComparator<T> implements Comparator<App> {

	/**
	 * Order: pro before free, then not installed before installed, then name ignoring case.
	 * Example: pro "Zeta" sorts before free "Alpha".
	 */
	@Override
	public int compare(App object1, App object2) {
		// The start value is always overwritten by exactly one branch below.
		int result = 1;

		// pro apps first
		if ((object1.isFree) && (!object2.isFree) ) { result = 1; }
		else if ((!object1.isFree) && (object2.isFree) ) { result = -1; }

		// not installed apps first
		else if ((object1.isInstalled) && (!object2.isInstalled)) { result = 1; }
		else if ((!object1.isInstalled) && (object2.isInstalled)) { result = -1; }

		// sort by name
		else { result = object1.name.compareToIgnoreCase(object2.name); }
		
		return result;
	}

} // AppsComparator
