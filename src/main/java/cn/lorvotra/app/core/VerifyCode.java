/*
 * Request object carrying one string field named empty, exposed read-only by getEmpty.
 */
package cn.lorvotra.app.core;

/**
 * 验证码请求对象
 */
public class VerifyCode {

	/** 空字段 */
	private String empty;

	public String getEmpty() {
		return empty;
	}

}
