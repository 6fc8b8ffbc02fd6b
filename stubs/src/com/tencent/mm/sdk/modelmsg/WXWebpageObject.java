// Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject (WeChat SDK libammsdk, not served by Maven):
// a web page link shared through WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
