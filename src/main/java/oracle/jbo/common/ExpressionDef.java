package oracle.jbo.common;

/** Definition of a script expression; its owner type tells what kind of object holds it. */
public class ExpressionDef
{
  public enum OwnerType
  {
    /**
     * Keep this order in step with the texts 01381 to 01387 in CSMessageBundle.
     */
    ObjectFunction, ValidationRule, Trigger, Expression, RecalcExpression, Unknown, GlobalFunction
  }
}
