/*
 * Checks how BeanMethodInfo reads a method or constructor of a sample bean. It covers whether the
 * member counts as a getter or setter, which field backs it, the JPA @Id, @EmbeddedId and @Column
 * flags it reports, the type string it records and its parameter list. Dept carries exactly the
 * fields and annotations these cases need, and its method bodies do nothing because only
 * reflection reads them. info wraps Dept.getMethod, so a test just names a method and its
 * parameter types.
 */
package oracle.adfinternal.model.adapter.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Id;

import oracle.adf.model.adapter.bean.annotation.ElementType;

import org.junit.Test;

public class BeanMethodInfoTest {
    public static class Dept {
        @Id
        @Column(insertable = false)
        private int deptno;
        private boolean active;
        @Column
        private List<String> names;
        /**
         * Both flags are off, which makes getDname the one member expected to be read-only.
         */
        @Column(insertable = false, updatable = false)
        private String dname;
        @EmbeddedId
        private Object key;

        public Dept(int deptno, String name) {
        }

        public int getDeptno() { return deptno; }

        @Column(updatable = false)
        public boolean isActive() { return active; }

        public void setDeptno(int deptno) { }

        public List<String> getNames() { return names; }

        public String getDname() { return dname; }

        /**
         * The named element type goes into the recorded type string: "java.util.List<Emp>" for a
         * List return and plain "Loc" for an Object return.
         */
        @ElementType(name = "Emp")
        public List getEmps() { return null; }

        @ElementType(name = "Loc")
        public Object getLoc() { return null; }

        public Object getKey() { return key; }

        /**
         * A static method with a getter's name, expected not to count as a getter.
         */
        public static int getCount() { return 0; }

        /**
         * An is-prefixed method returning String, expected not to count as a getter, so the is
         * prefix applies only to booleans.
         */
        public String isNamed() { return null; }

        /**
         * Two parameters and no get or set prefix, so it is neither a getter nor a setter and has
         * no field.
         */
        public void update(String a, int b) { }
    }

    private static BeanMethodInfo info(String name, Class<?>... params) throws Exception {
        return new BeanMethodInfo(Dept.class.getMethod(name, params));
    }

    @Test
    public void introspectsABeansMethods() throws Exception {
        BeanMethodInfo getter = info("getDeptno");
        assertTrue(getter.isGetter());
        assertFalse(getter.isSetter());
        assertEquals("deptno", getter.getDeclaringField().getName());
        assertEquals("deptno", getter.getField().name);
        assertEquals("int", getter.getField().type);
        assertTrue(getter.isAnnotatedId());
        assertFalse(getter.isInsertable());
        assertTrue(getter.isUpdatable());

        BeanMethodInfo setter = info("setDeptno", int.class);
        assertTrue(setter.isSetter());
        // Each parameter is recorded as a pair of simple and full type names; for a primitive both
        // are "int".
        assertEquals(Arrays.asList(Arrays.asList("int", "int")), setter.getParameters());
        assertEquals("int", setter.getField().type);

        BeanMethodInfo other = info("update", String.class, int.class);
        assertFalse(other.isGetter());
        assertFalse(other.isSetter());
        assertNull(other.getField());
        // For a reference type the pair holds the simple name first and then the qualified name.
        assertEquals(Arrays.asList("String", "java.lang.String"), other.getParameters().get(0));
    }

    @Test
    public void getterRulesForBooleansAndStatics() throws Exception {
        BeanMethodInfo active = info("isActive");
        assertTrue(active.isGetter());
        assertEquals("active", active.getDeclaringField().getName());
        // The method's own @Column answers before the field's.
        assertTrue(active.isInsertable());
        assertFalse(active.isUpdatable());
        assertFalse(active.isAnnotatedId());

        // Both of these are rejected as getters, the static one and the non-boolean one.
        assertFalse(info("getCount").isGetter());
        assertFalse(info("isNamed").isGetter());
        assertTrue(info("getKey").isEmbeddedID());
    }

    @Test
    public void elementTypeTypesCollectionsAndPlainReturns() throws Exception {
        // A generic return type keeps its type arguments written out in full.
        assertEquals("java.util.List<java.lang.String>", info("getNames").type);
        assertEquals("java.util.List<Emp>", info("getEmps").type);
        assertEquals("Loc", info("getLoc").type);
        assertEquals("Emp", info("getEmps").getElementTypeAnnotation().name());
    }

    @Test
    public void readOnlyOnlyWhenNeitherInsertableNorUpdatable() throws Exception {
        // Read-only needs both insertable and updatable false: getNames has both true, and
        // getDeptno is still updatable though not insertable.
        assertFalse(info("getNames").isReadOnly());
        assertFalse(info("getDeptno").isReadOnly());
        assertTrue(info("getDname").isReadOnly());
    }

    @Test
    public void constructorRecordsItsParameters() throws Exception {
        BeanMethodInfo ctor = new BeanMethodInfo(Dept.class.getConstructor(int.class, String.class));
        // A constructor has no return type, so "void" is recorded; its declaring class and
        // parameters are recorded in declaration order.
        assertEquals("void", ctor.type);
        assertEquals(Dept.class.getCanonicalName(), ctor.declaringClassName);
        assertEquals(Arrays.asList(Arrays.asList("int", "int"),
                                   Arrays.asList("String", "java.lang.String")),
                     ctor.getParameters());
        assertFalse(ctor.isGetter());
    }
}
