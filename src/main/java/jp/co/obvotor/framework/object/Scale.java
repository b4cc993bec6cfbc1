/*
 * A mutable pair of float width and height values.
 */
package jp.co.obvotor.framework.object;

/**
 * 横幅と高さ
 */
public class Scale {

	public float width;

	public float height;

	public Scale(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
