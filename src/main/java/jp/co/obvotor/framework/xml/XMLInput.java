/*
 * Reads a UTF-8 XML file with a pull parser and appends one XMLTag for each direct child of the
 * root, with its attributes in document order. Text and deeper elements are skipped. The list is
 * never cleared, so calling input twice collects the tags of both files.
 */
package jp.co.obvotor.framework.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * XMLファイルからルート直下のタグを読み込む
 */
public class XMLInput {

	public ArrayList<XMLTag> tagList = new ArrayList<XMLTag>();

	/**
	 * XMLファイルを読み込む
	 *
	 * @param dir 入力元ディレクトリ
	 * @param fileName ファイル名
	 * @throws Exception 読み込めない場合
	 */
	public void input(String dir, String fileName) throws Exception {
		FileInputStream in = new FileInputStream(new File(dir, fileName));
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				// Depth 1 is the root itself, so depth 2 selects only its children.
				if (type == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					XMLTag tag = new XMLTag(parser.getName());
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						XMLTagAttribute atb = new XMLTagAttribute();
						atb.name = parser.getAttributeName(i);
						atb.value = parser.getAttributeValue(i);
						tag.attributeList.add(atb);
					}
					tagList.add(tag);
				}
			}
		} finally {
			in.close();
		}
	}
}
