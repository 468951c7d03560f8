/*
 * Groovy AST transformation that rewrites a script method's body so that most statements report to
 * InstrumentationSupport before and after they run, and plain assignments pass their right-hand
 * value through it. visit picks the method to rewrite and reads a class name constant from a
 * reserved field. The inner visitor then walks the body, replacing each block's statement list in
 * place and collecting a line range and a flat variable table. The VariableTable and LineTable
 * annotations are attached only after the walk, because they read the state that the walk gathers.
 */
package oracle.jbo.script.debug;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.AnnotationNode;
import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.FieldNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.VariableScope;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.BinaryExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.DeclarationExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.ExpressionStatement;
import org.codehaus.groovy.ast.stmt.ReturnStatement;
import org.codehaus.groovy.ast.stmt.Statement;
import org.codehaus.groovy.ast.stmt.TryCatchStatement;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.syntax.Token;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

/**
 * Runs at semantic analysis, so block variable scopes are already filled in when
 * buildVariableTable reads them.
 */
@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
public class ExprASTDebugging implements ASTTransformation {

	public ExprASTDebugging() {
	}

	@Override
	public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {
		// Groovy passes the annotation at index 0 and the annotated node at index 1; the cast
		// relies on ExprDebugging being allowed only on methods.
		MethodNode method = (MethodNode) nodes[1];
		// When the marker method carries the annotation, the code to rewrite is the class's
		// parameterless run method instead.
		if ("__internaldummymarkermethod".equals(method.getName())) {
			method = method.getDeclaringClass().getMethod("run",
					new Parameter[0]);
		}
		visitMethod(method, sourceUnit);
	}

	private void visitMethod(MethodNode method, SourceUnit sourceUnit) {

		// Stays null when the reserved field is absent, and is then passed as a null scope
		// argument to every start and end call.
		String className = null;
		FieldNode classNameField = method.getDeclaringClass()
				.getDeclaredField("__RESERVED_FLATNAME");
		if (classNameField != null) {
			// Assumes the field's initializer is a constant holding a String; any other
			// initializer makes this cast fail.
			className = (String) ((ConstantExpression) classNameField
					.getInitialValueExpression()).getValue();
		}

		ExprASTDebuggingVisitor visitor = new ExprASTDebuggingVisitor(
				className, sourceUnit);
		Statement body = method.getCode();
		// This walk must finish before the two annotation calls, which read the variable list and
		// line range it fills.
		body.visit(visitor);
		visitor.addVariableTableAnnotation(method);
		visitor.addLineTableAnnotation(method);
	}

	@SuppressWarnings("unused")
	private void addOffsetAnnotation(MethodNode method) {
		// Keeps the smallest method start line on the declaring class, creating the Offset
		// annotation on first use.
		List<AnnotationNode> offsetNodes = method.getDeclaringClass().getAnnotations(
				ClassHelper.make(Offset.class));
		AnnotationNode offsetAnnotation = offsetNodes.size() > 0 ? offsetNodes.get(0) : null;
		if (offsetAnnotation == null) {
			offsetAnnotation = new AnnotationNode(
					ClassHelper.make(Offset.class));
			method.getDeclaringClass().addAnnotation(offsetAnnotation);
		}

		int existingOffset = (offsetAnnotation.getMember("offset") != null) ? ((Integer) (((ConstantExpression) offsetAnnotation
				.getMember("offset")).getValue())).intValue() : -1;
		if ((existingOffset < 0) || (existingOffset > method.getLineNumber()))
			offsetAnnotation.setMember("offset", new ConstantExpression(String
					.valueOf(method.getLineNumber())));
	}

	private class ExprASTDebuggingVisitor extends ClassCodeVisitorSupport {

		/**
		 * Scope argument passed to every injected call; may be null.
		 */
		private String mClassName = null;
		private SourceUnit mSource = null;

		/**
		 * Smallest first line and largest last line of any instrumented statement; -1 until one is
		 * seen, and written to LineTable as is.
		 */
		private int mBeginLinenum = -1;
		private int mEndLinenum = -1;

		/**
		 * Flat triples of name, first visible line and span in lines, e.g. "x", 4, 7.
		 */
		private List mVariables = new ArrayList();

		/**
		 * Finally statement of the outermost try being visited, or null; a return only gets
		 * isReturn true when this is null.
		 */
		private Statement mCurrentFinally = null;

