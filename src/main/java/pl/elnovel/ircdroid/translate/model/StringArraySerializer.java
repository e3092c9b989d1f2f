/*
 * ksoap2 serializes this by asking for the count, then for each index's value and property info.
 * The list is therefore read live at send time, and changes made after construction are sent.
 */
package pl.elnovel.ircdroid.translate.model;

import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * A list of strings sent as the service's string array: one "string" element per entry, in the
 * serialization arrays namespace.
 */
public class StringArraySerializer implements KvmSerializable {

	private static final String ARRAYS_NAMESPACE = "http://schemas.microsoft.com/2003/10/Serialization/Arrays";

	private final List<String> values;

	public StringArraySerializer(List<String> values) {
		this.values = values;
	}

	@Override
	public Object getProperty(int index) {
		return values.get(index);
	}

	@Override
	public int getPropertyCount() {
		return values.size();
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Every index gets the same name, namespace and type, so index and properties are ignored.
		info.name = "string";
		info.namespace = ARRAYS_NAMESPACE;
		info.type = PropertyInfo.STRING_CLASS;
	}
}
