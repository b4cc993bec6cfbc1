/*
 * One element directly under the root, holding its name and its attributes in order; XMLInput and
 * XMLOutput both use it.
 */
package jp.co.obvotor.framework.xml;

import java.util.ArrayList;

/**
 * XMLのタグ（ルート直下の要素）
 */
public class XMLTag {

	public String name;

	public ArrayList<XMLTagAttribute> attributeList = new ArrayList<XMLTagAttribute>();

	public XMLTag(String name) {
		this.name = name;
	}
}
