package oracle.jbo.common;

/** Names the message bundle that a definition's texts are looked up in. */
public class ResourceBundleDef
{
  private final String mBundleName;

  /**
   * The name is kept exactly as given; nothing here checks that a bundle of that name exists.
   */
  public ResourceBundleDef(String bundleName)
  {
    mBundleName = bundleName;
  }

  public String getBundleName()
  {
    return mBundleName;
  }
}
