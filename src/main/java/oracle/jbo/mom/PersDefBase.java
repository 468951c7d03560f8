package oracle.jbo.mom;

import java.util.Iterator;
import java.util.Map;

import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.server.MetaObject;

/**
 * A personalization definition: properties read from XML that override those of the
 * components made from the definition it personalizes.
 */
public class PersDefBase extends MetaObject
{
  public PersDefBase()
  {
    super(1);
  }

  /** Sets each of this definition's properties on the component. */
  public void applyPersonalization(NamedObjectImpl comp)
  {
    // Each entry overwrites the component's property of the same name. Properties the definition
    // lacks are left as they were.
    for (Iterator it = getAllProperties(null, null).entrySet().iterator(); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      comp.setProperty((String) entry.getKey(), entry.getValue());
    }
  }
}
