/*
 * Pairs two URL strings, url and url_m, with accessors and a toString that prints both; neither
 * value is checked or changed.
 */
package com.calbelio.yuzhi.iminda.Model;

//邮件列表数据模型
public class Mail_Data {
	private String url;
	private String url_m;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl_m() {
		return url_m;
	}
	public void setUrl_m(String url_m) {
		this.url_m = url_m;
	}
	public String toString() {
		return "Mail_Data{" +
				"url='" + url + '\'' +
				", url_m='" + url_m + '\'' +
				'}';
	}
}
