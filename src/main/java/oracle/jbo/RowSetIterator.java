package oracle.jbo;

/** An iterator over the rows of a row set. */
public interface RowSetIterator extends ExprWrappable
{
  RowSet getRowSet();
}
