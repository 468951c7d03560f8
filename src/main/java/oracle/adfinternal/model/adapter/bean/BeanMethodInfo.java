/*
 * Describes a reflected method or constructor for the bean adapter: its return type, its
 * parameters as name/type pairs and, for getters, the field the getter reads, so accessors can be
 * treated as properties. The Method constructor sets the type from the generic signature, lets an
 * ElementType annotation refine it, records the parameters and then links a getter to its field.
 * That order matters because the getter test reads the parameter list. Annotation lookups try the
 * method first and fall back to the linked field, and JPA Column flags decide insert and update
 * rights.
 */
package oracle.adfinternal.model.adapter.bean;

import java.beans.Introspector;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Column;

import oracle.adf.model.adapter.bean.annotation.AccessMode;
import oracle.adf.model.adapter.bean.annotation.ElementType;
import oracle.adf.model.adapter.bean.annotation.Properties;
import oracle.adf.model.adapter.bean.annotation.Property;

public class  BeanMethodInfo extends BeanFieldInfo {
    public BeanMethodInfo(String name, String type, int mod) {
        super(name, type, mod);
    }
    
    public BeanMethodInfo(Constructor c) {
        // Constructor.getName gives the declaring class's fully qualified name, and the type is
        // fixed to void; _method stays null, so every method-annotation lookup on this instance
        // returns null.
        this(c.getName(), "void", c.getModifiers());
        _constructor = c;
        
        declaringClassName = c.getDeclaringClass().getCanonicalName();
        
        // construct parameter list
        for (Class clz : c.getParameterTypes()) {
            String type = clz.getCanonicalName();
            // Each parameter is stored as a [name, type] pair, the name being
            // BeanDCUtils.getShortName of the canonical type name.
            String name = BeanDCUtils.getShortName(type);
            
            addParameter(name, type);
        }
    }
    
    public BeanMethodInfo(Method m) {
        this(m.getName(), 
             m.getReturnType().getCanonicalName(),
             m.getModifiers());
        
        _method = m;
        declaringClassName = m.getDeclaringClass().getCanonicalName();
        
        // set this method's signature
        if (m.getGenericReturnType() != null) {
            Object obj = m.getGenericReturnType();
            
            // A plain Class gives its canonical name; a ParameterizedType gives toString, for
            // example java.util.List<java.lang.String>, which keeps the type arguments that
            // getReturnType drops. Other kinds, such as type variables, set nothing here.
            if (obj instanceof Class) {
                typeSignature = ((Class) m.getGenericReturnType()).getCanonicalName();
            }
            else if (obj instanceof ParameterizedType) {
                typeSignature = m.getGenericReturnType().toString();
            }
            
            // The erased return type passed to the constructor call stays in place unless a
            // signature was found.
            if (typeSignature != null) {
                this.type = typeSignature;
            }
        }
        
        // initialize properties annotation
        initializeAnnotations();
        
        // construct parameter list
        for (Class clz : m.getParameterTypes()) {
            String type = clz.getCanonicalName();
            String name = BeanDCUtils.getShortName(type);
            
            addParameter(name, type);
        }
        
        // Must run after the parameter loop because isGetter requires an empty parameter list. The
        // prefix is cut and decapitalized: getFirstName gives firstName, isActive gives active,
        // and getURL stays URL because Introspector keeps names whose first two letters are
        // capitals.
        if (isGetter()) {
            // find the corresponding field
            String fieldName = Introspector.decapitalize(
                                   m.getName().substring(m.getName().startsWith("is") ? 2 : 3));
            // findField yields null when the declaring class has no such field, and then there is
            // no field for the annotation fallback.
            setDeclaringField(findField(fieldName));
        }
    }
    
    /**
     * Requires a non-static method with no parameters and a non-void type, plus either a get
     * prefix followed by at least one character or a name and type accepted by
     * BeanDCUtils.isBooleanType; a bare get is rejected.
     */
    public boolean isGetter() {
        return !Modifier.isStatic(modifiers) &&
               (((name.startsWith("get") && name.length() > 3) ||
                 BeanDCUtils.isBooleanType(name, type)) && 
                 type != null && !type.equals("void")) &&  
               ((_parameters == null) || _parameters.size() == 0);
    }
    
    /**
     * Unlike isGetter, static methods are not excluded; the type must be void or null and there
     * must be exactly one parameter.
     */
    public boolean isSetter() {
        return (name.startsWith("set") && name.length() > 3) &&
               (type == null || "void".equals(type)) &&
               (_parameters != null && _parameters.size() == 1);
    }
    
    /**
     * Returns the field for this getter/setter method, or
     * null the method is not a getter or setter method.
     */
    public BeanFieldInfo getField() {
        if (isGetter()) {
            int index = name.startsWith("is") ? 2 : 3;
            
            return new BeanFieldInfo(Introspector.decapitalize(name.substring(index)), 
                                     type, 0);
        }
        else if (isSetter()) {
            // The field type is the second element of the single [name, type] parameter pair, so
            // setFoo(int) gives a field foo of type int.
            return new BeanFieldInfo(Introspector.decapitalize(name.substring(3)), 
                                     _parameters.get(0).get(1), 0);
        }
        
        return null;
    }
    
    public void addParameter(String name, String type) {
        // Arrays.asList gives a fixed-size two-element pair.
        _parameters.add(Arrays.asList(name, type));
    }

    public <T extends AccessMode> T getAccessModeAnnotation() {
        return (T) getMethodAnnotation(AccessMode.class);
    }
    
