/*
 * Holds a software update record: a code, version, feature, soft name, download path, notify URL,
 * a string list, and flags for forced update, direct update and dialog dismissal. The getters and
 * setters store and return values exactly as given, without checks. getSofts returns the stored
 * list itself, so changes a caller makes to it show up in this object. The class is Serializable,
 * and the fixed serialVersionUID keeps serialized instances readable only while that id stays
 * unchanged.
 */
package com.app.model.protocol;

import com.gardavan.model.protocol.BaseProtocol;

import java.io.Serializable;
import java.util.List;

public class SoftVersionP extends BaseProtocol implements Serializable {

	/**
	 * 更新协议中相关字段
	 * */
	private static final long serialVersionUID = 4125219311317444803L;
	/**
	 * Defaults to 0, while the boolean flags default to false until they are set.
	 */
	private int code = 0;
	private String version;
	private String feature; //特征值
	private String soft;
	private boolean force_update; // 是否强制更新
	private boolean update_directly;
	private String download_path;
	
	private boolean dialog_dismiss;
	/**
	 * Stays null until setSofts is called.
	 */
	private List<String> softs = null;

	private String install_notify_url;
	
	
	public int getCode() {
		return code;
	}

	public void setCode(int _code) {
		this.code = _code;
	}
	public String getVersion() {
		return version;
	}

	public void setVersion(String _version) {
		this.version = _version;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String _feature) {
		this.feature = _feature;
	}

	public String getSoft() {
		return soft;
	}

	public void setSoft(String _soft) {
		this.soft = _soft;
	}

	public boolean isForce_update() {
		return force_update;
	}

	public void setForce_update(boolean _forcedUpdate) {
		this.force_update = _forcedUpdate;
	}

	public boolean isUpdate_directly() {
		return update_directly;
	}

	public void setUpdate_directly(boolean _updateDirectly) {
		this.update_directly = _updateDirectly;
	}

	public String getDownload_path() {
		return download_path;
	}

	public void setDownload_path(String _downloadPath) {
		this.download_path = _downloadPath;
	}

	public boolean isDialog_dismiss() {
		return dialog_dismiss;
	}

	public void setDialog_dismiss(boolean dialogDismiss) {
		this.dialog_dismiss = dialogDismiss;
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
