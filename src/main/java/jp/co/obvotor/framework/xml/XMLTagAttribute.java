/*
 * One name and value pair of an XMLTag; the value may be null when written.
 */
package jp.co.obvotor.framework.xml;

/**
 * XMLタグの属性
 */
public class XMLTagAttribute {

	public String name;

	public String value;
}
