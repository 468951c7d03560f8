package oracle.jbo;

/** A query's row set. */
public interface ViewObject extends RowSet
{
}
