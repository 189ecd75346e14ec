/*
 * Abstract holder of an enum that names four process stage types.
 */
package com.gardavan.model;

public abstract class StartProcess {

    public enum EProcessType {
    	EProcessRegister,
    	EProcessStart,
    	EProcessMaleChat,
    	EProcessRun,
    }
}
