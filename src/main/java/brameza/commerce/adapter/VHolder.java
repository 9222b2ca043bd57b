/*
 * Holds six TextView references for one list row and has no behaviour of its own.
 */
package brameza.commerce.adapter;

import android.widget.TextView;

class VHolder {
	TextView tvSjje;
	TextView tvName;
	TextView tvTime;
	TextView tvQfje;
	TextView tvTfje;
	TextView tvMoney;
}
