package oracle.jbo.script.debug;

import groovy.lang.MetaClass;
import groovy.lang.MetaMethod;
import groovy.lang.Script;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicLong;

import oracle.jbo.ExprValueSupplier;
import oracle.jbo.Row;
import oracle.jbo.common.JBOClass;

/**
 *  Utility class that maps script classes to structures that implement JDWP Types.
 *  Script classes are converted to ClassTypes and MethodTypes that implement
 *  JDWP Types.  JDWP ReferenceTypes require unique known IDs.  This class manages
 *  that as well.  ReferenceTypes and MethodTypes
 *  require unique IDs which get added as new Types are added.  The TypeManager
 *  is also responsible for writing the appropriate JDWP packet for a Type.
 *
 */
class TypeManager {
  /**
   * Classes are registered by ID and by name; the ID map drives packet writing and the name map
   * drives lookups from signatures.
   */
  private Map<Long, ClassType> mClassMap = new HashMap();
  private Map<String, ClassType> mClassMapByName = new HashMap();
  private Map<Long, MethodType> mMethodMap = new HashMap();
  /**
   * Starts at 1 and is shared by classes and methods, so no class and method ever get the same ID.
   */
  private AtomicLong mTypeID = new AtomicLong(1);

  private static String buildSignature(Method method) {

    StringBuilder sig = new StringBuilder("(");


    // The erased parameter and return types are used, so parameterized and type-variable types
    // are written as their classes.
    for (Class<?> type : method.getParameterTypes()) {
      sig.append(getSignature(type.getName()));
    }

    sig.append(")");

    // Add the return type
    Class<?> returnType = method.getReturnType();
    // A void method reports void.class, so the second branch handles it; this null check is only
    // a guard.
    if (returnType == null){
      // void
      sig.append(Character.toString('V'));
    }
    else {
      sig.append(getSignature(returnType.getName()));
    }

    return sig.toString();
  }
    
  private static String parseClassNameFromSignature(String signature) {
    String name;

    // Only accepts object signatures such as "Ljava/lang/String;", which gives "java/lang/String";
    // array and primitive signatures throw.
    if (signature.startsWith("L") && signature.endsWith(";")) {
      name = signature.substring(1, signature.length() -1 );
    }
    else {
      throw new RuntimeException("Unrecognized signature");
    }

      return name;
  }
  
  /*
   * Returns the part of the signature starting at the opening parenthesis.
   */
  private static String parseGroovySignature(String gSignature)
  {
	  // A signature with no '(' gives -1 here and substring then throws.
	  int start = gSignature.indexOf('(');
	  return gSignature.substring(start,gSignature.length());
  }

  private static String getSignature(String className) {
    byte jdwpTag = PacketStream.getJDWPTag(className);

    // Object and string tags are written as class references
    if (jdwpTag == 'L' || jdwpTag == 's') {
      // For example "java.lang.String" becomes "Ljava.lang.String;" because the class name keeps
      // its dots.
      return Character.toString('L') + className + ";";
    }
    else  if (jdwpTag == '[') {
      // Array class names from Class.getName() already have the "[..." descriptor form, so they
      // pass through unchanged.
      return className;
    }
    else {
      return Character.toString( (char) jdwpTag);
    }
  }
  
  /**
   * Registers Thread, Object, String and Exception first, so they take the lowest IDs and can
   * always be found by name.
   */
  TypeManager() {
    // Create classes and methods for the ReferenceTypes and MethodTypes
    // that are expected to be known up front

    prepareClass(Thread.class);
    prepareClass("java.lang.Object");
    prepareClass("java.lang.String");
    prepareClass("java.lang.Exception");
  }
    
  ClassType prepareClass(String className) {
    
    Class theClass;
    try {
      // A class that cannot be loaded throws an unchecked exception, so the constructor fails
      // instead of leaving a partial registry.
      theClass = JBOClass.forName(className);
    } catch (ClassNotFoundException e) {
      throw new RuntimeException(e);
    }

    return prepareClass(theClass);
  }
  
  ClassType prepareClass(Class theClass) {
    // Building the type reflects over all public methods, and each one takes an ID, before the
    // class itself is registered.
    ClassType type = new JavaClassType(theClass);
    addClass(type);
    return type;
  }
    
