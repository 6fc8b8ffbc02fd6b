// Stand-in for com.tencent.mm.sdk.modelmsg.WXMediaMessage (WeChat SDK libammsdk, not served by Maven):
// the message shared to a WeChat chat or the timeline.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	/** What the message carries (a web page, ...). */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
