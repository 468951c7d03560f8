package oracle.jbo.mom.xml;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One element of a definition file. A definition's values are attributes; a list of strings is
 * either repeated child elements holding text, or one child element whose Item children hold
 * the values. This is the form DefWriter writes.
 */
public class DefElement
{
  private final Element mElement;

  public DefElement(Element element)
  {
    mElement = element;
  }

  /** The attribute's value, or null when the element has no such attribute. */
  public String readString(String name)
  {
    // DOM getAttribute gives an empty string for a missing attribute. Testing hasAttribute first
    // keeps "absent" apart from "empty".
    return mElement.hasAttribute(name) ? mElement.getAttribute(name) : null;
  }

  /** The attribute's value, empty when the element has no such attribute. */
  public String getAttribute(String name)
  {
    return mElement.getAttribute(name);
  }

  /** The direct child elements with the given tag, in document order. */
  public ArrayList<DefElement> getChildrenList(String tag)
  {
    ArrayList<DefElement> children = new ArrayList<DefElement>();
    for (Node n = mElement.getFirstChild(); n != null; n = n.getNextSibling())
    {
      // Only direct children are checked. Elements created with namespaces match by local name, so
      // a prefix does not matter.
      if (n instanceof Element && tag.equals(localName(n)))
        children.add(new DefElement((Element) n));
    }
    return children;
  }

  /** The text of each direct child element named name; empty when there is none. */
  public ArrayList readStringArrayList(String name)
  {
    ArrayList values = new ArrayList();
    for (DefElement child : getChildrenList(name))
      values.add(child.mElement.getTextContent().trim());
    return values;
  }

  /** The text of the Item children of the child element named name; empty when it is absent. */
  public ArrayList readStringArrayListElement(String name)
  {
    ArrayList<DefElement> list = getChildrenList(name);
    // Only the first child with that name is read; any later ones are ignored.
    return list.isEmpty() ? new ArrayList() : list.get(0).readStringArrayList("Item");
  }

  private static String localName(Node n)
  {
    // getLocalName is null for nodes created without namespaces, so the node name is used instead.
    return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
  }
}
