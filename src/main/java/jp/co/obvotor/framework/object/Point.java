/*
 * A mutable pair of float x and y coordinates.
 */
package jp.co.obvotor.framework.object;

/**
 * 座標
 */
public class Point {

	public float x;

	public float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
