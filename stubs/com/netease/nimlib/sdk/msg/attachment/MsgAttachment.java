// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.msg.attachment.MsgAttachment.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * The attachment of a message; toJson gives the form it is sent in.
 */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
