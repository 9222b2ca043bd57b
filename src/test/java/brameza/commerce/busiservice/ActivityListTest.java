package brameza.commerce.busiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import brameza.commerce.utils.AllApp;
import brameza.core.domain.Function;

public class ActivityListTest {

	@Test
	public void functionCodeGivesScreenClass() {
		assertEquals("brameza.commerce.activity.BasicInfoActivity", ActivityList.getClassName("BasicInfo"));
		assertEquals("brameza.commerce.activity.JumpFragmentActivity", ActivityList.getClassName("JumpFragment"));
		assertEquals("brameza.commerce.activity.UrlJumpActivity", ActivityList.getClassName("URLJump"));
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
