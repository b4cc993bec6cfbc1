/*
 * Static helpers for an Android app: they add to a point total and save or load a Twitter token in
 * the activity's preferences, and they check, log, export to XML and re-import SQLite tables
 * through DataBase. They format and parse dates and times, and find the next occurrence of a clock
 * time on chosen weekdays. They scale, crop, mirror and rotate bitmaps into ImageViews or view
 * backgrounds. Other helpers build a header-plus-scrolling table of TextViews and Buttons, show
 * progress dialogs, test rectangle overlap and touches, rank players with shared places, post a
 * tweet on a background thread and turn the offset between two points into one of four or eight
 * directions. The class keeps no fields; image helpers chain from resource decoding through
 * getImageSetPadding or getImageSetRotate to Bitmap.createBitmap, date helpers build on
 * getTimeComeDate and the string formatters, and database helpers close the DataBase they are
 * given before returning.
 */
package jp.co.obvotor.framework;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.obvotor.framework.db.DataBase;
import jp.co.obvotor.framework.db.TableEntity;
import jp.co.obvotor.framework.dialog.AlertDialog;
import jp.co.obvotor.framework.dialog.FileListDialog;
import jp.co.obvotor.framework.object.Point;
import jp.co.obvotor.framework.object.RectObject;
import jp.co.obvotor.framework.object.RectObject.Dist;
import jp.co.obvotor.framework.object.Scale;
import jp.co.obvotor.framework.views.ParentActivity;
import jp.co.obvotor.framework.xml.XMLInput;
import jp.co.obvotor.framework.xml.XMLOutput;
import jp.co.obvotor.framework.xml.XMLTag;
import jp.co.obvotor.framework.xml.XMLTagAttribute;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class Function {

    /**
     * 指定キーのポイントに加算して保存する
     * @param activity 自身のアクティビティ
     * @param prefKeyPoint ポイントの保存キー
     * @param addPoint 追加ポイント
     */
    public static void updatePoint(ParentActivity activity, String prefKeyPoint, long addPoint) {
        // Reads the stored total, 0 when the key is absent, adds addPoint and commits
        // synchronously. Example: stored 120 plus 30 gives 150. A negative addPoint lowers the
        // total, and a sum past Long.MAX_VALUE wraps to a negative value under Java long
        // arithmetic.
        SharedPreferences pref = activity.getPref();
        long point = pref.getLong(prefKeyPoint, 0);
        Editor editor = pref.edit();
        editor.putLong(prefKeyPoint, point + addPoint);
        editor.commit();
    }
    /**
     * テーブルが存在する場合はtrueを返す
     * @param tableName テーブル名
     * @return　存在する場合trueを返す
     */
    public static boolean isExistDBTable(DataBase db, String tableName)  {
        // Single quotes are doubled so a name containing one stays inside the quoted SQL literal
        // built on the next line; a null name is concatenated as the text null.
        String safeName = (tableName == null) ? null : tableName.replace("'", "''");
        String query = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='" + safeName + "'";
        Cursor c = db.executeQuery(query);
        try {
            // COUNT(*) always yields exactly one row, so moveToFirst lands on it; the result is
            // true only for a count of exactly 1, and the cursor is closed even if reading throws.
            c.moveToFirst();
            return c.getInt(0) == 1;
        } finally {
            c.close();
        }
    }

    /**
     * デバッグ時はtrueを返す
     * @param context コンテキスト
     * @return デバッグ可能な場合true
     */
    public static boolean isDebug(Context context) {
        boolean isDebug = false;
        PackageManager manager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // A package that cannot be found makes the method report false rather than throw.
            applicationInfo = manager.getApplicationInfo(context.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            return isDebug;
        }
        // The bit test reads the debuggable flag of the installed application, so the result
        // follows how the package was built, not the device.
        if ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
            isDebug = true;
        }
        return isDebug;
    }

    /**
     * DBのデータすべてをLogにだしてくれるツール
     * @param db DB
     */
    public static void outDBData(DataBase db) {
        // The outer finally closes db whether logging succeeds or throws, so callers should treat
        // the passed DataBase as closed on return; each table's cursor is closed in its own
        // finally.
        try {
            for(TableEntity entity : db.getTableEntitys()) {
                Cursor cursor = db.select(entity, null, null);
                try {
                    Log.i("DB" , "--------------------------------------------------------");
                    // Each row becomes one log line of name:value pairs joined by commas, e.g.
                    // ID:1, NAME:abc; values come from getString, so a SQL NULL is appended as
                    // null.
                    while (cursor.moveToNext()) {
                        StringBuilder line = new StringBuilder();
                        for (int clmCount = 0; clmCount < cursor.getColumnNames().length; clmCount++) {
                            if (clmCount != 0) line.append(", ");
                            line.append(cursor.getColumnName(clmCount)).append(":")
                                    .append(cursor.getString(clmCount));
                        }
                        Log.i("DB", line.toString());
                    }
                    Log.i("DB", "--------------------------------------------------------");
                } finally {
                    cursor.close();
                }
            }
        } finally {
            db.close();
        }
    }


    /**
     * アカウント一覧を取得(名前のみ)
     * @param context コンテキスト
     * @return アカウント一覧を取得(名前のみ)
     */
    public static ArrayList<String> getAccounts(Context context) {
        ArrayList<String> infoList = new ArrayList<String>();
        // Only accounts whose type is com.google are kept and only their name field is collected;
        // the list is empty when there are none.
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if(account.type.equals("com.google")){
        		/*
          	Account.name = メールアドレス
          	Account.type = サービス名
            	*/
                infoList.add(account.name);
            }
        }
        return infoList;
    }

    /**
     * DBの情報をxmlに出力する
     * @param db DB
     * @param context コンテキスト
     * @param dir 出力先ディレクトリ
     * @param fileName ファイル名
     * @param compMsgId 完了時に表示したい文言(Android/string.xml) 不必要な場合はnull
     * @throws Exception
     */
    public static void exportDBToXML(DataBase db, Context context, String dir, String fileName, Integer compMsgId) throws Exception {
        XMLOutput xml = new XMLOutput(context.getPackageName());
        try {
            for(TableEntity entity : db.getTableEntitys()) {
                Cursor cursor = db.select(entity, null);
                try {
                    while (cursor.moveToNext()) {
                        // Each row becomes one tag named after the entity's simple class name;
                        // importXMLToTable later loads a class by that same name from the
                        // package's db subpackage, so export and import only pair up when the
                        // entity classes live there.
                        XMLTag tag = new XMLTag(entity.getClass().getSimpleName());
                        for (int i = 0; i < entity.getColumnCount(); i++) {
                            XMLTagAttribute atb = new XMLTagAttribute();
                            // Attributes are named COLUMN0, COLUMN1 and so on by cursor position,
                            // so the column order of select(entity, null) defines what each index
                            // means on import; the cursor must have at least getColumnCount
                            // columns.
                            atb.name = "COLUMN" + String.valueOf(i);
                            atb.value = cursor.getString(i);
                            tag.attributeList.add(atb);
                        }
                        xml.tagList.add(tag);
                    }
                } finally {
                    cursor.close();
                }
            }
        } finally {
            // The database is closed before xml.output writes the file; if output throws, the
            // exception reaches the caller and the completion dialog is skipped.
            db.close();
        }
        xml.output(dir, fileName);
        if(compMsgId != null) {
            new AlertDialog(context, compMsgId.intValue());
        }
    }
    /**
     * xmlの情報をDBに出力する
     * @param db DB
     * @param context コンテキスト
     * @param dir 入力元ディレクトリ
     * @param fileName ファイル名
     * @param compMsgId 完了時に表示したい文言(Android/string.xml) 不必要な場合はnull
     * @throws Exception
     */
    public static void importXMLToTable(DataBase db, Context context, String dir, String fileName, Integer compMsgId) throws Exception {
        try {
            // deleteAll runs before the file is even read, so the import replaces the table
            // contents rather than merging with them.
            db.deleteAll();
            XMLInput xml = new XMLInput();
            xml.input(dir, fileName);
            for (XMLTag tag : xml.tagList) {
                HashMap<Integer, Object> valueMap = new HashMap<Integer, Object>();
                for (XMLTagAttribute atb : tag.attributeList) {
                    if(atb.value != null && atb.value.length() != 0) {
                        // The column index comes back by removing the COLUMN prefix, so COLUMN3
                        // maps to key 3, and a name whose remainder is not a number throws
                        // NumberFormatException; an empty or null attribute value becomes null in
                        // the map.
                        valueMap.put(Integer.parseInt(atb.name.replaceFirst("COLUMN", "")), atb.value);
                    } else {
                        valueMap.put(Integer.parseInt(atb.name.replaceFirst("COLUMN", "")), null);
                    }
                }
                // The entity class is found by name in the app package's db subpackage and needs a
                // public no-argument constructor for newInstance; an unknown tag name throws
                // ClassNotFoundException.
                db.insert((TableEntity)Class.forName(context.getPackageName() + ".db." + tag.name).newInstance(), valueMap);
            }
            // success is reached only after every tag was inserted; an exception from parsing,
            // reflection or insert skips it, still runs close, propagates to the caller and
            // suppresses the dialog.
            db.success();
        } finally {
            db.close();
        }
        if(compMsgId != null) {
            new AlertDialog(context, compMsgId.intValue());
        }
    }

    public static Display getDisplay(Context context) {
        // The display is looked up from the window service on each call; the width and height
        // helpers below report its size in pixels.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    public static int getDisplayWidth(Context context) {
        return getDisplay(context).getWidth();
    }
    public static int getDisplayHeight(Context context) {
        return getDisplay(context).getHeight();
    }

    /**
     * ログファイルをSDカードに残す
     * @param fileName ファイル名
     * @param writeString 追記したい文字列（改行付加する）
     */
    public static void writeFileForSDCard(String filePath, String fileName, String writeString) {
        // The folder is created under the external storage root when missing, and the file is
        // opened in append mode, so each call adds one line rather than replacing the file.
        String sRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(sRoot + "/" + filePath);
        if(!dir.exists()) dir.mkdirs();
        File file = new File(sRoot + "/" + filePath + "/" + fileName);

        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
            // Each entry is prefixed with the current time from getNowString, giving [yyyy/MM/dd
            // HH:mm:ss] followed by the text; println adds the line separator.
            pw.print("[" + Function.getNowString() + "]");
            pw.println(writeString);
        } catch (UnsupportedEncodingException e) {
            System.out.println(file.getAbsolutePath());
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            System.out.println(file.getAbsolutePath());
            e.printStackTrace();
        } finally {
            // Closing flushes the buffered writer; it is skipped only when opening failed and pw
            // stayed null.
            if(pw != null) pw.close();
        }
    }
    public static boolean getBoolean(int val) {
        // Only exactly 1 maps to true; 0, 2 or -1 all give false.
        boolean b = false;
        if(val == 1) b = true;
        return b;
    }
    public static String getTimeString(int hour, int minute) {
        // Each part is padded to at least two digits: hour 9 and minute 5 give 09:05; values above
        // 99 print in full.
        DecimalFormat fmt2 = new DecimalFormat("00");
        return fmt2.format(hour) + ":" + fmt2.format(minute);
    }
    public static String getTimeString(int hour, int minute, int second) {
        DecimalFormat fmt2 = new DecimalFormat("00");
        return fmt2.format(hour) + ":" + fmt2.format(minute) + ":" + fmt2.format(second);
    }
    public static String getTimeString(Calendar cal) {
        // HOUR_OF_DAY gives 0 to 23, so seven in the morning with minute 5 and second 9 prints
        // 07:05:09.
        return getTimeString(cal.get(Calendar.HOUR_OF_DAY) , cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
    }
    public static Calendar getTimeComeDate(String time) {
        // time must be hour and minute separated by a colon; the part before the first colon is
        // the hour and the next part the minute, and anything after a second colon is ignored, so
        // 14:30:00 is read as 14:30.
        int hour    = Integer.parseInt(time.split(":")[0]);
        int minute  = Integer.parseInt(time.split(":")[1]);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        Calendar nowCal = Calendar.getInstance();
        int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
        int nowMinute = nowCal.get(Calendar.MINUTE);
        // A time at or before the current minute counts as passed: at 14:30, both 14:30 and 14:29
        // move to tomorrow while 14:31 stays today.
        if(nowHour > hour || nowHour == hour && nowMinute >= minute) {
            //通過しているので明日
            day += 1;
        }
        // day may exceed the month length after the increment; Calendar's default lenient mode
        // rolls it over, so the last day of a month plus one becomes the first of the next.
        // Seconds are set to 0.
        cal.set(year, month, day, hour, minute, 0);
        return cal;
    }
    public static Calendar getTimeComeDate(String time, int getu, int ka, int sui, int moku, int kin, int _do, int niti) {
        // Each 0/1 flag goes through getBoolean, so only a value of 1 enables that weekday.
        return getTimeComeDate(time, getBoolean(getu), getBoolean(ka), getBoolean(sui)
        , getBoolean(moku), getBoolean(kin), getBoolean(_do), getBoolean(niti));
    }
    public static Calendar getTimeComeDate(String time, boolean getu, boolean ka, boolean sui, boolean moku, boolean kin, boolean _do, boolean niti) {
        //曜日指定があればその曜日に返す
        if(getu || ka || sui || moku || kin || _do || niti) {
            // Starts from the next occurrence of the time and steps forward one day at a time
            // until an enabled weekday is reached; with at least one flag true the loop ends
            // within seven steps. Example: on Monday at 10:00 with time 09:00 and only Monday set,
            // it starts at Tuesday 09:00 and returns the following Monday 09:00.
            Calendar cal = getTimeComeDate(time);
            while(true) {
                switch(cal.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                        if(getu) return cal;
                        break;
                    case Calendar.TUESDAY:
                        if(ka) return cal;
                        break;
                    case Calendar.WEDNESDAY:
                        if(sui) return cal;
                        break;
                    case Calendar.THURSDAY:
                        if(moku) return cal;
                        break;
                    case Calendar.FRIDAY:
                        if(kin) return cal;
                        break;
                    case Calendar.SATURDAY:
                        if(_do) return cal;
                        break;
                    case Calendar.SUNDAY:
                        if(niti) return cal;
                        break;
                    default:
                        break;
                }
                cal.add(Calendar.DATE, 1);
            }
        } else {
            // With no weekday enabled the result is null, and the boolean getTimeComeDateString
            // passes that null through.
            return null;
        }
    }
    public static String getDateTimeString(Timestamp time) {
        // Timestamp.toString gives yyyy-mm-dd hh:mm:ss followed by a dot and the fraction with
        // trailing zeros removed, so a whole-second value ends in .0 and dropping the last two
        // characters leaves yyyy/mm/dd hh:mm:ss; a longer fraction is cut by only two characters.
        String timeStr = time.toString().replace("-", "/");
        return timeStr.substring(0, timeStr.length() - 2);
    }
    public static Calendar getCalendar(String time) {
        // Uses today's date in the default time zone with the given hour and minute and seconds 0;
        // unlike getTimeComeDate it never moves to tomorrow.
        int hour = Integer.parseInt(time.split(":")[0]);
        int minute = Integer.parseInt(time.split(":")[1]);
        Calendar nowCal = Calendar.getInstance();
        nowCal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DATE)
                , hour, minute, 0);
        return nowCal;
    }
    public static Calendar getCalendar(String date, String time) {
        // date is read as year/month/day with a one-based month; subtracting 1 converts it to
        // Calendar's zero-based MONTH, so month text 03 becomes 2, Calendar.MARCH.
        int year = Integer.parseInt(date.split("/")[0]);
        int month = Integer.parseInt(date.split("/")[1]) - 1;
        int day = Integer.parseInt(date.split("/")[2]);
        int hour = Integer.parseInt(time.split(":")[0]);
        int minute = Integer.parseInt(time.split(":")[1]);
        Calendar nowCal = Calendar.getInstance();
        nowCal.set(year, month, day, hour, minute, 0);
        return nowCal;
    }
    public static String getDateStringWithoutSlash(Calendar cal) {
        DecimalFormat fmt4 = new DecimalFormat("0000");
        DecimalFormat fmt2 = new DecimalFormat("00");
        // MONTH is zero-based, hence the +1; the result is eight digits in yyyyMMdd order with no
        // separators.
        return fmt4.format(cal.get(Calendar.YEAR)) + fmt2.format(cal.get(Calendar.MONTH) + 1) + fmt2.format(cal.get(Calendar.DATE));
    }
    public static String getDateString(Calendar cal) {
        DecimalFormat fmt4 = new DecimalFormat("0000");
        DecimalFormat fmt2 = new DecimalFormat("00");
        // Same fields as the version without slashes, separated as yyyy/MM/dd; this is the date
        // half of getNowString and the log prefix.
        return fmt4.format(cal.get(Calendar.YEAR)) + "/" + fmt2.format(cal.get(Calendar.MONTH) + 1) + "/" + fmt2.format(cal.get(Calendar.DATE));
    }
    public static String getNowDateStringWithoutSlash() {
        return getDateStringWithoutSlash(Calendar.getInstance());
    }
    public static String getNowString() {
        Calendar cal = Calendar.getInstance();
        return getDateString(cal) + " " + getTimeString(cal);
    }
    public static String getNowStringJapan() {
        // The Locale argument selects locale-specific calendar rules, not a time zone, so the
        // fields still come from the default time zone and the format matches getNowString.
        Calendar cal = Calendar.getInstance(Locale.JAPAN);
        return getDateString(cal) + " " + getTimeString(cal);
    }
    public static String getTimeComeDateString(String time) {
        // The one-argument getTimeComeDate never returns null, so this always formats the date of
        // the next occurrence.
        return getDateString(getTimeComeDate(time));
    }
    public static String getTimeComeDateString(String time, int getu, int ka, int sui, int moku, int kin, int _do, int niti) {
        return getTimeComeDateString(time, getBoolean(getu), getBoolean(ka), getBoolean(sui)
                , getBoolean(moku), getBoolean(kin), getBoolean(_do), getBoolean(niti));
    }
    public static String getTimeComeDateString(String time, boolean getu, boolean ka, boolean sui, boolean moku, boolean kin, boolean _do, boolean niti) {
        Calendar cal = getTimeComeDate(time, getu, ka, sui, moku, kin, _do, niti);
        return (cal == null) ? null : getDateString(cal);
    }
    public static String getTimeStringJP(long m) {
        // Splits milliseconds into whole minutes, seconds within the minute and leftover
        // milliseconds, none padded: 125300 gives 2分5秒300 and 125007 gives 2分5秒7.
        long min = m / (60 * 1000);
        long secAndMilliSec = m % (60 * 1000);
        return min + "分" + secAndMilliSec / 1000 + "秒" + m % 1000;
    }
    public static String getTimeString(long m) {
        // Same split as getTimeStringJP with m and s as separators: 125300 gives 2m5s300.
        long min = m / (60 * 1000);
        long secAndMilliSec = m % (60 * 1000);
        return min + "m" + secAndMilliSec / 1000 + "s" + m % 1000;

    }
    public static String getTimeStringSimple(long m) {
        // Minutes and seconds are padded to two digits and milliseconds dropped: 125300 gives
        // 02:05; 100 minutes or more print every digit, so 6000000 gives 100:00.
        DecimalFormat fmt2 = new DecimalFormat("00");
        long min = m / (60 * 1000);
        long secAndMilliSec = m % (60 * 1000);
        return fmt2.format(min) + ":" + fmt2.format(secAndMilliSec / 1000);
    }
    /**
     * ランダムの数値を取得
     * @param maxNumber 最大数
     * @return ランダムの数値
     */
    public static int getRandomNumber(int maxNumber) {
        // Math.random is in [0,1), so multiplying by maxNumber+1 and flooring yields each integer
        // from 0 to maxNumber inclusive with equal chance; maxNumber 0 always gives 0.
        return (int) Math.floor( Math.random() * (maxNumber + 1));
    }
    /**
     * ランダムで結果を取得(確率を指定)
     * @param percent 確率
     * @return 指定の確率でtrueが返る
     */
    public static boolean getRandomResult(float percent) {
    	// getRandomNumber(99) is 0 to 99, so the test passes for values above 99 minus percent:
    	// percent 30 accepts 70 to 99, 30 of 100 outcomes. Zero or less never passes, 100 or more
    	// short-circuits to true, and 30.5 accepts 69 to 99, 31 outcomes.
    	return (percent >= 100.0f || getRandomNumber(99) > (99.0f - percent));
    }
    /**
     * 指定フォルダに存在する音声ファイル存在確認
     * @param dir 存在確認したいフォルダ
     * @return 存在する場合はtrue
     */
    public static boolean isExistSoundFile(File dir) {
    	// dir must be a readable directory: listFiles returns null otherwise and the loop throws
    	// NullPointerException. Subfolders are searched depth-first and the first matching file
    	// ends the whole search.
    	File[] files = dir.listFiles();
    	for(File f : files) {
    		if(f.isFile()) {
    			// The extension runs from the last dot and keeps the dot, so song.mp3 gives .mp3,
    			// compared case-sensitively with equals; names without a dot are skipped.
    			int point = f.getName().lastIndexOf(".");
    			if(point != -1) {
    				String extension = f.getName().substring(point);
    				for(String soundEx : FileListDialog.SOUND_FILE_EXTENTION) {
    					if(extension.equals(soundEx)) return true;
    				}
    			}
    		} else {
    			//子の存在チェック
    			if(isExistSoundFile(f)) return true;
    		}
    	}
    	return false;
    }
    /**
     * 指定フォルダの音声ファイルリストを取得
     * @param dir 検索したいフォルダ
     */
    public static ArrayList<File> getSoundFiles(File dir) {
    	ArrayList<File> soundFileList = new ArrayList<File>();
    	// Same scan as isExistSoundFile but collecting every match; each subfolder's matches are
    	// inserted where that subfolder appears in listFiles order.
    	File[] files = dir.listFiles();
    	for(File f : files) {
    		if(f.isFile()) {
    			int point = f.getName().lastIndexOf(".");
    			if(point != -1) {
    				String extension = f.getName().substring(point);
    				for(String soundEx : FileListDialog.SOUND_FILE_EXTENTION) {
    					if(extension.equals(soundEx)) soundFileList.add(f);
    				}
    			}
    		} else {
    			//子フォルダも検索
    			soundFileList.addAll(getSoundFiles(f));
    		}
    	}
    	return soundFileList;
    }
    /**
     * 画像を取得(基本クラス)
     * @param context コンテキスト
     * @param imageId 画像id R.drawable.XXX
     * @param width 基準となる横幅
     * @param padding 余白
     * @return 画像
     */
    public static ImageView getImageView(Context context, int imageId, int width, int padding) {
    	// A failed decode or construction prints its exception and returns null. An int third
    	// argument selects this width-based overload; a float selects the scale-based one.
    	ImageView view = null;
    	try {
    		view = getImageView(context, imageId, width, padding, null);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return view;
    }
    /**
     * 画像を取得(基本クラス)
     * @param context コンテキスト
     * @param imageId 画像id R.drawable.XXX
     * @param width 基準となる横幅
     * @param padding 余白
     * @param ivClass 指定のImageViewクラス
     * @return 画像
     */
    public static ImageView getImageView(Context context, int imageId, int width, int padding, Class<? extends ImageView> ivClass) throws Exception {
    	// The resource is decoded here only to read its width; the scale is truncated to 8
    	// decimals and the scale overload decodes the resource again. Example: a 200-pixel-wide
    	// image with width 150 gives scale 0.75.
    	Bitmap src = BitmapFactory.decodeResource(context.getResources(), imageId);
    	float scale = getRoundDownFloat(getImageWidthScale(src, width), 8);
        return getImageView(context, imageId, scale, padding, ivClass);
    }
    public static float getRoundDownFloat(float value, int scale) {
    	// new BigDecimal(float) takes the exact binary value of the float, then ROUND_DOWN
    	// truncates toward zero at scale decimal places, so the result is never larger in
    	// magnitude than value.
    	return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_DOWN).floatValue();
    }
    /**
     * 横基準の画像の拡大縮小率を取得
     * @param src 画像
     * @param width 基準となる横幅
     * @return 拡大率・縮小率
     */
    public static float getImageWidthScale(Bitmap src, float width) {
    	// Ratio of target to current width: 150 over a 200-pixel bitmap gives 0.75; a result above
    	// 1 enlarges.
    	return width / src.getWidth();
    }
    /**
     * 縦基準の画像の拡大縮小率を取得
     * @param src 画像
     * @param height 基準となる縦幅
     * @return 拡大率・縮小率
     */
    public static float getImageHeightScale(Bitmap src, float height) {
    	return height / src.getHeight();
    }
    public static ImageView getImageView(Context context, Bitmap src, float scale, int padding, Class<? extends ImageView> ivClass) throws Exception {
    	ImageView iv = null;
    	if(ivClass == null) {
    		iv = new ImageView(context);
    	} else {
    		// A custom class needs a public constructor taking a Context; otherwise getConstructor
    		// throws NoSuchMethodException, which reaches the caller.
    		iv = ivClass.getConstructor(Context.class).newInstance(context);
    	}
    	//余白有りBitmap取得
    	Bitmap resizeSrc = getImageSetPadding(context, src, scale, padding);
    	iv.setImageBitmap(resizeSrc);
        // The bitmap already has padding pixels cut from each edge, and the view then adds the
        // same number of pixels of empty space around it.
        iv.setPadding(padding, padding, padding, padding);
    	return iv;
    }
    public static ImageView getImageView(Context context, int imageId, float scale, int padding) {
    	ImageView view = null;
    	try {
    		view = getImageView(context, imageId, scale, padding, null);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return view;
    }
    public static ImageView getImageView(Context context, int imageId, float scale, int padding, Class<? extends ImageView> ivClass) throws Exception {
    	ImageView iv = null;
    	if(ivClass == null) {
    		iv = new ImageView(context);
    	} else {
    		// Same reflective construction as the Bitmap overload; the difference is that the
    		// image is decoded from imageId inside getImageSetPadding.
    		iv = ivClass.getConstructor(Context.class).newInstance(context);
    	}
    	//余白有りBitmap取得
    	Bitmap resizeSrc = getImageSetPadding(context, imageId, scale, padding);
    	iv.setImageBitmap(resizeSrc);
    	iv.setPadding(padding, padding, padding, padding);
        return iv;
    }
    /**
     * 余白付きのBitmap画像を取得
     * @param context
     * @param imageId 画像
     * @param scale 拡大・縮小率
     * @param padding 余白(上下左右)
     * @return Bitmap画像
     */
    public static Bitmap getImageSetPadding(Context context, int imageId, float scale, int padding) {
    	// Decodes at the resource's default density and passes the result on; a failed decode
    	// gives null and the next call throws on getWidth.
    	Bitmap src = BitmapFactory.decodeResource(context.getResources(), imageId);
    	return getImageSetPadding(context, src, scale, padding);
    }
    /**
     * 余白付きのBitmap画像を取得
     * @param context
     * @param src 画像
     * @param scale 拡大・縮小率
     * @param padding 余白(上下左右)
     * @return Bitmap画像
     */
    public static Bitmap getImageSetPadding(Context context, Bitmap src, float scale, int padding) {
    	int srcW = src.getWidth();
    	int srcH = src.getHeight();
    	Matrix matrix = new Matrix();
    	matrix.postScale(scale, scale);
    	// Cuts padding pixels from every edge and scales only what remains, so the output is (srcW
    	// - 2*padding) * scale wide: 200 px, padding 10 and scale 0.75 give 135 px. Width and
    	// height must exceed 2*padding or createBitmap throws IllegalArgumentException; true turns
    	// on filtering while scaling.
    	return Bitmap.createBitmap(src, padding, padding, srcW - (padding * 2), srcH - (padding * 2), matrix, true);
    }
    /**
     * 余白付きのBitmap画像を取得
     * @param context
     * @param src 画像
     * @param scaleH 拡大・縮小率(縦)
     * @param scaleW 拡大・縮小率(横)
     * @param padding 余白(上下左右)
     * @return Bitmap画像
     */
    public static Bitmap getImageSetPadding(Context context, Bitmap src, final float scaleW, final float scaleH, int padding) {
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        // Same crop as the uniform version with scaleW and scaleH applied separately; the width
        // scale is the third argument even though the comment above lists scaleH first.
        return Bitmap.createBitmap(src, padding, padding, srcW - (padding * 2), srcH - (padding * 2), matrix, true);
    }
    /**
     * bitmapのセット
     * @param src 画像
     * @param width 横幅
     * @param height 縦幅
     * @return bitmap
     */
    public static Bitmap getImage(Bitmap src, float width, float height) {
        // Passes rotation 0, so this only stretches to width by height and can change the aspect
        // ratio.
        return getImageSetRotate(src, width, height, 0);
    }
    /**
     * 横サイズ基準でbitmapのセット
     * @param src 画像
     * @param width 横幅
     * @return bitmap
     */
    public static Bitmap getImage(Bitmap src, float width) {
        // Height follows the width ratio, keeping the aspect ratio: 200x100 with width 100 gives
        // 100x50.
        return getImageSetRotate(src, width, 0);
    }
    /**
     * 縦サイズ基準でbitmapのセット
     * @param src 画像
     * @param height 縦幅
     * @return bitmap
     */
    public static Bitmap getImageSetHeight(Bitmap src, float height) {
        return getImageSetRotateSetHeight(src, height, 0);
    }
    /**
     * bitmapのセット
     * @param src 画像
     * @param width 横幅
     * @param height 縦幅
     * @return bitmap
     */
    public static Bitmap getImageSetRotate(Bitmap src, float width, float height, float rotate) {
        // Scaling is applied before rotating, and createBitmap sizes the result to the bounding
        // box of the transformed image, so 90 degrees turns a width-by-height result into
        // height-by-width.
        float scaleW = width / src.getWidth();
        float scaleH = height / src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
    /**
     * 横サイズ基準でbitmapのセット
     * @param src 画像
     * @param width 横幅
     * @return bitmap
     */
    public static Bitmap getImageSetRotate(Bitmap src, float width, float rotate) {
        float scale = width / src.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
    /**
     * 縦サイズ基準でbitmapのセット
     * @param src 画像
     * @param height 縦幅
     * @return bitmap
     */
    public static Bitmap getImageSetRotateSetHeight(Bitmap src, float height, float rotate) {
        // Width follows the height ratio; rotation is applied after scaling as in the width-based
        // version.
        float scale = height / src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static float getImageScale(Context context, int imageId, float width) {
    	// Decodes the full resource only to read its width and return the ratio; the decoded
    	// bitmap is not kept.
    	Bitmap src = BitmapFactory.decodeResource(context.getResources(), imageId);
        return width / src.getWidth();
    }
    public static Bitmap getImage(Context context, int imageId, float width) {
    	Bitmap src = BitmapFactory.decodeResource(context.getResources(), imageId);
        return getImage(src, width);
    }
    /**
     * 画像を左右反転
     * @param image
     * @return 画像
     */
    public static Bitmap getImageXReverse(Bitmap image) {
        // Passing the bitmap's own width gives scale 1, so the result keeps its size and is only
        // mirrored.
        return getImageXReverse(image, image.getWidth());
    }
    /**
     * 画像を左右反転
     * @param image
     * @param width サイズ
     * @return 画像
     */
    public static Bitmap getImageXReverse(Bitmap image, float width) {
    	//Matrixを生成
        float scale = width / image.getWidth();
    	Matrix matrix = new Matrix();
    	// A negative x scale mirrors around the left edge; createBitmap moves the mapped bounds
    	// back to start at 0, so the output is not blank. The width ratio also sets the height
    	// scale, keeping the aspect ratio.
    	matrix.postScale(-1 * scale, scale);
    	return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }
    /**
     * 画像を上下反転
     * @param image
     * @return 画像
     */
    public static Bitmap getImageYReverse(Bitmap image) {
        return getImageYReverse(image, image.getWidth());
    }
    /**
     * 画像を上下反転
     * @param image
     * @param width サイズ
     * @return　画像
     */
    public static Bitmap getImageYReverse(Bitmap image, float width) {
    	//Matrixを生成
        float scale = width / image.getWidth();
    	Matrix matrix = new Matrix();
    	// Mirrors top to bottom; the scale still comes from width, so a 200x100 image with width
    	// 100 becomes 100x50, flipped vertically.
    	matrix.postScale(scale, -1 * scale);
    	return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }
    /**
     * アルファアニメーションを設定
     * @param view 対象
     */
    public static void setViewAlphaAnimation(View view) {
    	// Fades alpha from 0.9 to 0.7 over 500 ms and repeats without end in the default restart
    	// mode, so each cycle jumps back to 0.9; it keeps running until the view's animation is
    	// cleared or replaced.
    	AlphaAnimation animation = new AlphaAnimation(0.9f,0.7f);
    	animation.setDuration(500);
		animation.setRepeatCount(Animation.INFINITE);
		view.startAnimation(animation);
    }
	/**
	 * 距離を取得
	 * @param x1 始点X
	 * @param y1 始点Y
	 * @param x2 終点X
	 * @param y2 終点Y
	 * @return 距離
	 */
	public static double getDistance(double x1, double y1, double x2, double y2) {
		// Euclidean distance: (0,0) to (3,4) gives sqrt(9 + 16) = 5.
		double x = Math.pow(x1 - x2, 2);
		double y = Math.pow(y1 - y2, 2);
		return Math.sqrt(x + y);
	}
	public static double getTouhiSuuretu(double magnification, int baseNumber, int index) {
		// Returns baseNumber times magnification to the power index by repeated multiplication:
		// magnification 2, base 3 and index 4 give 48; an index of 0 or below returns baseNumber
		// unchanged.
		double retNum = baseNumber;
		for(int count = 0; count < index; count++) {
			retNum = retNum * magnification;
		}
		return retNum;
	}
    /**
     * 1行で強制的に省略
     * @param txv TextView
     */
    public static void setTextViewOneLine(TextView txv) {
    	// Horizontal scrolling stops the text from wrapping, so it stays on one line and its end
    	// is replaced by an ellipsis when it does not fit.
    	txv.setHorizontallyScrolling(true);
		txv.setEllipsize(TruncateAt.END);
    }
    /**
     * ひらがなか判定
     * @param target 比較したい文字列
     * @return ひらがなの場合はTRUEが返る
     */
    public static boolean checkHiragana(String target)
    {
    	// Every character must appear in this list for a true result, and the loop stops at the
    	// first that does not. An empty target never enters the loop and returns true, while a
    	// null target throws. Example: あか gives true and あA gives false at the second character.
    	String hiragana = "っあいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをんがぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽ";
    	boolean noHiragana = true;
    	for(int i = 0; i < target.length(); ++i) {
    		CharSequence cs = target.subSequence(i, i + 1);
    		if(hiragana.contains(cs)) {
    			noHiragana = true;
    		} else {
    			noHiragana = false;
    			break;
    		}
    	}
    	return noHiragana;
    }
    /**
     * ローディングを表示
     * @return 表示しているProgressDialog
     */
	public static ProgressDialog showProgressDialog(Context context, int messageId) {
		// The overloads funnel into the String and boolean version; the spinner is not cancelable
		// unless asked, and the caller owns the returned dialog and must dismiss it.
		return showProgressDialog(context, context.getString(messageId));
	}
    /**
     * ローディングを表示
     * @param cancelable キャンセルできるか否か
     * @return 表示しているProgressDialog
     */
	public static ProgressDialog showProgressDialog(Context context, int messageId, boolean cancelable) {
		return showProgressDialog(context, context.getString(messageId), cancelable);
	}
    /**
     * ローディングを表示
     * @param message 表示したいメッセージ
     * @return 表示しているProgressDialog
     */
	public static ProgressDialog showProgressDialog(Context context, String message) {
		return showProgressDialog(context, message, false);
	}
    /**
     * ローディングを表示
     * @param message 表示したいメッセージ
     * @param cancelable キャンセルできるか否か
     * @return 表示しているProgressDialog
     */
	public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
		// show is called before returning, so the dialog is already on screen; context must be
		// able to host a window, normally an Activity.
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(message);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(cancelable);
		pd.show();
		return pd;
	}

    /**
     * プログレスバーを表示
     * @param context
     * @param messageId メッセージの文字列id
     * @param max 最大値
     * @return 表示しているProgressDialog
     */
	public static ProgressDialog showProgressDialog(Context context, int messageId, int max) {
		// An int third argument selects this bar overload, while a boolean selects the cancelable
		// spinner; the bar starts at 0 and the caller moves it with setProgress.
		return showProgressDialog(context, context.getString(messageId), max);
	}
    /**
     * プログレスバーを表示
     * @param context
     * @param message 表示したいメッセージ
     * @param max 最大値
     * @return 表示しているProgressDialog
     */
	public static ProgressDialog showProgressDialog(Context context, String message, int max) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(message);
        // Horizontal style shows progress against max, and this overload never lets the user
        // cancel.
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMax(max);
		pd.setCancelable(false);
		pd.show();
		return pd;
	}
    /**
     * BackGroundにBitmap画像を設定する
     * @param activity Activity
     * @param viewId 画像セットViewのid
     * @param imageId セット画像ID
     * @param width 横サイズ
     * @param gravity 配置方法(Gravity)
     */
	public static Bitmap setBackGroundImage(Activity activity, int viewId, int imageId, int width, int gravity) {
		Bitmap bitmap = null;
		try {
			// The first attempt decodes at full quality and scales to width. OutOfMemoryError is
			// an Error, not an Exception, so it is caught by name and the low-memory path is
			// tried. If that also runs out of memory, the bitmap assigned before the failure is
			// returned, or null when the first decode itself failed.
			bitmap = getImage(activity, imageId, width);
		    BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bitmap);
		    bd.setGravity(gravity);
		    // viewId must exist in the activity's current layout; a null view makes this line
		    // throw NullPointerException.
		    activity.findViewById(viewId).setBackgroundDrawable(bd);
		} catch(OutOfMemoryError e) {
			try {
				e.printStackTrace();
				bitmap = setBackGroundImageLowMemory(activity, viewId, imageId, width, gravity);
			} catch(OutOfMemoryError e2) {
				e2.printStackTrace();
			}
		}
	    return bitmap;
	}
    /**
     * BackGroundにBitmap画像を設定する(メモリ消費を抑えるModel)
     * @param activity Activity
     * @param viewId 画像セットViewのid
     * @param imageId セット画像ID
     * @param width 横サイズ
     * @param gravity 配置方法(Gravity)
     */
	public static Bitmap setBackGroundImageLowMemory(Activity activity, int viewId, int imageId, int width, int gravity) {
	    Bitmap bitmap = getImageLowMemory(activity, imageId, width);
	    BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bitmap);
	    bd.setGravity(gravity);
	    activity.findViewById(viewId).setBackgroundDrawable(bd);
	    return bitmap;
	}
	public static Bitmap getImageLowMemory(Context context, int imageId, float width) {
        BitmapFactory.Options bmfOptions= new BitmapFactory.Options();
        // ARGB_4444 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving decode memory at
        // lower colour depth; inPurgeable lets the system reclaim pixel memory on platforms that
        // honour it.
        bmfOptions.inPreferredConfig = Config.ARGB_4444;
        bmfOptions.inPurgeable = true;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // inDensity is set equal to the display density that decodeResource uses as the target, so
        // the decoder does not density-scale the bitmap and sizing happens only in getImage.
        bmfOptions.inDensity = dm.densityDpi;

        Bitmap src = BitmapFactory.decodeResource(context.getResources(), imageId, bmfOptions);
        return getImage(src, width);
	}
	public static void createList(Activity activity, int lnlId, ArrayList<String> headerList, ArrayList<Float> widthList, ArrayList<ArrayList<String>> contentsList) {
		createList(activity, lnlId, headerList, widthList, contentsList, null, null, null, null);
	}
	/**
     * リストViewを作成
	 * @return buttonViewリスト
     */
	public static ArrayList<Button> createList(Activity activity, int lnlId, ArrayList<String> headerList, ArrayList<Float> widthList, ArrayList<ArrayList<String>> contentsList, ArrayList<Integer> gravityList, Integer buttonIndex, ArrayList<Object> buttonTagList, OnClickListener listener) {
		// Column widths are fractions of the display width: 0.25 on a 1080-pixel display gives 270
		// pixels. Views already in the target layout are removed first, so calling again rebuilds
		// the list.
		int width = getDisplayWidth(activity);
		LinearLayout lnlList = (LinearLayout)activity.findViewById(lnlId);
		lnlList.removeAllViews();
		//ヘッダーのみ
		LinearLayout lnlListHead = new LinearLayout(activity);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lnlListHead.setLayoutParams(params);
		lnlListHead.setOrientation(LinearLayout.VERTICAL);
		//スクロールビュー
		ScrollView scvList = new ScrollView(activity);
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		scvList.setLayoutParams(params);
		//ボディーエリア
		LinearLayout lnlListBody = new LinearLayout(activity);
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lnlListBody.setLayoutParams(params);
		lnlListBody.setOrientation(LinearLayout.VERTICAL);

		ArrayList<Button> btnList = new ArrayList<Button>();
		//リストに表示するコンテンツ
		for(int index = -1; index < contentsList.size(); index++) {
		    ArrayList<String> lineList = null;
		    if(index != -1) lineList = contentsList.get(index);
		    LinearLayout lnlChild = new LinearLayout(activity);
		    params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		    lnlChild.setLayoutParams(params);
		    lnlChild.setOrientation(LinearLayout.HORIZONTAL);
		    //TextView
		    for(int column = 0; column < headerList.size(); column++) {
		        // Only body rows turn the buttonIndex column into a Button; header cells stay
		        // TextViews. The tag is buttonTagList.get(index), so that list needs one entry per
		        // body row, and every button shares the same listener.
		        if(index != -1 && buttonIndex != null && buttonIndex == column) {
                    Button btnContents = new Button(activity);
                    btnContents.setLayoutParams(new LayoutParams((int)(widthList.get(column) * width), LayoutParams.FILL_PARENT));
                    if(listener != null) btnContents.setOnClickListener(listener);
                    if(buttonTagList != null) btnContents.setTag(buttonTagList.get(index));
                    if(gravityList == null || gravityList.size() == 0) {
                        btnContents.setGravity(Gravity.CENTER_VERTICAL);
                    } else {
                        btnContents.setGravity(gravityList.get(column));
                    }
                    btnContents.setText(lineList.get(column));
                    lnlChild.addView(btnContents);
                    btnList.add(btnContents);
		        } else {
		            TextView txvContents = new TextView(activity);
		            txvContents.setLayoutParams(new LayoutParams((int)(widthList.get(column) * width), LayoutParams.FILL_PARENT));
		            // Text cells get 10 pixels of side padding and are forced onto one ellipsized
		            // line.
		            txvContents.setPadding(10, 0, 10, 0);
		            Function.setTextViewOneLine(txvContents);
		            if(index == -1) {
		                txvContents.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
		                txvContents.setTextColor(Color.BLACK);
		                txvContents.setText(headerList.get(column));
		            } else {
		                if(gravityList == null || gravityList.size() == 0) {
		                    txvContents.setGravity(Gravity.CENTER_VERTICAL);
		                } else {
		                    txvContents.setGravity(gravityList.get(column));
		                }
		                txvContents.setText(lineList.get(column));
		            }
		            lnlChild.addView(txvContents);
		        }
            }
		    // The header row goes into a layout outside the ScrollView, so it stays in place while
		    // the body scrolls beneath it.
		    if(index == -1) {
		        lnlChild.setBackgroundColor(Color.LTGRAY);
			    lnlListHead.addView(lnlChild);
		    } else {
		        lnlListBody.addView(lnlChild);
		    }
		}
		lnlList.addView(lnlListHead);
		scvList.addView(lnlListBody);
		lnlList.addView(scvList);
		// With no button column the list is always empty, so null is returned instead; otherwise
		// it holds one button per body row in row order.
		if(buttonIndex == null) btnList = null;
		return btnList;
	}
    /**
     * 指定の位置に領域が重なっている場合trueを返す
     * @param item1X 領域1のX座標
     * @param item1Y 領域1のY座標
     * @param item1IconWidth 領域1の横幅
     * @param item1IconHeight 領域1の縦幅
     * @param item2X 領域2のX座標
     * @param item2Y 領域2のY座標
     * @param item2IconWidth 領域2の横幅
     * @param item2IconHeight 領域2の縦幅
     * @return 重なっている場合はtrue
     */
    public static boolean isOverlap(float item1X, float item1Y, float item1IconWidth, float item1IconHeight, float item2X, float item2Y, float item2IconWidth, float item2IconHeight) {
        // Each float is truncated to int on its own before adding, so x 1.9 with width 1.9 gives
        // right edge 2, not 3. Rect.intersect is true only for a positive-area overlap, so
        // rectangles that merely touch, such as x 0 to 10 and 10 to 20, do not count. intersect
        // changes rect1, which is local.
        Rect rect1 = new Rect((int)item1X, (int)item1Y, (int)item1X + (int)item1IconWidth, (int)item1Y + (int)item1IconHeight);
        Rect rect2 = new Rect((int)item2X, (int)item2Y, (int)item2X + (int)item2IconWidth, (int)item2Y + (int)item2IconHeight);
        return rect1.intersect(rect2);
    }
    /**
     * 領域が重なっている場合trueを返す
     * @param item1 アイテム１
     * @param item2 アイテム２
     * @return 重なっている場合はtrueが返る
     */
    public static boolean isOverlap(RectObject item1, RectObject item2) {
        // Uses each object's point as the top-left corner and its scale as width and height.
        return isOverlap(item1.getPoint().x, item1.getPoint().y, item1.getScale().width, item1.getScale().height, item2.getPoint().x, item2.getPoint().y, item2.getScale().width, item2.getScale().height);
    }
    /**
     * 領域が重なっている場合trueを返す
     * @param item1Point アイテム１の座標
     * @param item1Scale アイテム１のスケール
     * @param item2Point アイテム２の座標
     * @param item2Scale アイテム２のスケール
     * @return 重なっている場合はtrueが返る
     */
    public static boolean isOverlap(Point item1Point, Scale item1Scale, Point item2Point, Scale item2Scale) {
        return isOverlap(item1Point.x, item1Point.y, item1Scale.width, item1Scale.height, item2Point.x, item2Point.y, item2Scale.width, item2Scale.height);
    }
    /**
     * ポイントにより順位を設定
     * @param pointMap プレイヤーNO.と実際のポイント数
     * @param playerNoMax 最大プレイヤー数
     * @return 順位
     */
    public static Map<Integer, ArrayList<Integer>> getRankMap(Map<Integer, Integer> pointMap, int playerNoMax) {
        // The first pass builds dense ranks 1 to k in descending point order, each key holding the
        // player numbers tied on those points. pointMap needs an entry for every player from 1 to
        // playerNoMax, or unboxing a missing value throws NullPointerException.
        Map<Integer, ArrayList<Integer>> rankMap = new HashMap<Integer, ArrayList<Integer>>();
        for(int playerNo = 1; playerNo <= playerNoMax; playerNo++) {
            if(rankMap.size() == 0) {
                //1P
                rankMap.put(1, new ArrayList<Integer>());
                rankMap.get(1).add(playerNo);
            } else {
                //2P以降
                int point = pointMap.get(playerNo);
                //既に入っている位置の順位のポイントにより判定
                for(int rank = 1; rank <= playerNoMax; rank++) {
                    // Ranks stay contiguous from 1, so the walk compares with the first player of
                    // each rank from best to worst and stops at the first rank whose points are
                    // not higher than this player's.
                    if(rankMap.get(rank) == null || rankMap.get(rank).size() == 0) continue;
                    int targetPoint = pointMap.get(rankMap.get(rank).get(0));//rankの最初のポイントだけ比較に使う
                    if(point >= targetPoint) {
                        //同じ(同率順位)
                        if(point == targetPoint) {
                            rankMap.get(rank).add(playerNo);
                            break;
                        }
                        //超えていた場合
                        Map<Integer, ArrayList<Integer>> newRankMap = new HashMap<Integer, ArrayList<Integer>>();
                        // A higher score shifts that rank and every worse one down by one key,
                        // then takes the freed key: {1:[A with 3]} plus a player with 5 becomes
                        // {1:[new], 2:[A]}.
                        for(Map.Entry<Integer, ArrayList<Integer>> entry : rankMap.entrySet()) {
                            if(rank > entry.getKey()) {
                                newRankMap.put(entry.getKey(), entry.getValue());
                            } else {
                                newRankMap.put(entry.getKey() + 1, entry.getValue());
                            }
                        }
                        rankMap = newRankMap;
                        rankMap.put(rank, new ArrayList<Integer>());
                        rankMap.get(rank).add(playerNo);
                        break;
                    }
                    //超えていない場合
                    if(rank == rankMap.size()) {
                        //末尾に追加
                        rankMap.put(rank + 1, new ArrayList<Integer>());
                        rankMap.get(rank + 1).add(playerNo);
                        break;
                    }
                }
            }
        }
        //5-3-3-2-1は 1-2-2-4-5 と表記する
        Map<Integer, ArrayList<Integer>> newRankMap = new HashMap<Integer, ArrayList<Integer>>();
        int count = 0;
        for(int rank = 1; rank <= playerNoMax; rank++) {
            if(rankMap.get(rank) == null || rankMap.get(rank).size() == 0) continue;
            if(rank == 1) {
                newRankMap.put(rank, rankMap.get(rank));
            } else {
                // count is the number of players already placed, and rank + (count + 1 - rank) is
                // simply count + 1; when rank already equals count + 1, no earlier rank held ties
                // and the key is kept.
                if(rank < count + 1) {
                    newRankMap.put(rank + (count + 1 - rank), rankMap.get(rank));
                } else {
                    newRankMap.put(rank, rankMap.get(rank));
                }
            }
            count += rankMap.get(rank).size();
        }
        return newRankMap;
    }
    /**
     * Twitterの認証トークンを保存する
     * @param activity Activity
     * @param accessToken 認証トークン
     */
    public static void saveTwitterAccessToken(ParentActivity activity, AccessToken accessToken){
    	// Token and secret are stored as strings under twitter_token and twitter_token_secret in
    	// the activity's preferences, the same two keys loadTwitterToken reads; commit writes
    	// synchronously.
    	Editor editor =  activity.getPref().edit();
    	editor.putString("twitter_token", accessToken.getToken());
    	editor.putString("twitter_token_secret", accessToken.getTokenSecret());
    	editor.commit();
    }
    /**
     * トークンの読み込み
     * @return アクセストークン
     */
    public static AccessToken loadTwitterToken(ParentActivity activity){
    	SharedPreferences preferences = activity.getPref();
    	String token = preferences.getString("twitter_token", null);
    	String tokenSecret = preferences.getString("twitter_token_secret", null);
        // Both values must be present; if either key is missing no AccessToken is built and null
        // is returned.
        if(token == null || tokenSecret == null) return null;
    	return new AccessToken(token, tokenSecret);
    }
    public static Twitter getTwitterInstance(ParentActivity activity, final String key, final String secret, boolean isSetToken) {
    	// A new Twitter object is made on each call; the stored token is attached only when
    	// isSetToken is true and a token was saved, otherwise the object carries only the consumer
    	// key and secret.
    	TwitterFactory factory = new TwitterFactory();
        Twitter twitter = factory.getInstance();
    	twitter.setOAuthConsumer(key, secret);
        if(isSetToken) {
            AccessToken token = Function.loadTwitterToken(activity);
            if(token != null) {
                twitter.setOAuthAccessToken(token);
            }
        }
    	return twitter;
    }

    public static void tweet(final Twitter twitter, final String message, final CustomListener listener) {
        AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(String... params) {
    			// updateStatus runs on a background thread; only TwitterException becomes false,
    			// so other runtime exceptions leave doInBackground without reaching the listener.
    			try {
    				twitter.updateStatus(params[0]);
    				return true;
    			} catch (TwitterException e) {
    				return false;
    			}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// onPostExecute runs on the UI thread, where the listener gets 1 for success and 2
				// for failure; with a null listener the outcome is dropped.
				if(listener != null) {
				    //1:成功 2:失敗
				    if(result) listener.action(1);
				    else listener.action(2);
				}
			}
        };

        // The message reaches doInBackground as params[0]; AsyncTask expects execute to be called
        // from the main thread.
        task.execute(message);
    }

    public static float getDp(Context context, int pix) {
    	DisplayMetrics metrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(metrics);
	    // scaledDensity includes the user's font-size setting, so this differs from a
	    // density-based dp conversion when text scaling is not 1.0; with scaledDensity 2.0, 100
	    // pixels give 50.
	    return pix / metrics.scaledDensity;
    }
    public static float getPix(Context context, int dp) {
    	DisplayMetrics metrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(metrics);
	    // Inverse of getDp using the same scaledDensity: with 2.0, 30 dp give 60 pixels.
	    return dp * metrics.scaledDensity;
    }

    /**
     * 中央の計算
     * @param outerVal 親の幅
     * @param innerVal 自身の幅
     * @return 中央の位置補正値
     */
    public static int getLayoutCenter(double outerVal, double innerVal) {
        // Offset that centres inner within outer: outer 100 and inner 31 give 50 - 15.5 = 34.5,
        // truncated to 34; an inner larger than outer gives a negative offset.
        return (int)(outerVal / 2 - innerVal / 2);
    }
    public static <E> E getRandomListItem(ArrayList<E> list) {
        // getRandomNumber(size - 1) yields an index from 0 to size - 1; an empty list gives index
        // 0 and get throws IndexOutOfBoundsException.
        return list.get(getRandomNumber(list.size() - 1));
    }
    /**
     * タッチされたか判定
     * @param event イベント
     * @param ro オブジェクト
     * @return タッチされたか
     */
    public static boolean isTouch(MotionEvent event, RectObject ro) {
        // All four bounds are inclusive, so a touch exactly on the right or bottom edge counts,
        // unlike isOverlap, where shared edges do not.
        return (ro.getPoint().y <= event.getY() && event.getY() <= ro.getPoint().y + ro.getScale().height
            && ro.getPoint().x <= event.getX() && event.getX() <= ro.getPoint().x + ro.getScale().width);

    }
    /**
     * タッチされたか判定
     * @param event イベント
     * @param x 基準X
     * @param y 基準Y
     * @param width 横幅
     * @param height 縦幅
     * @return タッチされたか
     */
    public static boolean isTouch(MotionEvent event, int x, int y, int width, int height) {
        // Same inclusive test with the rectangle given directly as int coordinates against the
        // event's float coordinates.
        return (y <= event.getY() && event.getY() <= y + height
            && x <= event.getX() && event.getX() <= x + width);

    }
    /**
     * 方向を4方向で取得
     * @param basePoint 基準
     * @param distPoint 対象
     * @return 4方向の向き
     */
    public static Dist getDist4(final Point basePoint, final Point distPoint) {
        return getDist(basePoint, distPoint, true);
    }
    /**
     * 方向を8方向で取得
     * @param basePoint 基準
     * @param distPoint 対象
     * @return 8方向の向き
     */
    public static Dist getDist(final Point basePoint, final Point distPoint) {
        return getDist(basePoint, distPoint, false);
    }
    /**
     * 方向を8方向(または4方向)で取得
     * @param basePoint 基準
     * @param distPoint 対象
     * @param is4 4方向判定の場合true
     * @return 向き 同じ位置の場合はnull
     */
    public static Dist getDist(final Point basePoint, final Point distPoint, boolean is4) {
        // The distances along each axis become shares of their sum, so percntX + percntY = 1;
        // equal points return null before dividing, which avoids dividing by zero.
        final float diffX = Math.abs(distPoint.x - basePoint.x);
        final float diffY = Math.abs(distPoint.y - basePoint.y);
        Dist dist = null;
        if(diffX == 0 && diffY == 0) {
            dist = null;
        } else {
            float percntX = diffX / (diffX + diffY);
            float percntY = diffY / (diffX + diffY);
            boolean isXMinus = false; //X=Trueは左向き、Falseは右向き
            boolean isYMinus = false; //Y=Trueは上向き、Falseは下向き
            // Screen coordinates grow right and down, so a target with smaller y is up. A zero
            // difference on an axis leaves its flag false, so a target straight above takes the
            // right-up branch and one straight left the left-down branch; with that axis's share
            // at 0 the result is still UP or LEFT.
            if(basePoint.x - distPoint.x > 0) {
                isXMinus = true;
            } else if(distPoint.x - basePoint.x > 0) {
                isXMinus = false;
            }
            if(basePoint.y - distPoint.y > 0) {
                isYMinus = true;
            } else if(distPoint.y - basePoint.y > 0) {
                isYMinus = false;
            }
            if(is4) {
                //4方向判定
                dist = getDistResult4(isXMinus, isYMinus, percntX, percntY);
            } else {
                //8方向判定
                dist = getDistResult(isXMinus, isYMinus, percntX, percntY);
            }
        }
        return dist;
    }

    /**
     * 向きと割合から8方向を判定
     */
    public static Dist getDistResult(boolean isXMinus, boolean isYMinus, float percntX, float percntY) {
        // An axis holding at least 0.66 of the combined distance, roughly twice the other, wins;
        // otherwise the result is a diagonal. From (0,0), target (10,-2) gives percntX 0.83 and
        // RIGHT, while (4,-4) gives 0.5 each and UP_RIGHT.
        if(isXMinus && isYMinus) {
            //左上に向いている
            if(percntX >= 0.66) return Dist.LEFT;
            else if(percntY >= 0.66) return Dist.UP;
            else return Dist.UP_LEFT;
        } else if(!isXMinus && isYMinus) {
            //右上に向いている
            if(percntX >= 0.66) return Dist.RIGHT;
            else if(percntY >= 0.66) return Dist.UP;
            else return Dist.UP_RIGHT;
        } else if(!isXMinus && !isYMinus) {
            //右下に向いている
            if(percntX >= 0.66) return Dist.RIGHT;
            else if(percntY >= 0.66) return Dist.DOWN;
            else return Dist.DOWN_RIGHT;
        } else {
            //左下に向いている
            if(percntX >= 0.66) return Dist.LEFT;
            else if(percntY >= 0.66) return Dist.DOWN;
            else return Dist.DOWN_LEFT;
        }
    }

    public static Dist getDistResult4(boolean isXMinus, boolean isYMinus, float percntX, float percntY) {
        // percntX above 0.5 picks the horizontal direction, and an exact diagonal at 0.5 goes
        // vertical, so (3,3) from (0,0) gives DOWN.
        if(isXMinus && isYMinus) {
            //左上に向いている
            if(percntX > 0.5) return Dist.LEFT;
            else return Dist.UP;
        } else if(!isXMinus && isYMinus) {
            //右上に向いている
            if(percntX > 0.5) return Dist.RIGHT;
            else return Dist.UP;
        } else if(!isXMinus && !isYMinus) {
            //右下に向いている
            if(percntX > 0.5) return Dist.RIGHT;
            else return Dist.DOWN;
        } else {
            //左下に向いている
            if(percntX > 0.5) return Dist.LEFT;
            else return Dist.DOWN;
        }
    }
}
