/*
 * Runs FunctionService on a freshly set up table. Each test stores server function lists with
 * update_without_delete, then reads back roots, children, single functions and functions gated by
 * a permission. func passes the code twice, along with fixed flags and an empty string, so the
 * tests vary only the id, parent, code and order.
 */
package brameza.commerce.busiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.utils.Global;
import brameza.core.domain.Function;

@RunWith(RobolectricTestRunner.class)
public class FunctionServiceTest {

	private FunctionService service;

	@Before
	public void setUp() {
		// InitTable runs before the service is built, so every test starts from a table set up the
		// same way.
		Global.InitTable();
		service = new FunctionService(RuntimeEnvironment.getApplication());
	}

	private static Function func(int id, int parent, String code, int order) {
		return new Function(id, parent, code, true, true, false, "icon", order, "", code, false);
	}

	@Test
	public void serverListGivesRootsAndChildrenInOrder() throws Exception {
		List<Function> server = new ArrayList<Function>();
		server.add(func(2, 0, "AutoPay", 3));
		server.add(func(1, 0, "CardManage", 2));
		server.add(func(13, 1, "TrjnQuery", 9));
		server.add(func(11, 1, "BasicInfo", 5));
		server.add(func(21, 2, "TransferRecharge", 7));
		service.update_without_delete(server);

		// Roots come back by their order value, not by insertion: CardManage at 2 comes before
		// AutoPay at 3. The children of 1 likewise put BasicInfo at 5 before TrjnQuery at 9.
		List<Function> roots = service.GetRootFunc("");
		assertEquals(2, roots.size());
		assertEquals("CardManage", roots.get(0).getCode());
		assertEquals("AutoPay", roots.get(1).getCode());

		List<Function> cards = service.GetChildFunc("", 1);
		assertEquals(2, cards.size());
		assertEquals("BasicInfo", cards.get(0).getCode());
		assertEquals("TrjnQuery", cards.get(1).getCode());
		assertEquals(11, service.GetFuncByCode("BasicInfo").getFuncID());
	}

	@Test
	public void updateReplacesOldRowsAndKeepsHiddenStyle() throws Exception {
		List<Function> first = new ArrayList<Function>();
		first.add(func(1, 0, "CardManage", 2));
		first.add(func(11, 1, "BasicInfo", 5));
		first.add(func(99, 1, "Removed", 6));
		service.update_without_delete(first);

		// the user hides BasicInfo from the grid (as ComCanDialog does)
		Function basic = service.GetFuncByCode("BasicInfo");
		basic.setIsDisplay("false");
		basic.setIsstyle("true");
		assertTrue(service.Update(basic));

		List<Function> second = new ArrayList<Function>();
		second.add(func(1, 0, "CardManage", 2));
		second.add(func(11, 1, "BasicInfo", 5));
		second.add(func(12, 1, "EaccInfo", 5));
		// The second list drops id 99, so Removed must be gone. BasicInfo must keep its hidden
		// flag and drop out of the children, which leaves only EaccInfo.
		service.update_without_delete(second);

		List<Function> cards = service.GetChildFunc("", 1);
		assertEquals(1, cards.size());
		assertEquals("EaccInfo", cards.get(0).getCode());
		assertFalse(service.GetFuncByCode("BasicInfo").getIsDisplay());
		assertEquals(null, service.GetFuncByCode("Removed"));
	}

	@Test
	public void permissionFunctionsShowOnlyWhenGranted() throws Exception {
		List<Function> server = new ArrayList<Function>();
		server.add(new Function(66, 1, "SerchUser", true, true, true, "icon", 24, "", "SerchUser", true));
		server.add(func(11, 1, "BasicInfo", 5));
		service.update_without_delete(server);

		// SerchUser is built with its last flags set to true. It must be left out when the
		// permission string is empty and shown when "SerchUser" is passed, which gives 2 children.
		assertEquals(1, service.GetChildFunc("", 1).size());
		assertEquals(2, service.GetChildFunc("SerchUser", 1).size());
	}

	@Test
	public void allFunctionsBesideTheOnlyRootAreAnEmptyList() throws Exception {
		List<Function> server = new ArrayList<Function>();
		server.add(func(5, 0, "SystemSet", 1));
		service.update_without_delete(server);

		// With root 5 as the only stored row, asking for the functions beside it must give an
		// empty list.
		assertEquals(0, service.GetAllFunc("", "5").size());
	}
}
