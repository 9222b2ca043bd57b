/*
 * Checks the static function-code table. A known code must map to its screen's class name, while
 * an unknown or null code maps to "", and getIsOutpackge must be true for SchNavigation and false
 * for BasicInfo. The default list for "demo" must hold five roots, and every one of its codes must
 * belong to an AllApp constant.
 */
package brameza.commerce.busiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import brameza.commerce.activity.BasicInfoActivity;
import brameza.commerce.activity.JumpFragmentActivity;
import brameza.commerce.activity.UrlJumpNoDNActivity;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.Function;

public class ActivityListTest {

	@Test
	public void functionCodeGivesScreenClass() throws Exception {
		assertEquals(BasicInfoActivity.class, Class.forName(ActivityList.getClassName("BasicInfo")));
		assertEquals(JumpFragmentActivity.class, Class.forName(ActivityList.getClassName("JumpFragment")));
		assertEquals(UrlJumpNoDNActivity.class, Class.forName(ActivityList.getClassName("URLJump")));
		assertEquals("", ActivityList.getClassName("NoSuchCode"));
		assertEquals("", ActivityList.getClassName(null));
		assertTrue(ActivityList.getIsOutpackge("SchNavigation"));
		assertFalse(ActivityList.getIsOutpackge("BasicInfo"));
	}

	@Test
	public void defaultFunctionListHasTheRootTabs() {
		int roots = 0;
		for (Function f : ActivityList.GetAllFuncList("demo")) {
			if (f.getParentID() == 0) {
				roots++;
			}
			// constantOf finds the AllApp constant with the same code, so valueOf must round-trip
			// back to that code; a code with no constant fails the test.
			assertEquals(f.getCode(), AllApp.valueOf(constantOf(f.getCode())).GetCode());
		}
		assertEquals(5, roots);
	}

	private static String constantOf(String code) {
		for (AllApp app : AllApp.values()) {
			if (app.GetCode().equals(code)) {
				return app.name();
			}
		}
		throw new AssertionError("no AllApp for " + code);
	}
}
