package oracle.jbo;

/** A set of rows, itself the default iterator over them, with named secondary iterators. */
public interface RowSet extends RowSetIterator
{
  /** The iterator of that name, or null. */
  RowSetIterator findRowSetIterator(String name);

  RowSetIterator createRowSetIterator(String name);
}
