/*
 * Holds one client release record as plain mutable properties with no validation or logic; each
 * getter returns the stored field and each setter overwrites it. It implements Serializable, so
 * instances can be written with Java serialization under the fixed version id below.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class ClientInfo implements Serializable{


    /**
     * Fixed stream version id. Changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -4618238933453903159L;
    //clientInfoId
    private long clientInfoId;
    //客户端标题
    private String title;
    //客户端版本信息
    private String clientVersion;
    //客户端版本号
    private int clientCode;
    //客户端类型
    private int clientType;
    //客户端下载地址
    private String downloadUrl;
    //网盘下载地址
    private String netDownloadUrl;
    //备注信息
    private String versionInfo;
    //文件大小
    private long fileSize;
    //创建时间
    private String creationTime;
    //创建者
    private long creator;
    public int getClientCode() {
        return clientCode;
    }
    public long getClientInfoId() {
        return clientInfoId;
    }
    /**
     * Declared as Integer although the field is int, so the value is autoboxed on return and is
     * never null. A field that was never set yields 0.
     */
    public Integer getClientType() {
        return clientType;
    }
    public String getClientVersion() {
        return clientVersion;
    }
    public String getCreationTime() {
        return creationTime;
    }
    public long getCreator() {
        return creator;
    }
    public String getDownloadUrl() {
        return downloadUrl;
    }
    public long getFileSize() {
        return fileSize;
    }
    public String getNetDownloadUrl() {
        return netDownloadUrl;
    }
    public String getTitle() {
        return title;
    }
    public String getVersionInfo() {
        return versionInfo;
    }
    public void setClientCode(int clientCode) {
        this.clientCode = clientCode;
    }
    public void setClientInfoId(long clientInfoId) {
        this.clientInfoId = clientInfoId;
    }
    /**
     * There are two setClientType overloads. A call with an int argument binds to this one, and a
     * call with an Integer binds to the next.
     */
    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
    /**
     * Auto-unboxes into the int field, so passing null throws NullPointerException rather than
     * storing null.
     */
    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }
    public void setCreator(long creator) {
        this.creator = creator;
    }
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    public void setNetDownloadUrl(String netDownloadUrl) {
        this.netDownloadUrl = netDownloadUrl;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }
}
