/*
 * Static filter helpers that take a list, a key name and a value; as written, both return
 * Collections.emptyList() for any input.
 */
package cn.lorvotra.app.util;

import java.util.Collections;
import java.util.List;

public class FilterListItems<E> {
	public static <E> List filterByString(List<E> items, String key, String val) {
		return Collections.emptyList();
	}
	
	public static <E> List filterByInt(List<E> items, String key, int val) {
		return Collections.emptyList();
	}
}
