/*
 * Writes every tag in tagList as an empty element with its attributes, inside one root element of
 * a UTF-8 XML file, and replaces any existing file.
 */
package jp.co.obvotor.framework.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * タグをXMLファイルに出力する
 */
public class XMLOutput {

	/** ルート要素名 */
	private String rootName;

	public ArrayList<XMLTag> tagList = new ArrayList<XMLTag>();

	public XMLOutput(String rootName) {
		this.rootName = rootName;
	}

	/**
	 * XMLファイルを出力する（nullの値は空文字になる）
	 *
	 * @param dir 出力先ディレクトリ
	 * @param fileName ファイル名
	 * @throws Exception 書き込めない場合
	 */
	public void output(String dir, String fileName) throws Exception {
		// Creates missing directories; the result is ignored, so a directory that cannot be made
		// shows up as an exception on the next line.
		new File(dir).mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, rootName);
			for (XMLTag tag : tagList) {
				serializer.startTag(null, tag.name);
				for (XMLTagAttribute atb : tag.attributeList) {
					// A null value is written as an empty attribute, so after a round trip through
					// XMLInput it comes back as an empty string, not null.
					serializer.attribute(null, atb.name, atb.value == null ? "" : atb.value);
				}
				serializer.endTag(null, tag.name);
			}
			serializer.endTag(null, rootName);
			serializer.endDocument();
		} finally {
			out.close();
		}
	}
}
