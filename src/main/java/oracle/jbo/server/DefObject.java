package oracle.jbo.server;

import oracle.jbo.LocaleContext;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.common.VariableValueManagerImpl;

/**
 * A definition that components are made from. Its properties and variables are seen from its
 * components; a property it does not hold is taken from the definition it extends.
 */
public abstract class DefObject extends NamedObjectImpl implements VariableManagerOwnerBase
{
  private String mFullName;
  private VariableValueManager mVariableManager;

  public String getFullName()
  {
    return mFullName;
  }

  public void setFullName(String fullName)
  {
    mFullName = fullName;
  }

  public void setName(String name)
  {
    mObjName = name;
  }

  public abstract int getDefTypeId();

  /** The definition this one extends, or null. */
  public abstract Object getBaseDefObject();

  public abstract boolean isCustomizationEnabled();

  public abstract boolean isPersonalizationEnabled();

  public abstract Class getMessageBundleClass();

  /** Registers a component made from this definition. */
  protected abstract void setDefForComponent(ComponentObjectImpl comp);

  protected abstract void unsetDefForComponent(ComponentObjectImpl comp);

  public boolean hasVariables()
  {
    return mVariableManager != null;
  }

  public VariableValueManager ensureVariableManager()
  {
    // The manager is made on first use, and hasVariables stays false until then.
    if (mVariableManager == null)
      mVariableManager = new VariableValueManagerImpl(this, null);
    return mVariableManager;
  }

  public ResourceBundleDef getResourceBundleDef()
  {
    Class bundle = getMessageBundleClass();
    // With no bundle class there is no bundle definition. Otherwise a new one is made from the
    // class name on every call.
    return bundle == null ? null : new ResourceBundleDef(bundle.getName());
  }

  protected Object resolvePropertyRaw(String name, LocaleContext ctx)
  {
    Object value = super.resolvePropertyRaw(name, ctx);
    Object base = getBaseDefObject();
    // A null value falls through to the base, and only a DefObject base is searched. That base
    // climbs its own base in turn, so the nearest definition holding the property wins.
    if (value == null && base instanceof DefObject)
      value = ((DefObject) base).resolvePropertyRaw(name, ctx);
    return value;
  }
}
