package oracle.adfinternal.model.adapter.bean;

import java.util.Collection;

/**
 * Name and type helpers for bean introspection; types are given as canonical names, possibly with
 * a generic signature.
 */
public class BeanDCUtils {
    /**
     * Returns the part after the last '.', so "java.lang.String" gives "String".
     */
    public static String getShortName(String type) {
        // A name with no '.' comes back whole, because lastIndexOf returns -1.
        return type.substring(type.lastIndexOf('.') + 1);
    }

    /**
     * True for an "isX" accessor name whose type is boolean or Boolean.
     */
    public static boolean isBooleanType(String name, String type) {
        // The name "is" alone gives false, because it needs at least one character after the
        // prefix.
        return name.startsWith("is") && name.length() > 2 &&
               ("boolean".equals(type) || "java.lang.Boolean".equals(type));
    }

    /**
     * True when the raw type, without its generic signature, is a java.util.Collection.
     */
    public static boolean isCollection(String type) {
        if (type == null) {
            return false;
        }
        int index = type.indexOf('<');
        String raw = index == -1 ? type : type.substring(0, index);
        try {
            // The class is loaded without being initialized, so its static initializers do not
            // run. "java.util.List<java.lang.String>" loads "java.util.List" and gives true.
            // Primitive names and array names such as "java.lang.String[]" fail to load and give
            // false.
            return Collection.class.isAssignableFrom(
                Class.forName(raw, false, BeanDCUtils.class.getClassLoader()));
        }
        catch (ClassNotFoundException e) {
            return false;
        }
    }
}
