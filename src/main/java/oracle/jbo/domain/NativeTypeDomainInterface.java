package oracle.jbo.domain;

/** A domain value that scripts see as its plain Java value. */
public interface NativeTypeDomainInterface
{
  /**
   * Gives the plain Java value that scripts see in place of this domain.
   */
  Object getNativeObject();
}
