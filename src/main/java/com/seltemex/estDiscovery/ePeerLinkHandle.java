package com.seltemex.estDiscovery;

import java.awt.geom.Point2D;

/**
 * The two handle points a peer link is drawn between.
 */
public class ePeerLinkHandle {
	public final Point2D point1;
	public final Point2D point2;

	public ePeerLinkHandle(Point2D point1, Point2D point2) {
		this.point1 = point1;
		this.point2 = point2;
	}
}
