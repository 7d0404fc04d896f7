/*
 * Converts JSON to objects and back with Gson.
 */
package com.torlador.app.utils;

import com.google.gson.Gson;

public class JsonParse
{
	static Gson gson = new Gson();

	/** 将json解析当对象 **/
	public static Object jsonParseString(String json, Class<?> cl)
	{
		return gson.fromJson(json, cl);
	}

	public static <T> T toObject(String result, Class<T> clazz) {
		T t = null;
		// A null class or empty input returns null without parsing.
		if (clazz == null || result == null || result.length() == 0) {
			return t;
		}

		try {
			Gson gson = new Gson();
			t = gson.fromJson(result, clazz);
		} catch (Exception e) {
			try {
				// On a parse failure the caller gets a blank instance from the no-argument
				// constructor, or null if one cannot be built.
				t = clazz.newInstance();
			} catch (IllegalAccessException e1) {
			} catch (InstantiationException e1) {
			}
		}
		return t;
	}
	
	public static String toJson(Object obj)
	{
		return gson.toJson(obj);
	}

}