		public ExprASTDebuggingVisitor(String className, SourceUnit source) {
			mClassName = className;
			mSource = source;
		}

		@Override
		protected SourceUnit getSourceUnit() {
			return mSource;
		}

		public void visitBinaryExpression(BinaryExpression expression) {
			Expression left = expression.getLeftExpression();
			Expression right = expression.getRightExpression();

			String lName = null;
			// Defaults to the expression's class, and is replaced by the accessed variable's class
			// for variable targets; for other targets the name stays null.
			String lType = left.getClass().getCanonicalName();
			if (left instanceof VariableExpression) {
				lName = ((VariableExpression) left).getAccessedVariable()
						.getName();
				lType = ((VariableExpression) left).getAccessedVariable()
						.getClass().getCanonicalName();
			}
			if (left instanceof ConstantExpression) {
				lName = ((ConstantExpression) left).getText();
			}
			// Keeps the simple class name, e.g. "org.codehaus.groovy.ast.expr.VariableExpression"
			// becomes "VariableExpression".
			lType = lType.substring(lType.lastIndexOf(".") + 1);

			Token operation = expression.getOperation();
			// Only plain "=" is wrapped; compound operators such as "+=" are left alone.
			if ("=".equals(operation.getText())) {
				expression.setRightExpression(instrumentAssignmentRValue(lName,
						lType, expression.getLineNumber(), right));
			}

			// Visiting after the replacement descends into the new call, so the original right
			// side, now its last argument, is still walked.
			super.visitBinaryExpression(expression);
		}

		@Override
		public void visitTryCatchFinally(TryCatchStatement stmt) {
			boolean resetFinally = false;
			// Only the outermost try with a finally sets the field; nested tries leave
			// resetFinally false so the outer one clears it on exit.
			if (mCurrentFinally == null) {
				Statement finallyStmt = stmt.getFinallyStatement();
				if (finallyStmt instanceof BlockStatement) {
					// An empty finally block leaves the field null but still marks it for reset.
					if (((BlockStatement) finallyStmt).getStatements().size() > 0) {
						mCurrentFinally = finallyStmt;
					}
					resetFinally = true;
				} else if (finallyStmt != null) {
					mCurrentFinally = finallyStmt;
					resetFinally = true;
				}
			}

			try {
				super.visitTryCatchFinally(stmt);
			} finally {
				if (resetFinally)
					mCurrentFinally = null;
			}
		}

		@Override
		public void visitBlockStatement(BlockStatement block) {
			// The list is rewritten first, so the following walk visits the injected statements
			// and the generated try wrappers, not the original list.
			instrumentBlockStatement(block);
			buildVariableTable(block);
			super.visitBlockStatement(block);
		}

		private boolean isInstrumentStatement(Statement stmt) {
			// Blocks and try statements are containers whose inner statements are instrumented
			// when their own blocks are visited.
			if (stmt instanceof BlockStatement)
				return false;

			if (stmt instanceof TryCatchStatement)
				return false;

			// A negative line number means no source position, so there is no line to report.
			if (stmt.getLineNumber() < 0)
				return false;

			return true;
		}

		private void buildVariableTable(BlockStatement block) {
			// Ends up as the last non-negative last line of the block's statements, or -1 if none
			// has one.
			int scopeLastLineNumber = -1;
			List<Statement> stmts = block.getStatements();
			if (stmts != null && stmts.size() > 0) {
				for (Statement stmt : stmts) {
					if (stmt.getLastLineNumber() >= 0)
						scopeLastLineNumber = stmt.getLastLineNumber();
				}
			}
			VariableScope scope = block.getVariableScope();
			Field declaredVariablesField = null;
			try {
				// The scope's declared variable map is private, so it is read by reflection.
				declaredVariablesField = scope.getClass().getDeclaredField(
						"declaredVariables");
			} catch (NoSuchFieldException ex) {
			} catch (SecurityException ex) {
			}
			declaredVariablesField.setAccessible(true);
			Map declaredVariables = null;
			try {
				declaredVariables = (Map) declaredVariablesField.get(scope);
			} catch (IllegalArgumentException ex) {
			} catch (IllegalAccessException ex) {
			}

			if (declaredVariables != null && declaredVariables.size() > 0) {
				for (Object obj : declaredVariables.values()) {
					if (obj instanceof VariableExpression) {
						VariableExpression variable = (VariableExpression) obj;
						// Only name entries are Strings, so the Integer entries never match; the
						// same name in different scopes shares one triple.
						int exists = mVariables.indexOf(variable.getName());
						if (exists < 0) {
							mVariables.add(variable.getName());
							mVariables
									.add(Integer
											.valueOf(variable.getLastLineNumber() + 1));
							mVariables
									.add(Integer.valueOf(scopeLastLineNumber
											- variable.getLastLineNumber()));
						} else {
							// For a known name, only the span is widened from the stored start,
							// e.g. start 4 and a block ending on 15 give 15 - 4 + 1 = 12.
							mVariables
									.set(
											exists + 2,
											scopeLastLineNumber
													- ((Integer) mVariables
															.get(exists + 1))
															.intValue() + 1);
						}
					}
				}
			}
		}

