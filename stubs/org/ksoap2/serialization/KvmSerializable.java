/*
 * Stand-in for ksoap2's org.ksoap2.serialization.KvmSerializable: an object written as one child
 * element per property, named by getPropertyInfo.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * Lacks setProperty, which ksoap2's interface also declares so that a reply can fill the object.
 */
public interface KvmSerializable {

	Object getProperty(int index);

	int getPropertyCount();

	@SuppressWarnings("rawtypes")
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