    public <T extends ElementType> T getElementTypeAnnotation() {
        return (T) getMethodAnnotation(ElementType.class);
    }
    
    public <T extends Properties> T getPropertiesAnnotation() {
        return (T) getMethodAnnotation(Properties.class);
    }
    
    public <T extends Property> T getPropertyAnnotation() {
        return (T) getMethodAnnotation(Property.class);
    }

    /**
     * The method's annotation takes precedence; the linked field is consulted only when the method
     * lacks one, so a mapping such as Column can sit on either the getter or the field.
     */
    public <T extends Annotation> T getAnnotation(Class<T> clz) {
        T anno = getMethodAnnotation(clz);
        
        if (anno == null) {
            anno = getFieldAnnotation(clz);
        }
        
        return anno;
    }
    
    public <T extends Annotation> T getMethodAnnotation(Class<T> clz) {
        if (_method != null) {
            if (_method.isAnnotationPresent(clz)) {
                return _method.getAnnotation(clz);
            }
        }
        
        return null;
    }

    public <T extends Annotation> T getFieldAnnotation(Class<T> clz) {
        // This class links a field only for getters built from a Method, so for setters and
        // constructors this yields null unless BeanFieldInfo supplies a field.
        Field field = getDeclaringField();
        
        if (field != null) {
            if (field.isAnnotationPresent(clz)) {
                return field.getAnnotation(clz);
            }
        }
        
        return null;
    }
    
    public boolean isAnnotatedId() {
        return findMethodAnnotation("Id") != null ||
               findFieldAnnotation("Id") != null;
    }
    
    public boolean isEmbeddedID() {
        return findMethodAnnotation("EmbeddedId") != null ||
               findFieldAnnotation("EmbeddedId") != null;
    }
    
    public boolean isReadOnly() {
        // Read-only only when the column may be neither inserted nor updated.
        return !isInsertable() && !isUpdatable();
    }
    
    /**
     * Without a Column annotation on the method or field the property counts as insertable;
     * isUpdatable uses the same default.
     */
    public boolean isInsertable() {
        Column column = getAnnotation(Column.class);
        
        if (column != null) {
            return column.insertable();
        }
        
        return true;
    }
    
    public boolean isUpdatable() {
        Column column = getAnnotation(Column.class);
        
        if (column != null) {
            return column.updatable();
        }
        
        return true;
    }
    
    private Field findField(String sName) {
        Field field = null;
        
        if (_method != null) {
            Class clz = _method.getDeclaringClass();
            
            try {
                // getDeclaredField searches only the method's declaring class, not its
                // superclasses; a missing field gives null instead of an exception.
                field = clz.getDeclaredField(sName);
            }
            catch (NoSuchFieldException e) {
                field = null;
            }
        }
        
        return field;
    }
    
    /**
     * Initializes annotations.
     */
    private void initializeAnnotations() {
        // Runs before the parameters are added and works on the type already widened by the
        // generic signature.
        ElementType element = getElementTypeAnnotation();
        
        if (element != null) {
            // if the field is a collection, examine the type
            if (BeanDCUtils.isCollection(type)) {
                // A collection declared as java.util.List with element name Foo becomes
                // java.util.List<Foo>; a type that already contains '<' is left unchanged.
                int index = type.indexOf('<');
                
                // if a signature is not already declared, use the generic type
                if (index == -1) {
                    // if '<' does not exist in the declared type, construct a
                    // parameterized type
                    type += "<" + element.name() + ">";
                }
            }
            else {
                // if the field is not a collection, then set the type accordingly
                type = element.name();
            }
        }
    }
    
    
    /**
     * Finds the method's annotation. 
     * 
     * @param sName short annotation name (e.g. "Id" for jxAnno.Id)
     */
    private String findMethodAnnotation(String sName) {
        if (_method != null) {
            // obtain the list of annotations
            Annotation[] annos = _method.getDeclaredAnnotations();
            int len = annos == null ? 0 : annos.length;
            
            for (int i = 0; i < len; i++) {
                String annoName = annos[i].annotationType().getName();
                
                // This is a suffix match on the fully qualified name, so any annotation ending in
                // the given text counts; "Id" is also satisfied by a name ending in EmbeddedId.
                if (annoName.endsWith(sName)) {
                    return annoName;
                }
            }
        }
        
        return null;
    }
    
    
    /**
     * Finds the declaring field's annotation. 
     * 
     * @param sName short annotation name (e.g. "Id" for jxAnno.Id)
     */
    private String findFieldAnnotation(String sName) {
        Field field = getDeclaringField();
        
        if (field != null) {
            // obtain the list of annotations
            Annotation[] annos = field.getDeclaredAnnotations();
            int         len    = annos == null ? 0 : annos.length;
            
            for (int i = 0; i < len; i++) {
                String annoName = annos[i].annotationType().getName();
                
                // Applies the same suffix rule as findMethodAnnotation, here to the linked field.
                if (annoName.endsWith(sName)) {
                    return annoName;
                }
            }
        }
        
        return null;
    }
    
    public List<List<String>> getParameters() {
        // Returns the live list, so changes made by callers affect isGetter, isSetter and
        // getField.
        return _parameters;
    }
    
    // underlying reflection method
    private Method  _method;
    
    // underlying reflection constructor
    private Constructor _constructor;
    
    /**
     * Initialized at declaration so it exists before the constructor bodies call addParameter; an
     * empty list counts as no parameters in isGetter.
     */
    private List<List<String>> _parameters = new ArrayList<List<String>>();
}
