package com.gardavan.model.protocol;

/**
 * 通用协议
 */
public class GeneralProtocol extends BaseProtocol {

}
