/*
 * Plain holder for two Class references, a target class and a service class.
 */
package com.gardavan.model;

public class ClassHolder {
    public Class<?> targetClass;
    public Class<?> serviceClass;
}
