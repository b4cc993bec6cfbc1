/*
 * Robolectric tests of the local database wrapper and the XML helpers, using the game's settings
 * table. store writes one row through its own instance and commits only when asked; rows reads
 * every row back, ordered by the key column. The tests cover commit and rollback, export and
 * import with empty and null values, delete with a WHERE map, row logging, and finding a table by
 * name.
 */
package jp.co.obvotor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import jp.co.obvotor.mikumikujump.db.DBApplication;
import jp.co.obvotor.mikumikujump.db.TableSetting;

@RunWith(RobolectricTestRunner.class)
public class DataBaseXmlTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void store(Object key, Object value, boolean success) {
		DBApplication db = new DBApplication(app);
		HashMap<Integer, Object> values = new HashMap<>();
		values.put(0, key);
		values.put(1, value);
		db.insert(new TableSetting(), values);
		// Without success(), close() rolls the insert back; the first test relies on this, so key
		// 4 never reaches the table.
		if (success) {
			db.success();
		}
		db.close();
	}

	private Map<String, String> rows() {
		Map<String, String> rows = new LinkedHashMap<>();
		DBApplication db = new DBApplication(app);
		try (Cursor cursor = db.select(new TableSetting(), null, "\"キー\"")) {
			while (cursor.moveToNext()) {
				rows.put(cursor.getString(0), cursor.getString(1));
			}
		} finally {
			db.close();
		}
		return rows;
	}

	@Test
	public void exportThenImportBringsTheTableBackWithEmptyValuesAsNull() throws Exception {
		store(1, "73", true);
		store(2, "", true);
		store(3, null, true);
		store(4, "rolled back", false);
		String dir = app.getFilesDir().getPath();
		Function.exportDBToXML(new DBApplication(app), app, dir, "backup.xml", null);
		String xml = new String(Files.readAllBytes(new File(dir, "backup.xml").toPath()), "UTF-8");
		// Each row is exported as one element named after the table class, with one attribute per
		// column index.
		assertTrue(xml, xml.contains("<TableSetting COLUMN0=\"1\" COLUMN1=\"73\" />"));

		DBApplication clear = new DBApplication(app);
		clear.deleteAll();
		clear.success();
		clear.close();
		assertTrue(rows().isEmpty());

		Function.importXMLToTable(new DBApplication(app), app, dir, "backup.xml", null);
		Map<String, String> rows = rows();
		assertEquals("[1, 2, 3]", rows.keySet().toString());
		assertEquals("73", rows.get("1"));
		// After the round trip, both the empty string and the stored null read back as null.
		assertNull(rows.get("2"));
		assertNull(rows.get("3"));

		// a failed import leaves the table as it was
		try {
			// The missing file comes out of importXMLToTable as a FileNotFoundException.
			Function.importXMLToTable(new DBApplication(app), app, dir, "missing.xml", null);
			fail();
		} catch (java.io.FileNotFoundException expected) {
		}
		assertEquals(3, rows().size());
	}

	@Test
	public void deleteTakesTheWhereAndTablesAreFoundByName() {
		store(1, "a", true);
		store(2, "b", true);
		DBApplication db = new DBApplication(app);
		HashMap<Integer, Object> where = new HashMap<>();
		where.put(0, 1);
		// Deletes only key 1; key 0 in the map is the column index of the key column.
		db.delete(new TableSetting(), where);
		db.success();
		db.close();
		assertEquals("{2=b}", rows().toString());

		Function.outDBData(new DBApplication(app));
		// outDBData logs each row under the tag DB as column:value pairs joined by commas.
		assertTrue(ShadowLog.getLogsForTag("DB").stream().anyMatch(log -> log.msg.equals("キー:2, 値:b")));

		DBApplication check = new DBApplication(app);
		assertTrue(Function.isExistDBTable(check, "T_設定"));
		// A name containing quotes and an always-true OR clause is expected to find no table.
		assertFalse(Function.isExistDBTable(check, "T_none' OR '1'='1"));
		check.close();
	}
}
