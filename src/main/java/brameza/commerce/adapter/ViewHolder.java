/*
 * Plain pair of image and text views cached for one list cell.
 */
package brameza.commerce.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

	public ImageView iv;
	public TextView tv;

}
