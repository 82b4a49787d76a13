package ins.framework.office.util;

import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A TreeMap layered on an optional parent. Reads (get, keySet) see the parent's
 * entries too; writes (put, putAll, clear) touch only this layer, so dropping a layer restores
 * what the parent held.
 */
public class StackTreeMap<K, V> extends TreeMap<K, V> {

	private final StackTreeMap<K, V> parent;

	public StackTreeMap() {
		this(null);
	}

	public StackTreeMap(StackTreeMap<K, V> parent) {
		this.parent = parent;
	}

	public StackTreeMap<K, V> getParent() {
		return parent;
	}

	@Override
	public V get(Object key) {
		if (parent == null || super.containsKey(key)) {
			return super.get(key);
		}
		return parent.get(key);
	}

	/**
	 * A sorted copy of the keys of this layer and all its parents, so callers may put while they
	 * walk it.
	 */
	@Override
	public Set<K> keySet() {
		Set<K> keys = new TreeSet<K>(comparator());
		keys.addAll(super.keySet());
		if (parent != null) {
			keys.addAll(parent.keySet());
		}
		return keys;
	}
}