  ClassType prepareScript(String scriptName, Script script, String sourceFileName, ExprValueSupplier valSupplier) {
    GroovyClassType type = new GroovyClassType(scriptName, script, valSupplier);
    type.setSourceFileName(sourceFileName);
    addClass(type);
    return type;
  }
    
    
  ClassType findClassBySignature(String signature) {
    return findClass(parseClassNameFromSignature(signature));
  }
  
  ClassType findClass(String name) {
    // The name is the dotted name for Java classes and the script name for scripts; registering a
    // name again replaces the earlier entry in this map only.
    synchronized (this) {
      return mClassMapByName.get(name);
    }
  }

  private void addClass(ClassType clazz) {
    synchronized (this) {
    mClassMap.put(clazz.getId(), clazz);
      mClassMapByName.put(clazz.getName(), clazz); 
    }
  }

  private void addMethodType(MethodType method) {
    synchronized (this) {
      mMethodMap.put(method.getId(), method);
    }
  }
  
  void writeClass(long id, PacketStream ps) {
    synchronized (this) {
      Type type = mClassMap.get(id);
      if (type != null) {
        type.write(ps);
      }
    }
  }
  
  void writeAllClasses(PacketStream ps) {
    synchronized (this) {
      // The count is written under the same lock as the entries so it always matches the entries
      // that follow.
      ps.writeInt(mClassMap.size());

      for (ClassType type : mClassMap.values()) {
        type.write(ps);
      }
    }
  }
  
  /**
   * Write out all of the methods for this class
   * @param ps
   * @param classId
   */
  void writeAllMethods(PacketStream ps, long classId) {
    synchronized (this) {
      // Throws if the ID is unknown, so the count is never written for a missing class.
      ClassType clazz = findClass(classId);

      // The method list is iterated without its own lock, so a method added concurrently through
      // ClassType.addMethod could change the list during the write.
      ps.writeInt(clazz.getMethods().size());

      for (MethodType type : clazz.getMethods()) {
        type.write(ps);
      }
    }
  }
  
  Location createLocation(long methodId, long idx, int depth) {
    MethodType method = findMethod(methodId);
    return new Location(method, idx, depth);
  }
  
  Location createLocation( MethodType method, long idx, int depth) {
    return new Location(method, idx, depth);
  }

  ClassType findClass(long classId) {
    ClassType clazz = null;

    synchronized (this) {
      clazz = mClassMap.get(classId);
      if (clazz == null) {
        throw new RuntimeException("Could not locate script type:  " + classId);
      }
    }

    return clazz;
  }
  
  MethodType findMethod(long methodId) {
    MethodType method = null;

    synchronized (this) {
      method = mMethodMap.get(methodId);
      if (method == null) {
        throw new RuntimeException("Could not locate method reference:  " + methodId);
      }
    }

    return method;
  }
  /**
   * Base of the type.
   */
  class Type {
    private final long mId;

    private Type() {
      // The ID is fixed at construction, so a class or method keeps the same ID for as long as
      // this manager lives.
      mId = mTypeID.getAndIncrement();
    }
    
    long getId() {
      return mId;
    }
      
    /**
     * Write into a packet
     * @param ps
     */
    void write(PacketStream ps) {
      // Every ID is written with a width of 4 bytes.
      ps.writeID(4, mId);
    }
  }
    
  /**
   *  A class as seen by the debugger.
   *  This may represent a pure java class or a Groovy script class.
   */
  abstract class ClassType extends Type {
    private final String mName;
    private List<MethodType> mMethods = new ArrayList();

    private ClassType(String name) {
      mName = name;
    }
      
    /**
     * Add a method type to the class.
     * @param method
     */
    protected void addMethod(MethodType method) {
      // The method is added to the class list first and then to the manager's ID map, so
      // findMethod only sees methods whose class already lists them.
      synchronized (this) {
        mMethods.add(method);
      }

      addMethodType(method);
    }
    
    /**
     * Get the name of the source file in which the class is defined
     * @return
     */
    protected String getSourceFileName() {
      return getName();
    }
    
