/*
 * Checks that JsonUtil, backed by the Gson implementation, maps replies onto beans and reads JSON
 * numbers into String fields as text. It also checks that wrong shapes or broken input throw.
 */
package com.zenrofen.base.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonParseException;

import groupbuy.dywl.com.myapplication.model.bean.AboutBean;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

/** The JSON layer turning server replies into the model beans, as the HTTP layer uses it. */
public class JsonUtilTest {

    @BeforeClass
    public static void useGson() {
        // Set once for the whole class, because JsonUtil is configured through a static setter.
        JsonUtil.setJsonUtilImpl(new GsonImpl());
    }

    @Test
    public void replyBecomesBeanWithNumbersReadAsText() throws Exception {
        AboutBean bean = JsonUtil.convertJsonToObject(
                "{\"status\":1,\"msg\":\"ok\",\"list\":{\"id\":12,\"force\":1,\"note1\":\"v2\"}}",
                AboutBean.class);
        // The number 1 comes back as "1" in the String field, while force, an int field, keeps the
        // value 1.
        assertEquals("1", bean.getStatus());
        assertEquals("ok", bean.getMsg());
        assertEquals("12", bean.list.id);
        assertEquals(1, bean.list.force);
        assertEquals("v2", bean.list.note1);
    }

    @Test
    public void arrayBecomesListOfBeans() throws Exception {
        List<AboutBean.ListBean> list = JsonUtil.convertJsonToList(
                "[{\"id\":\"a\"},{\"id\":7}]", AboutBean.ListBean.class);
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).id);
        // A string id and the number 7 both end up as text.
        assertEquals("7", list.get(1).id);
    }

    @Test
    public void objectInTextFieldOrBrokenJsonFails() {
        // Two bad inputs: an object where msg expects a string, and input cut off after a key.
        for (String json : new String[]{"{\"msg\":{\"a\":1}}", "{\"status\":"}) {
            try {
                JsonUtil.convertJsonToObject(json, AboutBean.class);
                // fail throws AssertionError, which is an Error, so the catch (Exception) below
                // does not swallow it and the test still fails.
                fail("accepted " + json);
            } catch (Exception e) {
                // Either exception type is accepted for the two bad inputs.
                assertTrue(e instanceof JsonParseException || e instanceof IllegalStateException);
            }
        }
    }
}
