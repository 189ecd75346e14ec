/*
 * Empty Serializable base; subclasses such as DialogBean inherit serializability through it.
 */
package com.gardavan.util;

import java.io.Serializable;

public class BaseBean implements Serializable {

}
