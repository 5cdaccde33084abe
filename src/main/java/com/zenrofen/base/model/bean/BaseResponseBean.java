package com.zenrofen.base.model.bean;

import java.io.Serializable;

/**
 * The envelope of every server reply: "status" ("1" for success, "-1"/"-2" when the account is
 * logged in elsewhere) and the server's message "msg".
 */
public class BaseResponseBean implements Serializable {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Whether the server reports success, i.e. status "1".
     */
    public boolean isStatus() {
        // A null status or any other value, "-1" and "-2" included, counts as failure. Calling
        // equals on the literal keeps a null status from throwing.
        return "1".equals(status);
    }
}
