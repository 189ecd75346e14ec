package com.gardavan.model.protocol;

import java.io.Serializable;

/**
 * 协议的基础类
 */
public class BaseProtocol implements Serializable {

}
