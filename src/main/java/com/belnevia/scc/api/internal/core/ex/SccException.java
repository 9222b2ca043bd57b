/*
 * Runtime exception carrying a numeric error code and message arguments; ExceptionUtils builds its
 * message text from the code, the arguments, the raw message and the cause. The code starts as
 * SERVER_EX. Constructors taking a cause first derive the code from that cause, and those that
 * also take an explicit code then overwrite it.
 */
package com.belnevia.scc.api.internal.core.ex;

/**
 * 自定义异常，要求统一返回 code， message等信息
 */
public class SccException extends RuntimeException implements ErrorCode
{

  private static final long serialVersionUID = 5052516665736233092L;
  /**
   * 错误码
   */
  private int code = SERVER_EX;

  /**
   * message args
   */
  private Object[] args;

  public SccException()
  {
  }

  public SccException(String message)
  {
    super(message);
  }

  public SccException(String message, Throwable cause)
  {
    super(message, cause);
    this.code = ExceptionUtils.parseCode(cause);
  }

  public SccException(Throwable cause)
  {
    super(cause);
    this.code = ExceptionUtils.parseCode(cause);
  }

  public SccException(int code, Object... args)
  {
    this();
    this.code = code;
    this.args = args;
  }

  public SccException(String defaultMessage, int code, Object... args)
  {
    this(defaultMessage);
    this.code = code;
    this.args = args;
  }

  public SccException(Throwable cause, int code, Object... args)
  {
    this(cause);
    this.code = code;
    this.args = args;
  }
  
  public SccException(String defaultMessage, Throwable cause, int code, Object... args)
  {
    this(defaultMessage, cause);
    this.code = code;
    this.args = args;
  }

  /**
   * 异常错误码
   */
  public int getCode()
  {
    return code;
  }

  /**
   * 信息参数
   */
  public Object[] getArgs()
  {
    return args;
  }

  @Override
  public String getMessage()
  {
    return ExceptionUtils.buildMessage(code, args, super.getMessage(), getCause());
  }

  @Override
  public String toString()
  {
    // Reuses the built message, so printing the exception shows that text instead of the class
    // name.
    return getMessage();
  }

  public static void throwSccException(int code, Object... args)
  {
    throw new SccException(code, args);
  }

  /**
   * 切断 Exception cause 引用链
   * 踢掉无用的注意包装异常
   */
  public static SccException fromRoot(Exception e)
  {
    // Wraps only the root cause, so the code is parsed from it and intermediate wrappers drop out
    // of the chain.
    return new SccException(ExceptionUtils.getRootCause(e));
  }
}
