/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject: a request operation with its ordered
 * properties, or a reply element with children.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * No lookup by name in this stub; ksoap2's SoapObject also offers getProperty(String) and
 * hasProperty.
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> propertyNames = new ArrayList<String>();
	private final List<Object> properties = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		properties.add(value);
		return this;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index);
	}

	public String getPropertyName(int index) {
		return propertyNames.get(index);
	}
}
