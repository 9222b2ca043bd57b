/*
 * The top-up tab, which sends type 2 with the shared bill query.
 */
package a.b.b.f;

/** The bill screen's tab of 充值账单. */
public class RechargeFragment extends BillFragment {
    @Override
    public int billType() {
        return 2;
    }
}
