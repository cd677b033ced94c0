package com.example.yuhao.ecommunity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name tied to push message delivery for this package.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.example.yuhao.ecommunity.permission.JPUSH_MESSAGE";
  }
}
