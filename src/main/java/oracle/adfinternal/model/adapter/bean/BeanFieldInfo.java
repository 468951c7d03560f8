package oracle.adfinternal.model.adapter.bean;

import java.lang.reflect.Field;

/**
 * A bean member as the bean data control sees it: its name, its type's canonical name (or generic
 * signature), its modifiers and the class that declares it.
 */
public class BeanFieldInfo {
    /**
     * The constructor leaves typeSignature, declaringClassName and the reflection field null until
     * they are set.
     */
    public BeanFieldInfo(String name, String type, int mod) {
        this.name = name;
        this.type = type;
        this.modifiers = mod;
    }

    public void setDeclaringField(Field field) {
        _declaringField = field;
    }

    public Field getDeclaringField() {
        return _declaringField;
    }

    protected String name;

    protected String type;

    protected int modifiers;

    // generic signature of the type, when it has one
    protected String typeSignature;

    protected String declaringClassName;

    // the reflection field behind this member, when one was found
    private Field _declaringField;
}
