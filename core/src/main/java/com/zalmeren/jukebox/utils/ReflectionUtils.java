package com.zalmeren.jukebox.utils;

import java.lang.reflect.Field;

/**
 * Reaches a game field by its type and position, for fields whose names differ between mappings.
 * The index counts, from 0, the fields of the class that hold the given type, in declared order.
 */
public class ReflectionUtils {
	public static Field getFieldByType(Object instance, Class<?> clazz, Class<?> fieldType, int index) {
		int found = 0;
		for (Field field : clazz.getDeclaredFields()) {
			if (fieldType.isAssignableFrom(field.getType()) && found++ == index) {
				field.setAccessible(true);
				return field;
			}
		}
		return null;
	}

	/**
	 * The value of that field on the instance, or on the class when the instance is null; null when
	 * there is no such field.
	 */
	public static Object getPrivateFieldValueByType(Object instance, Class<?> clazz, Class<?> fieldType, int index) {
		Field field = getFieldByType(instance, clazz, fieldType, index);
		try {
			return field == null ? null : field.get(instance);
		} catch (IllegalAccessException e) {
			return null;
		}
	}
}