    /**
     *  Get the list of MethodType for this class
     * @return
     */
    List<MethodType> getMethods() {
    return mMethods;
    }

    /**
     * Get a method by name.
     * @param name
     * @return
     */
    MethodType getMethod(String name) {
      // The first match wins, so an overloaded name returns only the method that was added first.
      for (MethodType method : mMethods) {
        if (name.equals(method.getName())) {
          return method;
        }
      }
      return null;
    }

    /**
     * Get a method by reference Id.
     * @param methodId
     * @return
     */
    MethodType getMethod(long methodId) {
      for (MethodType method : mMethods) {
        if (methodId == method.getId()) {
          return method;
        }
      }
      return null;
    }

    MethodType getMethodForLineNumber(int lineNumber) {
      for (MethodType method : mMethods) {
        if (method.hasLine(lineNumber)) {
          return method;
        }
      }
      return null;
    }
    
    String getName() {
      return mName;
    }
      
    String getSignature() {
      return "L" + mName + ";";
    }
    
    void write(PacketStream ps) {

      ps.writeByte(JDWP.TypeTag.CLASS);

      super.write(ps);

      ps.writeString(getSignature());
      ps.writeString(mName);

      // The status is always reported as prepared, whatever state the class is in.
      ps.writeInt(JDWP.ClassStatus.PREPARED);
    }
  }
    
  private class JavaClassType extends ClassType {
    private final Class mTheClass;

    private JavaClassType(Class theClass) {
      this(theClass.getName(), theClass);
    }

    private JavaClassType(String className, Class theClass) {
      super(className);

      mTheClass = theClass;

      // This is a virtual call from the constructor; GroovyClassType overrides it to do nothing,
      // because its own fields are not yet set at this point.
      prepareClass();
    }

    protected void prepareClass() {
      Method[] methods = mTheClass.getMethods();

      for (Method method : methods) {
      addMethod(method, 0);
      }
    }
    
    protected MethodType addMethod(Method method, int offset) {
      MethodType methodType = new JavaMethodType(this, method, offset);
      addMethod(methodType);
      return methodType;
    }
    
  }
  
  private class GroovyClassType extends JavaClassType {
    private final MetaClass mMetaClass;
    private String mSourceFileName = null;

    private GroovyClassType(String scriptName, Script script, ExprValueSupplier valSupplier) {
      // The class is registered under the script name, but its methods are reflected from the
      // script's runtime class.
      super(scriptName, script.getMetaClass().getTheClass());

      // Assigned only after super() returns, which is why the inherited prepareClass() cannot use
      // it.
      mMetaClass = script.getMetaClass();

      prepareClass(script, valSupplier);
    }

    @Override
    protected String getSourceFileName() {
      if (mSourceFileName != null) {
        return mSourceFileName;
      }

      return super.getSourceFileName();
    }
    
    void setSourceFileName(String sourceFileName) {
      mSourceFileName = sourceFileName;
    }

    /**
     * Override parent method as JavaClassType prepares the class differently
     */
    @Override
    protected void prepareClass() {

    }

