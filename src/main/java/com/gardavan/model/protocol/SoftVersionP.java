/*
 * Serializable data holder for a software version or update message, adding to BaseProtocol a
 * status code, version text, feature notes, update flags, a download path, a list of software
 * names and an install notification URL. Each field has a plain getter and setter with no checks,
 * and the snake_case field names are kept unchanged in the accessor names.
 */
package com.gardavan.model.protocol;

import java.io.Serializable;
import java.util.List;

public class SoftVersionP extends BaseProtocol implements Serializable {

	/**
	 * Fixed stream id, so serialized instances stay readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 4125219311317444803L;
	private int code = 0;
	private String version;// 软件的当前版本
	private String feature;// 特性
	private String soft;

	/**
	 * Unset booleans stay false.
	 */
	private boolean force_update;// 是否强制升级
	private boolean update_directly;// 是否直接升级
	private String download_path;// 下载地址
	private boolean dialog_dismiss;//是否允许对话框销毁
	/**
	 * Stays null, not empty, until setSofts is called; the getter hands back that same list
	 * reference.
	 */
	private List<String> softs = null;// 软件列表
	private String install_notify_url; //安装通知url

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getSoft() {
		return soft;
	}

	public void setSoft(String soft) {
		this.soft = soft;
	}

	public boolean isForce_update() {
		return force_update;
	}

	public void setForce_update(boolean force_update) {
		this.force_update = force_update;
	}

	public boolean isUpdate_directly() {
		return update_directly;
	}

	public void setUpdate_directly(boolean update_directly) {
		this.update_directly = update_directly;
	}

	public String getDownload_path() {
		return download_path;
	}

	public void setDownload_path(String download_path) {
		this.download_path = download_path;
	}

	public boolean isDialog_dismiss() {
		return dialog_dismiss;
	}

	public void setDialog_dismiss(boolean dialog_dismiss) {
		this.dialog_dismiss = dialog_dismiss;
	}

	public List<String> getSofts() {
		return softs;
	}

	public void setSofts(List<String> softs) {
		this.softs = softs;
	}

	public String getInstall_notify_url() {
		return install_notify_url;
	}

	public void setInstall_notify_url(String install_notify_url) {
		this.install_notify_url = install_notify_url;
	}

}
