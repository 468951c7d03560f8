package oracle.jbo.common;

import java.util.ListResourceBundle;

/**
 * Base of the framework's message tables. Each locale's table is a ListResourceBundle of
 * {code, text} rows, so ResourceBundle's own locale lookup finds the right one by name.
 */
public abstract class CheckedListResourceBundle extends ListResourceBundle
{
}