    /**
     * Collect all methods from the class
     * @param script
     */
    private void prepareClass(Script script, ExprValueSupplier valSupplier) {
      for (MetaMethod gMethod : mMetaClass.getMethods()) {
        Method method = null;

        try {
          // Groovy reports some methods on a declaring class that may not declare them directly;
          // in that case the lookup throws and preparation stops.
          method = gMethod.getDeclaringClass().getTheClass().getDeclaredMethod(gMethod.getName(),
                                                                               gMethod.getNativeParameterTypes());
        } catch (NoSuchMethodError e) {

          throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {

          throw new RuntimeException(e);
        }

        // Only methods carrying a LineTable annotation are script code; inherited and runtime
        // methods are skipped.
        if (method.getAnnotation(LineTable.class) == null){
            // Not a script method so out of here
            continue;
        }
      
        // Find out the offset for this method
        int []offsets = ScriptDebugUtilities.offsets(getName(), script);
        int offset = 0;

        if (offsets != null) {
          // Only the first offset is used, and every method gets it.
          offset = offsets[0];
        }
        
        MethodType methodT = addMethod(method, gMethod, offset);

        // Capture the attributes of the context row as binding variables.
        if (valSupplier != null) {
          // Binding variables come from the expression variable "source"; they are added only when
          // it is a Row.
          Object contextSource = valSupplier.getExprVarVal("source");

          if (contextSource instanceof Row) {
            String [] attrNames = ((Row)contextSource).getAttributeNames();
            // Attribute variables take slots 0..n-1; later variables are shifted up by the
            // renumbering in addVariable.
            int slot = 0;
            for (String attrName : attrNames) {
              // Each attribute is exposed as a string.
              MethodType.Variable var = methodT.addVariable(attrName, JDWP.Tag.STRING, slot);
              // This is just a marker to tell us we manually added this var
              var.mIsBindingVariable = true;
              slot++;
            }
          }
        }
      } // for

      // Add the methods of the sidecar class so breakpoints can be set against them
      Class sidecarClass = ScriptDebugUtilities.getSidecar(getName(), script);

      if (sidecarClass != null) {
        // Sidecar methods get plain JavaMethodTypes, so they have no MetaMethod attached.
        for (Method method: sidecarClass.getDeclaredMethods()) {
            if (method.getAnnotation(LineTable.class) == null) {
              // Not one of our methods
              continue;
            }

            // Find out the offset for this method
            int []offsets = ScriptDebugUtilities.offsets(getName(), script);
            int offset = 0;

            if (offsets != null) {
              offset = offsets[0];
            }

            addMethod(method, offset);
        }
      }
    }

    private MethodType addMethod(Method method, MetaMethod gMethod, int offset) {
      MethodType methodType = new GroovyMethodType(this, method, gMethod, offset);
      addMethod(methodType);
      return methodType;
    }
  }
    
  /**
   *  A method of a ClassType together with its line and variable tables.
   */
  abstract class MethodType extends Type {
    private final ClassType mClassType;
    private final String mName;
    private final String mSignature;
    private final List<Line> mLines = new ArrayList();
    private final List<Variable> mVariables = new LinkedList();
    private int mOffset = 0;

    /**
     * The line class represents the location of a break point.
     * It maps a line number to a code index.
     */
    class Line {
      final long mCodeIndex;
      final int mLineNumber;

      private Line(long codeIndex, int lineNumber) {
        mCodeIndex = codeIndex;
        mLineNumber = lineNumber;
      }
    }

    /**
     * The variable class represents a variable of the method. We use this to list
     * the locals.
     */
    class Variable {
      final long mCodeIndex;
      int mSlot;
      final String mName;
      final byte mTag;
      final String mSignature;
      final int mLength;
      boolean mIsBindingVariable = false; //Just a marker to tell us if we manually added this var

      private Variable(long codeIndex, int slot, String name, byte jdwpTag, int length) {
        mCodeIndex = codeIndex;
        mSlot = slot;
        mName = name;
        mTag = jdwpTag;
        mSignature = Character.toString((char)jdwpTag);
        mLength = length;
      }
    }

    private MethodType(ClassType classType, String name, String signature, int offset) {
      mClassType = classType;
      mName = name;
      mSignature = signature;
      mOffset = offset;
    }
    
    protected ClassType getClassType() {
      return mClassType;
    }

    long getClassId() {
      return mClassType.getId();
    }
      
    String getName() {
      return mName;
    }
    
    /**
     *  Removes the method's offset from a line number.
     *  A negative line number stands for the method entry, which is the first
     *  line of the method, or line 1 if the method has no lines.
     *
     * @param lineNumber
     * @return : the line number against which a BP could be planted
     */
    private int normalizeLineNum(int lineNumber) {
      // Any negative line number means method entry; for example, with lines 5..9 and offset 3,
      // input 8 gives 5, and -1 gives 5.
      if (lineNumber < 0) {
        if (mLines.size() > 0)
          return mLines.get(0).mLineNumber;
        else
          return 1;
      } else
        return lineNumber - mOffset;
    }

    /**
     * Add a line (a break point location) to the MethodType's list of lines
     *
     * @param codeIndex the code index of the line
     */
    protected void addLine(long codeIndex, int lineNumber) {
      lineNumber = normalizeLineNum(lineNumber);
      mLines.add(new Line(codeIndex, lineNumber));
    }

