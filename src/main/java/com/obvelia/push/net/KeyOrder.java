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
		String[] myarray = (String[]) set.toArray(new String[set.size()]);

		// 对数组进行排序
		Arrays.sort(myarray);

		for (int i = 0; i < myarray.length; i++) {
			for (int j = 0; j < myarray.length; j++) {
				if (Integer.parseInt(myarray[i]) < Integer
						.parseInt(myarray[j])) {
					int temp = Integer.parseInt(myarray[j]);
					myarray[j] = myarray[i];
					myarray[i] = String.valueOf(temp);
				}
			}
		}

		return myarray;
	}


}