		private void addVariableTableAnnotation(MethodNode method) {
			// No VariableTable annotation is added when no variable was found.
			if (mVariables.size() == 0)
				return;
			// Joins all entries with commas, e.g. "x,4,7,y,6,5".
			StringBuilder builder = new StringBuilder();
			for (Object obj : mVariables) {
				if (builder.length() > 0) {
					builder.append(",");
				}
				builder.append(obj.toString());
			}
			AnnotationNode variableTable = new AnnotationNode(
					ClassHelper.make(VariableTable.class));
			method.addAnnotation(variableTable);
			ConstantExpression expr = new ConstantExpression(builder.toString());
			variableTable.setMember("variableTable", expr);
		}

		private void addLineTableAnnotation(MethodNode method) {
			// Always added; both values are "-1" when no statement was instrumented.
			AnnotationNode lineTable = new AnnotationNode(ClassHelper.make(LineTable.class));
			method.addAnnotation(lineTable);
			ConstantExpression expr = new ConstantExpression(String.valueOf(mBeginLinenum));
			lineTable.setMember("beginLinenum", expr);
			expr = new ConstantExpression(String.valueOf(mEndLinenum));
			lineTable.setMember("endLinenum", expr);
		}

		/**
		 * Builds InstrumentationSupport.assignment(name, vartype, linenum, rvalue), whose result
		 * becomes the value that is assigned.
		 */
		private Expression instrumentAssignmentRValue(String name,
				String vartype, int linenum, Expression rvalue) {
			ClassExpression helperClass = new ClassExpression(ClassHelper
					.make(InstrumentationSupport.class));

			ArgumentListExpression args = new ArgumentListExpression();
			args.addExpression(new ConstantExpression(name));
			args.addExpression(new ConstantExpression(vartype));
			args.addExpression(new ConstantExpression(linenum));
			args.addExpression(rvalue);

			return new MethodCallExpression(helperClass,
					"assignment", args);
		}

		private void instrumentBlockStatement(BlockStatement statement) {
			// Wrappers built for return statements are skipped so the later walk does not
			// instrument them again.
			if (statement instanceof SyntheticBlockStatement)
				return;

			BlockStatement newBlock = new BlockStatement();
			VariableScope scope = statement.getVariableScope();
			newBlock.setVariableScope(scope);
			for (Statement current : statement.getStatements()) {
				instrumentStatement(current, newBlock);
			}

			// The rebuilt list is written into the original block's private field, so the block
			// object stays the same and only its contents change.
			Field statementsField = null;
			try {
				statementsField = statement.getClass().getDeclaredField(
						"statements");
			} catch (NoSuchFieldException ex) {
			} catch (SecurityException ex) {
			}
			statementsField.setAccessible(true);
			try {
				statementsField.set(statement, newBlock.getStatements());
			} catch (IllegalArgumentException ex) {
			} catch (IllegalAccessException ex) {
			}
		}