    /**
     * Add a variable into the method
     * @param name
     * @param tag
     * @return
     */
    protected Variable addVariable(String name, byte tag) {
      // Appends at the end, so its slot equals the current variable count.
      return addVariable(name, tag, -1, mLines.size(), mVariables.size());
    }

    protected Variable addVariable(String name, byte tag, int slot) {
      // The line number -1 resolves to the method entry's code index, and the length covers all
      // current lines.
      return addVariable(name, tag, -1, mLines.size(), slot);
    }

    protected Variable addVariable(String name, byte tag, int lineNumber, int length) {
      return addVariable(name, tag, lineNumber, length, mVariables.size());
    }

    private Variable addVariable(String name, byte tag, int lineNumber, int length, int slot) {
     // getCodeIndex returns -1 when the line is not found, and that value is stored as the code
     // index.
     long codeIndex = getCodeIndex(lineNumber);

      Variable var = new Variable(codeIndex, slot, name, tag, length);
      // Throws IndexOutOfBoundsException when the slot is greater than the current size.
      mVariables.add(slot, var);

      // For example, inserting at slot 1 into three variables gives slots 0,1,2,3 for all four.
      for (int i=0; i<mVariables.size() - slot; i++) {
        // Renumber the slots of the inserted variable and the ones after it
        mVariables.get(slot + i).mSlot  = slot +i;
      }

      return var;
    }

    private boolean hasLine(int lineNumber) {

      lineNumber = normalizeLineNum(lineNumber);

      for (Line line : mLines) {
        // The input is normalized, but the stored line numbers were normalized once already when
        // they were added.
        if (line.mLineNumber == lineNumber) {
          return true;
        }
      }
      return false;
    }
    
    /**
     * Get the codeIndex for the given lineNumber
     * @param lineNumber
     * @return
     */
    long getCodeIndex(int lineNumber) {

      lineNumber = normalizeLineNum(lineNumber);

      for (Line line : mLines) {
        if (line.mLineNumber == lineNumber) {
          return line.mCodeIndex;
        }
      }
      return -1;
    }
    
    boolean isMethodEntry(int linenum) {
      linenum = normalizeLineNum(linenum);

      if (mLines.size() > 0) {

        return mLines.get(0).mLineNumber == linenum;
      }
      return false;
    }

    boolean isMethodExit(int linenum) {
      linenum = normalizeLineNum(linenum);

      if (mLines.size() > 0) {
        return mLines.get(mLines.size() - 1).mLineNumber == linenum;
      }
      return false;
    }

    /**
     * List the variables
     *
     * @return
     */
    List<Variable> getVariables() {
      return mVariables;
    }

    /**
     * Get a single variable
     * @param name
     * @return
     */
    Variable getVariable(String name) {
      for (Variable var : mVariables) {
        if (name.equals(var.mName)) {
          return var;
        }
      }

      return null;
    }
    
    abstract PacketStream.Value invoke(GroovyMachineMirror.ThreadMirror thread, ObjectManager.ObjectMirror obj, Object[] args, ObjectManager mgr);

    void write(PacketStream ps) {
      super.write(ps);

      ps.writeString(mName);
      ps.writeString(mSignature);
      ps.writeString(mSignature);
      /**
       *  Write out the modbits.  In this case we use 0xF0000000.
       */
      ps.writeInt(0xF0000000);
    }

    /**
     * Write the line table for this class/method
     * @param ps
     */
    void writeLineTable(PacketStream ps) {

      // The code range is 1..size, which matches the 1-based indexes given by prepareMethod.
      ps.writeLong(1); // start
      ps.writeLong(mLines.size()); // end
      ps.writeInt(mLines.size());
      for (Line line : mLines) {
        ps.writeLong(line.mCodeIndex);
        ps.writeInt(line.mLineNumber);
      }
    }
      
