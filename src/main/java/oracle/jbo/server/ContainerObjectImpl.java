package oracle.jbo.server;

import java.util.ArrayList;

/** A component that holds other components as its children. */
public class ContainerObjectImpl extends ComponentObjectImpl
{
  // the children in the order they were added
  final ArrayList<oracle.jbo.common.NamedObjectImpl> mChildren =
    new ArrayList<oracle.jbo.common.NamedObjectImpl>();

  /** Adds the child and makes this container its parent. */
  public void addChild(ComponentObjectImpl child)
  {
    mChildren.add(child);
    child.setParent(this);
  }

  public void removeChild(oracle.jbo.common.NamedObjectImpl child)
  {
    // This leaves the child's parent as it was. Only the first occurrence is removed, and a child
    // not held is ignored.
    mChildren.remove(child);
  }
}
