/*
 * Checked exception thrown when code is used before its required setup, carrying a fixed message.
 */
package com.dalvotor.libslab.exception;

/**
 * @ClassName: NotInitException
 * @Description:使用前没有初始化（例如没有设置Context）
 */
public class NotInitException extends Exception {

	public NotInitException() {
		super("没有初始化，请先初始化");
	}
}
