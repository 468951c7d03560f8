/*
 * Checks how EffectiveDateFilterRange decides whether bind values fall within its effective-dated
 * key, in positional and named binding styles, and what it reports as parameter length, row init
 * values and equality. It also checks the order in which FindByVCValueSupplier resolves expression
 * variables and where it writes them. Each range is built on a ViewObjectImpl whose argument is
 * the number of effective-dated entities. User values list a start and an end date for each
 * entity, then the other key values.
 */
package oracle.jbo.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.sql.Timestamp;

import oracle.jbo.Variable;
import oracle.jbo.common.VariableValueManagerImpl;
import oracle.jbo.domain.NullValue;

import org.junit.Test;

public class FilterKeysTest
{
  private static final Date EFF = Date.valueOf("2024-06-15");

  /**
   * Builds one named-style entry, a two-element array of name then value, used for both the named
   * key and the named user values.
   */
  private static Object[] pair(String name, Object value)
  {
    return new Object[] { name, value };
  }

  @Test
  public void positionalRangeQualifiesUserValuesAroundTheEffectiveDate()
  {
    // Two effective-dated entities: two key dates, then the other key values.
    EffectiveDateFilterRange range = new EffectiveDateFilterRange(
      new ViewObjectImpl(2), new Object[] { EFF, EFF, "SALES", new NullValue() });

    // The first entity ends on the effective date and the second starts an hour into that day, yet
    // both are expected to qualify; null bounds count as open, and the key's NullValue matches the
    // user's null.
    assertTrue(range.paramQualifies(new Object[] { "2024-01-01", "2024-06-15",
                                                   new Timestamp(EFF.getTime() + 3600000), null,
                                                   "SALES", null }));
    // The second entity's range ends before the effective date.
    assertFalse(range.paramQualifies(new Object[] { null, null, null, "2024-06-14", "SALES", null }));
    // The dates are open, but the department differs from the key's SALES.
    assertFalse(range.paramQualifies(new Object[] { null, null, null, null, "OPS", null }));
    // Too few values: each entity needs a start and an end date.
    assertFalse(range.paramQualifies(new Object[] { null, null, null }));

    // Row init values are the key without its leading dates, with the NullValue given back as
    // null.
    assertArrayEquals(new Object[] { "SALES", null }, range.getRowInitValues());
    // Six is two entities times a start and an end date, plus the two other key values.
    assertEquals(6, range.getParamLength());
    assertEquals(EFF, range.getEffectiveDate());
  }

  @Test
  public void namedRangeComparesPairValues()
  {
    ViewObjectImpl vo = new ViewObjectImpl(3);
    EffectiveDateFilterRange range = new EffectiveDateFilterRange(
      vo, new Object[] { pair("effDate", EFF), pair("dept", 10) },
      RowFilterKey.BINDING_STYLE_NAMED);

    // Three start and end pairs come before dept; e2 equals the effective date, and every other
    // date is null or earlier.
    Object[] user = { pair("s1", "2024-01-01"), pair("e1", null), pair("s2", null),
                      pair("e2", EFF), pair("s3", null), pair("e3", null), pair("dept", 10) };
    assertTrue(range.whereClauseParamQualifies(user));
    user[6] = pair("dept", 20);
    assertFalse(range.whereClauseParamQualifies(user));
    user[6] = pair("dept", 10);
    // A start after the effective date fails even though dept matches again.
    user[0] = pair("s1", "2024-07-01");
    assertFalse(range.whereClauseParamQualifies(user));

    // One named date stands for all three entities.
    assertEquals(2 - 1 + 6, range.getParamLength());
    assertArrayEquals(new Object[] { 10 }, range.getRowInitValues());
    assertEquals(EFF, range.getEffectiveDate());
  }

  @Test
  public void missingOrNullEffectiveDateNeverQualifies()
  {
    ViewObjectImpl vo = new ViewObjectImpl(1);
    Object[] open = { null, null };
    // A null or NullValue key date, or no key at all, is expected to reject even fully open user
    // dates.
    assertFalse(new EffectiveDateFilterRange(vo, new Object[] { null }).paramQualifies(open));
    assertFalse(new EffectiveDateFilterRange(vo, new Object[] { new NullValue() })
                  .paramQualifies(open));
    assertFalse(new EffectiveDateFilterRange(vo).paramQualifies(open));
    // With no key, an empty user array is expected to pass, while two nulls fail, and null named
    // values pass as well.
    assertTrue(new EffectiveDateFilterRange(vo).paramQualifies(new Object[0]));
    assertTrue(new EffectiveDateFilterRange(vo, new Object[0]).whereClauseParamQualifies(null));
  }

  @Test
  public void nullRangesEqualOnlyNullRanges()
  {
    ViewObjectImpl vo = new ViewObjectImpl(1);
    EffectiveDateFilterRange empty = new EffectiveDateFilterRange(vo);
    EffectiveDateFilterRange full = new EffectiveDateFilterRange(vo, new Object[] { EFF });
    // Two ranges without keys are equal even over view objects with different entity counts; a
    // keyed range equals only one with the same key.
    assertTrue(empty.equals(new EffectiveDateFilterRange(new ViewObjectImpl(2))));
    assertFalse(empty.equals(full));
    assertFalse(full.equals(empty));
    assertTrue(full.equals(new EffectiveDateFilterRange(vo, new Object[] { EFF })));
  }

  @Test
  public void findByCriteriaResolvesBindVariablesInOrder()
  {
    ViewObjectImpl vo = new ViewObjectImpl(0);
    vo.setNamedWhereClauseParam("loc", "Paris");
    ViewRowImpl row = new ViewRowImpl(vo);
    row.setAttribute("Dname", "Sales");
    // The row also holds a :mgr attribute, but the variable manager's King is expected to win over
    // it.
    row.setAttribute(":mgr", "from row");
    VariableValueManagerImpl varMgr = new VariableValueManagerImpl(null, null);
    varMgr.setVariableValue("mgr", "King");
    varMgr.setVariableValue("loc", "Rome");
    Variable deptno = new Variable()
    {
      public String getName()
      {
        return "deptno";
      }
    };
    // setRow returns the supplier itself, so it chains from the constructor.
    FindByVCValueSupplier supplier =
      new FindByVCValueSupplier(new Variable[] { deptno }, new Object[] { 10 }, varMgr).setRow(row);

    // The lookup order shown is the supplier's own variables first, then the view object's named
    // where clause params (Paris over the manager's Rome), then the variable manager; a name
    // without a colon reads a row attribute.
    assertEquals(10, supplier.getExprVarVal(":deptno"));
    assertEquals("Paris", supplier.getExprVarVal(":loc"));
    assertEquals("King", supplier.getExprVarVal(":mgr"));
    assertEquals("Sales", supplier.getExprVarVal("Dname"));

    // A write goes to the supplier's own variable when the name is one of them; otherwise it goes
    // to the row under the name as given, colon included, and never to the variable manager.
    supplier.setExprVarVal(":deptno", 20);
    assertEquals(20, supplier.getExprVarVal(":deptno"));
    supplier.setExprVarVal("Dname", "Ops");
    supplier.setExprVarVal(":other", 1);
    assertEquals("Ops", row.getAttribute("Dname"));
    assertEquals(1, row.getAttribute(":other"));
    assertNull(varMgr.getVariableValue("other"));
  }
}