		private void instrumentStatement(Statement stmt, BlockStatement block) {
			if (!isInstrumentStatement(stmt)) {
				block.addStatement(stmt);
				return;
			}

			// Widens the line range reported in LineTable.
			if ((mBeginLinenum < 0)
					|| (stmt.getLineNumber() < mBeginLinenum))
				mBeginLinenum = stmt.getLineNumber();
			if ((mEndLinenum < 0)
					|| (stmt.getLastLineNumber() > mEndLinenum)) {
				mEndLinenum = stmt.getLastLineNumber();
			}

			String type = stmt.getClass().getCanonicalName();
			type = type.substring(type.lastIndexOf(".") + 1);

			// A return is wrapped as a try whose finally is the end call, so the end is reported
			// even though the return leaves the block.
			if (stmt instanceof ReturnStatement) {
				List<Statement> tryStmts = new ArrayList<Statement>();
				// inject
				tryStmts.add(createStartStatement(type, stmt.getLineNumber()));
				// original statement
				tryStmts.add(stmt);
				BlockStatement tryBlock = new SyntheticBlockStatement(tryStmts, block.getVariableScope());

				// finally block
				TryCatchStatement tryStmt = new TryCatchStatement(tryBlock,
						createEndStatement(type, stmt.getLastLineNumber(), mCurrentFinally == null, null));
				block.addStatement(tryStmt);
			} else if (stmt instanceof ExpressionStatement
					&& !(((ExpressionStatement) stmt).getExpression() instanceof DeclarationExpression)) {
				// pure expression statement without declaration
				// inject
				block.addStatement(createStartStatement(type, stmt
						.getLineNumber()));
				// inject, evaluating the original expression as the value
				Expression expr = ((ExpressionStatement) stmt).getExpression();
				// The original statement is dropped and its expression becomes the value argument
				// of endStatement, so it is evaluated once, between the start and end reports.
				Statement endStmt = createEndStatement(type, stmt
						.getLastLineNumber(), false, expr);
				// Carries over the original source position so the replacement keeps its line
				// information.
				endStmt.setSourcePosition(stmt);
				block.addStatement(endStmt);
			} else {
				// inject
				block.addStatement(createStartStatement(type, stmt
						.getLineNumber()));
				// original statement
				block.addStatement(stmt);
				// inject
				block.addStatement(createEndStatement(type, stmt
						.getLastLineNumber(), false, null));
			}
		}

		/**
		 * Builds InstrumentationSupport.startStatement(binding, scope, type, linenum).
		 */
		private Statement createStartStatement(String type, int linenum) {
			ClassExpression helperClass = new ClassExpression(ClassHelper
					.make(InstrumentationSupport.class));

			ArgumentListExpression args = new ArgumentListExpression();
			// binding
			args.addExpression(getSuperBindingMethod());
			// scope
			args.addExpression(new ConstantExpression(mClassName));
			// type
			args.addExpression(new ConstantExpression(type));
			// linenum
			args.addExpression(new ConstantExpression(linenum));

			MethodCallExpression call = new MethodCallExpression(helperClass,
					"startStatement", args);
			return new ExpressionStatement(call);
		}

		/**
		 * Builds InstrumentationSupport.endStatement(binding, scope, type, linenum, isReturn,
		 * value), passing a null constant when there is no expression.
		 */
		private Statement createEndStatement(String type, int linenum,
				boolean isReturn, Expression expr) {
			ClassExpression helperClass = new ClassExpression(ClassHelper
					.make(InstrumentationSupport.class));

			ArgumentListExpression args = new ArgumentListExpression();
			// binding
			args.addExpression(getSuperBindingMethod());
			// scope
			args.addExpression(new ConstantExpression(mClassName));
			// type
			args.addExpression(new ConstantExpression(type));
			// linenum
			args.addExpression(new ConstantExpression(linenum));
			// return
			args.addExpression(new ConstantExpression(isReturn));
			// value
			args.addExpression(((expr != null) ? expr : new ConstantExpression(
					null)));

			MethodCallExpression call = new MethodCallExpression(helperClass,
					"endStatement", args);
			return new ExpressionStatement(call);
		}

		/**
		 * Calls getBinding through super, which resolves when the declaring class inherits it, as
		 * Groovy script classes do.
		 */
		private MethodCallExpression getSuperBindingMethod() {
			return new MethodCallExpression(
					new VariableExpression("super"), "getBinding",
					ArgumentListExpression.EMPTY_ARGUMENTS);
		}

		/**
		 * Marks blocks created by instrumentation so instrumentBlockStatement leaves them
		 * unchanged.
		 */
		class SyntheticBlockStatement extends BlockStatement {
			public SyntheticBlockStatement() {
			}

			public SyntheticBlockStatement(List<Statement> stmts,
					VariableScope scope) {
				super(stmts, scope);
			}
		}

	}

}
