/*
 * Tests JsonHelper's parsing of the server's success/msg/obj replies into a ComResult: a list of
 * beans, a single bean, a null obj, a failure whose msg flags a needed login, and text that is not
 * JSON at all.
 */
package brameza.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpKV;
import brameza.core.domain.newtrunk.SignTypeSub;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {

	@Test
	public void listReplyBecomesBeans() {
		// Each element of obj is mapped by its K and V fields, and the list keeps the reply's
		// order.
		ComResult result = JsonHelper.GetItemList(
				"{\"success\":true,\"msg\":\"\",\"obj\":[{\"K\":\"IsMorePage\",\"V\":\"1\"},{\"K\":\"SchName\",\"V\":\"示范大学\"}]}",
				LookUpKV.class);
		assertTrue(result.isSuccess());
		List<LookUpKV> list = (List<LookUpKV>) result.getObject();
		assertEquals(2, list.size());
		assertEquals("IsMorePage", list.get(0).getK());
		assertEquals("示范大学", list.get(1).getV());
	}

	@Test
	public void oneItemReplyAndEmptyAndFailedReplies() {
		ComResult one = JsonHelper.GetOneItem(
				"{\"success\":true,\"msg\":\"\",\"obj\":{\"ID\":\"1\",\"Code\":\"SynCard\",\"Name\":\"校园卡\",\"Value\":\"0\"}}",
				SignTypeSub.class);
		assertEquals("SynCard", ((SignTypeSub) one.getObject()).getCode());

		// A successful reply with a null obj stays a success, with no object rather than an empty
		// list.
		ComResult empty = JsonHelper.GetItemList("{\"success\":true,\"msg\":\"\",\"obj\":null}", LookUpKV.class);
		assertTrue(empty.isSuccess());
		assertNull(empty.getObject());

		ComResult failed = JsonHelper.GetItemList("{\"success\":false,\"msg\":\"NeedLogin\",\"obj\":null}", LookUpKV.class);
		assertFalse(failed.isSuccess());
		// The msg "NeedLogin" is what IsNeedLogin reports on.
		assertTrue(failed.IsNeedLogin());

		// Unparseable text gives a failed result instead of an exception.
		assertFalse(JsonHelper.GetItemList("not json", LookUpKV.class).isSuccess());
	}
}
