/*
 * Has the same six TextView fields as VHolder, as a separate package-private type.
 */
package brameza.commerce.adapter;

import android.widget.TextView;

class VHolders {
	TextView tvSjje;
	TextView tvName;
	TextView tvTime;
	TextView tvQfje;
	TextView tvTfje;
	TextView tvMoney;
}
