// Small replacement for ksoap2-android, written for this app from its call sites: what
// SoapObject.getPropertyInfo tells of one property, here its name.
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;

    public String getName() { return name; }
}
