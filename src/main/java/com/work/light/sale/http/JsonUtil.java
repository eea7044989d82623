/*
 * Converts between JSON and Java objects with Gson instances built from one shared static
 * GsonBuilder. Each getJson or getBooleanJson call registers another serializer on that builder
 * and creates a fresh Gson, so each later Gson carries every adapter registered so far. The
 * conversion methods catch any exception and print it. They return null or a partial list instead
 * of throwing, so callers must check results.
 */
package com.work.light.sale.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * json处理类
 */

public class JsonUtil {

	/**
	 * Shared by getJson and getBooleanJson. Adapters registered on it accumulate and are never
	 * removed.
	 */
	private static GsonBuilder gsonBuilder = new GsonBuilder();
	private static Gson gson = getJson();
	/**
	 * Initialised after gson, so booleanGson holds both the Double and the Boolean serializers
	 * while gson holds only the Double one.
	 */
	private static Gson booleanGson = getBooleanJson();

	/**
	 * JSON数据转换成一个对象
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static <T> T toObject(String json, Class<T> clazz) {
		T bean = null;
		try {
			// Returns null when the text cannot be parsed into clazz.
			bean = gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Json转换成一个对象
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static <T> T toObject(Object json, Class<T> clazz) {

		T bean = null;
		try {
			// A json that is not a JsonElement fails the cast; the exception is caught and null is
			// returned.
			bean = gson.fromJson((JsonElement) json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 将Json转换成boolean对象
	 * 
	 * @param json
	 *            : JsonElement
	 * @param clazz
	 *            : boolean
	 * @param <T>
	 * @return
	 */
	public static <T> T toBooleanObject(Object json, Class<T> clazz) {

		T bean = null;
		try {
			// Round-trips through text: booleanGson writes json out, passing Boolean values
			// through its Boolean serializer, and gson parses that text into clazz.
			bean = gson.fromJson(booleanGson.toJson(json), clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * JSON数据转换成一个List对象
	 * 
	 * @param json
	 *            :Json字符串
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> toObjectList(String json, Class<T> clazz) {
		// Starts empty, so a failure returns the elements converted before it, or an empty list if
		// json is not an array.
		List<T> list = new ArrayList<T>();
		try {
			JsonParser jsonParser = new JsonParser();
			JsonArray jsonArray = jsonParser.parse(json).getAsJsonArray();
			for (JsonElement json1 : jsonArray) {
				list.add(gson.fromJson(json1, clazz));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 转换Double类型为Long类型
	 * 
	 * @return
	 */
	public static Gson getJson() {
		gsonBuilder.registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
			@Override
			public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
				// Truncates toward zero and emits a string primitive: 3.9 is written as "3" and
				// -2.5 as "-2". This affects only serializing, not fromJson.
				return new JsonPrimitive(Long.valueOf(src.longValue()).toString());
			}
		});
		return gsonBuilder.create();
	}

	/**
	 * 获取 BooleanJson
	 * 
	 * @return Gson
	 */
	public static Gson getBooleanJson() {
		// Registers on the same builder, so the returned Gson also keeps the Double serializer
		// from getJson.
		gsonBuilder.registerTypeAdapter(Boolean.class, new JsonSerializer<Boolean>() {
			@Override
			public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
				return new JsonPrimitive(Boolean.valueOf(src).toString());
			}
		});
		return gsonBuilder.create();
	}

}
