/*
 * Keeps a lazily created shared instance and a static helper that orders a map's keys by integer
 * value.
 */
package com.obvelia.push.net;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class KeyOrder {
	private static final String tag = KeyOrder.class.getSimpleName();
	private static KeyOrder instance;

	public static KeyOrder getInstance() {
		if(instance == null){
			instance = new KeyOrder();
		}
		return instance;
	}

	
	/**
	 * 从键值对集合中获取map的键值，并对数组排序
	 */
	public static String[] sortKeys(Map map) {
		Set set = map.keySet();
		// 将set的值转变为字符整型数组
		String[] keys = (String[]) set.toArray(new String[set.size()]);

		// 对数组进行排序
		Arrays.sort(keys);

		// Swapping whenever keys[i] < keys[j] over every pair ends in ascending numeric order, so
		// "10","2","9" becomes "2","9","10". Non-numeric keys throw NumberFormatException.
		for (int i = 0; i < keys.length; i++) {
			for (int j = 0; j < keys.length; j++) {
				if (Integer.parseInt(keys[i]) < Integer
						.parseInt(keys[j])) {
					int temp = Integer.parseInt(keys[j]);
					keys[j] = keys[i];
					keys[i] = String.valueOf(temp);
				}
			}
		}

		return keys;
	}


}
