// Stand-in for the XML parser's XMLDocument, which cannot be had: a DOM document, built
// with the JDK's parser, that prints itself as XML.
package oracle.xml.parser.v2;

import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLDocument
{
  private final Document mDoc;

  public XMLDocument()
  {
    try
    {
      mDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public Element createElementNS(String namespaceURI, String qualifiedName)
  {
    return mDoc.createElementNS(namespaceURI, qualifiedName);
  }

  public Node appendChild(Node child)
  {
    return mDoc.appendChild(child);
  }

  public Element getDocumentElement()
  {
    return mDoc.getDocumentElement();
  }

  public void print(OutputStream out) throws TransformerException
  {
    TransformerFactory.newInstance().newTransformer()
                      .transform(new DOMSource(mDoc), new StreamResult(out));
  }
}
