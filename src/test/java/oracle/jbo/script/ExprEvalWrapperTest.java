/*
 * Checks how ExprEvalWrapper exposes an object to Groovy scripts under a trust mode: trusted
 * scripts read, write and call freely, and untrusted ones only what the whitelist allows. Results
 * are wrapped or converted on their way back to the script. Before each test a whitelist allowing
 * DeptRow.describe and Loc.getCity is written to a temporary folder, which is put on the thread's
 * context class loader. The cached whitelist definition is then dropped so it is read again; after
 * each test the loader is restored and the definition dropped once more. Small Row, RowSet,
 * Transaction and domain classes record what the wrapper does to them, and run binds the wrapped
 * object as the variable row before evaluating a script.
 */
package oracle.jbo.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.ExprEval.TrustMode;
import oracle.jbo.ExprValueSupplier;
import oracle.jbo.ExprWrappable;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.Transaction;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.domain.NativeTypeDomainInterface;
import oracle.jbo.expr.JIEvalException;
import oracle.jbo.server.ExprWhitelistDef;
import oracle.jbo.server.MetaObjectManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExprEvalWrapperTest
{
  /** The caller's trust supplier, which also keeps the iterators the wrapper registers. */
  public static class Trust implements ExprTrustSupplier
  {
    final TrustMode mMode;
    /**
     * Kept in call order, so a test can check that a row set's iterator was registered exactly
     * once.
     */
    final List<RowSetIterator> mRegistered = new ArrayList<RowSetIterator>();

    Trust(TrustMode mode)
    {
      mMode = mode;
    }

    public TrustMode getTrustMode()
    {
      return mMode;
    }

    public boolean isScanningEnabled()
    {
      return true;
    }

    public void registerRSI(RowSetIterator rsi)
    {
      mRegistered.add(rsi);
    }
  }

  public static class Txn implements Transaction
  {
    /**
     * Starts bundled, so a test can see the wrapper turn bundling off during a call and back on
     * afterwards.
     */
    boolean mBundled = true;

    public boolean isBundledExceptionMode()
    {
      return mBundled;
    }

    public void setBundledExceptionMode(boolean bundled)
    {
      mBundled = bundled;
    }
  }

  public static class Emps implements RowSet
  {
    final Map<String, RowSetIterator> mIterators = new HashMap<String, RowSetIterator>();

    public RowSet getRowSet()
    {
      return this;
    }

    public RowSetIterator findRowSetIterator(String name)
    {
      return mIterators.get(name);
    }

    public RowSetIterator createRowSetIterator(String name)
    {
      // The new iterator is stored under its name, so a later findRowSetIterator with that name
      // returns this same object.
      Emps rsi = new Emps();
      mIterators.put(name, rsi);
      return rsi;
    }
  }

  public static class Money implements NativeTypeDomainInterface
  {
    public Object getNativeObject()
    {
      // The native value the wrapper is expected to hand to a script in place of the domain
      // object.
      return 100;
    }
  }

  public static class DeptRow implements Row
  {
    final Map<String, Object> mValues = new HashMap<String, Object>();
    final Txn mTxn = new Txn();
    /**
     * Null until the first setAttribute; after that it holds the transaction's bundled mode as
     * seen inside the call.
     */
    Boolean mBundledDuringSet;

    public String[] getAttributeNames()
    {
      return mValues.keySet().toArray(new String[0]);
    }

    public Object getAttribute(String name)
    {
      return mValues.get(name);
    }

    public void setAttribute(String name, Object value)
    {
      mBundledDuringSet = mTxn.isBundledExceptionMode();
      mValues.put(name, value);
    }

    public Txn getDBTransaction()
    {
      return mTxn;
    }

    public String describe(Object other)
    {
      return "Dept with " + other;
    }

    /**
     * Not on the whitelist, so an untrusted script's call to it must be refused.
     */
    public String secret()
    {
      return "secret";
    }
  }

  /** A bean whose getters scripts may or may not use. */
  public static class Loc implements ExprWrappable
  {
    String mCity = "Paris";

    public String getCity()
    {
      return mCity;
    }

    public void setCity(String city)
    {
      mCity = city;
    }

    /**
     * Unlike getCity, this getter is not on the whitelist, so untrusted scripts may not read Code.
     */
    public String getCode()
    {
      return "FR";
    }
  }

  /** A binding-like supplier that also runs object functions. */
  public static class Supplier implements ExprValueSupplier, ExprScriptRunner
  {
    final Map<String, Object> mVars = new HashMap<String, Object>();

    public Object getExprVarVal(String name)
    {
      if (!mVars.containsKey(name))
        throw new JIEvalException("unknown " + name);
      return mVars.get(name);
    }

    public void setExprVarVal(String name, Object value)
    {
      mVars.put(name, value);
    }

    public ExprMethodReturn invokeMethod(String name, Object[] args, TrustMode mode, Binding b)
    {
      // Only the name "twice" is handled, doubling the first argument; any other name returns
      // null.
      return "twice".equals(name) ? new ExprMethodReturn(true, 2 * (Integer) args[0], null) : null;
    }
  }

  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();
  private final ClassLoader mLoader = Thread.currentThread().getContextClassLoader();
  private DeptRow mRow;
  private Emps mEmps;

  @Before
  public void whitelist() throws Exception
  {
    // The file sits under the path matching the definition name that dropWhitelist looks up, so
    // the new loader finds it as a resource.
    File file = new File(mFolder.getRoot(), "oracle/adf/script/config/whitelist/Extensions.gwx");
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), ("<Whitelist xmlns=\"http://xmlns.oracle.com/bc4j\">" +
                                "<Method Name=\"" + DeptRow.class.getName() + ".describe\"/>" +
                                "<Method Name=\"" + Loc.class.getName() + ".getCity\"/>" +
                                "</Whitelist>").getBytes(StandardCharsets.UTF_8));
    // Keeps the previous loader as parent so everything else still resolves, with the temporary
    // folder added for the whitelist file.
    Thread.currentThread().setContextClassLoader(
      new URLClassLoader(new URL[] { mFolder.getRoot().toURI().toURL() }, mLoader));
    // Dropping the definition here keeps a copy cached before this test from hiding the file just
    // written.
    dropWhitelist();

    mRow = new DeptRow();
    mEmps = new Emps();
    mRow.mValues.put("Dname", "Sales");
    mRow.mValues.put("Loc", new Loc());
    mRow.mValues.put("Emps", mEmps);
    mRow.mValues.put("Budget", new Money());
    // An array of wrappable beans, which scripts are expected to see as a list of wrappers.
    mRow.mValues.put("Team", new ExprWrappable[] { new Loc(), new Loc() });
  }

  @After
  public void restoreLoader()
  {
    Thread.currentThread().setContextClassLoader(mLoader);
    dropWhitelist();
  }

  /** Makes the next lookup read the whitelist again. */
  private static void dropWhitelist()
  {
    ExprWhitelistDef.getCollectedMethods();
    MetaObjectManager.getSingleton().removeDefinition(ExprWhitelistDef.findDefObject(
      "oracle.adf.script.config.whitelist.Extensions.gwx"));
  }

  private static Object run(String script, Object row, Trust trust)
  {
    Binding binding = new Binding();
    // The script sees only the wrapper, so every read, write and call passes through its trust
    // checks.
    binding.setVariable("row", new ExprEvalWrapper(row, trust));
    return new GroovyShell(binding).evaluate(script);
  }

  @Test
  public void trustedScriptReadsWritesAndCalls()
  {
    Trust trust = new Trust(TrustMode.trusted);
    // A plain String comes back unwrapped, so String methods work on it directly.
    assertEquals("SALES", run("row.Dname.toUpperCase()", mRow, trust));
    // Wrappable results come back wrapped, domains as their native value, arrays as lists.
    assertEquals("Paris", run("row.Loc.City", mRow, trust));
    // unwrapObject hands the script the raw Loc instead of its wrapper.
    assertEquals(Loc.class, run("row.Loc.unwrapObject().getClass()", mRow, trust));
    assertEquals(100, run("row.Budget", mRow, trust));
    assertEquals(2, run("row.Team.size()", mRow, trust));
    assertTrue(run("row.Team[0]", mRow, trust) instanceof ExprEvalWrapper);
    // A wrapped argument reaches the method unwrapped.
    assertEquals("Dept with FR", run("row.describe(row.Loc.Code)", mRow, trust));
    // describe receives the Loc itself, whose default toString contains "$Loc@", rather than a
    // wrapper.
    assertTrue(run("row.describe(row.Loc)", mRow, trust).toString().contains("$Loc@"));
    assertEquals("secret", run("row.secret()", mRow, trust));

    // The lower-case property name is written through setCity on the real Loc held in the row.
    run("row.Loc.city = 'Lyon'", mRow, trust);
    assertEquals("Lyon", ((Loc) mRow.mValues.get("Loc")).mCity);
    // An unknown attribute answers toString only.
    assertEquals(mRow.toString(), run("row.toString", mRow, trust));
    // An attribute the row does not hold reads as null instead of failing.
    assertNull(run("row.Nothing", mRow, trust));
  }

  @Test
  public void mapNullMarkerReadsAsNull()
  {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("empty", JboAbstractMap.MAP_NULL_VALUE);
    map.put("full", "x");
    ExprEvalWrapper wrapper = new ExprEvalWrapper(map, new Trust(TrustMode.trusted));
    // The map's null marker reads as null, while any other value passes through unchanged.
    assertNull(wrapper.getProperty("empty"));
    assertEquals("x", wrapper.getProperty("full"));
  }

  @Test
  public void supplierIsReadAndWrittenThroughTheMapAndRunsItsFunctions()
  {
    Supplier supplier = new Supplier();
    supplier.mVars.put("limit", 5);
    supplier.mVars.put("Loc", new Loc());
    Trust trust = new Trust(TrustMode.untrusted);
    // A trusted script may run the supplier's own function, so twice applied to limit 5 gives 10.
    assertEquals(10, run("row.twice(row.limit)", supplier, new Trust(TrustMode.trusted)));
    assertEquals("Paris", run("row.Loc.City", supplier, trust));
    // The write goes through setExprVarVal, and the wrapped Loc is stored as the raw Loc.
    run("row.limit = row.Loc", supplier, trust);
    assertTrue(supplier.mVars.get("limit") instanceof Loc);
    try
    {
      // The same supplier function is refused under untrusted mode, with code JBO-25191.
      run("row.twice(1)", supplier, trust);
      fail("untrusted call of a script method that is not allowed");
    }
    catch (JboException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith("JBO-25191"));
    }
  }

  @Test
  public void untrustedScriptIsLimitedToWhatThePolicyAllows()
  {
    Trust trust = new Trust(TrustMode.untrusted);
    assertEquals("Sales", run("row.Dname", mRow, trust));
    // describe is on the whitelist, so even an untrusted script may call it.
    assertEquals("Dept with Sales", run("row.describe(row.Dname)", mRow, trust));
    assertEquals("Paris", run("row.Loc.City", mRow, trust));
    assertRefused("JBO-25191", "row.secret()", trust);
    // Reading Code is refused because getCode is not whitelisted; writing City is refused too,
    // though reading it is allowed.
    assertRefused("JBO-25190", "row.Loc.Code", trust);
    assertRefused("JBO-25190", "row.Loc.City = 'Rome'", trust);
  }

  private void assertRefused(String code, String script, Trust trust)
  {
    try
    {
      run(script, mRow, trust);
      fail(script);
    }
    catch (JboException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith(code));
    }
  }

  @Test
  public void bindingLookupsAreCheckedAgainstTheSource()
  {
    Supplier binding = new Supplier();
    // With a source variable present, names passed with true are checked against the source's
    // class: newValue is read freely, City passes because getCity is whitelisted, and Code is
    // refused.
    binding.mVars.put("source", new Loc());
    binding.mVars.put("newValue", 1);
    binding.mVars.put("City", "Nice");
    binding.mVars.put("Code", "x");
    ExprEvalWrapper wrapper = new ExprEvalWrapper(binding, new Trust(TrustMode.untrusted));
    assertEquals(1, wrapper.getPropertyInternal("newValue", true));
    assertEquals("Nice", wrapper.getPropertyInternal("City", true));
    try
    {
      wrapper.getPropertyInternal("Code", true);
      fail();
    }
    catch (JboException e)
    {
      assertTrue(e.getMessage().startsWith("JBO-25190: An untrusted script may not access property Code"));
    }
    // Without a source, the check is made against the supplier itself.
    binding.mVars.remove("source");
    assertEquals("x", wrapper.getPropertyInternal("Code", true));
  }

  @Test
  public void untrustedSetAttributeUnbundlesTheTransactionForTheCall()
  {
    // The untrusted setAttribute is expected to run with bundling off and to leave bundling on
    // again once it returns.
    run("row.setAttribute('Dname', 'Research')", mRow, new Trust(TrustMode.untrusted));
    assertEquals("Research", mRow.mValues.get("Dname"));
    assertFalse(mRow.mBundledDuringSet);
    assertTrue(mRow.mTxn.mBundled);
  }

  @Test
  public void rowSetByAttributeComesBackAsItsOwnRegisteredIterator()
  {
    Trust trust = new Trust(TrustMode.untrusted);
    // The same script is run twice to show the wrapper reuses the iterator it created under a
    // reserved name on the row set, and registers it with the trust supplier only once.
    Object first = run("row.getAttribute('Emps').unwrapObject()", mRow, trust);
    Object again = run("row.getAttribute('Emps').unwrapObject()", mRow, trust);
    assertSame(first, again);
    assertSame(mEmps.mIterators.get("__RESERVED_EXPR_WRAPPER_Emps"), first);
    assertEquals(Arrays.asList(first), trust.mRegistered);
  }
}
