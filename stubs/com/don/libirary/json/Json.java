// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.don.libirary.json.annotation.Name;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the models. parse() fills the fields from a JSON object by reflection: each field is
 * read from the key named by its @Name, else from its own name. Keys that are missing or null
 * leave the field as it is. Models are Parcelable through the CREATOR declared here, which
 * rebuilds the concrete class with its no-argument constructor.
 */
public abstract class Json implements Parcelable {

	public abstract Object getEntity();

	public void parse(String json) {
		if (json == null || json.length() == 0) {
			return;
		}
		try {
			parse(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parse(JSONObject object) {
		if (object == null) {
			return;
		}
		for (Field field : getFields(getClass())) {
			Name name = field.getAnnotation(Name.class);
			String key = name != null ? name.name() : field.getName();
			if (!object.has(key) || object.isNull(key)) {
				continue;
			}
			Object value = object.opt(key);
			try {
				setValue(field, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setValue(Field field, Object value) throws Exception {
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(this, String.valueOf(value));
		} else if (type == int.class || type == Integer.class) {
			field.set(this, toInt(value));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(this, toBoolean(value));
		} else if (Json.class.isAssignableFrom(type)) {
			JSONObject object;
			if (value instanceof JSONObject) {
				object = (JSONObject) value;
			} else {
				String text = String.valueOf(value).trim();
				if (text.length() == 0) {
					return;
				}
				object = new JSONObject(text);
			}
			Json json = (Json) field.get(this);
			if (json == null) {
				json = (Json) newInstance(type);
				field.set(this, json);
			}
			json.parse(object);
		}
	}

	private static int toInt(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		String text = String.valueOf(value).trim();
		if (text.length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(text);
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	private static boolean toBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue() != 0;
		}
		String text = String.valueOf(value).trim();
		if ("true".equalsIgnoreCase(text)) {
			return true;
		}
		try {
			return Double.parseDouble(text) != 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The non-static fields of the class and its superclasses below Json, made accessible.
	 */
	static List<Field> getFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<>();
		List<Class<?>> classes = new ArrayList<>();
		for (Class<?> c = clazz; c != null && c != Json.class && c != Object.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	static Object newInstance(Class<?> clazz) throws Exception {
		java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the concrete class name, then every non-static field value in declaration order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getClass().getName());
		for (Field field : getFields(getClass())) {
			try {
				dest.writeValue(field.get(this));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static Json readFromParcel(Parcel source, ClassLoader loader) {
		String className = source.readString();
		try {
			if (loader == null) {
				loader = Json.class.getClassLoader();
			}
			Class<?> clazz = Class.forName(className, true, loader);
			Json json = (Json) newInstance(clazz);
			for (Field field : getFields(clazz)) {
				Object value = source.readValue(clazz.getClassLoader());
				if (value == null && field.getType().isPrimitive()) {
					continue;
				}
				field.set(json, value);
			}
			return json;
		} catch (Exception e) {
			throw new RuntimeException("cannot rebuild " + className, e);
		}
	}

	public static final Parcelable.ClassLoaderCreator<Json> CREATOR = new Parcelable.ClassLoaderCreator<Json>() {
		@Override
		public Json createFromParcel(Parcel source, ClassLoader loader) {
			return readFromParcel(source, loader);
		}

		@Override
		public Json createFromParcel(Parcel source) {
			return readFromParcel(source, null);
		}

		@Override
		public Json[] newArray(int size) {
			return new Json[size];
		}
	};
}
