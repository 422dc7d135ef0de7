// Small replacement for ksoap2-android, written for this app from its call sites: a named
// element with ordered, named properties (String, SoapPrimitive, SoapObject or null). Names
// may repeat; lookups by name return the first.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject() {
        this("", "");
    }

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() { return namespace; }

    public String getName() { return name; }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() { return values.size(); }

    public String getPropertyName(int index) { return names.get(index); }

    public void getPropertyInfo(int index, PropertyInfo info) { info.name = names.get(index); }

    /** Throws IndexOutOfBoundsException (a RuntimeException) when out of range. */
    public Object getProperty(int index) { return values.get(index); }

    public boolean hasProperty(String name) { return names.indexOf(name) >= 0; }

    /** The first property of that name; RuntimeException when there is none. */
    public Object getProperty(String name) {
        int i = names.indexOf(name);
        if (i < 0) throw new RuntimeException("illegal property: " + name);
        return values.get(i);
    }

    /** The property's toString() (an empty element gives "anyType{}"); RuntimeException when absent or nil. */
    public String getPropertyAsString(String name) {
        Object v = getProperty(name);
        if (v == null) throw new RuntimeException("property is nil: " + name);
        return v.toString();
    }

    /** A primitive's text; "" for a nested or empty SoapObject or a nil; RuntimeException when absent. */
    public String getPrimitivePropertyAsString(String name) {
        Object v = getProperty(name);
        return v == null || v instanceof SoapObject ? "" : v.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("anyType{");
        for (int i = 0; i < values.size(); i++) {
            sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
