/*
 * Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo: the name, namespace and type of one
 * property of a KvmSerializable.
 */
package org.ksoap2.serialization;

/**
 * Only three fields in this stub; ksoap2's PropertyInfo also carries the value, flags and getters.
 */
public class PropertyInfo {

	public static final Class<String> STRING_CLASS = String.class;

	public String name;
	public String namespace;
	public Object type;
}
