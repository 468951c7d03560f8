/*
 * These tests check how EventInvocation builds and publishes a business event from an entity.
 * dept() creates an entity with one header attribute, Deptno, and four payload items. Dname is
 * published under the element Name, Loc is optional, and Kind has the fixed value "Dept". The
 * third constructor argument sets the entity state, and the asserts show that it decides which of
 * old and new values appear. raiseEvent() is observed through a captured logger and through the
 * warnings collected on the shared transaction.
 */
package oracle.jbo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class EventInvocationTest
{
  private static final String NS = "http://example.com/events";

  /**
   * Shared by every entity that dept() builds, so warnings raised during one test collect in one
   * list.
   */
  private final DBTransactionImpl mTxn = new DBTransactionImpl();

  private EntityImpl dept(Object dname, Object loc)
  {
    EventDef def = new EventDef("DeptChanged", NS, NS + "/payload",
                                Arrays.asList(new EventHeaderAttr("Deptno")),
                                Arrays.asList(new PayloadItem("Deptno", null, null, false),
                                              new PayloadItem("Dname", "Name", null, true),
                                              new PayloadItem("Loc", null, null, true),
                                              new PayloadItem("Kind", null, "Dept", false)));
    Map<String, Object> values = new HashMap<String, Object>();
    values.put("Deptno", 10);
    values.put("Dname", dname);
    values.put("Loc", loc);
    return new EntityImpl(new EntityCache("model.Dept", def), mTxn, values);
  }

  private static String payload(EventInvocation inv)
  {
    String debug = inv.getDebugStr();
    // "Payload:\r\n" is 10 characters long (8 plus CR and LF), so the substring starts right after
    // that marker.
    return debug.substring(debug.indexOf("Payload:\r\n") + 10);
  }

  @Test
  public void modifiedEntityPublishesChangedValues()
  {
    EntityImpl ent = dept("Sales", "Paris");
    ent.setAttribute("Dname", "Research");
    EventInvocation inv = new EventInvocation("DeptChanged", ent, (byte) 2);

    String debug = inv.getDebugStr();
    assertTrue(debug, debug.startsWith("DeptChanged called for entity: model.Dept\r\n" +
                                       "Header:\r\n   Deptno\r\n      Value: 10\r\nPayload:\r\n"));
    String xml = payload(inv);
    assertTrue(xml, xml.contains("<DeptChangedInfo xmlns=\"" + NS + "/payload\">"));
    assertTrue(xml.contains("<Name><oldValue value=\"Sales\"/><newValue value=\"Research\"/></Name>"));
    // Deptno is not optional, so it is published with both values even though they are equal.
    assertTrue(xml.contains("<Deptno><oldValue value=\"10\"/><newValue value=\"10\"/></Deptno>"));
    // The unchanged optional Loc is left out; the definition's fixed value has no old value.
    assertFalse(xml.contains("<Loc>"));
    assertTrue(xml.contains("<Kind><newValue value=\"Dept\"/></Kind>"));
  }

  @Test
  public void newAndDeletedEntitiesPublishOneSide()
  {
    // An entity in state 0 publishes only new values. Dname is optional and null here, so it is
    // left out.
    EventInvocation created = new EventInvocation("DeptChanged", dept(null, "Paris"), (byte) 0);
    String xml = payload(created);
    assertTrue(xml, xml.contains("<Deptno><newValue value=\"10\"/></Deptno>"));
    assertTrue(xml.contains("<Loc><newValue value=\"Paris\"/></Loc>"));
    // An optional item whose new value is null is left out.
    assertFalse(xml.contains("<Name>"));

    // An entity in state 3 publishes only old values. The fixed Kind also shows as an old value.
    xml = payload(new EventInvocation("DeptChanged", dept("Sales", "Paris"), (byte) 3));
    assertTrue(xml, xml.contains("<Name><oldValue value=\"Sales\"/></Name>"));
    assertTrue(xml.contains("<Kind><oldValue value=\"Dept\"/></Kind>"));
    assertFalse(xml.contains("newValue"));
  }

  @Test
  public void updateValuesRefreshesAndBringsBackQualifyingItems()
  {
    EntityImpl ent = dept("Sales", "Paris");
    EventInvocation inv = new EventInvocation("DeptChanged", ent, (byte) 2);
    // The values are changed after the invocation was built. UpdateValues rereads them, so Loc,
    // which was left out as unchanged before, now qualifies.
    ent.setAttribute("Loc", "Rome");
    ent.setAttribute("Dname", "Ops");
    inv.UpdateValues(ent);
    String xml = payload(inv);
    assertTrue(xml, xml.contains("<Loc><oldValue value=\"Paris\"/><newValue value=\"Rome\"/></Loc>"));
    assertTrue(xml.contains("<Name><oldValue value=\"Sales\"/><newValue value=\"Ops\"/></Name>"));
  }

  @Test
  public void raiseEventPublishesOrWarnsOnceWithoutAConnection()
  {
    final List<String> published = new ArrayList<String>();
    Handler handler = new Handler()
    {
      public void publish(LogRecord record)
      {
        published.add(record.getMessage());
      }

      public void flush()
      {
      }

      public void close()
      {
      }
    };
    // The handler and the FINE level capture the publish message and the close message.
    Logger log = Logger.getLogger("oracle.fabric.blocks.event");
    log.addHandler(handler);
    log.setLevel(Level.FINE);
    try
    {
      EntityImpl ent = dept("Sales", "Paris");
      ent.setAttribute("Dname", "Research");
      EventInvocation inv = new EventInvocation("DeptChanged", ent, (byte) 2);
      inv.raiseEvent();
      // One raise logs two messages: the published payload, then "Closed the connection".
      assertEquals(2, published.size());
      assertTrue(published.get(0), published.get(0).startsWith("Published {" + NS + "}DeptChanged: "));
      assertTrue(published.get(0).contains("<newValue value=\"Research\"/>"));
      assertEquals("Closed the connection", published.get(1));

      // With this property set, raising publishes nothing. Both raises, one of them from a new
      // invocation, give only one warning on the transaction, with an IllegalStateException as its
      // cause.
      System.setProperty("oracle.fabric.event.unreachable", "true");
      inv.raiseEvent();
      new EventInvocation("DeptChanged", ent, (byte) 2).raiseEvent();
      assertEquals(2, published.size());
      assertEquals(1, mTxn.mWarnings.size());
      assertEquals("Business Event Connection Configuration Invalid",
                   mTxn.mWarnings.get(0).getMessage());
      assertTrue(mTxn.mWarnings.get(0).getCause() instanceof IllegalStateException);
    }
    finally
    {
      // The property, handler and level are reset so later tests publish normally.
      System.clearProperty("oracle.fabric.event.unreachable");
      log.removeHandler(handler);
      log.setLevel(null);
    }
  }
}
