package oracle.jbo;

/** Marks objects that scripts see through an ExprEvalWrapper. */
public interface ExprWrappable
{
}