    /**
     *  Write the variable table
     *
     * @param ps
     */
    void writeVariableTable(PacketStream ps) {
      int argCnt = 0;

      // The argument count is always 0, so every variable is listed as a local.
      ps.writeInt(argCnt); // argument count

      ps.writeInt(mVariables.size());

      for (int i=0; i<mVariables.size(); i++) {
        Variable var = mVariables.get(i);

        ps.writeLong(var.mCodeIndex);
        ps.writeString(var.mName);
        ps.writeString(var.mSignature);
        ps.writeString(var.mSignature);
	
        ps.writeInt(var.mLength);
        // The list position is written as the slot, not mSlot; addVariable keeps the two equal.
        ps.writeInt(i);
      }
    }
  }
    
  /**
   * A method backed by a java.lang.reflect.Method.
   */
  class JavaMethodType extends MethodType {
    private final Method mTheMethod;

    private JavaMethodType(JavaClassType classType, Method theMethod, int offset) {
      super(classType, theMethod.getName(), buildSignature(theMethod), offset);

      mTheMethod = theMethod;

      prepareMethod();
    }

    /**
     * Builds the line and variable tables from the method's annotations.
     */
    private void prepareMethod() {
      LineTable lineTable = mTheMethod.getAnnotation(LineTable.class);
      
      if (lineTable == null) {
        // Add in a fake line
        addLine(1, getClassType().getMethods().size() + 1);
        
        return;
      }

      int sourceBegin = Integer.parseInt(lineTable.beginLinenum());
      int sourceEnd = Integer.parseInt(lineTable.endLinenum());

      // For example, begin 10 and end 12 give (index 1, line 10), (2, 11), (3, 12) before the
      // offset is taken off; a begin after the end adds no lines.
      for (int i=0; i + sourceBegin <= sourceEnd; i++) {
        addLine(i+1, sourceBegin + i);
      }

      // Process the variable table if there is one
      VariableTable varTable = mTheMethod.getAnnotation(VariableTable.class);
      if (varTable != null) {
        String varArr = varTable.variableTable();

        // Expects triples of "name,start,length"; a short or non-numeric triple throws.
        StringTokenizer tok = new StringTokenizer(varArr, ",");

        while (tok.hasMoreTokens()) {
          String varName = tok.nextToken();
          int start = Integer.parseInt(tok.nextToken());
          int length = Integer.parseInt(tok.nextToken());

          // All variables are treated as strings
          addVariable(varName, JDWP.Tag.STRING, start, length);
        }
      }
    }
    
    @Override
    PacketStream.Value invoke(GroovyMachineMirror.ThreadMirror thread, 
                              ObjectManager.ObjectMirror obj, 
                              Object[] args, 
                              ObjectManager mgr) 
    {
      Object rtn = null;
      try {
        // If the call fails its exception is dropped, and rtn stays null and is mirrored as null.
        rtn = mTheMethod.invoke(obj.getTheObject(), args);
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      }

      // Create an ObjectMirror for the return object
      ObjectManager.ObjectMirror rtnObject = mgr.newObject(mTheMethod.getReturnType().getName(), rtn);

      return new PacketStream.Value(mTheMethod.getReturnType().getName(), rtnObject);
    }
  }
  
  class GroovyMethodType extends JavaMethodType {
    private final MetaMethod mMetaMethod;

    private GroovyMethodType(GroovyClassType classType, Method theMethod, MetaMethod metaMethod, int offset) {
      super(classType, theMethod, offset);
      mMetaMethod = metaMethod;
    }

    @Override
    PacketStream.Value invoke(GroovyMachineMirror.ThreadMirror thread, ObjectManager.ObjectMirror obj, Object[] args, ObjectManager mgr) {
      throw new RuntimeException("Not supported yet");
    }
  }

  class Location {
    private final MethodType mMethod;
    private final long mIndex;
    private final int mDepth;

    private Location(MethodType method, long index, int depth) {
      mMethod = method;
      mIndex = index;
      mDepth = depth;
    }
      
    MethodType getMethod() {
      return mMethod;
    }

    long getIndex() {
      return mIndex;
    }

    int getDepth() {
      return mDepth;
    }

    public boolean equals(Object obj) {
      if (obj instanceof Location) {
        Location loc = (Location) obj;
        // Depth is ignored, so the same method and index at different frames count as equal;
        // hashCode is not overridden to match.
        return (mMethod.getId() == loc.getMethod().getId() && mIndex == loc.getIndex());
      }
      return false;
    }
  }
}
