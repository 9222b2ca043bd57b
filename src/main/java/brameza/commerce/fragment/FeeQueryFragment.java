/*
 * Reuses the water-fee record page for other fee types. Opened with startTime and endTime, it
 * shows that range and queries all fees at once; otherwise the host picks a type through
 * setFeeType, which sets it and queries again.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brameza.commerce.utils.AllApp;

/**
 * 缴费记录：电费、网费页的记录页（setFeeType 后 changeState 查询），
 * 或 FeeQueryActivity 中由 TimeFragment 带来日期（参数 startTime/endTime）的查询。
 * 查询与列表同水费的记录页。
 */
public class FeeQueryFragment extends WaterFeeQueryFragment {
    /** FeeQueryActivity 侧边菜单的缴费类型，0 为全部 */
    private static final String[] FEE_TYPES = {"", "PowerFee", "NetFee", "WaterFee"};
    /**
     * Index-matched with FEE_TYPES, so both must keep the same length and order.
     */
    private static final String[] FEE_NAMES = {"全部缴费", "电费", "网费", "水费"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            str_predate = args.getString("startTime");
            str_afterdate = args.getString("endTime");
            tv_date.setText(str_predate + " - " + str_afterdate);
            setFeeType(0);
        }
        return view;
    }

    /** 没有网页可以后退，返回键总是交给宿主 */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /** 按侧边菜单的位置选类型并重新查询 */
    public void setFeeType(int position) {
        // A position outside 0 to 3 throws.
        setFeeType(FEE_TYPES[position], FEE_NAMES[position]);
        changeState();
    }

    @Override
    protected String loginCode() {
        // Only PowerFee uses the power code; every other type, including all fees and water, uses
        // the net one.
        return ("PowerFee".equals(type) ? AllApp.Power : AllApp.Net).GetCode();
    }
}
