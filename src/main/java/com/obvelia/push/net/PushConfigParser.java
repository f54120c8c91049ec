/*
 * Turns the push ads XML file in the push directory into nested HashMaps in a single pass over
 * pull-parser events. Container tags open maps, string pairs fill an entry map, and end tags
 * attach the finished maps upward, so a map is complete only once its end tag is seen. A missing
 * file or any parse error yields an empty map. The constructor only reads and logs the "fm_value"
 * preference.
 */
package com.obvelia.push.net;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PushConfigParser {
	private static final String tag = PushConfigParser.class.getSimpleName();
	private Context context;
	private String fmValue = "";
	
	public PushConfigParser(Context context){
		this.context = context;
		fmValue = PushPrefs
		.getInstance(this.context).getPrefString("fm_value", "");
		PushLogger.log(tag, "fm is : " + fmValue);
	}
	
	public static Map loadAdsConfig() {
		return parseConfig(PushPaths.pushDir
				+ "push_ads_file.cfg");
	}
	
	private static Map parseConfig(String configFile) {

		Map pushConfigMap = new HashMap();
		Map productsConfigMap = new HashMap();
		Map elementInfoMap = new HashMap();
		String valueContent = "";

		FileInputStream fis = null;
		File adsConfigFile = new File(configFile);
		try {

			fis = new FileInputStream(adsConfigFile);
		} catch (Exception e) {

			return pushConfigMap;
		}

		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(fis, "UTF-8");
			int eventStatus = parser.getEventType();

			while (eventStatus != XmlPullParser.END_DOCUMENT) {

				switch (eventStatus) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag == null || tag.equals("push")) {
						break;
					} else if (tag.equals("setup") || tag.equals("products")
							|| tag.equals("linked-hash-map")) {
						if (productsConfigMap == null) {
							productsConfigMap = new HashMap();
						}
					} else if (tag.equals("entry")) {

						if (elementInfoMap == null) {
							elementInfoMap = new HashMap();
						}
					} else if (tag.equals("string")) {
						// Strings arrive in pairs. The first becomes the pending key, and the
						// second is stored under it and clears the key, so
						// <string>a</string><string>b</string> puts a→b.
						String elementValue = parser.nextText();

						if (valueContent == null || valueContent.equals("")) {
							valueContent = elementValue;
						} else {
							elementInfoMap.put(valueContent, elementValue);
							// The local variable named tag hides the static field here, so the
							// class name is needed to reach the class tag.
							PushLogger.log(PushConfigParser.tag, "elementInfo:put   "+valueContent+"----"+elementValue);
							valueContent = null;
						}
					} else if (tag.equals("fileName") || tag.equals("shelf")
							|| tag.equals("edition")) {
						if (elementInfoMap == null) {
							elementInfoMap = new HashMap();
						}

						if (productsConfigMap == null) {
							productsConfigMap = new HashMap();
						}

						// Each of these leaf tags is stored three levels deep under its own name,
						// so <shelf>x</shelf> gives pushConfigMap["shelf"] = {"shelf": {"shelf":
						// "x"}}. Both inner references are then dropped so the next container
						// starts fresh.
						elementInfoMap.put(tag, parser.nextText());
						productsConfigMap.put(tag, elementInfoMap);
						pushConfigMap.put(tag, productsConfigMap);
						elementInfoMap = null;
						productsConfigMap = null;
					}

					break;
				case XmlPullParser.END_TAG:
					String etag = parser.getName();
					if (etag != null && !etag.equals("push")
							&& !etag.equals("string") && !etag.equals("entry")
							&& !etag.equals("fileName") && !etag.equals("shelf")
							&& !etag.equals("edition")) {
						if (etag.equals("setup")) {

							productsConfigMap.put(etag, elementInfoMap);
							pushConfigMap.put(etag, productsConfigMap);
							elementInfoMap = null;
							productsConfigMap = null;

						} else if (etag.equals("products")) {

							pushConfigMap.put(etag, productsConfigMap);
							elementInfoMap = null;
							productsConfigMap = null;
						} else {
							if (etag.equals("linked-hash-map")) {
								// Each finished linked-hash-map is keyed by the products map's
								// current size, so successive ones get "0", "1", "2" in document
								// order.
								productsConfigMap.put(productsConfigMap.size()
										+ "", elementInfoMap);
								elementInfoMap = null;
							}
						}
					}
					break;
				}
				eventStatus = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A partly parsed file is never returned; the caller gets the same empty map as for a
			// missing file.
			pushConfigMap.clear();
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		PushLogger.log(tag, "-------" + pushConfigMap.toString());

		return pushConfigMap;

	}

}
