// Stand-in for the JPush SDK (cn.jpush.android.api): the answer to an alias/tags request.
package cn.jpush.android.api;

import java.util.Set;

/** Told the result code of setting an alias and tags (0 is success), with the alias and tags. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
