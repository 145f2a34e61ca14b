/*
 * Click handler for a cluster icon view that prints the clicked cluster's title to standard output
 * and does nothing else.
 */
package com.talridex.tool;

import android.view.View;

class ClusterClickListener implements View.OnClickListener{

	final ClusterManager outerManager;
	private final ClusterItem clusterItem;
	ClusterClickListener(ClusterManager clusterManager, ClusterItem clusterOverlay) {
		this.outerManager = clusterManager;
		this.clusterItem = clusterOverlay;
	}

	@Override
	public void onClick(View v) {
		System.out.println("======"+clusterItem.getTitle());
	}

}
