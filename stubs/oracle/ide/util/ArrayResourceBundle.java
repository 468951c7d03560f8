// Stand-in for the IDE platform's ArrayResourceBundle, which cannot be had: a ResourceBundle
// whose strings sit in an Object[] and are read by int index.
package oracle.ide.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

public abstract class ArrayResourceBundle extends ResourceBundle
{
  protected abstract Object[] getContents();

  public String getStringImpl(int index)
  {
    return (String) getContents()[index];
  }

  public char getCharImpl(int index)
  {
    return ((Character) getContents()[index]).charValue();
  }

  public Integer getIntegerImpl(int index)
  {
    return (Integer) getContents()[index];
  }

  public String formatImpl(int index, Object arg)
  {
    return formatImpl(index, new Object[] { arg });
  }

  public String formatImpl(int index, Object arg1, Object arg2)
  {
    return formatImpl(index, new Object[] { arg1, arg2 });
  }

  public String formatImpl(int index, Object arg1, Object arg2, Object arg3)
  {
    return formatImpl(index, new Object[] { arg1, arg2, arg3 });
  }

  public String formatImpl(int index, Object[] args)
  {
    return MessageFormat.format(getStringImpl(index), args);
  }

  // ResourceBundle's string keys are the indexes written in decimal.
  protected Object handleGetObject(String key)
  {
    try
    {
      int index = Integer.parseInt(key);
      Object[] contents = getContents();
      return index >= 0 && index < contents.length ? contents[index] : null;
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  public Enumeration<String> getKeys()
  {
    List<String> keys = new ArrayList<>();
    for (int i = 0; i < getContents().length; i++)
      keys.add(String.valueOf(i));
    return Collections.enumeration(keys);
  }
}
