package com.belnevia.scc.api.internal.core.ex;

/**
 * 错误码
 */
public interface ErrorCode
{
  // [ 50~100 ]
  // ----------------------------------------------------------------------------------
  /* 安全异常 */
  final int SECURITY_EX = 49;
  /* 无许可 */
  final int NO_PERMISSON = 50;
  /* 状态错误 */
  final int ILLEGAL_STATE = 51;
  /* 参数错误 */
  final int ILLEGAL_ARG = 52;
  /* 无效的参数格式 */
  final int ILLEGAL_ARG_FORMAT = 53;
  /* 缺少参数 */
  final int MISSING_ARG = 54;

  // [ 55~ 100 ]
  // ----------------------------------------------------------------------------------
  /* 实体异常 */
  final int ENTITY_EX = 55;
  /**
   * Entity errors 56–58 sit in the 55–100 block after their group code ENTITY_EX.
   */
  final int ENTITY_NOT_FOUND = 56;
  final int ENTITY_EXISTS = 57;
  final int NO_ID = 58;

  /* 验证异常 */
  final int VALIDATION_EX = 60;
  /* 消息队列异常 */
  final int MQ_EX = 61;
  
  /**自定异常 */
  final int CUSTOM = 100;

  /* 成功 */
  final int SUCCEED = 0;
  /* 服务异常 */
  final int SERVER_EX = 1;
  /* 空指针异常 */
  final int NPE_EX = 2;
  /* IO 异常 */
  final int IO_EX = 3;
  /* DB 异常 */
  final int DB_EX = 4;
  /* cache 异常 */
  final int CACHE_EX = 5;

  /* 不支持 */
  final int UN_SUPPORTED = 7;
  /* 内存溢出 */
  final int OOM_ERROR = 8;
  /* 栈溢出 */
  final int SOF_ERROR = 9;
  /* 未实现 */
  final int NOT_IMPL = 10;
  
  /**
   * Lies outside every range noted above, so range checks on codes will not match it.
   */
  final int NO_API_PERMISSON=707;
}
