/*
 * Reads debug switches from debug_config.xml on external storage into a static map and answers
 * isDebug from that map. initDebugParse parses only once until reinitDebugParse clears the guard.
 * parse keeps only the text of the debug, openinfolog and updatedebug elements. isDebug is true
 * only when the stored debug text equals "true" exactly.
 */
package com.torlador.app.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DebugUtils {

    private final static String debugKey = "debug";           //开启关闭调式模式
    private final static String openinfolog = "openinfolog";        //开启或关闭程序内部调式接口信息输出
    private final static String updatedebug = "updatedebug";           //开启或关闭程序个人信息安全措施

    /**
     * The path is fixed when the class loads.
     */
    private static String filePath = Environment.getExternalStorageDirectory() + File.separator + "debug_config.xml";

    private static String TRUE = "true";
    private static String FALSE = "false";

    /**
     * Shared by parse and valid. It keeps its earlier values when the file is missing, because
     * parse returns before clearing it.
     */
    private static Map<String, Object> map = new HashMap<String, Object>();
    private static boolean isParsed = false;

    /**
     * 读取debug_config.xml里面的配置信息
     */
    public static void initDebugParse() {
        if (isParsed) return;

        // The flag is set before parsing, so a missing or broken file still counts as parsed.
        isParsed = true;
        parse();
    }

    public static void reinitDebugParse(){
        isParsed = false;
        initDebugParse();
    }

    private static Map<String, Object> parse() {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        FileInputStream in = null;
        try {
            // Cleared only once the file exists. A parse error midway leaves the entries read so
            // far.
            map.clear();

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            in = new FileInputStream(filePath);
            parser.setInput(in, "UTF_8");

            int type = parser.getEventType();
            String key = null;
            // Example: for <debug>true</debug>, key is set at the start tag, "true" is stored on
            // the text event and key is cleared at the end tag. Text outside an open element is
            // skipped.
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        key = parser.getName();
                        break;
                    case XmlPullParser.TEXT:

                        if (key == null) break;

                        if (key.equals(debugKey) || key.equals(openinfolog) || key.equals(updatedebug)) {
                            map.put(key, parser.getText());
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        key = null;
                        break;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Log.e("DebugUtils", "map:"+map.toString());
        return map;
    }

    /**
     * 判断当前是否处于调式甚至安全模式
     */
    public static boolean isDebug() {
        return valid(debugKey, TRUE);
    }


    private static boolean valid(String key, String value) {
        // Compares by toString, so "TRUE" or " true" with a space does not match.
        return map != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && map.get(key) != null && value.equals(map.get(key).toString());
    }
}
