/*
 * Helpers that build an error text from a code, format arguments, a message and a cause, and that
 * walk cause chains.
 */
package com.belnevia.scc.api.internal.core.ex;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Code and message of an SccException: "[code] message", the args filled in by MessageFormat, a
 * cause other than the message added after it.
 */
public class ExceptionUtils
{

  /**
   * An SccException keeps its own code; any other cause counts as SERVER_EX.
   */
  public static int parseCode(Throwable cause)
  {
    if (cause instanceof SccException)
    {
      return ((SccException) cause).getCode();
    }
    return ErrorCode.SERVER_EX;
  }

  public static String buildMessage(int code, Object[] args, String message, Throwable cause)
  {
    StringBuilder sb = new StringBuilder("[").append(code).append("]");
    if (message != null)
    {
      // Example: code 5, message "no {0}" and args {"user"} give "[5] no user". Without args the
      // message is kept as is, so braces in it are not parsed.
      sb.append(' ').append(args == null || args.length == 0 ? message : MessageFormat.format(message, args));
    }
    else if (args != null && args.length > 0)
    {
      // With no message the raw args still appear, for example "[5] [a, b]".
      sb.append(' ').append(Arrays.toString(args));
    }
    // A cause that already gave the message (SccException(Throwable)) is not repeated.
    if (cause != null && !cause.toString().equals(message))
    {
      sb.append(" <- ").append(cause);
    }
    return sb.toString();
  }

  /**
   * The last throwable of the cause chain; e itself when it has no cause.
   */
  public static Throwable getRootCause(Throwable e)
  {
    Throwable root = e;
    // Stopping when a throwable is its own cause ends the walk at a self-loop.
    while (root.getCause() != null && root.getCause() != root)
    {
      root = root.getCause();
    }
    return root;
  }
}
