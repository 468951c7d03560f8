package oracle.jbo.mom.xml;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.jbo.JboException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes definitions as XML in the form DefElement reads: each object one element, its strings
 * attributes. The document goes to the stream, which is then closed, when the outermost object
 * has been written.
 */
public class DefWriter
{
  private final OutputStream mOut;
  private final Document mDoc;
  private Node mCurrent;

  public DefWriter(OutputStream out)
  {
    mOut = out;
    try
    {
      mDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      throw new JboException(e);
    }
    // The document itself stays current until the first object is written, so that object becomes
    // the root element.
    mCurrent = mDoc;
  }

  public void writeObject(DefPersistable obj)
  {
    Element element = mDoc.createElementNS(obj.getDefXMLNameSpace(), obj.getXMLElementTag());
    // The parent is restored after the children are written, so nested writeObject calls build the
    // element tree.
    Node parent = mCurrent;
    parent.appendChild(element);
    mCurrent = element;
    obj.writeContents(this);
    obj.writeChildren(this);
    mCurrent = parent;
    // Only the outermost object flushes, and flushing closes the stream. So one DefWriter writes
    // one top-level object.
    if (parent == mDoc)
      flush();
  }

  /** Writes the value as an attribute of the current element; a null value is left out. */
  public void writeString(String name, String value)
  {
    if (value != null)
      ((Element) mCurrent).setAttribute(name, value);
  }

  private void flush()
  {
    // try-with-resources closes the caller's stream even when the transform fails.
    try (OutputStream out = mOut)
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.transform(new DOMSource(mDoc), new StreamResult(out));
    }
    catch (IOException | TransformerException e)
    {
      throw new JboException(e);
    }
  }
}
