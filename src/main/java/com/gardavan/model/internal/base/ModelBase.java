/*
 * Empty base type with no state or behaviour; SdkManager keeps one as its data model.
 */
package com.gardavan.model.internal.base;

public class ModelBase {
}
